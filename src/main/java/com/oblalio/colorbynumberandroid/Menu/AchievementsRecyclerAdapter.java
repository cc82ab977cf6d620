/*
 * Shows the filtered achievements in a RecyclerView, one row each with title, icon, description,
 * progress bar and star. Binding a row runs setupToAchievement: prepareToRecycle clears leftover
 * state, the static parts are set, and updateProgress draws the parts that depend on progress. A
 * row whose current milestone is reached but not completed shows a notification dot. Tapping such
 * a row inside MainActivity advances the milestone and redraws the row. It then animates a star
 * from the row toward starTarget and, when the animation ends, broadcasts
 * "requestAchievementStarUpdate" locally.
 */
package com.oblalio.colorbynumberandroid.Menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Achievements.Achievement;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.R;

import java.util.List;

public class AchievementsRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Read once when the adapter is created; positions in onBindViewHolder and getItemCount index
     * into this list, so replacing it requires notifying the adapter.
     */
    public List<Achievement> achievementList = AchievementsManager.getFilteredAchievements();
    /**
     * Its on-screen rectangle is the destination of the star animation when a milestone is
     * claimed.
     */
    private View starTarget;
    /**
     * Milestones can be claimed only when this is a MainActivity; it is also the context for the
     * local broadcast.
     */
    private Activity currentActivity;


    AchievementsRecyclerAdapter(Activity givenActivity, View starTarget) {
        currentActivity = givenActivity;
        this.starTarget = starTarget;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View achievementView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false);
        return new AchievementViewHolder(achievementView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder creating only AchievementViewHolder instances.
        Achievement achievement = achievementList.get(position);
        ((AchievementViewHolder) holder).setupToAchievement(achievement);
    }


    @Override
    public int getItemCount() {
        return achievementList.size();
    }



    public class AchievementViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleLabel;
        TextView progressLabel;
        TextView descriptionLabel;
        ProgressBar progressBar;
        ImageView starImageView;
        ImageView achievementImage;
        ImageView notificationDot;

        /**
         * Drawable states passed to the star: the completed attribute, or its negation for not
         * completed; updateProgress picks one by whether the current milestone is reached.
         */
        private final int[] STATE_COMPLETED = { R.attr.state_achievement_completed };
        private final int[] STATE_INCOMPLETED = { -R.attr.state_achievement_completed };

        AchievementViewHolder(View achievementView) {
            super(achievementView);
            rootView = achievementView;
            titleLabel = achievementView.findViewById(R.id.achievementTitle);
            descriptionLabel = rootView.findViewById(R.id.achievementDescription);
            progressLabel = rootView.findViewById(R.id.progressText);
            progressBar =  rootView.findViewById(R.id.progressBar);
            starImageView = rootView.findViewById(R.id.star);
            achievementImage = rootView.findViewById(R.id.achievementIcon);
            notificationDot  = rootView.findViewById(R.id.notificationDot);
        }

        /* Resets the view state, used when the view is being recycled */
        void prepareToRecycle() {
            notificationDot.setVisibility(View.INVISIBLE);
            starImageView.setVisibility(View.VISIBLE);
            achievementImage.setColorFilter(null);
            // Dropping the listener stops a recycled row from acting on the achievement it showed
            // before.
            rootView.setOnClickListener(null);
        }

        /**
         * Recomputes every progress-dependent view; it runs when a row is bound and again after a
         * tap claims a milestone. Completed: full bar, star hidden, icon in colour, no dot.
         * Milestone reached but not completed: dot shown, icon in colour. Neither: icon in
         * greyscale, no dot.
         */
        void updateProgress(final Achievement achievement) {
            notificationDot.setVisibility(View.INVISIBLE);
            achievementImage.setColorFilter(null);

            AchievementsManager manager = AchievementsManager.getInstance();
            boolean isCompleted = manager.isAchievementCompleted(achievement);
            boolean isCurrentMilestoneCompleted = manager.isAchievementMilestoneReached(achievement);

            descriptionLabel.setText(manager.getAchievementCurrentDescription(achievement));

            progressLabel.setText(manager.getCurrentProgressString(achievement));
            if (isCompleted) {
                // The bar's max keeps its previous value and progress is set equal to it, so the
                // bar shows full.
                progressBar.setProgress(progressBar.getMax());
                starImageView.setVisibility(View.INVISIBLE);
            } else {
                // Fill is current progress over the current milestone's target; for example, a max
                // of 10 and progress of 4 gives a 40% bar.
                progressBar.setMax(manager.getCurrentAchievementMilestoneValue(achievement));
                progressBar.setProgress(manager.getAchievementProgress(achievement));
            }

            starImageView.setImageState(isCurrentMilestoneCompleted ? STATE_COMPLETED : STATE_INCOMPLETED, true);


            if (!isCompleted && !isCurrentMilestoneCompleted) {
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns the icon greyscale to mark a milestone that is not yet
                // reached.
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                achievementImage.setColorFilter(filter);
            }
            // The dot shows only when the current milestone is reached and the achievement is not
            // yet completed.
            notificationDot.setVisibility(isCurrentMilestoneCompleted && !isCompleted ? View.VISIBLE : View.INVISIBLE);

        }

        /**
         * Order matters: reset first, then set title, icon and star images, then updateProgress,
         * then attach the click listener.
         */
        void setupToAchievement(final Achievement achievement) {
            final AchievementsManager manager = AchievementsManager.getInstance();
            prepareToRecycle();

            titleLabel.setText(manager.getAchievementTitle(achievement));

            achievementImage.setImageDrawable(manager.getAchievementDrawable(achievement));
            starImageView.setImageResource(AchievementsManager.getInstance().getStarResourceId());
            starImageView.setBackground(AchievementsManager.getInstance().getStarBackground());

            updateProgress(achievement);

            rootView.setOnClickListener(view -> {
                // State is read again at tap time because the achievement may have changed since
                // the row was bound.
                boolean canIncreaseMilestone = !AchievementsManager.getInstance().isAchievementCompleted(achievement) && AchievementsManager.getInstance().isAchievementMilestoneReached(achievement);
                // popStar exists only on MainActivity, so taps in any other activity do nothing.
                if (canIncreaseMilestone && currentActivity instanceof MainActivity) {
                    AchievementsManager.getInstance().increaseMilestone(achievement);

                    ImageView starView = new ImageView(view.getContext());
                    starView.setImageDrawable(AchievementsManager.getInstance().getFullStar());

                    View rootStarView = view.findViewById(R.id.star);
                    Rect startingPosition = new Rect();
                    rootStarView.getGlobalVisibleRect(startingPosition);
                    // The start rectangle is shrunk by the star view's padding so the animated
                    // star starts over the drawn image.
                    startingPosition.inset(rootStarView.getPaddingLeft(), rootStarView.getPaddingTop());

                    Rect endingPosition = new Rect();
                    starTarget.getGlobalVisibleRect(endingPosition);
                    // Both edges move up by twice the target's height, which keeps the rectangle's
                    // size; for example, a height of 40 moves it 80 pixels up.
                    endingPosition.top -= starTarget.getHeight() * 2;
                    endingPosition.bottom -= starTarget.getHeight() * 2;
                    endingPosition.inset(starTarget.getPaddingLeft(), starTarget.getPaddingTop());

                    // The row is redrawn before the animation starts, so it already shows the next
                    // milestone.
                    this.updateProgress(achievement);
                    ((MainActivity) currentActivity).popStar(startingPosition, endingPosition, starView, () -> {
                        // Sent only after the animation finishes, so receivers registered for this
                        // action update their star display once the star arrives.
                        Intent intent = new Intent("requestAchievementStarUpdate");
                        LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(intent);
                    });
                }
            });
        }
    }
}
