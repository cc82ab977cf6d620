/*
 * Lays out the daily reward grid: one cell per reward held by DailyRewardManager, each sized from
 * the screen metrics and styled as collected, collectable or not yet collectable. onBindViewHolder
 * sizes a cell and then calls setupWithReward. That method first resets the cell through
 * prepareToRecycle, then picks one of three styling methods from the reward's collected flag and
 * the manager's canCollectPrize. Collected cells host a per-reward view taken from the shared
 * cellViews list, so one of those views can move between holders as the grid rebinds. Taps go back
 * to the hosting DailyRewardFragment, which either closes or collects the next prize.
 */
package com.oblalio.colorbynumberandroid.DailyReward.RecyclerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.DailyReward.DailyRewardFragment;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyReward;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyRewardManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

import java.util.ArrayList;

public class DailyRewardAdapter extends RecyclerView.Adapter {

    private RecyclerView rv;
    private DailyRewardFragment delegate;
    /**
     * Views shown inside collected cells, indexed by rewardID - 1, so reward 1 uses index 0; every
     * rewardID bound here must fall within this list.
     */
    private ArrayList<View> cellViews;
    private ArrayList<View> collectViews;

    public DailyRewardAdapter(RecyclerView rv, DailyRewardFragment delegate, ArrayList<View> cellViews, ArrayList<View> collectViews) {
        this.rv = rv;
        this.delegate = delegate;
        this.cellViews = cellViews;
        this.collectViews = collectViews;
    }

    @Override
    public int getItemCount() {
        // The count is read from the manager on every call, so the rewards list must not change
        // size without the adapter being notified.
        return DailyRewardManager.getInstance().getRewards().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DailyReward dailyReward = DailyRewardManager.getInstance().getRewards().get(position);
        DailyRewardAdapter.DailyRewardViewHolder dailyRewardViewHolder = (DailyRewardAdapter.DailyRewardViewHolder)holder;

        // The cast assumes the RecyclerView uses a GridLayoutManager, which supplies this kind of
        // layout params to its children.
        GridLayoutManager.LayoutParams cellParams = (GridLayoutManager.LayoutParams)dailyRewardViewHolder.rootView.getLayoutParams();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        delegate.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Regular cells take 33% of the screen width and 83% of that as height; on a 1080 px wide
        // screen this gives 356 x 295 px.
        cellParams.width = (int)(displayMetrics.widthPixels * 0.33);
        cellParams.height = (int)(cellParams.width * 0.83);

        // Position 6 is sized as a wide cell about two columns across: twice the cell width plus
        // the 4% horizontal gap that RewardItemDecoration splits between neighbouring cells, e.g.
        // 356 * 2 + 43 = 755 px on a 1080 px screen, with a height of 18% of the screen height
        // instead of the cell ratio.
        if(holder.getAdapterPosition() == 6) {
            int width = (int)(cellParams.width * 2 + displayMetrics.widthPixels * 0.04);
            int height = (int)(displayMetrics.heightPixels * 0.18);

            // The wide cell gets a new layout params object rather than edited grid params, and
            // its inner views are scaled to the wide height.
            dailyRewardViewHolder.rootView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            dailyRewardViewHolder.resizeViews(width, height, displayMetrics);
        } else {
            dailyRewardViewHolder.resizeViews(cellParams.width, cellParams.height, displayMetrics);
        }

        dailyRewardViewHolder.setupWithReward(dailyReward);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The listener is attached once per created view and reads the holder's position only at
        // tap time, because a holder is rebound to different rewards as it is recycled.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_daily_reward, viewGroup, false);
        final DailyRewardAdapter.DailyRewardViewHolder holder = new DailyRewardAdapter.DailyRewardViewHolder(v);

        v.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                int position = holder.getAdapterPosition();
                // During removals or data changes a tap can arrive with no valid position; such a
                // tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                DailyReward dailyReward = DailyRewardManager.getInstance().getRewards().get(position);
                // Collected rewards run their optional onTap action and then close the fragment; a
                // collected reward without onTap does nothing, and so does a tap on a reward that
                // cannot be collected yet.
                if (dailyReward.collected) {
                    if(dailyReward.onTap != null) {
                        dailyReward.onTap.run();
                        delegate.closeFragment();
                    }
                } else if(DailyRewardManager.getInstance().canCollectPrize(dailyReward)) {
                    // Collection is delegated to the fragment rather than performed here.
                    delegate.collectNextPrizeIfPossible();
                }
            }
        });

        return holder;
    }

    /**
     * Caches the cell's subviews and restyles them per reward; as an inner class it reaches the
     * adapter's cellViews.
     */
    public class DailyRewardViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        RelativeLayout content;
        RelativeLayout selectionView;
        ImageView giftImage;

        RelativeLayout rewardView;
        RelativeLayout dayView;

        TextView dayLabel;
        TextView dayNumberLabel;
        ImageView checkImage;

        /**
         * Unstyled state of the day badge background, so each rebind can start from an unmodified
         * drawable.
         */
        Drawable.ConstantState dayBackgroundState;

        public DailyRewardViewHolder(View v) {
            super(v);

            rootView = v;

            content = rootView.findViewById(R.id.content);
            selectionView = rootView.findViewById(R.id.selection_view);
            giftImage = rootView.findViewById(R.id.gift_image);
            rewardView = rootView.findViewById(R.id.reward_view);
            dayView = rootView.findViewById(R.id.day_view);
            // Captured right after inflation, before any setup method mutates and recolours the
            // background.
            dayBackgroundState = dayView.getBackground().getConstantState();

            dayLabel = rootView.findViewById(R.id.day_label);
            dayNumberLabel = rootView.findViewById(R.id.day_number_label);
            checkImage = rootView.findViewById(R.id.check_image);
            // Any exception while loading the app's check image is swallowed, leaving whatever
            // image the layout provides.
            try {
                checkImage.setImageResource(AppInfo.getCheckImage());
            } catch (Exception e) {
            }
        }

        /**
         * Scales the inner views from the cell height: gift image 48% with a 7% top margin, reward
         * area 42%, and a square day badge 22% per side; a 295 px cell gives a 141 px gift, 20 px
         * top margin, 123 px reward area and 64 px badge.
         */
        void resizeViews(int width, int height, DisplayMetrics metrics) {

            Context context = rootView.getContext();

            giftImage.getLayoutParams().height =  (int)(height * 0.48);
            ((RelativeLayout.LayoutParams)giftImage.getLayoutParams()).setMargins(Utils.dpToPx(context, 7), (int)(height * 0.07), Utils.dpToPx(context, 7), 0);

            rewardView.getLayoutParams().height = (int)(height * 0.42);

            dayView.getLayoutParams().width = (int)(height * 0.22);
            dayView.getLayoutParams().height = (int)(height * 0.22);
        }

        void prepareToRecycle(DailyReward dailyReward) {

            // Set to default layout
            giftImage.setVisibility(View.VISIBLE);

            rewardView.setVisibility(View.GONE);

            selectionView.setVisibility(View.GONE);
            checkImage.setVisibility(View.GONE);

            // A new drawable from the saved state replaces the one the setup methods mutated;
            // without it, stroke and fill colours from an earlier reward would carry over.
            dayView.setBackground(dayBackgroundState.newDrawable(rootView.getResources()));

            // The reward's cell view may still sit in another holder's reward area; a view can
            // have only one parent, so it is detached first or the addView in setupAsCollected
            // would throw.
            View cellView = cellViews.get(dailyReward.rewardID - 1);
            if(cellView.getParent() != null) {
                ((ViewGroup)cellView.getParent()).removeView(cellView);
            }

            // Clears any cell view left from a previously bound reward.
            rewardView.removeAllViews();
        }

        void setupWithReward(final DailyReward dailyReward) {

            // The reset must run before the state-specific setup, which only changes what differs
            // from the default look.
            prepareToRecycle(dailyReward);

            // The day badge shows the rewardID itself as the day number.
            dayNumberLabel.setText(String.valueOf(dailyReward.rewardID));

            // Set correct views
            if(dailyReward.collected) {
                setupAsCollected(dailyReward);
            } else if(DailyRewardManager.getInstance().canCollectPrize(dailyReward)) {
                setupAsCollectable(dailyReward);
            } else {
                setupAsNotCollectable(dailyReward);
            }
        }

        /**
         * Collected state: check mark instead of the gift, the reward's own cell view in the
         * reward area, a 2 dp accent selection frame, and a filled accent day badge with white
         * text.
         */
        void setupAsCollected(final DailyReward dailyReward) {

            giftImage.setVisibility(View.GONE);
            checkImage.setVisibility(View.VISIBLE);

            rewardView.setVisibility(View.VISIBLE);
            rewardView.addView(cellViews.get(dailyReward.rewardID - 1));

            // mutate() keeps the stroke change on this view's drawable instead of the state shared
            // with other drawables loaded from the same resource.
            GradientDrawable selectionBackground = (GradientDrawable)selectionView.getBackground().mutate();
            selectionBackground.setStroke(Utils.dpToPx(rootView.getContext(), 2), rootView.getContext().getResources().getColor(R.color.colorAccent));
            selectionView.setVisibility(View.VISIBLE);

            GradientDrawable dayLayoutBackground = (GradientDrawable)dayView.getBackground().mutate();
            dayLayoutBackground.setStroke(3, rootView.getContext().getResources().getColor(R.color.daily_reward_colleted_border));
            dayLayoutBackground.setColor(rootView.getContext().getResources().getColor(R.color.colorAccent));
            dayLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.white));
            dayNumberLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.white));
        }

        /**
         * Collectable state: gift image from the manager, accent selection frame, and an
         * accent-outlined day badge with accent text; unlike the collected state, the badge is not
         * filled.
         */
        void setupAsCollectable(final DailyReward dailyReward) {

            checkImage.setVisibility(View.GONE);
            giftImage.setVisibility(View.VISIBLE);
            giftImage.setImageResource(DailyRewardManager.getInstance().imageForGift(dailyReward));

            selectionView.setVisibility(View.VISIBLE);
            GradientDrawable selectionBackground = (GradientDrawable)selectionView.getBackground().mutate();
            selectionBackground.setStroke(Utils.dpToPx(rootView.getContext(), 2), rootView.getContext().getResources().getColor(R.color.colorAccent));

            GradientDrawable dayLayoutBackground = (GradientDrawable)dayView.getBackground().mutate();
            dayLayoutBackground.setStroke(3, rootView.getContext().getResources().getColor(R.color.colorAccent));
            dayLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.colorAccent));
            dayNumberLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.colorAccent));
        }

        /**
         * Not yet collectable: gift image only, no selection frame (left hidden by the reset), and
         * a muted badge outline and text colour.
         */
        void setupAsNotCollectable(final DailyReward dailyReward) {

            checkImage.setVisibility(View.GONE);
            giftImage.setVisibility(View.VISIBLE);
            giftImage.setImageResource(DailyRewardManager.getInstance().imageForGift(dailyReward));

            GradientDrawable dayLayoutBackground = (GradientDrawable)dayView.getBackground().mutate();
            dayLayoutBackground.setStroke(3, rootView.getContext().getResources().getColor(R.color.daily_reward_uncollectable_border));
            dayLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.daily_reward_uncollectable_text_color));
            dayNumberLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.daily_reward_uncollectable_text_color));
        }
    }
}
