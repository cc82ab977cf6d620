/*
 * A palette cell holds a colour and its selected state. setup tints the swatch and shows or hides
 * the selection ring, and the colour is kept for later reads.
 */
package com.oblalio.colorbynumberandroid.Canvas.ViewHolders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

/**
 * One colour of the canvas palette; the selected one shows a ring around it.
 */
public class CanvasColorViewHolder extends RecyclerView.ViewHolder {
    private final View colorView;
    private final View selectionView;
    private int color;

    private CanvasColorViewHolder(@NonNull View itemView) {
        super(itemView);
        colorView = itemView.findViewById(R.id.canvasColorView);
        selectionView = itemView.findViewById(R.id.canvasColorSelection);
    }

    public static CanvasColorViewHolder newInstance(ViewGroup parent) {
        return new CanvasColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_canvas_color, parent, false));
    }

    public void setup(int color, boolean selected) {
        this.color = color;
        // mutate gives this cell its own drawable state, so the tint does not spread to other
        // cells that share the background.
        colorView.getBackground().mutate().setTint(color);
        setSelected(selected);
    }

    public void setSelected(boolean selected) {
        itemView.setSelected(selected);
        // INVISIBLE keeps the ring's space in the layout, so the cell does not change size when
        // selection changes.
        selectionView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public int getColor() {
        return color;
    }
}
