/*
 * Tracks started AsyncTasks in a queue, oldest first, capped at maxActiveTasks. executeTaskSync
 * prunes the queue, starts the task on AsyncTask's thread pool, then blocks the calling thread
 * until the task finishes and removes it from the queue.
 */
package com.oblalio.colorbynumberandroid.DataManagement;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadTaskManager {

    private final LinkedBlockingQueue<AsyncTask> requestQueue;
    private int maxActiveTasks;

    DownloadTaskManager(int maxActiveTasks) {
        this.maxActiveTasks = maxActiveTasks;
        requestQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Drops finished tasks at the head and cancels the oldest running ones until fewer than
     * maxActiveTasks remain; with a cap of 3 and running tasks A, B, C, A is cancelled and
     * removed. A running head with the queue below the cap stops the loop, so finished tasks
     * behind it stay queued.
     */
    private synchronized void cancelLaterTasks() {
        while (requestQueue.isEmpty() == false
                &&
               (requestQueue.peek().getStatus() == AsyncTask.Status.FINISHED || requestQueue.size() >= maxActiveTasks)) {
            if (requestQueue.peek().getStatus() == AsyncTask.Status.FINISHED) {
                requestQueue.remove();
            } else {
                requestQueue.poll().cancel(true);
            }
        }
    }

    private void executeTaskSync(final AsyncTask task) {
        cancelLaterTasks();
        synchronized (this) {
            requestQueue.add(task);
        }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        try {
            // get() throws CancellationException when another call cancelled this task; the
            // canceller already took it off the queue, so nothing is removed here, and execution
            // failures are rethrown unchecked with their original cause.
            task.get();
            synchronized (this) {
                requestQueue.remove(task);
            }
        } catch (CancellationException e) {
            // Cancellation returns "java.util.concurrent.CancellationException"
        } catch (InterruptedException e) {
            // The interrupt flag is restored; the task stays queued until a later prune finds it
            // finished at the head.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    void executeTask(final AsyncTask task) {
    }
}
