/*
 * Lets the user attach hashtags to one local picture and then publish the picture with those tags
 * to the community. Typed tags are limited to letters and digits and to a maximum length. Added
 * tags appear as tappable chips in a wrapping list. Each edit asks the image repository for tag
 * recommendations, shown without the tags already chosen. Pressing done uploads the picture's
 * blueprint bitmap with the tags minus their leading '#', records the published image and
 * broadcasts "imageSharedWithCommunity". It then moves on to the community tab, a name-change
 * screen or a login popup. tagList is the shared state behind the chip adapter, the recommendation
 * filter and the done button's enabled state.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.TagRecommendationResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabViewModel;
import com.oblalio.colorbynumberandroid.Menu.Community.Items.TagItemViewHolder;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TagYourImageFragment extends Fragment {

    /**
     * Key of the fragment argument read in setupImage; the arguments bundle must be present and
     * carry it.
     */
    private static final String ARG_IMAGE_ID = "imageId";

    private View rootView;
    private ImageButton backButton;
    private ImageButton doneButton;
    private EditText tagEditText;
    private RecyclerView tagRecyclerView;
    private RecyclerView recommendationRecyclerView;
    private TextView limitPresenterTextView;
    private TextView maxAllowedTextView;
    private ViewGroup bottomContainer;
    private ImageView imageView;

    /**
     * The three tag limits are read from remote config once, when the fragment instance is
     * constructed, and stay fixed for its lifetime.
     */
    private final int tagMinSizeLimit = ColoringRemoteConfig.getInstance().getMinimumTagSize();
    private final int tagMaxSizeLimit = ColoringRemoteConfig.getInstance().getMaximumTagSize();
    private final int tagMaxCount = ColoringRemoteConfig.getInstance().getMaxTagCount();

    /**
     * Chosen tags, each stored lowercased with a leading '#' and without duplicates, as addTag
     * enforces. Indexes here are the tagAdapter positions.
     */
    private final List<String> tagList = new ArrayList<>();

    /**
     * Only one toast is kept so a new one can cancel the previous one; pressedBack also cancels
     * it.
     */
    private Toast toast;

    private final ContentManager contentManager = Get.get(ContentManager.class);
    private String imageId;
    private LiveData<ImageObject> imageObjectLiveData = null;

    /**
     * Last full recommendation list received, kept so addTag can re-filter it without a new
     * request.
     */
    private List<TagRecommendationResponse.TagInfo> recommendList = new ArrayList<TagRecommendationResponse.TagInfo>();
    /**
     * Subset of recommendList not yet added; it backs recommendationAdapter and is replaced in
     * receivedData only after the diff is dispatched.
     */
    private List<TagRecommendationResponse.TagInfo> recommendFilteredList = new ArrayList<TagRecommendationResponse.TagInfo>();

    /**
     * Stays null when CommunityManager throws in onCreateView; pressedDone then only shows a toast
     * and updateRecommendations does nothing.
     */
    private @Nullable
    ImageRepository imageRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is bound to this fragment's lifecycle, so the system back press goes
        // through pressedBack only while this fragment is active.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        pressedBack(rootView);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindVariables must run before every setup call because they all use the bound views.
        // setupInputListener only draws the counter, so recommendations are first requested on the
        // first text change.
        rootView = inflater.inflate(R.layout.fragment_tag_your_image, container, false);

        bindVariables();

        setupImage();
        setupButtonListeners();
        setupTexts();

        setupInputRestrictions();

        setupTagRecyclerView();
        setupRecommendationRecyclerView();

        setupInputListener();

        // If the community manager cannot supply a repository, the exception is reported and the
        // screen still lets the user pick tags.
        try {
            imageRepository = CommunityManager.getInstance(rootView.getContext())
                    .getImageRepository();
        } catch(IllegalStateException e) {
            ColoringAnalytics.getInstance().onException(e);
        }

        return rootView;
    }

    private void bindVariables() {
        backButton = rootView.findViewById(R.id.backButton);
        doneButton = rootView.findViewById(R.id.doneButton);
        tagEditText = rootView.findViewById(R.id.tagInputText);
        tagRecyclerView = rootView.findViewById(R.id.tagsRV);
        recommendationRecyclerView = rootView.findViewById(R.id.recommendationTagRecyclerView);
        limitPresenterTextView = rootView.findViewById(R.id.tagLengthCounter);
        maxAllowedTextView = rootView.findViewById(R.id.maximumAllowedLabel);
        bottomContainer = rootView.findViewById(R.id.bottomContainer);
        imageView = rootView.findViewById(R.id.imageView);
    }

    private void setupImage() {
        imageId = getArguments().getString(ARG_IMAGE_ID);
        // The thumbnail is loaded only if the LiveData already holds a value; no observer is
        // added, so otherwise the image view stays empty.
        imageObjectLiveData = contentManager.getImageObject(imageId, true);
        if (imageObjectLiveData.getValue() == null) {
            return;
        }

        imageObjectLiveData.getValue().loadThumbnailCBN((success, result, fromCache, imageObject) -> {
            if(!success){
                return;
            }

            imageView.setImageDrawable(result);
        }, imageView);
    }

    private void setupButtonListeners() {
        backButton.setOnClickListener(this::pressedBack);

        // Done starts disabled. addTag enables it, removeTag disables it when the list empties,
        // and pressedDone disables it while an upload is pending.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(this::pressedDone);
    }

    private void setupTexts() {
        // The max_tag_message resource is used as a format string and receives tagMaxCount.
        maxAllowedTextView.setText(String.format((getText(R.string.max_tag_message).toString()), tagMaxCount));
    }

    private void setupInputRestrictions() {
        // Strips every character that is not a letter or digit from inserted text, so '#', spaces
        // and punctuation never reach the field. For example, "a b!" becomes "ab". Returning null
        // keeps the input unchanged.
        InputFilter restrictFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder(end - start);
                boolean allAllowed = true;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isCharAllowed(c))
                        sb.append(c);
                    else
                        allAllowed = false;
                }
                if (allAllowed)
                    return null;
                else if (source instanceof Spanned) {
                    // When the input carries spans, they are copied onto the filtered text instead
                    // of being dropped.
                    SpannableString ss = new SpannableString(sb);
                    TextUtils.copySpansFrom((Spanned) source, start,
                            sb.length(), null, ss, 0);
                    return ss;
                } else {
                    return sb;
                }
            }

            private boolean isCharAllowed(char c) {
                return Character.isLetterOrDigit(c);
            }
        };

        // The character filter runs first, so LengthFilter caps the already-filtered text at
        // tagMaxSizeLimit characters.
        tagEditText.setFilters(new InputFilter[]{
                restrictFilter, new InputFilter.LengthFilter(tagMaxSizeLimit)});
    }

    /**
     * Tapping a chosen chip removes it and puts its text back into the input field for editing.
     */
    private void pressedTag(TagItemViewHolder pickedHolder) {
        ColoringAnalytics.getInstance().tagScreenRemovedTag(pickedHolder.getTitle());
        removeTag(pickedHolder.getTitle());
    }

    /**
     * The holder's title already has the '#' and lowercase form from onBindViewHolder. The item
     * view is passed so it can be animated if the tag is a duplicate.
     */
    private void pressedRecommendation(TagItemViewHolder pickedHolder){
        ColoringAnalytics.getInstance().tagScreenPressedRecommendation(pickedHolder.getTitle());
        addTag(pickedHolder.itemView ,pickedHolder.getTitle());
    }

    private void setupTagRecyclerView(){
        tagRecyclerView.setNestedScrollingEnabled(false);
        tagRecyclerView.setAdapter(tagAdapter);

        // The cast requires the layout to give tagsRV a FlexboxLayoutManager. Row direction with
        // wrapping and centring makes the chips flow like words across lines.
        FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) tagRecyclerView.getLayoutManager();
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
    }

    private void setupRecommendationRecyclerView(){
        recommendationRecyclerView.setAdapter(recommendationAdapter);
    }

    private void setupInputListener() {
        tagEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, refreshes the counter and sends a new
                // recommendation query for the current text.
                updateLimit();
                updateRecommendations();
            }
        });

        tagEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Returning true consumes the action and keeps the keyboard open. Returning false lets
            // the default DONE handling close it. For example, with a maximum of 3 and two tags, a
            // valid third tag makes addTag return true and the size 3 is not below 3, so the
            // action is not consumed.
            if(actionId == EditorInfo.IME_ACTION_DONE){
                ColoringAnalytics.getInstance().tagScreenEnterToAdd(v.getText().toString());
                // Let the keyboard close only once the last allowed tag was added
                if(!addTag(tagEditText, v.getText().toString()) || tagList.size() < tagMaxCount) {
                    handled = true;
                }
            }
            return handled;
        });

        // Draws the counter once before any typing.
        updateLimit();
    }

    private void updateLimit() {
        // The limit_short_repr resource must contain "<1>" for the current length and "<2>" for
        // the maximum. "<2>" is replaced first, so the "<1>" indexes below are positions in the
        // builder's text.
        int currentLength = tagEditText.getText().length();

        String shortRepresentationLimit = getString(R.string.limit_short_repr).replace("<2>", Integer.toString(tagMaxSizeLimit));
        SpannableStringBuilder builder = new SpannableStringBuilder(shortRepresentationLimit);

        // "<1>" is three characters long, hence the +3. It gets bold and, when the length is below
        // the minimum, red color before it is replaced by the number. For example, with a minimum
        // of 3, typing "ab" gives length 2 and the red span.
        builder.setSpan(new StyleSpan(Typeface.BOLD), shortRepresentationLimit.indexOf("<1>"), shortRepresentationLimit.indexOf("<1>") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(currentLength < tagMinSizeLimit)
            builder.setSpan(new ForegroundColorSpan(Color.RED), shortRepresentationLimit.indexOf("<1>"), shortRepresentationLimit.indexOf("<1>") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.replace(shortRepresentationLimit.indexOf("<1>"), shortRepresentationLimit.indexOf("<1>") + 3, Integer.toString(currentLength));
        limitPresenterTextView.setText(builder);
    }

    /**
     * Hides the keyboard and drops any pending toast before navigating up. This fragment's
     * destination id is passed to the helper.
     */
    private void pressedBack(View _view){
        ColoringAnalytics.getInstance().pressedBackFrom("TagScreen");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()){
            imm.hideSoftInputFromWindow(tagEditText.getWindowToken(),0);
        }
        if(toast != null){toast.cancel();}
        if (_view == null) { _view = rootView; }
        NavigationUtils.safeParentNavigateUp(_view, R.id.tagYourImageFragment);
    }

    private void pressedDone(View _view){
        // Without a repository nothing is uploaded; the user only sees the vg_permission_3 toast.
        if (imageRepository == null) {
            if(toast != null){toast.cancel();}
            toast = Toast.makeText(_view.getContext(),R.string.vg_permission_3,Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        ColoringAnalytics.getInstance().tagScreenPressedDone(imageId);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()){
            imm.hideSoftInputFromWindow(tagEditText.getWindowToken(),0);
        }

        // If the image object never loaded, the method returns after hiding the keyboard and posts
        // nothing.
        ImageObject imageObject = imageObjectLiveData.getValue();
        if (imageObject == null) {
            return;
        }
        Bitmap bitmap = imageObject.loadBlueprintImage();

        // Tags are stored with '#' but sent without it, so "#cat" is uploaded as "cat".
        List<String> ltags = tagList.stream()
                .map(TagYourImageFragment::stripFirstCharacter) // remove '#'
                .collect(Collectors.toList());

        // Disabled so a second post cannot start while one is pending; only the failure branches
        // re-enable it.
        doneButton.setEnabled(false);
        LiveData<Resource<SocialImage>> imageResp = imageRepository.postImage(bitmap, ltags);
        // The indefinite snackbar is dismissed only on SUCCESS or ERROR. Any other status leaves
        // it showing.
        Snackbar snackbar = Snackbar.make(rootView, R.string.sending_picture_text, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();

        // Observed with the view lifecycle owner, so the response is ignored once this fragment's
        // view is destroyed.
        imageResp.observe(getViewLifecycleOwner(), socialImageResponse -> {
            if(socialImageResponse.status == Resource.Status.SUCCESS) {
                snackbar.dismiss();

                // A success without data is handled like a connection error, and the user can
                // retry.
                if (socialImageResponse.data == null) {
                    doneButton.setEnabled(true);
                    Snackbar snackFailed = Snackbar.make(rootView, R.string.connection_error_text, Snackbar.LENGTH_SHORT);
                    snackFailed.show();
                    return;
                }

                ColoringAnalytics.getInstance().communityPublishedImage(socialImageResponse.data.imageId);
                // Links the server record to the local image id before storing it as a published
                // painting and marking the local image as shared.
                socialImageResponse.data.localImageId = imageId;

                imageRepository.addPublishedPainting(socialImageResponse.data);
                Get.get(ContentManager.class).setSharedImage(imageObjectLiveData, socialImageResponse.data);

                // Drawn images are cloned as imported using the server data. The broadcast and
                // imageShared wait until the clone's LiveData has a value.
                if (imageObject.isFromDraw()) {
                    Get.get(ContentManager.class).cloneDrawImageAsImported(imageObjectLiveData, socialImageResponse.data, imageObjectLiveDataClone -> {
                        if(imageObjectLiveDataClone.getValue() == null){
                            // observeForever must be called on the main thread, hence the
                            // executor. The observer removes itself after the first non-null
                            // value, so it fires once.
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                imageObjectLiveDataClone.observeForever(new Observer<ImageObject>() {
                                    @Override
                                    public void onChanged(ImageObject imageObjectObserved) {
                                        if (imageObjectObserved != null){
                                            Intent intent = new Intent("imageSharedWithCommunity");
                                            intent.putExtra("imageId", imageObjectObserved.getImageID());
                                            LocalBroadcastManager.getInstance(_view.getContext()).sendBroadcast(intent);

                                            imageShared();
                                            imageObjectLiveDataClone.removeObserver(this);
                                        }
                                    }
                                });
                            });
                        } else {
                            // The clone is already available, so the broadcast carries its id
                            // right away.
                            Intent intent = new Intent("imageSharedWithCommunity");
                            intent.putExtra("imageId", imageObjectLiveDataClone.getValue().getImageID());
                            LocalBroadcastManager.getInstance(_view.getContext()).sendBroadcast(intent);

                            imageShared();
                        }
                    });
                } else {
                    // Images that were not drawn broadcast their own id.
                    Intent intent = new Intent("imageSharedWithCommunity");
                    intent.putExtra("imageId", imageObject.getImageID());
                    LocalBroadcastManager.getInstance(_view.getContext()).sendBroadcast(intent);

                    imageShared();
                }
            } else if (socialImageResponse.status == Resource.Status.ERROR) {
                snackbar.dismiss();
                doneButton.setEnabled(true);
                Snackbar snackFailed = Snackbar.make(rootView, R.string.connection_error_text, Snackbar.LENGTH_SHORT);
                snackFailed.show();
            }
        });
    }

    /**
     * Reads tagList directly, so adapter positions equal list indexes. Callers must pair each list
     * change with the matching notify call.
     */
    private final RecyclerView.Adapter<TagItemViewHolder> tagAdapter = new RecyclerView.Adapter<TagItemViewHolder>() {
        @NonNull
        @Override
        public TagItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TagItemViewHolder holder = TagItemViewHolder.newInstance(parent);

            // The listener reads the holder's current title at click time, so it stays correct
            // after rebinding.
            holder.itemView.setOnClickListener(view -> pressedTag(holder));

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TagItemViewHolder holder, int position) {
            holder.setTitle(tagList.get(position));
        }

        @Override
        public int getItemCount() {
            return tagList.size();
        }
    };

    /**
     * Backed by recommendFilteredList, using the TagItemViewHolder variant created with false.
     */
    private final RecyclerView.Adapter<TagItemViewHolder> recommendationAdapter = new RecyclerView.Adapter<TagItemViewHolder>(){
        @NonNull
        @Override
        public TagItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TagItemViewHolder holder = TagItemViewHolder.newInstance(parent, false);

            holder.itemView.setOnClickListener(view -> pressedRecommendation(holder));

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TagItemViewHolder holder, int position) {
            // Shows the tag in the same "#lowercase" form that addTag stores, so "Cat" is shown as
            // "#cat" and matches an added tag.
            holder.setTitle(String.format("#%s", recommendFilteredList.get(position).tag.toLowerCase()));
        }

        @Override
        public int getItemCount() {
            return recommendFilteredList.size();
        }
    };

    /**
     * Every tagList entry begins with '#' after addTag, so this drops exactly that prefix. An
     * empty string would throw.
     */
    private static String stripFirstCharacter(String s) {
        return s.substring(1);
    }

    /**
     * Switches the main menu to the community tab, with its stack cleared, and to its discover
     * sub-tab when those view models exist. It then picks the next screen.
     */
    final void imageShared() {
        MainMenuViewModel mainMenuViewModel = AppState.getInstance().getMainMenuViewModel();
        if (mainMenuViewModel != null) {
            mainMenuViewModel.askClearStackFrom(BottomNavigationController.Tab.COMMUNITY);
            mainMenuViewModel.setCurrentTab(BottomNavigationController.Tab.COMMUNITY);
            CommunityTabViewModel communityTabViewModel = AppState.getInstance().getCommunityViewModel();
            if (communityTabViewModel != null) {
                communityTabViewModel.setCurrentTab(CommunityTabViewModel.CommunityTab.DISCOVER);
            }
        }

        // Users without a chosen unique name are sent to the name change screen, and the method
        // stops there. Navigation failures are swallowed.
        if(!EventManager.getInstance().hasChosenUniqueName()){
            try {
                NavDirections action = TagYourImageFragmentDirections.actionTagYourImageFragmentToChangeYourNameFragment(false);
                NavController navController = Navigation.findNavController(rootView);

                navController.navigate(action);
            } catch (IllegalStateException | IllegalArgumentException e) { return; }

            return;
        }

        try {
            NavController navController = Navigation.findNavController(rootView);
            AccountSyncManager accountSyncManager = AccountSyncManager.getInstance(this.getContext());

            // When account sync asks for it, the login popup is shown with the main menu recorded
            // as its origin. Otherwise the back stack is popped to the main menu. Navigation
            // exceptions are ignored.
            if(accountSyncManager != null && accountSyncManager.shouldShowAccountSyncPopupAfterShare()){
                accountSyncManager.setLoginPopupOriginFragmentId(R.id.mainMenuFragment);
                NavDirections action = TagYourImageFragmentDirections.actionTagYourImageFragmentToLoginProvidersPopupFragment();
                navController.navigate(action);
                return;
            }

            navController.popBackStack(R.id.mainMenuFragment, false);
        } catch (IllegalStateException | IllegalArgumentException e) { }
    }

    /**
     * A null list is ignored. Otherwise the full list is cached and filtered down to tags not yet
     * chosen.
     */
    private void receivedData(List<TagRecommendationResponse.TagInfo> tagInfoList)
    {
        if (tagInfoList == null) {
            return;
        }

        recommendList = tagInfoList;

        // Filter already selected tags
        final List<TagRecommendationResponse.TagInfo> tempList = recommendList.stream()
                .filter(this::isNotYetAdded)
                .collect(Collectors.toList());

        // Update the recommendation list through a diff
        DiffUtil.Callback diffCallback = new DiffUtil.Callback() {
            // The callback reads recommendFilteredList as the old list, so that field must be
            // replaced only after the diff has been computed and dispatched.
            @Override
            public int getOldListSize() {
                return recommendFilteredList.size();
            }

            @Override
            public int getNewListSize() {
                return tempList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items are matched by tag text. Contents are compared with TagInfo.equals to
                // decide whether a row needs rebinding.
                return recommendFilteredList.get(oldItemPosition).tag.equals(tempList.get(newItemPosition).tag);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return recommendFilteredList.get(oldItemPosition).equals(tempList.get(newItemPosition));
            }
        };

        // Move detection is off, so reordered tags are reported as removals and insertions.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(diffCallback, false);
        diff.dispatchUpdatesTo(recommendationAdapter);
        recommendFilteredList = tempList;
    }

    /**
     * Builds the same "#lowercase" form that addTag stores, so a recommendation "Cat" is hidden
     * once "#cat" is in tagList.
     */
    public boolean isNotYetAdded(TagRecommendationResponse.TagInfo t) {
        return !tagList.contains(String.format("#%s", t.tag.toLowerCase()));
    }

    /**
     * Each call observes a new query result. Only SUCCESS responses replace the list; errors keep
     * the current recommendations.
     */
    private void updateRecommendations(){
        if(imageRepository == null){
            return;
        }

        imageRepository.getTagRecommendation(tagEditText.getText().toString())
                .observe(getViewLifecycleOwner(), response -> {
                    if(response.status == Resource.Status.SUCCESS) {
                        receivedData(response.data);
                    }
                });
    }

    /**
     * Unknown tags are ignored. The removed text is put back into the field with the cursor at its
     * end, which triggers the TextWatcher for the counter and recommendations.
     */
    private void removeTag(String removedTag){
        int currentIndex = tagList.indexOf(removedTag);
        if(currentIndex < 0)
            return;

        tagAdapter.notifyItemRemoved(currentIndex);
        tagList.remove(currentIndex);

        tagEditText.setText(removedTag);
        tagEditText.setSelection(tagEditText.getText().length());

        // Once below the maximum, the input area returns, gets focus and asks for the keyboard.
        if(tagList.size() < tagMaxCount){
            setMaxTagScreen(false);

            tagEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(tagEditText, InputMethodManager.SHOW_IMPLICIT);
        }

        // With no tags left there is nothing to publish, so done is disabled.
        if(tagList.size() == 0){
            doneButton.setEnabled(false);
        }
    }

    /**
     * Returns true only when a tag was added. The length check runs on the raw text, so with a
     * minimum of 3, "ab" is rejected while "#ab" passes and is stored as "#ab".
     */
    private boolean addTag(View _view, String newTag){
        if(tagList.size() >= tagMaxCount || newTag.length() < tagMinSizeLimit) { return false; }

        String cleanedTag = newTag.toLowerCase();

        if(!newTag.startsWith("#")){
            cleanedTag = String.format("#%s", newTag.toLowerCase());
        }

        // A duplicate is not added. Instead its chip shakes: a 5-pixel shift cycled 5 times over
        // 400 ms.
        if(tagList.contains(cleanedTag)){
            TranslateAnimation anim = new TranslateAnimation(0, 5, 0, 0);
            anim.setInterpolator(new CycleInterpolator(5));

            anim.setDuration(400);

            tagRecyclerView.findViewHolderForAdapterPosition(tagList.indexOf(cleanedTag)).itemView.startAnimation(anim);
            return false;
        }

        // Notifies an insertion at the current size, which is the index the tag takes on the next
        // line.
        tagAdapter.notifyItemInserted(tagList.size());

        tagList.add(cleanedTag);
        // Clearing the field triggers the TextWatcher, which resets the counter and queries
        // recommendations for empty text.
        tagEditText.setText("");
        doneButton.setEnabled(true);

        // Reaching the maximum hides the keyboard and shows the limit message. Otherwise the
        // cached recommendations are filtered again so the tag just added disappears from them.
        if(tagList.size() >= tagMaxCount) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()){
                imm.hideSoftInputFromWindow(tagEditText.getWindowToken(),0);
            }

            setMaxTagScreen(true);
        } else {
            receivedData(recommendList);
        }

        return true;
    }

    /**
     * true shows the maximum-reached label and hides bottomContainer; false does the reverse.
     */
    void setMaxTagScreen(boolean state){
        maxAllowedTextView.setVisibility(state ? View.VISIBLE : View.GONE);
        bottomContainer.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    /**
     * While this screen is shown, the window is forced out of fullscreen and resizes for the soft
     * keyboard, so the input stays visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onPause() {
        // Keep the window flags as they are when moving on to the name change screen
        MainActivity mainActivity = (MainActivity) requireActivity();

        // If the nav controller cannot be found, the exception is ignored and fullscreen is
        // restored as usual.
        try {
            NavController navController = Navigation.findNavController(mainActivity, R.id.main_navigation_host);
            if(navController.getCurrentDestination().getId() == R.id.changeYourNameFragment ) {
                super.onPause();
                return;
            }
        } catch (IllegalArgumentException | IllegalStateException ignored) {}

        // Restores the fullscreen window state that onResume removed.
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onPause();
    }
}
