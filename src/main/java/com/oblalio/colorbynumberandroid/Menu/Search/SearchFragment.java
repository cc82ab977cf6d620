/*
 * Runs the search screen. Text typed into the field asks the image repository for tag
 * recommendations. With no text, the list shows search history and trending tags instead. A tag
 * chosen by the search key, a row tap, a trending chip or a "tag" argument passes through
 * sendTagRequest to requestImageList. That records the tag in history, shows a loading message and
 * observes a paged search feed that fills the results list. Two fields, currentState and
 * tagListState, decide what is visible: currentState drives the results list and message view, and
 * tagListState tells tagsResultAdapter whether it is laying out recommendations or history plus
 * trending.
 */
package com.oblalio.colorbynumberandroid.Menu.Search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.Feed;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.TagRecommendationResponse.TagInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.Menu.Community.Image.SocialImageHolder;
import com.oblalio.colorbynumberandroid.Menu.ExpandedImage.SearchTagsAdapter;
import com.oblalio.colorbynumberandroid.Menu.ExpandedImage.TagsAdapter;
import com.oblalio.colorbynumberandroid.Menu.Search.Items.SearchTagResultHolder;
import com.oblalio.colorbynumberandroid.Menu.Search.Items.SearchTagTitleHolder;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.google.common.base.Strings;
import com.google.common.collect.MapMaker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Acts as the like/unlike handler and the navigation provider for the SocialImageHolder rows it
 * creates in searchResultAdapter.
 */
public class SearchFragment extends Fragment implements SocialImageHolder.SocialRequestHandler, SocialImageHolder.SocialNavDirectionHandler {
    /**
     * In the shown code, currentState receives values from setState and receives
     * DISPLAYING_RESULTS from receivedData. tagListState only ever holds INITIAL or
     * RECOMMENDING_TAGS.
     */
    enum State {
        INITIAL,
        RECOMMENDING_TAGS,
        DISPLAYING_RESULTS,
        COUNT
    }

    private SearchViewModel mViewModel;
    private View rootView;
    private EditText searchInputField;
    private RecyclerView searchResultRV;
    private RecyclerView tagsRV;
    private RecyclerView trendingTagsRV;
    private Button cancelButton;
    private ViewGroup messageView;
    private ProgressBar loadingIndicator;
    private TextView messageTextView;
    private ImageRepository imageRepository = null;

    /**
     * The two states can differ. While results are displayed, tagListState keeps the list mode
     * that was last shown, so the tag list is already correct when the field is edited again.
     */
    private State currentState = State.INITIAL;
    private State tagListState = State.INITIAL;

    /**
     * Set true by sendTagRequest and set false by every text edit. receivedTagRecommendationData
     * reads it to avoid switching the visible state while a search it started is loading or
     * showing.
     */
    boolean lastCommandWasSearch = false;
    /**
     * True from setLoading(tag) until setLoading(null). receivedData uses it to tell the first
     * page of a search from later pages.
     */
    boolean loading = false;
    /**
     * Page size for the first request of each search, starting at offset 0.
     */
    int page_limit = 20;

    /**
     * Enabled in onResume and disabled in onPause, so this fragment only handles back presses
     * while it is resumed.
     */
    private final OnBackPressedCallback onBackListener = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            goBack();
        }
    };


    /**
     * Added in setupSearchListener. onResume removes it and adds it again, and onPause removes it,
     * so at most one registration is active.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only holders that are still strongly reachable remain in weakSet, so this
            // re-highlights the live rows without touching the adapter.
            final String text = editable.toString();
            for (SearchTagResultHolder tagResultHolder : weakSet) {
                tagResultHolder.highlightText(text);
            }

            lastCommandWasSearch = false;

            // Two or more characters ask for recommendations. An empty field returns to history
            // and trending. Exactly one character changes nothing: typing "c" keeps the current
            // list, and "ca" requests recommendations for "ca".
            if (editable.length() > 1) {
                requestTagRecommendations(text);
            } else if (editable.length() == 0) {
                setInitialState();
            }
        }
    };

    /**
     * Holds the current recommendation request. Its observers are removed before it is replaced or
     * cleared, so answers for older text stop reaching the list.
     */
    LiveData<Resource<List<TagInfo>>> recommendationLiveData = null;

    /**
     * Rows shown in RECOMMENDING_TAGS mode. It is replaced as a whole and never mutated in place.
     */
    List<TagInfo> recommendedTags = Collections.emptyList();

    /**
     * Search pages are applied only when their feed tag equals this value, ignoring case.
     */
    String lastRequestedTag;
    /**
     * Text whose recommendations last succeeded. It is reported as recommendedBy when a
     * recommended row is tapped.
     */
    private String tagRecommended;

    /**
     * Source of the horizontal trending chips and of the index reported to analytics for a chip
     * press.
     */
    private final List<String> trendingTags = Arrays.asList(ColoringRemoteConfig.getInstance().getTrendingTags());

    /**
     * Given to history rows in onBindViewHolder, so a row's delete action reaches
     * removeSearchHistory with that row's tag.
     */
    public final SearchTagResultHolder.OnDeleteTagListener deleteTagListener = (sender, tag) -> removeSearchHistory(tag);

    List<String> tagHistoryList = Collections.emptyList();
    /**
     * Trending section of tagsResultAdapter, built from the same remote config call as
     * trendingTags.
     */
    List<String> trendingTagsList = Arrays.asList(ColoringRemoteConfig.getInstance().getTrendingTags());

    /**
     * Backed by a WeakHashMap, so holders that have been garbage collected drop out without any
     * explicit removal.
     */
    Set<SearchTagResultHolder> weakSet = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Weak values keep an icon URL request only while something else holds it, such as a bound
     * holder through holdLiveData. An entry can therefore vanish between containsKey and get,
     * which is why onBindViewHolder still checks for null.
     */
    Map<String, LiveData<Resource<String>>> urlRequestMap = new MapMaker()
            .weakValues()
            .makeMap();

    /**
     * In RECOMMENDING_TAGS mode, position 0 is the results title and rows 1..n are the
     * recommendations. In INITIAL mode with h history items, position 0 is the history title, 1..h
     * are history rows, h+1 is the trending title and trending rows follow. With no history, the
     * trending title sits at 0.
     */
    RecyclerView.Adapter tagsResultAdapter = new RecyclerView.Adapter() {
        final int TAG = 0, TITLE = 1;
        public final String RESULTS_PAGE = "Results";
        public final String RECENTS_PAGE = "Recents";
        public final String TRENDING_PAGE = "Trending";

        @Override
        public int getItemViewType(int position) {
            // Position relative to the trending section when history is shown
            if (tagListState == State.INITIAL) {
                // Maps an INITIAL position into the trending section. With h=3, position 4 becomes
                // 0 (TITLE) and position 5 becomes 1 (TAG). Positions up to h are left alone, so
                // only position 0 is a title among them.
                if (!tagHistoryList.isEmpty() && position > tagHistoryList.size()) {
                    position -= (tagHistoryList.size() + 1);
                }
            }
            return position == 0 ? TITLE : TAG;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            if (type == TAG) {
                SearchTagResultHolder holder = SearchTagResultHolder.newInstance(viewGroup);

                // The listener reads the holder's tag at click time, so it follows whatever tag
                // the holder was last bound to.
                holder.itemView.setOnClickListener(view -> onClickTagListener(holder));

                weakSet.add(holder);

                return holder;
            } else {
                return SearchTagTitleHolder.newInstance(viewGroup);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TAG) {
                //tag
                SearchTagResultHolder tagHolder = (SearchTagResultHolder) holder;

                // Clears the holder's previous content before the row is rebound to a new item.
                tagHolder.prepareForReuse();

                String tag;
                String page;

                if (tagListState == State.RECOMMENDING_TAGS) {
                    tagHolder.setDeletable(false);
                    // Subtracts 1 to skip the title at position 0.
                    tagHolder.setupTag(recommendedTags.get(position - 1));
                    page = RESULTS_PAGE;
                } else {
                    // History rows are 1..h. With h=3, position 2 reads tagHistoryList index 1.
                    if (position <= tagHistoryList.size()) {
                        //history item
                        tag = tagHistoryList.get(position - 1);
                        tagHolder.setDeletable(true);
                        tagHolder.setOnDeleteListener(deleteTagListener);
                        page = RECENTS_PAGE;
                    } else {
                        //trend item
                        position -= (tagHistoryList.isEmpty() ? 0 : (tagHistoryList.size() + 1));
                        // With h=3, position 6 becomes 6-4=2 and reads trending index 1. With no
                        // history, nothing is subtracted, because the trending title is at 0.
                        tag = trendingTagsList.get(position - 1);
                        tagHolder.setDeletable(false);
                        page = TRENDING_PAGE;
                    }
                    tagHolder.setupTag(tag);

                    // Holders bound to the same tag share one icon URL request for as long as the
                    // map keeps it. Recommendation rows never get here and request no icon.
                    LiveData<Resource<String>> liveData = null;
                    if (urlRequestMap.containsKey(tag)) {
                        liveData = urlRequestMap.get(tag);
                    }
                    if (liveData == null) {
                        liveData = imageRepository.getIconUrlToTag(tag);
                        urlRequestMap.put(tag, liveData);
                    }
                    // Ignores resources without data, so a loading or failed request leaves the
                    // icon as prepareForReuse left it. The LiveData and observer are handed to the
                    // holder, whose releaseLiveData is called when the row is recycled or fails to
                    // recycle.
                    Observer<Resource<String>> observer = stringResource -> {
                        if (stringResource.data != null)
                            tagHolder.setupImageUrl(stringResource.data);
                    };
                    liveData.observe(getViewLifecycleOwner(), observer);
                    tagHolder.holdLiveData(liveData);
                    tagHolder.holdObserver(observer);
                }
                tagHolder.setPage(page);

                // Highlights the current field text so rebound rows match what the other rows
                // show.
                tagHolder.highlightText(searchInputField.getText().toString());
            } else {
                //title
                SearchTagTitleHolder titleHolder = (SearchTagTitleHolder) holder;

                // In INITIAL mode, position 0 is the history title only when history exists. Every
                // other title position belongs to the trending section.
                if (tagListState == State.RECOMMENDING_TAGS) {
                    titleHolder.setTitle(getString(R.string.results_text));
                } else if (!tagHistoryList.isEmpty() && position == 0) {
                    titleHolder.setTitle(getString(R.string.search_history_text));
                } else {
                    titleHolder.setTitle(getString(R.string.trending_text));
                }
            }
        }

        // In INITIAL mode each non-empty section adds one title row. With 3 history and 5 trending
        // tags, the count is 4+6=10. With 4 recommendations, it is 5.
        @Override
        public int getItemCount() {
            if (tagListState == State.RECOMMENDING_TAGS) {
                return recommendedTags.size() + 1; //+ 1 for title
            } else {
                //+1 for the title of each non-empty section
                return (tagHistoryList.isEmpty() ? 0 : tagHistoryList.size() + 1) +
                        (trendingTagsList.isEmpty() ? 0 : trendingTagsList.size() + 1);
            }
        }

        // Both recycle paths release the holder's icon LiveData, so a reused holder is not updated
        // by its previous tag's request.
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof SearchTagResultHolder) {
                ((SearchTagResultHolder) holder).releaseLiveData();
            }
            super.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof SearchTagResultHolder) {
                ((SearchTagResultHolder) holder).releaseLiveData();
            }
            return super.onFailedToRecycleView(holder);
        }
    };

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before any view exists. Every request method returns early if it is still null.
        imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Only on Lollipop and later. The shared-element enter transition shows the cancel
            // button when it starts, and it may focus the field and raise the keyboard.
            Transition visibleDuringEnterTransition = TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move);
            setSharedElementEnterTransition(visibleDuringEnterTransition);
            visibleDuringEnterTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {
                    cancelButton.setVisibility(View.VISIBLE);
                    // The field is focused and the keyboard raised only when no search is loading
                    // and there is no non-empty "tag" argument at transition start.
                    if (!loading && (getArguments() == null || !getArguments().containsKey("tag") || getArguments().getString("tag") == null || Objects.equals(getArguments().getString("tag"), ""))) {
                        searchInputField.requestFocus();
                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchInputField, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    // Removing itself on end or cancel stops later runs of the same transition
                    // object from firing this listener again.
                    visibleDuringEnterTransition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {
                    visibleDuringEnterTransition.removeListener(this);
                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) {

                }

                @Override
                public void onTransitionResume(@NonNull Transition transition) {

                }
            });
        }

        // Passing the fragment as lifecycle owner ties the callback's registration to this
        // fragment's lifecycle.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackListener);
    }

    /**
     * Saves the trending list's scroll state into AppState before navigating up, so onResume can
     * restore it.
     */
    private void goBack() {
        if (trendingTagsRV != null && trendingTagsRV.getLayoutManager() != null)
            AppState.trendingTagsRecyclerState = trendingTagsRV.getLayoutManager().onSaveInstanceState();
        NavigationUtils.safeParentNavigateUp(rootView, R.id.searchFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_fragment, container, false);
        // Views are bound first because each later setup step reads them. setupSearchListener can
        // already start a search from the "tag" argument.
        bindVariables();
        updateState();
        setupInputRestrictions();
        setupSearchListener();
        setupTrendingCollection();
        setupListeners();
        setupTagsCollection();
        setupSearchResultsCollection();

        // The header carries the shared element name "searchBar". Before Lollipop no transition
        // listener exists to show the cancel button, so it is shown here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            rootView.findViewById(R.id.header).setTransitionName("searchBar");
        else {
            cancelButton.setVisibility(View.VISIBLE);
        }


        return rootView;
    }

    /**
     * Only the results list and the message view change here. Leaving results clears loading and
     * hides the message, and COUNT matches no case.
     */
    private void updateState() {
        switch (currentState) {
            case DISPLAYING_RESULTS:
                searchResultRV.setVisibility(View.VISIBLE);
                break;
            case RECOMMENDING_TAGS:
            case INITIAL:
                searchResultRV.setVisibility(View.GONE);
                setLoading(null);
                break;
        }
    }

    private void setupListeners() {
        // Hides the keyboard from whichever view holds focus before navigating back. It does
        // nothing if the fragment is detached from its activity.
        cancelButton.setOnClickListener(view -> {
            if (getActivity() == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            goBack();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        onBackListener.setEnabled(true);
        // Removing before adding keeps a single registration, since setupSearchListener already
        // added the watcher when the view was created.
        searchInputField.removeTextChangedListener(textWatcher);
        searchInputField.addTextChangedListener(textWatcher);
        cancelButton.setVisibility(View.VISIBLE);
        if (isStateSaved())
            tagsResultAdapter.notifyDataSetChanged();

        // Restores the trending scroll position saved by goBack, if one was saved.
        if (AppState.trendingTagsRecyclerState != null && trendingTagsRV.getLayoutManager() != null)
            trendingTagsRV.getLayoutManager().onRestoreInstanceState(AppState.trendingTagsRecyclerState);
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProvider(this) scopes the view model to this fragment.
        mViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
    }

    private void setupInputRestrictions() {
        // Allow only letters and digits.
        InputFilter EMOJI_FILTER = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter keeps only characters for which Character.isLetterOrDigit is true.
                // Spaces, punctuation and each half of a surrogate pair are dropped, so typing "a
                // b!" leaves "ab".
                StringBuilder builder = new StringBuilder(end - start);
                boolean allLettersAndDigits = true;
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (isCharAllowed(currentChar)) {
                        builder.append(currentChar);
                    } else {
                        allLettersAndDigits = false;
                    }
                }
                // Returning null tells the framework to accept the source unchanged, so nothing is
                // rebuilt when every character passes.
                if (allLettersAndDigits) {
                    return null;
                } else {
                    // Spanned input gets a SpannableString with spans copied from the source
                    // through TextUtils.copySpansFrom. Plain input gets the builder itself.
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(builder);
                        TextUtils.copySpansFrom((Spanned) source, start, builder.length(), null, sp, 0);
                        return sp;
                    } else {
                        return builder;
                    }
                }
            }

            private boolean isCharAllowed(char c) {
                return Character.isLetterOrDigit(c);
            }
        };
        // Replaces any filters set on the field, and the filter also applies to setText, which
        // sendTagRequest relies on.
        searchInputField.setFilters(new InputFilter[]{EMOJI_FILTER});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disabling the callback lets other handlers receive back presses while this fragment is
        // paused.
        onBackListener.setEnabled(false);
        // The watcher is added again in onResume.
        searchInputField.removeTextChangedListener(textWatcher);
    }

    /**
     * Every later setup step and state method reads these fields, so this runs first in
     * onCreateView.
     */
    private void bindVariables() {
        searchInputField = rootView.findViewById(R.id.searchField);
        trendingTagsRV = rootView.findViewById(R.id.trendingRecyclerView);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        searchResultRV = rootView.findViewById(R.id.searchResultRV);
        tagsRV = rootView.findViewById(R.id.tagResultsRV);
        messageView = rootView.findViewById(R.id.messageView);
        loadingIndicator = rootView.findViewById(R.id.loadingIndicator);
        messageTextView = rootView.findViewById(R.id.statusText);
    }

    private void setupSearchListener() {
        // The watcher is attached before the argument's setText, so that text also triggers a
        // recommendation request when it has two or more characters.
        searchInputField.addTextChangedListener(textWatcher);
        // A non-empty "tag" argument starts a search once. Removing the key keeps the search from
        // running again when the view is recreated, and it also makes the transition listener
        // focus the field later.
        if (getArguments() != null && getArguments().containsKey("tag") && getArguments().getString("tag") != null && !Objects.equals(getArguments().getString("tag"), "")) {
            searchInputField.setText(getArguments().getString("tag"));
            sendTagRequest(searchInputField.getText().toString());
            Bundle b = getArguments();
            b.remove("tag");
            setArguments(b);
        }
        // Consumes only the keyboard's search action. Other actions return false and keep their
        // default handling.
        searchInputField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                sendTagRequest(v.getText().toString());
                return true;
            }
            return false;
        });
    }

    private void setInitialState() {
        //notify for state changes (add items in recents etc.)
        if (tagListState != State.INITIAL) {
            tagsResultAdapter.notifyDataSetChanged();
        }

        setState(State.INITIAL);
        recommendedTags = Collections.emptyList();
        // Removing observers stops a late recommendation answer from switching the list back to
        // recommendation mode after the field was cleared.
        if (recommendationLiveData != null) {
            recommendationLiveData.removeObservers(getViewLifecycleOwner());
        }
    }

    private void requestTagRecommendations(final String text) {
        // Only the newest text's request stays observed. If the repository is missing, the method
        // returns with nothing observed.
        if (recommendationLiveData != null) {
            recommendationLiveData.removeObservers(getViewLifecycleOwner());
            recommendationLiveData = null;
        }
        if (imageRepository == null) {
            return;
        }

        recommendationLiveData = imageRepository.getTagRecommendation(text);
        // Statuses other than SUCCESS and ERROR are ignored. Null data becomes an empty list,
        // which receivedTagRecommendationData then ignores.
        recommendationLiveData.observe(getViewLifecycleOwner(), tagResource -> {
            if (tagResource.status == Resource.Status.SUCCESS) {
                tagRecommended = text;
                receivedTagRecommendationData(tagResource.data != null ? tagResource.data : Collections.emptyList());
            } else if (tagResource.status == Resource.Status.ERROR) {
                failToLoadRecommendations();
            }
        });
    }

    private void failToLoadRecommendations() {
    }

    /**
     * DISPLAYING_RESULTS leaves tagListState alone, so the tag list keeps its mode while results
     * are shown.
     */
    private void setState(State state) {
        if (state == State.INITIAL || state == State.RECOMMENDING_TAGS)
            tagListState = state;
        currentState = state;
        updateState();
    }

    private void receivedTagRecommendationData(List<TagInfo> tags) {
        // Empty or unchanged recommendations leave the list and state as they are.
        if (tags.isEmpty() || Objects.equals(recommendedTags, tags)) {
            return;
        }

        // While a search from sendTagRequest is loading or showing, the data is swapped and the
        // tag list is marked as recommendations, but currentState is not touched, so the results
        // stay visible.
        if ((currentState == State.DISPLAYING_RESULTS || loading) && lastCommandWasSearch) {
            //search is executing or tag picking task is executing (has priority)
            tagListState = State.RECOMMENDING_TAGS;
            tagsResultAdapter.notifyDataSetChanged();
            recommendedTags = tags;
            return;
        }

        boolean shouldRecalculate = true;

        // The adapter still counts rows for the INITIAL layout here, because setState runs later.
        // Say it has 10 rows and 4 tags arrive, so 5 rows are needed: diff=5 removes 5 rows from
        // position 5 and changes rows 0-4. With 3 rows and 6 tags, diff=-4 inserts 4 rows at 3 and
        // changes rows 0-2.
        if (tagListState == State.INITIAL) {
            int diff = tagsResultAdapter.getItemCount() - tags.size() - 1;

            if (diff > 0) {
                tagsResultAdapter.notifyItemRangeRemoved(tags.size() + 1, diff);
                tagsResultAdapter.notifyItemRangeChanged(0, tags.size() + 1);
            } else if (diff != 0) {
                tagsResultAdapter.notifyItemRangeInserted(tagsResultAdapter.getItemCount(), -diff);
                tagsResultAdapter.notifyItemRangeChanged(0, tags.size() + 1 + diff);
            } else {
                tagsResultAdapter.notifyItemRangeChanged(0, tags.size() + 1);
            }
            shouldRecalculate = false;
        }

        setState(State.RECOMMENDING_TAGS);
        // DiffUtil runs only when the list was already showing recommendations; its callbacks read
        // the old recommendedTags, so the field is replaced only after dispatch.
        if (shouldRecalculate && !recommendedTags.isEmpty()) {
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return recommendedTags.size();
                }

                @Override
                public int getNewListSize() {
                    return tags.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Rows match by tag string. Their contents match only when the whole TagInfo
                    // objects are equal.
                    return Objects.equals(recommendedTags.get(oldItemPosition).tag, tags.get(newItemPosition).tag);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return Objects.equals(recommendedTags.get(oldItemPosition), tags.get(newItemPosition));
                }
            }).dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    // Adds 1 to every position for the title row at 0, so a DiffUtil insertion at
                    // 2 becomes adapter position 3.
                    tagsResultAdapter.notifyItemRangeInserted(position + 1, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    tagsResultAdapter.notifyItemRangeRemoved(position + 1, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    tagsResultAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    tagsResultAdapter.notifyItemRangeChanged(position + 1, count, payload);
                }
            });
        }
        recommendedTags = tags;

    }

    private void addSearchHistory(String tag) {
        // EventManager returns the complete updated history, which replaces tagHistoryList at the
        // end of the method.
        final ArrayList<String> updatedList = EventManager.getInstance().addSearchHistoryItem(tag);

        if (tagListState == State.INITIAL) {
            // The first history item also brings the history title at position 0, so that title is
            // inserted before the diffed rows.
            if (tagHistoryList.isEmpty()) {
                //title history
                tagsResultAdapter.notifyItemInserted(0);
            }
            // The diff runs while tagHistoryList still holds the old list. Its positions shift by
            // 1 for the title, as they do in the recommendation diff.
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return tagHistoryList.size();
                }

                @Override
                public int getNewListSize() {
                    return updatedList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return tagHistoryList.get(oldItemPosition).equals(updatedList.get(newItemPosition));
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Equal strings are treated as identical content, so rows are only inserted,
                    // removed or moved, never changed.
                    return true;
                }
            }).dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    tagsResultAdapter.notifyItemRangeInserted(position + 1, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    tagsResultAdapter.notifyItemRangeRemoved(position + 1, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    tagsResultAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    tagsResultAdapter.notifyItemRangeChanged(position + 1, count, payload);
                }
            });
        }

        tagHistoryList = updatedList;
    }

    private void removeSearchHistory(String tag) {
        // The index is taken before the list is replaced, so it refers to the rows currently
        // shown. Deleting "b" from [a, b, c] gives index 1 and removes adapter row 2. Deleting the
        // last item also removes the title at 0, and an unknown tag refreshes the whole list.
        int position = tagHistoryList.indexOf(tag);
        ColoringAnalytics.getInstance().removedTagFromHistory(tag);
        tagHistoryList = EventManager.getInstance().removeSearchHistoryItem(tag);

        if (tagListState == State.INITIAL) {
            if (position >= 0) {
                tagsResultAdapter.notifyItemRemoved(position + 1);
                if (tagHistoryList.isEmpty()) {
                    //remove title history
                    tagsResultAdapter.notifyItemRemoved(0);
                }
            } else {
                tagsResultAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupTrendingCollection() {
        // Shows trending tags in a horizontal chip list. A chip press reports the tag and its
        // index to analytics and then searches for it.
        TagsAdapter expandedImageTagsAdapter = new SearchTagsAdapter();
        expandedImageTagsAdapter.setImageTags(trendingTags);
        expandedImageTagsAdapter.setTagListener((view, tag) -> {
                    ColoringAnalytics.getInstance().pressedTrendingTag(tag, trendingTags.indexOf(tag), "Search");
                    sendTagRequest(tag);
                }
        );
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        trendingTagsRV.setLayoutManager(manager);
        trendingTagsRV.setAdapter(expandedImageTagsAdapter);
    }

    private void onClickTagListener(SearchTagResultHolder holder) {
        // An empty field is reported as null. recommendedBy is set only while recommendations are
        // shown.
        String currentTag = searchInputField.getText().toString();
        currentTag = Strings.isNullOrEmpty(currentTag) ? null : currentTag;

        String recommendedBy = tagListState == State.RECOMMENDING_TAGS ? tagRecommended : null;

        ColoringAnalytics.getInstance().pressedSuggestedTag(holder.getTag(), holder.getAdapterPosition(), holder.getPage(), currentTag, recommendedBy);
        sendTagRequest(holder.getTag());
    }

    private void setupTagsCollection() {
        // History loads before the adapter is attached, so the first layout already includes it.
        tagHistoryList = EventManager.getInstance().getUserSearchHistory();

        tagsRV.setAdapter(tagsResultAdapter);
    }

    private void setupSearchResultsCollection() {
        searchResultRV.setAdapter(searchResultAdapter);
    }

    /**
     * Each result is a LiveData per image, observed separately when its row is bound.
     */
    RecyclerView.Adapter<SocialImageHolder> searchResultAdapter = new RecyclerView.Adapter<SocialImageHolder>() {
        @NonNull
        @Override
        public SocialImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return SocialImageHolder.newInstance(viewGroup, SearchFragment.this);
        }

        @Override
        public void onBindViewHolder(@NonNull SocialImageHolder holder, int position) {
            // Load the next page when close to the end of the list
            if (getItemCount() - position < 6 && searchLiveData.getValue() != null && searchLiveData.getValue().status == Resource.Status.SUCCESS) {
                if (searchLiveData.getValue().data != null && searchLiveData.getValue().data.nextPagePath != null) {
                    imageRepository.searchNextPage(searchLiveData);
                    if (!searchLiveData.hasObservers()) {
                        createSearchLiveDataObserver();
                    }
                }
            }

            LiveData<SocialImage> imageLiveData = searchResult.get(position);

            holder.prepareForReuse();

            // A null image removes its row. The removal is posted so the adapter is not changed
            // during the current bind, and the index is looked up when the post runs, because
            // earlier removals may have shifted it.
            imageLiveData.observe(getViewLifecycleOwner(), socialImage -> {
                if (socialImage == null) {
                    imageLiveData.removeObservers(getViewLifecycleOwner());
                    searchResultRV.post(() -> {
                        int currentPosition = searchResult.indexOf(imageLiveData);
                        notifyItemRemoved(currentPosition);
                        searchResult.remove(currentPosition);
                    });
                } else {
                    holder.setupImageCell(socialImage, "Search", -1, -1);
                }
            });

            holder.setNextNavDirectionHandler(SearchFragment.this);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull SocialImageHolder holder) {
            // Both recycle paths remove observers from the repository's LiveData for the holder's
            // current image id, provided the holder has an image.
            if (holder.getCurrentSocialImage() != null)
                imageRepository.getSocialImageLiveData(holder.getCurrentSocialImage().imageId).removeObservers(getViewLifecycleOwner());
            return super.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewRecycled(@NonNull SocialImageHolder holder) {
            if (holder.getCurrentSocialImage() != null)
                imageRepository.getSocialImageLiveData(holder.getCurrentSocialImage().imageId).removeObservers(getViewLifecycleOwner());
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return searchResult.size();
        }
    };

    /**
     * The paged feed for the current search. requestImageList replaces it for each new search, and
     * searchNextPage is given it to load further pages.
     */
    LiveData<Resource<Feed>> searchLiveData = null;

    /**
     * Replaced as a whole by receivedData, and rows are removed from it when an image resolves to
     * null.
     */
    List<LiveData<SocialImage>> searchResult = Collections.emptyList();

    @Override
    public void requestLikeImage(SocialImage image, SocialImageHolder caller) {
        // Like and unlike requests are dropped if the repository is unavailable.
        if (imageRepository == null) {
            return;
        }
        imageRepository.likeImage(image.imageId);
    }

    @Override
    public void requestUnlikeImage(SocialImage image, SocialImageHolder caller) {
        if (imageRepository == null) {
            return;
        }
        imageRepository.unlikeImage(image.imageId);
    }

    @Override
    public NavDirections getNextDirection(SocialImageHolder socialImageHolder) {
        SocialImage current = socialImageHolder.getCurrentSocialImage();
        // Opens the expanded image with the row's image id and URL, tagged with "Search" as the
        // source screen.
        return SearchFragmentDirections.actionSearchFragmentToExpandedImageFragment(current.imageId, current.url, "Search", -1, -1, "SocialCell");
    }

    private void requestImageList(String tag) {
        if (imageRepository == null) {
            return;
        }
        // The order matters: history is recorded first, then loading is set and lastRequestedTag
        // is updated before the observer attaches, so the first emission is checked against the
        // new tag.
        addSearchHistory(tag);
        setLoading(tag);
        lastRequestedTag = tag;
        searchLiveData = imageRepository.search(tag, 0, page_limit);
        createSearchLiveDataObserver();
    }

    private void createSearchLiveDataObserver() {
        searchLiveData.observe(getViewLifecycleOwner(), pageResource -> {
            if (pageResource.status == Resource.Status.SUCCESS) {
                // Ignores pages for other tags. If "Cats" was requested and then "dogs", a late
                // feed for "cats" no longer matches and is skipped. Loading statuses are ignored,
                // and an error shows the no-results message for the current tag.
                if (pageResource.data == null || pageResource.data.tag.equalsIgnoreCase(lastRequestedTag)) {
                    receivedData(pageResource.data != null ? pageResource.data.imageList : Collections.emptyList());
                    // Runs after receivedData, which still needs loading set to tell a first page
                    // from a later one.
                    setLoading(null);
                }
            } else if (pageResource.status == Resource.Status.ERROR) {
                failToLoadSearch(lastRequestedTag);
            }
        });
    }

    private void receivedData(List<LiveData<SocialImage>> newData) {
        // Only the first page of a search arrives while loading is true. That page shows the
        // results, hides the keyboard and scrolls to the top, while later pages only replace the
        // list. currentState is set directly so tagListState stays unchanged.
        if (loading) {
            currentState = State.DISPLAYING_RESULTS;
            //collapse keyboard
            InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(searchInputField.getWindowToken(), 0);
            }
            updateState();
        }
        searchResult = newData;
        searchResultRV.getAdapter().notifyDataSetChanged();
        if (newData.size() > 0 && loading) {
            searchResultRV.scrollToPosition(0);
        }
    }

    private void sendTagRequest(String tag) {
        ColoringAnalytics.getInstance().searchedTag(tag);
        // setText goes through the input filter and fires the watcher, which clears
        // lastCommandWasSearch and may request recommendations. The flag is therefore set only
        // afterwards, and the search uses the filtered text read back from the field.
        searchInputField.setText(tag);
        searchInputField.setSelection(searchInputField.getText().length());
        lastCommandWasSearch = true;
        requestImageList(searchInputField.getText().toString());
    }

    private void failToLoadSearch(String tag) {
        // Shows the no-results text without a spinner. The loading flag is not changed here.
        ColoringAnalytics.getInstance().noResultsTag(tag);
        messageView.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
        messageTextView.setText(R.string.no_results_text);
    }

    /**
     * A null tag clears loading and hides the message. Otherwise the message shows the spinner and
     * the searching text, with each "%@" in that string replaced by the tag.
     */
    private void setLoading(String tag) {
        if (tag == null) {
            loading = false;
            messageView.setVisibility(View.GONE);
        } else {
            loading = true;
            messageView.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.VISIBLE);
            messageTextView.setText(getString(R.string.searching_for_text).replace("%@", tag));
        }
    }
}
