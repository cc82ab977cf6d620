/*
 * Binds one search row. setupTag stores the tag and writes the label, highlightText draws it again
 * with the match in bold, and setupImageUrl loads the icon through Glide. The list gives the
 * holder the icon request's LiveData and Observer through holdLiveData and holdObserver.
 * releaseLiveData detaches the observer, and prepareForReuse calls it and then clears all row
 * state before the holder is bound again. The page string is only stored and returned here.
 */
package com.oblalio.colorbynumberandroid.Menu.Search.Items;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.TagRecommendationResponse.TagInfo;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.R;

import java.util.Locale;

/**
 * One tag in the search list: its icon picture, the tag with the typed text in bold, and, for a
 * recent search, a delete button. It holds the icon request's LiveData and observer so the list
 * can release them when the row is recycled.
 */
public class SearchTagResultHolder extends RecyclerView.ViewHolder {

    public interface OnDeleteTagListener {
        void onDeleteTag(SearchTagResultHolder sender, String tag);
    }

    private final ImageView icon;
    private final TextView label;
    private final TextView count;
    private final View deleteButton;
    private String tag;
    private String page;
    private OnDeleteTagListener onDeleteListener;
    private LiveData<Resource<String>> liveData;
    private Observer<Resource<String>> observer;

    SearchTagResultHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.searchTagIcon);
        label = view.findViewById(R.id.searchTagLabel);
        count = view.findViewById(R.id.searchTagCount);
        deleteButton = view.findViewById(R.id.searchTagDelete);
        // The listener is read at tap time and gets the current tag, so a recycled holder reports
        // the tag it now shows; after prepareForReuse a tap reports nothing until a new listener
        // is set.
        deleteButton.setOnClickListener(v -> {
            if (onDeleteListener != null) {
                onDeleteListener.onDeleteTag(this, tag);
            }
        });
    }

    public static SearchTagResultHolder newInstance(ViewGroup parent) {
        return new SearchTagResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag_result, parent, false));
    }

    /**
     * The observer is removed first, while the holder still holds both references; clearing the
     * fields first would leave the old observer attached with no way to reach it.
     */
    public void prepareForReuse() {
        releaseLiveData();
        tag = null;
        page = null;
        onDeleteListener = null;
        label.setText("");
        count.setText("");
        icon.setImageDrawable(null);
    }

    public void setDeletable(boolean deletable) {
        deleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
    }

    public void setOnDeleteListener(OnDeleteTagListener listener) {
        onDeleteListener = listener;
    }

    public void setupTag(String tag) {
        this.tag = tag;
        label.setText(tag);
    }

    /**
     * Count and image are set only when they are non-null; otherwise the previous row's values
     * stay, so prepareForReuse must run first for them to be blank.
     */
    public void setupTag(TagInfo tagInfo) {
        setupTag(tagInfo.tag);
        if (tagInfo.count != null) {
            // Plain digits with no grouping, e.g. 1234 becomes "1234".
            count.setText(String.format(Locale.getDefault(), "%d", tagInfo.count));
        }
        if (tagInfo.imageUrl != null) {
            setupImageUrl(tagInfo.imageUrl);
        }
    }

    public void setupImageUrl(String url) {
        // A new load into the same view replaces any earlier Glide request for it.
        Glide.with(icon).load(url).into(icon);
    }

    public void holdLiveData(LiveData<Resource<String>> liveData) {
        this.liveData = liveData;
    }

    public void holdObserver(Observer<Resource<String>> observer) {
        this.observer = observer;
    }

    /**
     * Removal needs both the LiveData and its observer, but both fields are cleared either way, so
     * a second call does nothing.
     */
    public void releaseLiveData() {
        if (liveData != null && observer != null) {
            liveData.removeObserver(observer);
        }
        liveData = null;
        observer = null;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public String getTag() {
        return tag;
    }

    /** Shows the tag with its first match of the typed text in bold. */
    public void highlightText(String text) {
        // Does nothing before setupTag has given the holder a tag.
        if (tag == null) {
            return;
        }
        SpannableString spannable = new SpannableString(tag);
        // The match ignores case. For tag "Cats" and text "at", "cats".indexOf("at") is 1, so the
        // bold span covers 1 to 3, that is "at". Null or empty text gives -1, and the label stays
        // plain.
        int start = text == null || text.isEmpty() ? -1 : tag.toLowerCase(Locale.ROOT).indexOf(text.toLowerCase(Locale.ROOT));
        if (start >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the plain label that setupTag wrote.
        label.setText(spannable);
    }
}
