/*
 * Builds the fixed table of seven daily rewards as DailyReward objects, each holding a grant
 * action, a tap action and two lazily run view builders. Rewards 1, 3, 4 and 7 unlock bonus
 * content by ID and then broadcast "requestMenuReload", and tapping them broadcasts
 * "scrollToBonus". Rewards 2, 5 and 6 add 5, 10 and 10 pixel finders through the EventManager
 * singleton and have empty tap actions. The caller's currentReward goes unchanged into every
 * DailyReward constructor, which derives each reward's collected flag from it. Two static lookups
 * map a 1-based reward ID to a drawable through a seven-entry list.
 */
package com.oblalio.colorbynumberandroid.DailyReward.Manager;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Stateless holder of the reward table; every call of buildRewards creates new DailyReward objects
 * and new closures over the given activity.
 */
public class CBNRewards {

    /**
     * Nothing is granted or drawn while building: unlocks, broadcasts and views happen only when a
     * caller runs the stored Runnable or calls the stored Callable. All closures capture the
     * activity and use it for broadcasts and as the view context. With currentReward 3, rewards 1
     * to 3 come back marked collected and 4 to 7 not; with currentReward 0, none are.
     */
    public static ArrayList<DailyReward> buildRewards(int currentReward, final Activity activity) {

        // Filled in ascending ID order, so the reward at position i has ID i + 1.
        ArrayList<DailyReward> allRewards = new ArrayList<>();

        // Reward 1 grants one bonus item; its tap action scrolls rather than grants.
        allRewards.add(new DailyReward(1, new Runnable() {
            @Override
            public void run() {
                // The unlock goes through the ContentManager instance returned by Get.get for that
                // class, and the ID string is passed as it stands.
                Get.get(ContentManager.class).unlockBonusContent("BRU_animals_646");
                // Sent after the unlock so any receiver of "requestMenuReload" runs once the
                // content state has changed; LocalBroadcastManager keeps the intent inside the app
                // process.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("requestMenuReload"));
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The tap action only sends the "scrollToBonus" broadcast and unlocks nothing
                // itself, so running it before or after collection makes no content change here.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scrollToBonus"));
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                // Thumbnail cell: a RelativeLayout sized to fill its parent, holding one image
                // that is also sized to fill.
                RelativeLayout rowCell = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rowCell.setLayoutParams(rowLayoutParams);

                ImageView thumbImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                thumbImage.setLayoutParams(layoutParams);
                // The drawable comes from DailyRewardFactory.getThumbImage with this reward's ID,
                // not from this class's getThumbImage.
                thumbImage.setImageResource(DailyRewardFactory.getThumbImage(1));
                rowCell.addView(thumbImage);

                return rowCell;
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                // Collect view for reward 1: a square frame holding one prize image sized to fill
                // it. Each call builds a new view tree, so every call returns a view with no
                // parent yet.
                RelativeLayout rowCollectFrame = new RelativeLayout(activity);
                // Both sides are 169, passed through DailyRewardFactory.dpToPx with the activity.
                int w = DailyRewardFactory.dpToPx(169, activity);
                int h = DailyRewardFactory.dpToPx(169, activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(w, h);
                rowCollectFrame.setLayoutParams(rowLayoutParams);

                ImageView prizeImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                prizeImage.setLayoutParams(layoutParams);
                prizeImage.setImageResource(DailyRewardFactory.getPrizeImage(1));
                rowCollectFrame.addView(prizeImage);

                return rowCollectFrame;
            }
        }, currentReward));

        // Reward 2 grants pixel finders instead of content, so it sends no menu reload and has no
        // scroll action.
        allRewards.add(new DailyReward(2, new Runnable() {
            @Override
            public void run() {
                // Adds 5 to the remaining pixel finders held by the EventManager singleton; the
                // "+5" label built below shows the same number, so the two must change together.
                EventManager.getInstance().incrementRemainingPixelFinders(5);
            }
        }, new Runnable() {
            // Empty but non-null tap action, so running onTap for this reward does nothing.
            @Override
            public void run() { }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                RelativeLayout rowCell = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rowCell.setLayoutParams(rowLayoutParams);

                ImageView thumbImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                thumbImage.setLayoutParams(layoutParams);
                thumbImage.setImageResource(DailyRewardFactory.getThumbImage(2));
                rowCell.addView(thumbImage);

                return rowCell;
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                // Collect view for reward 2 layers a "+5" label over the prize image: an outer
                // FrameLayout holds a RelativeLayout with the image and then the label, both
                // containers 154 by 154 before dpToPx.
                FrameLayout rowCollectFrame = new FrameLayout(activity);
                int w = DailyRewardFactory.dpToPx(154, activity);
                int h = DailyRewardFactory.dpToPx(154, activity);
                FrameLayout.LayoutParams rowLayoutParams = new FrameLayout.LayoutParams(w, h);
                // Centers the frame in a FrameLayout parent.
                rowLayoutParams.gravity = Gravity.CENTER;
                rowCollectFrame.setLayoutParams(rowLayoutParams);

                // The inner RelativeLayout matches the outer frame's size so the image covers the
                // whole area under the label.
                RelativeLayout rowCollect = new RelativeLayout(activity);
                int w2 = DailyRewardFactory.dpToPx(154, activity);
                int h2 = DailyRewardFactory.dpToPx(154, activity);
                RelativeLayout.LayoutParams rowLayoutParams2 = new RelativeLayout.LayoutParams(w2, h2);
                rowCollect.setLayoutParams(rowLayoutParams2);

                ImageView prizeImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                prizeImage.setLayoutParams(layoutParams);
                // Prize drawable index 2; rewards 5 and 6 reuse this same index for their collect
                // views.
                prizeImage.setImageResource(DailyRewardFactory.getPrizeImage(2));

                TextView prizeText = new TextView(activity);

                // Concatenating "+" with 5 gives the label "+5".
                prizeText.setText("+" + 5);
                prizeText.setTextColor(activity.getResources().getColor(R.color.daily_reward_collect_text_color));
                // The one-argument setTextSize takes scaled pixels (sp), so the label follows the
                // user's font size setting.
                prizeText.setTextSize(25);
                // A failure to load the font is reported to ColoringAnalytics and swallowed, so
                // the label still appears in the default typeface instead of the builder throwing.
                try {
                    prizeText.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto));
                }

                catch (Exception e){
                    ColoringAnalytics.getInstance().onException(e);
                }

                // The label has no gravity, so it sits at the frame's top-left and these offsets
                // move it 55 down and 60 across (before dpToPx) onto the image.
                prizeText.setY(DailyRewardFactory.dpToPx(55, activity));
                prizeText.setX(DailyRewardFactory.dpToPx(60, activity));

                // The image container is added before the label; a FrameLayout draws later
                // children on top, so swapping these adds would hide the text behind the image.
                rowCollect.addView(prizeImage);
                rowCollectFrame.addView(rowCollect);
                rowCollectFrame.addView(prizeText);

                return rowCollectFrame;
            }
        }, currentReward));

        // Reward 3 repeats the pattern of reward 1 with a different bonus ID and artwork index 3,
        // including the 169 by 169 collect frame.
        allRewards.add(new DailyReward(3, new Runnable() {
            @Override
            public void run() {
                Get.get(ContentManager.class).unlockBonusContent("MAR_Cheetah");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("requestMenuReload"));
            }
        }, new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scrollToBonus"));
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                RelativeLayout rowCell = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rowCell.setLayoutParams(rowLayoutParams);

                ImageView thumbImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                thumbImage.setLayoutParams(layoutParams);
                thumbImage.setImageResource(DailyRewardFactory.getThumbImage(3));
                rowCell.addView(thumbImage);

                return rowCell;
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                RelativeLayout rowCollectFrame = new RelativeLayout(activity);
                int w = DailyRewardFactory.dpToPx(169, activity);
                int h = DailyRewardFactory.dpToPx(169, activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(w, h);
                rowCollectFrame.setLayoutParams(rowLayoutParams);

                ImageView prizeImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                prizeImage.setLayoutParams(layoutParams);
                prizeImage.setImageResource(DailyRewardFactory.getPrizeImage(3));
                rowCollectFrame.addView(prizeImage);

                return rowCollectFrame;
            }
        }, currentReward));

        // Reward 4 unlocks two bonus items and then sends a single reload broadcast after both.
        allRewards.add(new DailyReward(4, new Runnable() {
            @Override
            public void run() {
                Get.get(ContentManager.class).unlockBonusContent("KIO_anim_roar_1");
                Get.get(ContentManager.class).unlockBonusContent("BRU_animals_821");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("requestMenuReload"));
            }
        }, new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scrollToBonus"));
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                RelativeLayout rowCell = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rowCell.setLayoutParams(rowLayoutParams);

                ImageView thumbImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                thumbImage.setLayoutParams(layoutParams);
                thumbImage.setImageResource(DailyRewardFactory.getThumbImage(4));
                rowCell.addView(thumbImage);

                return rowCell;
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                RelativeLayout rowCollectFrame = new RelativeLayout(activity);
                // At 288 by 135 before dpToPx, this is the only collect frame in the table that is
                // not square.
                int w = DailyRewardFactory.dpToPx(288, activity);
                int h = DailyRewardFactory.dpToPx(135, activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(w, h);
                rowCollectFrame.setLayoutParams(rowLayoutParams);

                ImageView prizeImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                prizeImage.setLayoutParams(layoutParams);
                prizeImage.setImageResource(DailyRewardFactory.getPrizeImage(4));
                rowCollectFrame.addView(prizeImage);

                return rowCollectFrame;
            }
        }, currentReward));

        // Reward 5 adds 10 pixel finders; its tap action is empty and its collect view repeats
        // reward 2's layout with "+10".
        allRewards.add(new DailyReward(5, new Runnable() {
            @Override
            public void run() {
                // The 10 here and the "+10" label below must change together.
                EventManager.getInstance().incrementRemainingPixelFinders(10);
            }
        }, new Runnable() {
            @Override
            public void run() { }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                RelativeLayout rowCell = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rowCell.setLayoutParams(rowLayoutParams);

                ImageView thumbImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                thumbImage.setLayoutParams(layoutParams);
                thumbImage.setImageResource(DailyRewardFactory.getThumbImage(5));
                rowCell.addView(thumbImage);

                return rowCell;
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                FrameLayout rowCollectFrame = new FrameLayout(activity);
                int w = DailyRewardFactory.dpToPx(154, activity);
                int h = DailyRewardFactory.dpToPx(154, activity);
                FrameLayout.LayoutParams rowLayoutParams = new FrameLayout.LayoutParams(w, h);
                rowLayoutParams.gravity = Gravity.CENTER;
                rowCollectFrame.setLayoutParams(rowLayoutParams);

                RelativeLayout rowCollect = new RelativeLayout(activity);
                int w2 = DailyRewardFactory.dpToPx(154, activity);
                int h2 = DailyRewardFactory.dpToPx(154, activity);
                RelativeLayout.LayoutParams rowLayoutParams2 = new RelativeLayout.LayoutParams(w2, h2);
                rowCollect.setLayoutParams(rowLayoutParams2);

                ImageView prizeImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                prizeImage.setLayoutParams(layoutParams);
                // Prize drawable index 2, the same artwork as reward 2; only the label text
                // differs.
                prizeImage.setImageResource(DailyRewardFactory.getPrizeImage(2));

                TextView prizeText = new TextView(activity);

                prizeText.setText("+" + 10);
                prizeText.setTextColor(activity.getResources().getColor(R.color.daily_reward_collect_text_color));
                prizeText.setTextSize(25);
                try {
                    prizeText.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto));
                }

                catch (Exception e){
                    ColoringAnalytics.getInstance().onException(e);
                }

                // Same offsets as reward 2's label, so the "+10" text lands where "+5" does.
                prizeText.setY(DailyRewardFactory.dpToPx(55, activity));
                prizeText.setX(DailyRewardFactory.dpToPx(60, activity));

                rowCollect.addView(prizeImage);
                rowCollectFrame.addView(rowCollect);
                rowCollectFrame.addView(prizeText);

                return rowCollectFrame;
            }
        }, currentReward));

        // Reward 6 matches reward 5 in grant, tap action and collect view; only the thumbnail
        // index 6 passed to DailyRewardFactory differs.
        allRewards.add(new DailyReward(6, new Runnable() {
            @Override
            public void run() {
                EventManager.getInstance().incrementRemainingPixelFinders(10);
            }
        }, new Runnable() {
            @Override
            public void run() { }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {

                RelativeLayout rowCell = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rowCell.setLayoutParams(rowLayoutParams);

                ImageView thumbImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                thumbImage.setLayoutParams(layoutParams);
                thumbImage.setImageResource(DailyRewardFactory.getThumbImage(6));
                rowCell.addView(thumbImage);

                return rowCell;
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                FrameLayout rowCollectFrame = new FrameLayout(activity);
                int w = DailyRewardFactory.dpToPx(154, activity);
                int h = DailyRewardFactory.dpToPx(154, activity);
                FrameLayout.LayoutParams rowLayoutParams = new FrameLayout.LayoutParams(w, h);
                rowLayoutParams.gravity = Gravity.CENTER;
                rowCollectFrame.setLayoutParams(rowLayoutParams);

                RelativeLayout rowCollect = new RelativeLayout(activity);
                int w2 = DailyRewardFactory.dpToPx(154, activity);
                int h2 = DailyRewardFactory.dpToPx(154, activity);
                RelativeLayout.LayoutParams rowLayoutParams2 = new RelativeLayout.LayoutParams(w2, h2);
                rowCollect.setLayoutParams(rowLayoutParams2);

                ImageView prizeImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                prizeImage.setLayoutParams(layoutParams);
                // Prize drawable index 2 again, shared with rewards 2 and 5.
                prizeImage.setImageResource(DailyRewardFactory.getPrizeImage(2));

                TextView prizeText = new TextView(activity);

                prizeText.setText("+" + 10);
                prizeText.setTextColor(activity.getResources().getColor(R.color.daily_reward_collect_text_color));
                prizeText.setTextSize(25);
                try {
                    prizeText.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto));
                }

                catch (Exception e){
                    ColoringAnalytics.getInstance().onException(e);
                }

                prizeText.setY(DailyRewardFactory.dpToPx(55, activity));
                prizeText.setX(DailyRewardFactory.dpToPx(60, activity));

                rowCollect.addView(prizeImage);
                rowCollectFrame.addView(rowCollect);
                rowCollectFrame.addView(prizeText);

                return rowCollectFrame;
            }
        }, currentReward));

        // Reward 7 unlocks three bonus items, sends one reload broadcast after all three, and its
        // tap action sends "scrollToBonus".
        allRewards.add(new DailyReward(7, new Runnable() {
            @Override
            public void run() {
                Get.get(ContentManager.class).unlockBonusContent("TBS_people_1109");
                Get.get(ContentManager.class).unlockBonusContent("BRU_cute_820");
                Get.get(ContentManager.class).unlockBonusContent("HSV_cutes464");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("requestMenuReload"));
            }
        }, new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scrollToBonus"));
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                RelativeLayout rowCell = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rowCell.setLayoutParams(rowLayoutParams);

                ImageView thumbImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                thumbImage.setLayoutParams(layoutParams);
                thumbImage.setImageResource(DailyRewardFactory.getThumbImage(7));
                rowCell.addView(thumbImage);

                return rowCell;
            }
        }, new Callable<View>() {
            @Override
            public View call() throws Exception {
                RelativeLayout rowCollectFrame = new RelativeLayout(activity);
                // At 287 by 287 before dpToPx, this is the largest collect frame in the table.
                int w = DailyRewardFactory.dpToPx(287, activity);
                int h = DailyRewardFactory.dpToPx(287, activity);
                RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(w, h);
                rowCollectFrame.setLayoutParams(rowLayoutParams);

                ImageView prizeImage = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                prizeImage.setLayoutParams(layoutParams);
                prizeImage.setImageResource(DailyRewardFactory.getPrizeImage(7));
                rowCollectFrame.addView(prizeImage);

                return rowCollectFrame;
            }
        }, currentReward));

        // A new list on every call; changes to it or to its DailyReward objects do not carry over
        // to later calls.
        return allRewards;
    }

    /**
     * Maps a 1-based reward ID to its prize drawable by taking index rewardID - 1 of a seven-entry
     * list rebuilt on each call. For rewardID 5, index 4 gives collection_2_reward, which rewards
     * 2 and 6 also get. IDs below 1 or above 7 throw IndexOutOfBoundsException.
     */
    public static int getPrizeImage(int rewardID){
        return new ArrayList<Integer>(Arrays.asList(R.drawable.collection_1_reward, R.drawable.collection_2_reward, R.drawable.collection_3_reward, R.drawable.collection_4_reward, R.drawable.collection_2_reward, R.drawable.collection_2_reward, R.drawable.collection_7_reward)).get(rewardID - 1);
    }

    /**
     * Same index lookup for thumbnails: rewardID 6 gives collection_2_cell_thumb, the same
     * drawable as rewardID 2, while rewardID 5 gets collection_5_cell_thumb. IDs outside 1 to 7
     * throw IndexOutOfBoundsException.
     */
    public static int getThumbImage(int rewardID){
        return new ArrayList<Integer>(Arrays.asList(R.drawable.collection_1_cell_thumb, R.drawable.collection_2_cell_thumb, R.drawable.collection_3_cell_thumb, R.drawable.collection_4_cell_thumb, R.drawable.collection_5_cell_thumb, R.drawable.collection_2_cell_thumb, R.drawable.collection_7_cell_thumb)).get(rewardID - 1);
    }
}
