/*
 * Keeps a persistent log of drawing operations for one drawing, apart from the in-memory undo
 * stack. addAction turns each live Action into a compact ForwardAction, while undoAction and
 * redoAction only move a cursor; each call then schedules an asynchronous write. Only entries
 * before the cursor are written, so a reloaded history has no redo tail. Public mutators are
 * synchronized on the instance, and the background write locks the same monitor.
 */
package com.oblalio.colorbynumberandroid.Canvas.DrawingsActions;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Canvas.UserTools;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.Utils.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CanvasForwardHistory implements Serializable {
    private static final long serialVersionUID = 1L;


    private List<ForwardAction> actions = new ArrayList<>();
    /**
     * Number of entries currently applied; entries at or past this index form the redo tail.
     */
    private int actualPosition = 0;
    private String drawId;

    public CanvasForwardHistory(String drawId) {
        this.drawId = drawId;
    }
    private CanvasForwardHistory(String drawId, List<ForwardAction> actions) {
        this.drawId = drawId;
        this.actions = actions;
        // A history rebuilt from disk holds only applied entries, so the cursor starts after the
        // last one.
        actualPosition = actions.size();
    }

    public List<ForwardAction> getActions() {
        return actions;
    }


    public synchronized void addAction(Action action) {
        // A new action discards undone entries. For example, with 5 entries and the cursor at 3,
        // entries 3 and 4 are dropped before appending.
        if (actualPosition < actions.size()) {
            actions.subList(actualPosition, actions.size()).clear();
        }
        if (action instanceof TapAction) {
            TapAction ta = (TapAction) action;
            // A tap stores its one position and target color. Color 0 is recorded as the eraser,
            // and any other color as the brush.
            actions.add(new ForwardAction(
                    Collections.singletonList(ta.redoAction()),
                    ta.getUsedColor() == 0 ? UserTools.ERASER : UserTools.BRUSH,
                    ta.getUsedColor()
            ));
        } else if (action instanceof SwipeAction) {
            SwipeAction sa = (SwipeAction) action;
            ArrayList<Serializable> actionPoints = new ArrayList<>();
            // A swipe stores one position-and-target pair per tap, in drawing order.
            for (TapAction ta: sa.getPixelActions()) {
                actionPoints.add(ta.redoAction());
            }
            actions.add(new ForwardAction(
                    actionPoints,
                    sa.getUsedColor() == 0 ? UserTools.ERASER : UserTools.BRUSH,
                    sa.getUsedColor()
            ));
        } else if (action instanceof BucketAction) {
            BucketAction ba = (BucketAction) action;
            // A fill entry records only the seed point and color, not the painted pixels.
            actions.add(new ForwardAction(
                    Collections.singletonList(ba.getInitialPoint()),
                    UserTools.BUCKET,
                    ba.getUsedColor()
            ));
        } else {
            // Other action types are not logged: the cursor stays put and nothing is saved.
            return;
        }
        actualPosition++;
        save();
    }

    public synchronized void undoAction() {
        if (actualPosition > 0) {
            actualPosition--;
        }
        // Saves even when the cursor did not move.
        save();
    }

    public synchronized void redoAction() {
        if (actualPosition < actions.size()) {
            actualPosition++;
        }
        save();
    }

    private void save() {
        // The file path is resolved on the calling thread; only the write runs on the disk
        // executor.
        String drawHistoryPath = Get.get(ContentManager.class).getDrawHistoryPath(drawId);
        AppExecutors.getInstance().diskIO().submit(() -> {
            try {
                // Takes the same lock as the synchronized mutators, so the list and cursor are not
                // changed mid-write.
                synchronized (this) {
                    this.writeToFile(new File(drawHistoryPath));
                }
            } catch (IOException e) {
            }
        });
    }

    public static void load(String drawId, Consumer<CanvasForwardHistory> receiver) {
        File historyFile = null;
        if (drawId != null) {
            String drawHistoryPath = Get.get(ContentManager.class).getDrawHistoryPath(drawId);
            historyFile = new File(drawHistoryPath);
        }

        // A null drawId, a missing file or a failed read all fall through to an empty history
        // handed to the receiver.
        if (historyFile != null && historyFile.exists()) {
            try {
                CanvasForwardHistory history = CanvasForwardHistory.readFromFile(drawId, historyFile);
                receiver.consume(history);
                return;
            } catch (IOException | ClassNotFoundException e) {
            }
        }
        receiver.consume(new CanvasForwardHistory(drawId));
    }

    public void writeToFile(File file) throws IOException {
        try (FileOutputStream fileOutputStream
                     = new FileOutputStream(file);
             ObjectOutputStream objectOutputStream
                     = new ObjectOutputStream(fileOutputStream)) {
            // Copies the applied prefix into a plain ArrayList, so the stream holds a standalone
            // list rather than a subList view.
            objectOutputStream.writeObject(new ArrayList<>(actions.subList(0, actualPosition)));
        }
    }

    public static CanvasForwardHistory readFromFile(String drawId, File file) throws IOException, ClassNotFoundException {
        try (FileInputStream fileInputStream
                     = new FileInputStream(file);
             ObjectInputStream objectInputStream
                     = new ObjectInputStream(fileInputStream)) {
            Collection<? extends ForwardAction> o = (Collection<? extends ForwardAction>) objectInputStream.readObject();
            return new CanvasForwardHistory(drawId, new ArrayList<>(o));
        }
    }

    public class ForwardAction implements Serializable {
        public List<Serializable> actionPoints;
        public UserTools tool;
        public int color;

        public ForwardAction(List<Serializable> actionPoints, UserTools tool, int color) {
            this.actionPoints = actionPoints;
            this.tool = tool;
            this.color = color;
        }
    }
}
