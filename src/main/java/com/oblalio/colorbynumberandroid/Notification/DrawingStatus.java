/*
 * Holds a painting's ID and completion and picks the unfinished-painting notification texts once,
 * in the constructor, using remote-config completion bounds. ColoringNotifications reads those
 * texts and calls shouldSendNotification before posting.
 */
package com.oblalio.colorbynumberandroid.Notification;

import android.content.Context;

import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

public class DrawingStatus {

    Context context;
    public String paintingID;
    private float completion;
    public String notificationTitle;
    public String notificationMessage;

    public DrawingStatus(String paintingID, float completion, Context context) {
        this.context = context;
        this.paintingID = paintingID;
        this.completion = completion;
        notificationTitle = "";
        notificationMessage = "";
        // Without a context both texts stay empty, so shouldSendNotification returns false.
        if (context == null) {
            return;
        }
        if (completion >= ColoringRemoteConfig.getInstance().getUnfinishedPaintingLowerBound()) {
            notificationTitle = context.getResources().getString(R.string.unfinished_painting_revised_title_1);
            notificationMessage = context.getResources().getString(R.string.unfinished_painting_revised_1);
        }
        // Checked after the lower bound so it overrides it. With bounds 0.3 and 0.7, completion
        // 0.5 gets variant 1, 0.8 gets variant 2 and 0.1 gets none.
        if (completion >= ColoringRemoteConfig.getInstance().getUnfinishedPaintingUpperBound()) {
            notificationTitle = context.getResources().getString(R.string.unfinished_painting_revised_title_2);
            notificationMessage = context.getResources().getString(R.string.unfinished_painting_revised_2);
        }
    }

    public boolean shouldSendNotification() {
        return notificationTitle.length() > 0 && notificationMessage.length() > 0;
    }

    /**
     * Read from remote config on every call rather than stored.
     */
    public int minutesInterval() {
        return ColoringRemoteConfig.getInstance().getUnfinishedPaintingMinutesInterval();
    }
}
