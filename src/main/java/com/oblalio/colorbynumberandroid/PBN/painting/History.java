/*
 * Keeps a per-painting log of user actions on disk and in memory, plus a derived stack of the
 * paint actions still in effect after undos. load fills the log from a private file, optionally
 * first copying in an older history's file or a supplied stream, and then replays the log to
 * rebuild that stack. record appends new paints and undos under a lock and marks the history
 * dirty, and save writes the whole log back only when it is dirty. The file is a 12-byte header
 * (encoding version, per-action size, count) followed by fixed-size action records, all in the
 * device's native byte order. load must run before any method that reads or changes the actions,
 * because both collections are only created there.
 */
package com.oblalio.colorbynumberandroid.PBN.painting;

import android.content.Context;
import android.util.Log;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class History {
    public static final String FILE_SUFFIX = ".hs";
    public static final String DIRECTORY = "";

    /**
     * Layout version written by save; separate from version, which only becomes part of the file
     * name.
     */
    private static final int ENCODING_VERSION = 3;
    private int version;
    /**
     * Becomes true after a load that finishes without an exception, or after a successful save. A
     * failed load still leaves empty collections but keeps this false.
     */
    private boolean loaded;
    private String paintingImgName;
    /**
     * When set, load copies this history's file over the current one once and then clears the
     * field.
     */
    private History oldHistory;
    /**
     * When set, load copies this stream into the current file once, after any oldHistory copy, and
     * then clears the field; copy closes the stream.
     */
    private InputStream customHistoryStream;
    /**
     * Set when record accepts an action; save writes only while it is set and clears it on
     * success.
     */
    private boolean dirty;

    /**
     * Full log in record order, undos included; this is what save writes.
     */
    private List<UserAction> actionsList;
    /**
     * Paint actions still in effect, newest on top, with each undo popping one. load derives it
     * from actionsList and record keeps it in step.
     */
    private Stack<UserAction> meaningfulActions;
    /**
     * Makes record and save exclude each other; the reading methods do not take it.
     */
    private Object actionListLock = new Object();

    public History(String paintingImgName, int version) {
        this.loaded = false;
        this.dirty = false;
        this.oldHistory = null;
        this.paintingImgName = paintingImgName;
        this.version = version;
    }

    /**
     * Same as the two-argument form, except that load will first copy oldHistory's file into this
     * history's file.
     */
    public History(String paintingImgName, int version, History oldHistory) {
        this.loaded = false;
        this.dirty = false;
        this.oldHistory = null;
        this.paintingImgName = paintingImgName;
        this.version = version;
        this.oldHistory = oldHistory;
    }

    public History(String paintingImgName, int version, InputStream customHistoryStream) {
        this.loaded = false;
        this.dirty = false;
        this.oldHistory = null;
        this.paintingImgName = paintingImgName;
        this.version = version;
        this.customHistoryStream = customHistoryStream;
    }

    /**
     * Lists files in the private directory whose names end in ".hs" in any letter case, then
     * strips the suffix; names keep the version part, so "cat_2.hs" yields "cat_2". replace is
     * case-sensitive, so a ".HS" file passes the filter but keeps its suffix. File.list returns
     * null on an I/O failure, and that gives an empty list.
     */
    public static List<String> getHistoryFileNames(Context context) {
        String[] fileNames = context.getDir(History.DIRECTORY, Context.MODE_PRIVATE).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.toLowerCase().endsWith(History.FILE_SUFFIX)) {
                    return true;
                }
                return false;
            }
        });
        if (fileNames != null) {
            for (int i = 0; i < fileNames.length; i++) {
                fileNames[i] = fileNames[i].replace(History.FILE_SUFFIX, "");
            }
            return new ArrayList<String>(Arrays.asList(fileNames));
        }
        return new ArrayList<String>();
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * For name "cat" and version 2 this gives "cat_2.hs".
     */
    public String filename() {
        return this.paintingImgName + '_' + this.version + FILE_SUFFIX;
    }

    /**
     * A PAINT is logged only if it changes something: a different colour, or a gradient or brush
     * other than NONE or DEFAULT on either side. Repainting with the same plain colour is dropped
     * and leaves dirty unchanged. An UNDO is logged only when there is a paint to undo, so each
     * logged undo pops exactly one paint on replay. Other action types are ignored.
     */
    public void record(UserAction action) {
        synchronized (actionListLock) {
            switch (action.getType()) {
                case PAINT:
                    if (action.getColorTo() != action.getColorFrom() || action.getGradientFrom() != UserAction.GradientType.NONE || action.getGradientTo() != UserAction.GradientType.NONE
                            || action.getBrushFrom() != UserAction.BrushType.DEFAULT || action.getBrushTo() != UserAction.BrushType.DEFAULT) {
                        this.meaningfulActions.push(action);
                        this.actionsList.add(action);
                        this.dirty = true;
                        break;
                    }
                    break;
                case UNDO:
                    if (getLastValidPaintAction() != null) {
                        this.actionsList.add(action);
                        this.dirty = true;
                    }
                    if (this.meaningfulActions.size() > 0) {
                        this.meaningfulActions.pop();
                        break;
                    }
                    break;
            }
        }
    }

    public UserAction getLastValidPaintAction() {
        if (this.meaningfulActions.size() > 0) {
            return this.meaningfulActions.peek();
        }
        return null;
    }

    /**
     * Walks from the newest effective paint to the oldest, skips a colour only when it repeats the
     * one just added, stops at three, and then reverses. Stack colours A, B, C, C, D (oldest
     * first) are collected as D, C, B and returned as B, C, D.
     */
    public List<Integer> getLastUsedColors() {
        List<Integer> usedColors = new ArrayList();
        int lastColorUsed = -1;
        for (int i = this.meaningfulActions.size() - 1; i >= 0; i--) {
            UserAction action = this.meaningfulActions.get(i);
            if (action.getColorTo() != lastColorUsed) {
                lastColorUsed = action.getColorTo();
                usedColors.add(Integer.valueOf(lastColorUsed));
                if (usedColors.size() == 3) {
                    break;
                }
            }
        }
        Collections.reverse(usedColors);
        return usedColors;
    }

    /**
     * Same walk without the cap. Only consecutive repeats collapse, so a colour that is used,
     * replaced and then used again appears twice.
     */
    public List<Integer> getAllUsedColors() {
        List<Integer> usedColors = new ArrayList();
        int lastColorUsed = -1;
        for (int i = this.meaningfulActions.size() - 1; i >= 0; i--) {
            UserAction action = this.meaningfulActions.get(i);
            if (action.getColorTo() != lastColorUsed) {
                lastColorUsed = action.getColorTo();
                usedColors.add(Integer.valueOf(lastColorUsed));
            }
        }
        Collections.reverse(usedColors);
        return usedColors;
    }

    public int countMeaningfulActions() {
        return this.meaningfulActions.size();
    }

    /**
     * Returns a live iterator over the internal log; actionListLock does not guard it.
     */
    public Iterator<UserAction> iterateAllHistory() {
        return this.actionsList.iterator();
    }

    /**
     * Returns a live iterator over the stack, which runs from the oldest effective paint to the
     * newest.
     */
    public Iterator<UserAction> iterateMeaningfullHistory() {
        return this.meaningfulActions.iterator();
    }

    /**
     * Checks the full log, so the history counts as empty only when no paint or undo has been
     * recorded or loaded.
     */
    public boolean isEmpty() {
        return this.actionsList.size() <= 0;
    }

    /**
     * Deletes the file and clears both collections. dirty is left as it was, so a later save
     * writes an empty log only if unsaved changes were pending. Failures are reported and
     * swallowed.
     */
    public void delete(Context context) {
        try {
            File file = new File(context.getDir(DIRECTORY, Context.MODE_PRIVATE), filename());
            file.delete();
            this.actionsList.clear();
            this.meaningfulActions.clear();
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the file's modification time in milliseconds since the epoch, or -1 when the file
     * does not exist or the lookup throws.
     */
    public long getLastModified(Context context) {
        try {
            File file = new File(context.getDir(DIRECTORY, Context.MODE_PRIVATE), filename());
            if (file.exists()) {
                return file.lastModified();
            }
            return -1;
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            return -1;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns 0 or -1. Both streams are closed when the copy
     * ends, normally or not.
     */
    public void copy(File src, File dst) throws IOException {
        copy(new FileInputStream(src), dst);
    }

    /**
     * The given stream is closed as well once the copy ends, normally or not.
     */
    public void copy(InputStream in, File dst) throws IOException {
        OutputStream out = null;
        try {
            // The destination is created or truncated before the first read, so an empty source
            // leaves an empty file.
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            while (true) {
                int len = in.read(buf);
                if (len > 0) {
                    out.write(buf, 0, len);
                } else {
                    return;
                }
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * The oldHistory copy runs first and the custom stream second, so a stream overwrites the
     * copied file. A missing history file leaves an empty log and still counts as loaded. Any
     * exception, including a missing oldHistory file, is reported, skips the remaining steps and
     * leaves loaded false.
     */
    public void load(Context context) {
        try {
            File dir = context.getDir(DIRECTORY, Context.MODE_PRIVATE);
            File file = new File(dir, filename());
            if (this.oldHistory != null) {
                context.getDir(DIRECTORY, Context.MODE_PRIVATE);
                copy(new File(dir, this.oldHistory.filename()), file);
                this.oldHistory = null;
            }
            if (this.customHistoryStream != null) {
                copy(this.customHistoryStream, file);
                this.customHistoryStream = null;
            }
            if (file.exists()) {
                FileInputStream is = new FileInputStream(file);
                try {
                    // header: encoding version, action size, action count
                    byte[] header = new byte[12];
                    is.read(header, 0, 12);
                    ByteBuffer headerBuffer = ByteBuffer.wrap(header);
                    // Both load and save use the device's native byte order, so values are read in
                    // the same order they were written on that device.
                    headerBuffer.order(ByteOrder.nativeOrder());
                    int encodingVersion = headerBuffer.getInt();
                    // The stored per-action size is skipped; the record size comes from the
                    // encoding version instead.
                    headerBuffer.getInt();
                    int count = headerBuffer.getInt();
                    // For version 3 and 10 actions this reads 28 * 10 = 280 bytes. The file's
                    // version is passed on to deserialize for every record.
                    int payloadSize = encodedSizeForVersion(encodingVersion) * count;
                    byte[] payload = new byte[payloadSize];
                    is.read(payload, 0, payloadSize);
                    ByteBuffer payloadBuffer = ByteBuffer.wrap(payload);
                    payloadBuffer.order(ByteOrder.nativeOrder());
                    this.actionsList = new ArrayList<UserAction>(count);
                    for (int i = 0; i < count; i++) {
                        this.actionsList.add(UserAction.deserialize(payloadBuffer, encodingVersion));
                    }
                } finally {
                    is.close();
                }
            }
            this.loaded = true;
        } catch (FileNotFoundException e) {
            ColoringAnalytics.getInstance().onException(e);
            Log.d("Hist", "load", e);
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            Log.d("Hist", "load", e);
        } finally {
            // The finally block runs even after a failed read, so callers never see a null log. An
            // already loaded log is kept when the file is missing on a later call.
            if (this.actionsList == null) {
                this.actionsList = new ArrayList<UserAction>();
            }
            // rebuild the stack of actions that are still in effect after undos
            this.meaningfulActions = new Stack<UserAction>();
            // Paint 1, paint 2, undo, paint 3 leave paints 1 and 3 on the stack; an undo with
            // nothing to pop is skipped.
            for (UserAction action : this.actionsList) {
                switch (action.getType()) {
                    case PAINT:
                        this.meaningfulActions.push(action);
                        break;
                    case UNDO:
                        if (this.meaningfulActions.size() > 0) {
                            this.meaningfulActions.pop();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The write is skipped when nothing has changed since the last load or save. The lock is held
     * through the disk write, so record waits for it. On failure dirty stays true and the next
     * call retries; on success loaded also becomes true.
     */
    public void save(Context context) {
        if (dirty) {
            synchronized (actionListLock) {
                // 12 header bytes plus 28 per action, the record size for encoding version 3; 5
                // actions need 12 + 140 = 152 bytes. The layout relies on serialize filling
                // exactly 28 bytes per action so that the file matches its header.
                byte[] fileBuffer = new byte[(((this.actionsList.size() * 28) + 4) + 4) + 4];
                ByteBuffer b = ByteBuffer.wrap(fileBuffer);
                b.order(ByteOrder.nativeOrder());
                b.putInt(ENCODING_VERSION);
                b.putInt(28);
                b.putInt(this.actionsList.size());
                for (UserAction action : this.actionsList) {
                    action.serialize(b);
                }
                try {
                    FileOutputStream os = new FileOutputStream(new File(context.getDir(DIRECTORY, Context.MODE_PRIVATE), filename()));
                    try {
                        os.write(fileBuffer);
                    } finally {
                        os.close();
                    }
                    dirty = false;
                    loaded = true;
                } catch (Exception e) {
                    ColoringAnalytics.getInstance().onException(e);
                    Log.d("Hist", "save", e);
                }
            }
        }
    }

    /**
     * Bytes per action record for each known encoding version. An unknown version gives 0, so load
     * reads no payload bytes for it.
     */
    public static int encodedSizeForVersion(int encodingVersion) {
        switch (encodingVersion) {
            case 0:
            case 1:
                return 16;
            case 2:
                return 24;
            case 3:
                return 28;
            default:
                return 0;
        }
    }

    /**
     * Returns the internal log itself as a raw List, not a copy.
     */
    public List getUserActions() {
        return this.actionsList;
    }
}
