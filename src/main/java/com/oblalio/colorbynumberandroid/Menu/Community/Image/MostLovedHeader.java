/*
 * A RecyclerView view holder that shows one date as a text label. newInstance inflates its layout,
 * and setDate both stores the date and writes its long-style formatted text into the label.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MostLovedHeader extends RecyclerView.ViewHolder {
    private Date date;
    private TextView dayLabel;

    public static MostLovedHeader newInstance(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_most_loved_header, parent, false);
        return new MostLovedHeader(view);
    }

    private MostLovedHeader(View view) {
        super(view);
        this.dayLabel = view.findViewById(R.id.dayLabel);
    }

    public void setDate(Date date) {
        this.date = date;
        // The long style shows the full month name.
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
        // Formatting in GMT keeps the shown day independent of the device time zone; a date at
        // midnight GMT would otherwise show as the previous day in zones west of Greenwich.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT-00:00"));
        this.dayLabel.setText(Utils.firstLetterUpperCaseThenLowerCase(formatter.format(date)));
    }

    /**
     * Returns the date last given to setDate, or null before the first call.
     */
    public Date getDate() {
        return this.date;
    }
}
