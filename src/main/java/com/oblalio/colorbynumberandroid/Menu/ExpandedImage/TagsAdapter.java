/*
 * Keeps a list of tag strings and inflates one chip per entry from the layout given by itemLayout,
 * which subclasses override to change how the chip looks. Chip taps go to a single optional
 * listener.
 */
package com.oblalio.colorbynumberandroid.Menu.ExpandedImage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

import java.util.ArrayList;
import java.util.List;

/** A row of tag chips; tapping one hands its tag to the listener. */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagHolder> {

    public interface TagListener {
        void onTagClicked(View view, String tag);
    }

    /**
     * The adapter keeps the list it is given rather than copying it, so later edits to that list
     * show only after another notify; a null list makes getItemCount throw.
     */
    public List<String> imageTags = new ArrayList<>();
    private TagListener tagListener;

    public void setImageTags(List<String> tags) {
        imageTags = tags;
        // Rebinds every row, with no item animations.
        notifyDataSetChanged();
    }

    public void setTagListener(TagListener listener) {
        tagListener = listener;
    }

    /**
     * The override hook that subclasses use to swap the chip layout; the root of the returned
     * layout must be a TextView.
     */
    protected int itemLayout() {
        return R.layout.item_image_tag;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        String tag = imageTags.get(position);
        holder.label.setText(tag);
        // The listener is read when the chip is tapped, not when it is bound, so a listener set
        // after binding still receives taps; with none set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (tagListener != null) {
                tagListener.onTagClicked(v, tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageTags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView label;

        TagHolder(View view) {
            super(view);
            // The cast requires the chip layout's root view to be a TextView itself; any other
            // root throws ClassCastException when the holder is created.
            label = (TextView) view;
        }
    }
}
