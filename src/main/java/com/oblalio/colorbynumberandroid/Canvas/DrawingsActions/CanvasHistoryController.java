/*
 * Holds the in-memory undo/redo stack for the canvas and exposes whether undo and redo are
 * possible as LiveData. didAction appends an action that is already applied. undo and redo step a
 * cursor and ask the action to reverse or replay itself through the shared DrawActionRunner. The
 * cursor lives in CustomListIterator, which reads the same list that didAction truncates and
 * appends to.
 */
package com.oblalio.colorbynumberandroid.Canvas.DrawingsActions;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class CanvasHistoryController {

    private DrawActionRunner runner;

    /**
     * Updated with postValue, so observers receive changes on the main thread.
     */
    private MutableLiveData<Boolean> canUndoLiveData = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> canRedoLiveData = new MutableLiveData<>(false);

    private List<Action> actions = new ArrayList<>();
    private CustomListIterator<Action> currentStateIterator = new CustomListIterator<>(actions);

    public CanvasHistoryController(DrawActionRunner runner) {
       this.runner = runner;
    }

    public void didAction(Action action) {
        if (currentStateIterator.hasNext()) {
            // Drops undone actions before appending. For example, with 4 actions and the cursor at
            // index 1, indices 2 and 3 are removed.
            actions.subList(currentStateIterator.nextIndex(), actions.size()).clear();
        }
        if (actions.add(action)) {
            // Advances the cursor onto the new action. On the very first add the cursor is already
            // 0, so next() finds no later element and returns null without moving, which leaves
            // index 0 pointing at the new action.
            currentStateIterator.next();
        }
        updateLiveDatas();
    }

    public void undo(){
        if (currentStateIterator.hasPrevious()) {
            // previous() returns the action at the cursor and then decrements, so the last applied
            // action is the one reversed.
            currentStateIterator.previous().undo(runner);
        }
        updateLiveDatas();
    }

    public void redo() {
        if (currentStateIterator.hasNext()) {
            // next() increments first, so the action right after the last applied one is replayed.
            currentStateIterator.next().redo(runner);
        }
        updateLiveDatas();
    }

    private void updateLiveDatas() {
        canUndoLiveData.postValue(canUndo());
        canRedoLiveData.postValue(canRedo());
    }

    public boolean canUndo() {
        return currentStateIterator.hasPrevious();
    }

    public boolean canRedo() {
        return currentStateIterator.hasNext();
    }

    public LiveData<Boolean> canUndoLiveData() {
        return canUndoLiveData;
    }

    public LiveData<Boolean> canRedoLiveData() {
        return canRedoLiveData;
    }

    /**
     * Iterator over the action history where currentIndex points at the last applied action.
     * previous() returns that action and steps back; next() steps forward and returns the
     * action to reapply.
     * <p>
     * currentIndex bound limits: [-1, list.size - 1]
     */
    class CustomListIterator<E> {
        List<E> list;
        int currentIndex = 0;

        CustomListIterator(List<E> list) {
            this.list = list;
        }

        boolean hasPrevious() {
            if (list.isEmpty()) {
                return false;
            } else {
                return currentIndex >= 0 && list.size() > currentIndex;
            }
        }

        boolean hasNext() {
            if (list.isEmpty()) {
                return false;
            } else {
                return currentIndex + 1 >= 0 && list.size() - 1 > currentIndex;
            }

        }

        E next() {
            if (hasNext()) {
                return list.get(++currentIndex);
            } else {
                return null;
            }
        }

        E previous() {
            if (hasPrevious()) {
                return list.get(currentIndex--);
            } else {
                return null;
            }
        }

        int nextIndex() {
            return currentIndex + 1;
        }

        int previousIndex() {
            return currentIndex;
        }
    }
}
