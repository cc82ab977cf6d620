/*
 * Binds ban notices to list rows and tracks which of them the user has opened. Opened message ids
 * are kept in the "BanMessages" preferences as a JSON string array under "banMessages", and a row
 * shows its red dot while its id is absent from that array. Tapping a row records the id, logs an
 * analytics event and pushes a BanNoticeFragment for that entry.
 */
package com.oblalio.colorbynumberandroid.DSA;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.ResponseObjects.BanData;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.google.gson.Gson;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BanMessageAdapter extends RecyclerView.Adapter<BanMessageViewHolder> {

    List<BanData> list;
    Context context;
    SharedPreferences sp;

    public BanMessageAdapter(List<BanData> list, Context context){
        this.list = list;
        this.context = context;
        sp = context.getSharedPreferences("BanMessages", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public BanMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ban_message, parent,false);
        return new BanMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BanMessageViewHolder holder, int index) {
        // Dates arrive as dd/MM/yyyy text, and the field is cleared first so a recycled row never
        // keeps the previous entry's date.
        final String dateText = list.get(index).dateText;
        holder.dateText.setText("");
        if(!dateText.equals("")){
            try {
                // The ParsePosition form of parse returns null on bad text instead of throwing, so
                // date.toString() then throws and the catch shows the raw string.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dateText, new ParsePosition(0));
                holder.dateText.setText(date.toString());
            } catch (Exception e) {
                e.printStackTrace();
                holder.dateText.setText(dateText);
            }
        }

        final String messageId = list.get(index).id;
        holder.redDot.setVisibility(getIfNewMessage(messageId) ? View.VISIBLE : View.GONE);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is appended without a duplicate check, so reopening a message adds it
                // again; contains still treats it as read.
                setAsOldMessage(messageId);
                openMessage(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private boolean getIfNewMessage(String id) {
        // A missing preference defaults to "[]", which gives an empty list, so every id counts as
        // new.
        List<String> idList = new ArrayList<>(Arrays.asList(new Gson().fromJson(sp.getString("banMessages", "[]"), String[].class)));
        return !idList.contains(id);
    }

    private void setAsOldMessage(String id) {
        SharedPreferences.Editor editor = sp.edit();

        List<String> idList = new ArrayList<>(Arrays.asList(new Gson().fromJson(sp.getString("banMessages", "[]"), String[].class)));
        idList.add(id);

        editor.putString("banMessages", new Gson().toJson(idList));
        editor.apply();
    }

    private void openMessage(int index) {
        BanData data = list.get(index);
        ColoringAnalytics.getInstance().onBanMessageOpened(data);

        StackController.getInstance().goTo(BanNoticeFragment.createInstance(data));
    }

}
