package com.oblalio.colorbynumberandroid.DSA;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

/** One row of the ban notices list: its date and a red dot while unread. */
public class BanMessageViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final TextView dateText;
    public final View redDot;

    public BanMessageViewHolder(@NonNull View itemView) {
        super(itemView);
        view = itemView;
        dateText = itemView.findViewById(R.id.banMessageDate);
        redDot = itemView.findViewById(R.id.banMessageRedDot);
    }
}
