/*
 * Shows a fixed text banner at the top of the library with the new-pictures string in upper case.
 * It holds no per-position state, so binding does nothing to it.
 */
package com.oblalio.colorbynumberandroid.Menu.Library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

public class TextBannerViewHolder extends RecyclerView.ViewHolder {

    private TextView newPicturesText;

    public static TextBannerViewHolder newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.library_text_banner, parent, false);

        return new TextBannerViewHolder(itemView);
    }

    public TextBannerViewHolder(View itemView) {
        super(itemView);

        newPicturesText = itemView.findViewById(R.id.new_pictures_text);
        String text = itemView.getContext().getResources().getString(R.string.new_pictures_everyday_text);
        // toUpperCase with no argument uses the device's default locale.
        newPicturesText.setText(text.toUpperCase());
    }
}
