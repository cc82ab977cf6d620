/*
 * Runs the daily reward screen: a two-column grid of reward cells, a collect button that doubles
 * as a countdown, and a full-screen animation when a prize is collected. DailyRewardManager builds
 * the reward views in onCreate and they are handed to the adapter, so the manager decides what
 * each cell and each collection animation shows. A java.util.Timer ticks once a second, hops to
 * the UI thread and refreshes the button from timeTilNextReward until the next prize is ready. No
 * timer is started once all prizes are collected. Collecting plays the animation, advances the
 * manager, redraws the grid and restarts the timer. isAnimating blocks further collects for the
 * 3.1 seconds the animation lasts.
 */
package com.oblalio.colorbynumberandroid.DailyReward;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyRewardManager;
import com.oblalio.colorbynumberandroid.DailyReward.RecyclerView.DailyRewardAdapter;
import com.oblalio.colorbynumberandroid.DailyReward.RecyclerView.RewardItemDecoration;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DailyRewardFragment extends TabPageFragment {

    private View rootView;
    private RecyclerView dailyRewardRecyclerView;

    private RelativeLayout header;

    private TextView dailyPrizeLabel;

    private RelativeLayout closeView;
    private ImageView closeImage;

    private RelativeLayout subHeader;

    private TextView collectTodayLabel;

    private RelativeLayout content;

    private RelativeLayout collectButton;
    private TextView collectPrizeLabel;

    private Timer updateTimer;

    private FrameLayout collectView;
    private LottieAnimationView animationView;
    private RelativeLayout prizeImage;

    /**
     * True from a collect until the animation's final callback; collectNextPrizeIfPossible checks
     * it to ignore taps in between.
     */
    private boolean isAnimating;

    /**
     * Views built by DailyRewardManager: collectViews are shown one at a time in the animation,
     * indexed by reward ID minus one, and cellViews go to the grid adapter.
     */
    private ArrayList<View> collectViews;
    private ArrayList<View> cellViews;

    public DailyRewardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectViews = new ArrayList<>();
        cellViews = new ArrayList<>();

        // Built in onCreate rather than onCreateView, so these lists are reused if the view is
        // created again for the same fragment.
        DailyRewardManager.getInstance().buildRewardsPrizeViews(this.collectViews, this.cellViews);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_daily_reward, container, false);

        header = rootView.findViewById(R.id.header);
        dailyPrizeLabel = rootView.findViewById(R.id.daily_prize_label);
        closeView = rootView.findViewById(R.id.close_view);
        closeImage = rootView.findViewById(R.id.close_image);
        subHeader = rootView.findViewById(R.id.sub_header);
        collectTodayLabel = rootView.findViewById(R.id.collect_today_label);
        content = rootView.findViewById(R.id.content);
        dailyRewardRecyclerView = rootView.findViewById(R.id.daily_reward_recycler_view);
        collectButton = rootView.findViewById(R.id.collect_button);
        collectPrizeLabel = rootView.findViewById(R.id.collect_prize_label);

        GridLayoutManager lLayout = new GridLayoutManager(rootView.getContext(), 2);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The cell at position 6 takes the whole row
                if(position == 6)
                    return 2;
                else
                    return 1;
            }
        });

        dailyRewardRecyclerView.setLayoutManager(lLayout);

        DailyRewardAdapter adapter = new DailyRewardAdapter(dailyRewardRecyclerView,this, cellViews, collectViews);
        dailyRewardRecyclerView.setAdapter(adapter);

        // The decoration receives the total number of rewards from the manager.
        RewardItemDecoration itemDecoration = new RewardItemDecoration(getActivity(), DailyRewardManager.getInstance().getRewards().size());
        dailyRewardRecyclerView.addItemDecoration(itemDecoration);

        collectView = rootView.findViewById(R.id.collect_view);
        animationView = rootView.findViewById(R.id.animation_view);
        prizeImage = rootView.findViewById(R.id.prize_image);

        isAnimating = false;

        closeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                closeFragment();
            }
        });

        collectButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                collectNextPrizeIfPossible();
            }
        });

        // Hides the button at once when nothing is left; setTimer below repeats the same check.
        if (DailyRewardManager.getInstance().collectedAll()) {
            collectButton.setVisibility(View.GONE);
        }

        ColoringAnalytics.getInstance().presentedDailyReward();

        setTimer();

        return rootView;
    }



    public void collectNextPrizeIfPossible() {
        if (isAnimating) {
            return;
        }

        if (DailyRewardManager.getInstance().canCollectNextPrize()) {
            // Reward IDs start at 1 while collectViews is 0-based, so ID 3 maps to index 2. The
            // position is read before collectNextPrize runs, so it refers to the prize being
            // collected now.
            int position = DailyRewardManager.getInstance().getCurrentReward().rewardID -1;
            isAnimating = true;

            animateCollection(position);
            DailyRewardManager.getInstance().collectNextPrize();
            dailyRewardRecyclerView.getAdapter().notifyDataSetChanged();
            // updateTimeLabel cancels the timer when the countdown reaches zero, so a fresh timer
            // is started here to count toward the next prize.
            setTimer();
        }
    }

    private void setTimer() {
        // The old Timer is cancelled first so only one ticker runs. A cancelled Timer cannot be
        // scheduled again, so a new one is created each time.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        if (DailyRewardManager.getInstance().collectedAll()) {
            collectButton.setVisibility(View.GONE);
            return;
        }
        updateTimer = new Timer();
        updateTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread. Once the fragment has no activity,
                // the timer stops itself; otherwise the label update is posted to the UI thread,
                // because views may only be touched there.
                if (getActivity() == null) {
                    updateTimer.cancel();
                }
                else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have been closed since the tick was posted.
                            if (getActivity() != null) updateTimeLabel();
                        }
                    });
                }
            }

        }, 0, 1000);
    }



    public void updateTimeLabel() {
        long milliseconds = DailyRewardManager.getInstance().timeTilNextReward();

        long seconds = milliseconds /1000;

        // Integer division turns anything under 1000 ms into 0 seconds. That switches the button
        // to the accent color and the ready label and stops the timer; larger values show the
        // countdown on a button in the disabled color.
        if (seconds == 0) {
            collectPrizeLabel.setText(getContext().getString(R.string.collect_prize_label));
            GradientDrawable backgroundDrawable = (GradientDrawable) collectButton.getBackground().mutate();
            backgroundDrawable.setColor(getResources().getColor(R.color.colorAccent));
            updateTimer.cancel();
        }
        else {
            collectPrizeLabel.setText(timeFormatedString(seconds));
            GradientDrawable backgroundDrawable = (GradientDrawable) collectButton.getBackground().mutate();
            backgroundDrawable.setColor(getResources().getColor(R.color.daily_reward_collect_button_disabled));
        }
    }

    private String timeFormatedString(long timeinterval) {
        String nextPrize = getContext().getString(R.string.next_prize_in);

        // Splits seconds into hours, minutes and seconds: 3725 gives 1 hour with 125 left, then 2
        // minutes and 5 seconds. The next_prize_in string takes these three values as format
        // arguments in that order.
        int hours = (int) (timeinterval / 3600);
        long newSecondInterval = timeinterval - (hours * 3600) ;

        int minutes = (int) (newSecondInterval / 60);
        newSecondInterval = newSecondInterval - (minutes*60);

        int seconds = (int) newSecondInterval;

        return String.format(nextPrize,hours, minutes, seconds);
    }

    private void animateCollection(int position) {
        // The prize view is added to prizeImage for the animation and removed in the last
        // callback, so it has a parent only while it is on screen.
        final View rewardPrize = this.collectViews.get(position);
        collectView.setVisibility(View.VISIBLE);
        prizeImage.addView(rewardPrize);

        final Animation animFadeIn = new AlphaAnimation(0, 1);
        animFadeIn.setDuration(300);
        animFadeIn.setFillAfter(true);
        collectView.startAnimation(animFadeIn);

        final Animation animFadeOut = new AlphaAnimation(1, 0);
        animFadeOut.setDuration(300);


        Handler handler = new Handler();
        // Timing: a 300 ms fade-in, a hold, a 300 ms fade-out starting at 2800 ms, then the view
        // is hidden at 3100 ms. The fade-out does not keep its end alpha, so hiding the view as it
        // ends stops it from reappearing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                collectView.startAnimation(animFadeOut);
            }
        }, 2800);


        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                collectView.setVisibility(View.GONE);
                prizeImage.removeView(rewardPrize);
                // The flag is cleared here rather than at collect time, so a new collect is
                // allowed only after the prize view has left the screen.
                isAnimating = false;
            }
        }, 3100);

    }

    /**
     * Drops the view lists and detaches the adapter before leaving through the activity's back
     * handling.
     */
    public void closeFragment() {
        cellViews = null;
        collectViews = null;
        dailyRewardRecyclerView.setAdapter(null);
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer with the view ends the once-a-second ticks that update the button
        // label.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
