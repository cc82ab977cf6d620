/*
 * Shows a popup listing every month that DailyImagesManager reports. Each row shows that month's
 * progress bar, medal and status text, read from DailyProgressManager. The inner adapter and
 * holder both read the fragment's months list, which onCreateView fills before the adapter is
 * attached. Tapping a row, or its month or year text, pops the popup from the StackController
 * stack and sends a local "scrollToMonth" broadcast carrying that month's key. The OK button and
 * the close icon only pop the popup.
 */
package com.oblalio.colorbynumberandroid.DailyImage;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MonthlyResultsFragment extends Fragment {

    private View rootView;
    private ImageView closeView;
    private View okButton;
    private RecyclerView recyclerView;

    /**
     * Month keys split on "-" by the adapter: element 0 is shown as the year and element 1 is read
     * as a 1-based month number.
     */
    private List<String> months;

    public static MonthlyResultsFragment newInstance() {
        return new MonthlyResultsFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_monthly_results, container, false);

        okButton = rootView.findViewById(R.id.daily_ok_button);
        closeView = rootView.findViewById(R.id.daily_close);
        recyclerView = rootView.findViewById(R.id.monthly_results_recycle);

        months = DailyImagesManager.getInstance().getMonths();

        recyclerView.setAdapter(new MonthlyResultAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopup();
            }
        };
        okButton.setOnClickListener(closeListener);
        closeView.setOnClickListener(closeListener);

        View header = rootView.findViewById(R.id.monthly_header);

        //Tint header and OK button with the main color
        ColorDrawable drawable = (ColorDrawable)header.getBackground();
        // Mutating first gives this header its own drawable state, so the color change does not
        // show on other views built from the same resource.
        drawable = (ColorDrawable)drawable.mutate();
        drawable.setColor(this.getResources().getColor(AppInfo.mainColor()));

        // The OK button's rounded background is tinted the same way, on its own mutated copy.
        GradientDrawable okButtonDrawable =  (GradientDrawable)rootView.findViewById(R.id.daily_ok_button).getBackground().mutate();
        okButtonDrawable.setColor(this.getResources().getColor(AppInfo.mainColor()));

        return rootView;
    }

    /**
     * Also called from each row's click handler, before that handler sends its broadcast.
     */
    public void closePopup() {
        StackController.getInstance().pop();
    }

    public class MonthlyResultHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView monthText;
        TextView yearText;
        ProgressBar progress;

        TextView monthlyProgressLabel;

        ImageView medalImage;

        public MonthlyResultHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.monthly_result_view);

            monthText = itemView.findViewById(R.id.monthly_month_text);
            yearText = itemView.findViewById(R.id.monthly_year_text);
            progress = itemView.findViewById(R.id.monthly_progress_bar);

            medalImage = itemView.findViewById(R.id.results_medal);

            monthlyProgressLabel = itemView.findViewById(R.id.monthly_progress_label);

        }

        /**
         * Element 1 must parse as a month from 1 to 12. For example "3" selects index 2 of the
         * locale's short month names, which Utils then recases.
         */
        public void setMonthAndYearText(String[] currentDate) {
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] months = symbols.getShortMonths();

            String monthStr =  months[Integer.parseInt(currentDate[1]) - 1];

            monthStr = Utils.firstLetterUpperCaseThenLowerCase(monthStr);

            // For Korean locales the two labels swap roles: monthText gets the year with a suffix
            // character, and yearText gets the month name.
            if (Locale.getDefault().getLanguage().toLowerCase().contains("ko")) {
                monthText.setText(String.format("%s\ub144", currentDate[0]));
                yearText.setText(monthStr);
            }
            else {
                monthText.setText(monthStr);
                yearText.setText(currentDate[0]);
            }
            
        }
    }

    public class MonthlyResultAdapter extends RecyclerView.Adapter {

        public MonthlyResultAdapter() {
            super();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.monthly_results_item, parent, false);
            return new MonthlyResultHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Progress is looked up on every bind, so rows show current values without the adapter
            // caching them.
            MonthProgress progress = DailyProgressManager.getInstance().progressForMonth(months.get(position));

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopup();
                    // The receiver gets the raw month key, unsplit, under the "month" extra.
                    Intent intent = new Intent("scrollToMonth");
                    intent.putExtra("month", months.get(position));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            };

            MonthlyResultHolder resultHolder = (MonthlyResultHolder)holder;

            String[] currentDate = months.get(position).split("-");
            resultHolder.setMonthAndYearText(currentDate);

            int currentProgress = progress.currentProgress;
            int maxProgress = progress.maxProgress;

            resultHolder.progress.setProgress(currentProgress / maxProgress * 100);
            resultHolder.medalImage.setImageResource(progress.medalLaceForLevel());

            resultHolder.rootView.setOnClickListener(clickListener);
            resultHolder.monthText.setOnClickListener(clickListener);
            resultHolder.yearText.setOnClickListener(clickListener);

            // Below gold, the label fills the <1> and <2> placeholders of the resource string with
            // the counts; for example, 4 of 10 puts "4" and "10" in them. Gold shows the completed
            // text with a full bar.
            if (progress.level != DailyProgressManager.gold) {
                String text = getResources().getString(R.string.progress_description_text);
                String progressCurrent = new Integer(progress.currentProgress).toString();
                String progressTotal = new Integer(progress.maxProgress).toString();

                text = text.replace("<1>", progressCurrent);
                text = text.replace("<2>", progressTotal);

                resultHolder.monthlyProgressLabel.setText(text);
                resultHolder.progress.setProgress(progress.getProgress());
            }
            else {
                resultHolder.monthlyProgressLabel.setText(R.string.completed_text);
                resultHolder.progress.setProgress(100);
            }

            // Mutating keeps the color filter on this row's bar only. Layer 1 of the progress
            // drawable is tinted with SRC_IN, so the level color takes that layer's shape.
            LayerDrawable drawable = (LayerDrawable)resultHolder.progress.getProgressDrawable().mutate();
            Drawable progressDrawable = drawable.getDrawable(1);
            progressDrawable.setColorFilter(progress.getProgressColorForLevel(), PorterDuff.Mode.SRC_IN);

        }

        @Override
        public int getItemCount() {
            // One row per month key, in the order the manager returned them.
            return months.size();
        }
    }
}
