/*
 * Builds the fixed sequence of seven daily rewards, numbered 1 to 7, and returns them as an
 * ArrayList in day order. Each reward bundles a grant action, a follow-up action and two Callable
 * view factories, all closures over the one Activity passed in. Grant actions either unlock named
 * bonus content through ContentManager and broadcast "requestMenuReload", or add to the stored
 * region-finder count through SimplePreferencesDataManager. The views are created only when their
 * Callable is invoked, and they take drawable ids from DailyRewardFactory. The two static lookups
 * at the end map the same 1-based reward numbers to this class's own drawable tables.
 */
package com.oblalio.colorbynumberandroid.DailyReward.Manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import com.oblalio.colorbynumberandroid.PBN.SimplePreferencesDataManager;
import com.oblalio.colorbynumberandroid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Holds only static members, so no state is shared between calls, and each buildRewards call
 * creates fresh reward objects and closures.
 */
public class PBNRewards {

    /**
     * Returns seven DailyReward objects in day order 1 to 7, so each list index equals the reward
     * number minus one. The activity parameter is final because every anonymous Runnable and
     * Callable below captures it. This method itself invokes none of those actions or factories;
     * it only hands them to the DailyReward constructor.
     */
    public static ArrayList<DailyReward> buildRewards(int currentReward, final Activity activity) {
        // Rewards are added in day order, so each one's position in the list follows its number.
        ArrayList<DailyReward> rewards = new ArrayList<>();
        // Day 1 grants one bonus item. Its first Runnable does the grant, and its second only asks
        // the menu to scroll.
        rewards.add(new DailyReward(
                        1,
                        new Runnable() {
                            @Override
                            public void run() {
                                // The unlock is issued before the reload request, so a receiver
                                // that rebuilds the menu on "requestMenuReload" can pick up the
                                // newly unlocked item.
                                Get.get(ContentManager.class).unlockBonusContent("TBS_animals_38");
                                // LocalBroadcastManager delivers the intent only to receivers
                                // registered in this app process for the same action string. If
                                // the string differs from the one the receivers use, the reload
                                // request reaches nobody.
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("requestMenuReload"));
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                // The intent carries no extras, so receivers of "scrollToBonus"
                                // decide on their own where to scroll.
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scrollToBonus"));
                            }
                        },
                        new Callable<View>() {
                            @Override
                            public View call() {
                                // The thumbnail factory builds a RelativeLayout that fills its
                                // parent, with one image filling the layout, so the thumbnail
                                // takes whatever size its host gives it.
                                RelativeLayout selectedRewardLayout = new RelativeLayout(activity);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                selectedRewardLayout.setLayoutParams(params);

                                ImageView selectedRewardImage = new ImageView(activity);
                                // These LinearLayout params are not RelativeLayout params, so
                                // addView converts them through generateLayoutParams, which keeps
                                // the MATCH_PARENT width and height.
                                selectedRewardImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                // DailyRewardFactory supplies the drawable id for reward number 1;
                                // the container only frames whatever image that id names.
                                selectedRewardImage.setImageResource(DailyRewardFactory.getThumbImage(1));
                                selectedRewardLayout.addView(selectedRewardImage);
                                return selectedRewardLayout;
                            }
                        },
                        new Callable<View>() {
                            @Override
                            public View call() {
                                // Unlike the thumbnail, the prize factory uses a fixed-size
                                // container, and the prize art is stretched to fill it.
                                RelativeLayout prizeImage = new RelativeLayout(activity);
                                // The value 169 goes through dpToPx for both sides, giving a
                                // square container; any density scaling happens inside that call.
                                int width = DailyRewardFactory.dpToPx(169, activity);
                                int height = DailyRewardFactory.dpToPx(169, activity);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                                prizeImage.setLayoutParams(params);
                                ImageView filterImg = new ImageView(activity);
                                filterImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                filterImg.setImageResource(DailyRewardFactory.getPrizeImage(1));
                                prizeImage.addView(filterImg);
                                return prizeImage;
                            }
                        },
                        currentReward
                        ));


        // Day 2 grants region finders instead of content, so there is nothing to reload or scroll
        // to.
        rewards.add(new DailyReward(
                2,
                new Runnable() {
                    @Override
                    public void run() {
                        // This is a read-then-write of the stored count, so a stored 3 becomes 8.
                        SimplePreferencesDataManager.setRegionFinders((SimplePreferencesDataManager.getRegionFinders(activity)+5), activity);

                    }
                },
                new Runnable() {
                    // This follow-up is left empty because the region-finder reward has no
                    // navigation after it.
                    @Override
                    public void run() {

                    }
                },
                new Callable<View>() {
                     @Override
                     public View call() {
                         RelativeLayout selectedRewardLayout = new RelativeLayout(activity);
                         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                         selectedRewardLayout.setLayoutParams(params);

                         ImageView selectedRewardImage = new ImageView(activity);
                         selectedRewardImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                         // The day 2 thumbnail differs from day 1 only in the number passed to
                         // getThumbImage.
                         selectedRewardImage.setImageResource(DailyRewardFactory.getThumbImage(2));
                         selectedRewardLayout.addView(selectedRewardImage);
                         return selectedRewardLayout;
                     }
                 },
                new Callable<View>() {
                    @Override
                    public View call() {
                        // This prize view shows a "+5" label over the art. A FrameLayout stacks
                        // its children, which lets the label sit on top of the image.
                        FrameLayout prizeImage = new FrameLayout(activity);
                        int width = DailyRewardFactory.dpToPx(154, activity);
                        int height = DailyRewardFactory.dpToPx(154, activity);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        // The centring gravity takes effect only if the parent lays out its
                        // children as a FrameLayout does.
                        params.gravity = Gravity.CENTER;
                        prizeImage.setLayoutParams(params);

                        // setLayoutDirection, setTextDirection and setTextLocale exist only from
                        // API 17 (JELLY_BEAN_MR1). Guarding them lets older devices skip the calls
                        // instead of failing on a missing method, and the frame then keeps its
                        // default direction handling.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // Forcing left-to-right stops the frame from mirroring its children in
                            // right-to-left locales.
                            prizeImage.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            prizeImage.setTextDirection(View.TEXT_DIRECTION_LTR);
                        }

                        // The inner container is the same size as the frame and holds only the
                        // image, which keeps the art and the label as separate children of the
                        // frame.
                        RelativeLayout content = new RelativeLayout(activity);
                        int innerWidth  =DailyRewardFactory.dpToPx(154, activity);
                        int innerHeight =DailyRewardFactory.dpToPx(154, activity);
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(innerWidth, innerHeight);
                        content.setLayoutParams(params2);
                        // The MATCH_PARENT params are converted here in the same way as for the
                        // day 1 thumbnail when this image is added to the RelativeLayout.
                        ImageView filterImg = new ImageView(activity);
                        filterImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        filterImg.setImageResource(DailyRewardFactory.getPrizeImage(2));

                        TextView innerLabel = new TextView(activity);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // Pins the text locale to US so the label's rendering does not change
                            // with the device language.
                            innerLabel.setTextLocale(Locale.US);
                            // With the text direction fixed to left-to-right, the "+" stays before
                            // the digit instead of being reordered in a right-to-left context.
                            innerLabel.setTextDirection(View.TEXT_DIRECTION_LTR);
                        }
                        // The label matches the 5 that the grant action adds, but the two are
                        // separate literals, so changing one needs the other changed too.
                        innerLabel.setText("+5");
                        innerLabel.setTextColor(activity.getResources().getColor(R.color.daily_reward_collect_text_color));
                        // TextView.setTextSize(float) reads the value in sp, so this is 25 sp and
                        // scales with the user's font-size setting.
                        innerLabel.setTextSize(25);
                        // ResourcesCompat.getFont can throw when the font resource cannot be
                        // loaded. In that case the label keeps its default typeface and the prize
                        // view is still returned.
                        try{
                            innerLabel.setTypeface(ResourcesCompat.getFont(activity,R.font.roboto));
                        }catch(Exception e){
                            // The failure is reported through the ColoringAnalytics singleton and
                            // is not rethrown.
                            ColoringAnalytics.getInstance().onException(e);
                        }

                        // Places the label at fixed offsets from the frame's top-left corner, 60
                        // across and 55 down, each converted by dpToPx, so it lies over the art.
                        innerLabel.setY(DailyRewardFactory.dpToPx(55,activity));
                        innerLabel.setX(DailyRewardFactory.dpToPx(60,activity));

                        // The order matters here. The image goes into content first, and content
                        // joins the frame before the label does, so the label is drawn on top of
                        // the art.
                        content.addView(filterImg);
                        prizeImage.addView(content);
                        prizeImage.addView(innerLabel);
                        return prizeImage;
                    }
                },
                currentReward
        ));




        // Day 3 follows the day 1 pattern with a different bonus item and different prize art.
        rewards.add(new DailyReward(
                3,
                new Runnable() {
                    @Override
                    public void run() {
                        Get.get(ContentManager.class).unlockBonusContent("PBN_Florals_51");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("requestMenuReload"));
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scrollToBonus"));
                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        RelativeLayout selectedRewardLayout = new RelativeLayout(activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        selectedRewardLayout.setLayoutParams(params);

                        ImageView selectedRewardImage = new ImageView(activity);
                        selectedRewardImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        selectedRewardImage.setImageResource(DailyRewardFactory.getThumbImage(3));
                        selectedRewardLayout.addView(selectedRewardImage);
                        return selectedRewardLayout;
                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        RelativeLayout prizeImage = new RelativeLayout(activity);
                        int width = DailyRewardFactory.dpToPx(169, activity);
                        int height = DailyRewardFactory.dpToPx(169, activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        prizeImage.setLayoutParams(params);
                        ImageView filterImg = new ImageView(activity);
                        filterImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        // The prize art is looked up by this reward's own number, 3.
                        filterImg.setImageResource(DailyRewardFactory.getPrizeImage(3));
                        prizeImage.addView(filterImg);
                        return prizeImage;
                    }
                },
                currentReward
        ));


        // Day 4 unlocks two items at once and uses a wide prize frame.
        rewards.add(new DailyReward(
                4,
                new Runnable() {
                    @Override
                    public void run() {
                        // Both items are unlocked before a single reload broadcast, so the menu is
                        // asked to reload only once for the pair.
                        Get.get(ContentManager.class).unlockBonusContent("PBN_Lifestyle_80");
                        Get.get(ContentManager.class).unlockBonusContent("PBN_Fantasy_46");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("requestMenuReload"));
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scrollToBonus"));
                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        RelativeLayout selectedRewardLayout = new RelativeLayout(activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        selectedRewardLayout.setLayoutParams(params);

                        ImageView selectedRewardImage = new ImageView(activity);
                        selectedRewardImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        selectedRewardImage.setImageResource(DailyRewardFactory.getThumbImage(4));
                        selectedRewardLayout.addView(selectedRewardImage);
                        return selectedRewardLayout;
                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        RelativeLayout prizeImage = new RelativeLayout(activity);
                        // The 288 by 135 size gives a landscape frame, unlike the square frames of
                        // the other days.
                        int width = DailyRewardFactory.dpToPx(288, activity);
                        int height = DailyRewardFactory.dpToPx(135, activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        prizeImage.setLayoutParams(params);
                        ImageView filterImg = new ImageView(activity);
                        filterImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        filterImg.setImageResource(DailyRewardFactory.getPrizeImage(4));
                        prizeImage.addView(filterImg);
                        return prizeImage;
                    }
                },
                currentReward
        ));

        // Day 5 repeats the day 2 layout with a larger amount of region finders.
        rewards.add(new DailyReward(
                5,
                new Runnable() {
                    @Override
                    public void run() {
                        // Adds 10 to the stored count, so a stored 8 becomes 18.
                        SimplePreferencesDataManager.setRegionFinders((SimplePreferencesDataManager.getRegionFinders(activity)+10), activity);

                    }
                },
                new Runnable() {
                    // Left empty, like the day 2 follow-up.
                    @Override
                    public void run() {

                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        RelativeLayout selectedRewardLayout = new RelativeLayout(activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        selectedRewardLayout.setLayoutParams(params);

                        ImageView selectedRewardImage = new ImageView(activity);
                        selectedRewardImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        selectedRewardImage.setImageResource(DailyRewardFactory.getThumbImage(5));
                        selectedRewardLayout.addView(selectedRewardImage);
                        return selectedRewardLayout;
                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        FrameLayout prizeImage = new FrameLayout(activity);
                        int outerWidth = DailyRewardFactory.dpToPx(154, activity);
                        int outerHeight = DailyRewardFactory.dpToPx(154, activity);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(outerWidth, outerHeight);
                        // As on day 2, the centring applies only inside a FrameLayout-style
                        // parent.
                        params.gravity = Gravity.CENTER;
                        prizeImage.setLayoutParams(params);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            prizeImage.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            prizeImage.setTextDirection(View.TEXT_DIRECTION_LTR);
                        }

                        RelativeLayout content = new RelativeLayout(activity);
                        int width = DailyRewardFactory.dpToPx(154, activity);
                        int height = DailyRewardFactory.dpToPx(154, activity);
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
                        content.setLayoutParams(params2);
                        ImageView filterImg = new ImageView(activity);
                        filterImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        // The art is fetched with the number 2, not with this reward's own number
                        // 5.
                        filterImg.setImageResource(DailyRewardFactory.getPrizeImage(2));

                        TextView innerLabel = new TextView(activity);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            innerLabel.setTextLocale(Locale.US);
                            innerLabel.setTextDirection(View.TEXT_DIRECTION_LTR);
                        }
                        // The label text matches the 10 that this reward's grant action adds.
                        innerLabel.setText("+10");
                        innerLabel.setTextColor(activity.getResources().getColor(R.color.daily_reward_collect_text_color));
                        innerLabel.setTextSize(25);
                        try{
                            innerLabel.setTypeface(ResourcesCompat.getFont(activity,R.font.roboto));
                        }catch(Exception e){
                            ColoringAnalytics.getInstance().onException(e);
                        }

                        // The offsets are the same as for the "+5" label, so the wider "+10" text
                        // starts at the same point and extends further right.
                        innerLabel.setY(DailyRewardFactory.dpToPx(55,activity));
                        innerLabel.setX(DailyRewardFactory.dpToPx(60,activity));

                        content.addView(filterImg);
                        prizeImage.addView(content);
                        prizeImage.addView(innerLabel);
                        return prizeImage;
                    }
                },
                currentReward
        ));

        // Day 6 unlocks a single bonus item and uses a square 169 prize frame, as days 1 and 3 do.
        rewards.add(new DailyReward(
                6,
                new Runnable() {
                    @Override
                    public void run() {
                        Get.get(ContentManager.class).unlockBonusContent("PBN_mandala_39");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("requestMenuReload"));
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scrollToBonus"));
                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        RelativeLayout selectedRewardLayout = new RelativeLayout(activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        selectedRewardLayout.setLayoutParams(params);

                        ImageView selectedRewardImage = new ImageView(activity);
                        selectedRewardImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        selectedRewardImage.setImageResource(DailyRewardFactory.getThumbImage(6));
                        selectedRewardLayout.addView(selectedRewardImage);
                        return selectedRewardLayout;
                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        RelativeLayout prizeImage = new RelativeLayout(activity);
                        int width = DailyRewardFactory.dpToPx(169, activity);
                        int height = DailyRewardFactory.dpToPx(169, activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        prizeImage.setLayoutParams(params);
                        ImageView filterImg = new ImageView(activity);
                        filterImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        filterImg.setImageResource(DailyRewardFactory.getPrizeImage(6));
                        prizeImage.addView(filterImg);
                        return prizeImage;
                    }
                },
                currentReward
        ));

        // Day 7, the last entry, unlocks three items and has the largest prize frame.
        rewards.add(new DailyReward(
                7,
                new Runnable() {
                    @Override
                    public void run() {
                        // All three unlocks run before the one reload request.
                        Get.get(ContentManager.class).unlockBonusContent("PBN6B_places_19");
                        Get.get(ContentManager.class).unlockBonusContent("PBN_fun_78");
                        Get.get(ContentManager.class).unlockBonusContent("PBN_foods_07");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("requestMenuReload"));
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("scrollToBonus"));
                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        RelativeLayout selectedRewardLayout = new RelativeLayout(activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        selectedRewardLayout.setLayoutParams(params);

                        ImageView selectedRewardImage = new ImageView(activity);
                        selectedRewardImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        selectedRewardImage.setImageResource(DailyRewardFactory.getThumbImage(7));
                        selectedRewardLayout.addView(selectedRewardImage);
                        return selectedRewardLayout;
                    }
                },
                new Callable<View>() {
                    @Override
                    public View call() {
                        RelativeLayout prizeImage = new RelativeLayout(activity);
                        // With 287 on both sides, this is the largest prize view in the list.
                        int width = DailyRewardFactory.dpToPx(287, activity);
                        int height = DailyRewardFactory.dpToPx(287, activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        prizeImage.setLayoutParams(params);
                        ImageView filterImg = new ImageView(activity);
                        filterImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        filterImg.setImageResource(DailyRewardFactory.getPrizeImage(7));
                        prizeImage.addView(filterImg);
                        return prizeImage;
                    }
                },
                currentReward
        ));


        // Each call returns a new list of exactly seven entries.
        return rewards;
    }

    // Day 5 reuses the day 2 artwork (both are region finder rewards).
    public static int getPrizeImage(int rewardID){
        // Builds a fresh seven-element list on each call, where each position equals the reward
        // number minus one.
        List<Integer> list = new ArrayList<>(Arrays.asList(
                R.drawable.pbn_collection_1_reward,
                R.drawable.pbn_collection_2_reward,
                R.drawable.pbn_collection_3_reward,
                R.drawable.pbn_collection_4_reward,
                R.drawable.pbn_collection_2_reward,
                R.drawable.pbn_collection_6_reward,
                R.drawable.pbn_collection_7_reward));
        // Valid input is 1 to 7; for example, rewardID 5 reads index 4. Any number outside that
        // range, including 0, makes ArrayList.get throw IndexOutOfBoundsException.
        return list.get(rewardID-1);
    }

    /**
     * Does the same 1-based lookup as getPrizeImage, but returns the cell thumbnail drawable for a
     * reward number.
     */
    public static int getThumbImage(int rewardID){
        // Entries 2 and 5 name the same thumbnail, in the same way as the shared prize art of the
        // two region-finder rewards.
        List<Integer> list = new ArrayList<>(Arrays.asList(
                R.drawable.pbn_collection_1_cell_thumb,
                R.drawable.pbn_collection_2_cell_thumb,
                R.drawable.pbn_collection_3_cell_thumb,
                R.drawable.pbn_collection_4_cell_thumb,
                R.drawable.pbn_collection_2_cell_thumb,
                R.drawable.pbn_collection6_cell_thumb,
                R.drawable.pbn_collection_7_cell_thumb));
        // rewardID 6 reads index 5, the sixth entry. Numbers below 1 or above 7 throw
        // IndexOutOfBoundsException.
        return list.get(rewardID-1);
    }

}
