/*
 * Shows a community user's profile: name, picture, repaint and love counts, and a two-page pager
 * of that user's content under a tab strip whose labels carry an icon and a count. onCreateView
 * settles which user is shown (the argument id, else the signed-in user), finds the views, wires
 * the buttons and builds the pager, and onViewCreated adds the listener that recolors tab labels.
 * onResume queries the user through the repository, and each result flows through receivedData or
 * failedToLoad into setUserData, which refreshes the header and rebuilds the tab titles. The
 * shared profileUser field is read by every label builder and click handler and is null until data
 * arrives, so each of them falls back to defaults. Editing the name or picture and opening
 * settings are offered only on the signed-in user's own profile.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.OneShotPreDrawListener;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.CommunityUtils;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

public class UserProfileFragment extends TabPageFragment {

    /**
     * Bundle key for the profile owner's id; it is the same key the navigation args class reads
     * and writes, so both ways of opening the screen fill the same argument.
     */
    private static final String ARG_USER_ID = "authorId";
    private static final String TAG = "UserProfileFragment";

    /**
     * Id whose profile is shown; onCreateView sets it and onUserInfoUpdate may replace it, and
     * each pager page is built with whatever it holds when that page is created.
     */
    private String profileUserId;
    private View rootview;

    private ViewPager2 viewPager;
    private FragmentStateAdapter stateAdapter;
    private ProfileTabViewModel tabViewModel;

    private TextView usernameLabel;
    private ImageView editUsername;
    private View settings;
    private TextView lovesReceivedLabel;
    private TextView repaintedLabel;
    private TextView lovesLabel;
    private ProfileViewModel profileViewModel;

    private TabLayout tabLayout;
    /**
     * Kept so setupTabTitle can detach the previous mediator before it attaches a new one on each
     * data refresh.
     */
    private TabLayoutMediator tabLayoutMediator;
    private ImageView profileImage;
    private Picasso picasso;
    private ImageButton backButton;
    /**
     * Created on each profile image tap; navigateToProfileImport dismisses it, so it has to be set
     * before that method runs.
     */
    BottomSheetDialog bottomSheetDialog;

    /**
     * Latest loaded user or null; only receivedData assigns it, so an error result keeps whatever
     * was there before.
     */
    User profileUser;
    /**
     * Repository query for profileUserId, held so the next requestUserInfo can drop its observers.
     */
    private LiveData<Resource<User>> userLiveData;
    /**
     * The signed-in user's own data, observed only when the shown profile is the signed-in user's.
     */
    private LiveData<User> userMutableLiveData;

    /**
     * Packs the id under ARG_USER_ID; onCreateView falls back to the signed-in user when the
     * argument is absent or null.
     */
    public static UserProfileFragment newInstance(String authorId) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, authorId);
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picasso = Picasso.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_user_profile, container, false);
        // Defaults to the signed-in user so an instance without arguments shows the own profile; a
        // non-null argument overrides it. The id was stored with putString and reads back through
        // getSerializable because String is Serializable.
        profileUserId = CommunityManager.getInstance(getContext()).getUserId();
        if (getArguments() != null && getArguments().getSerializable(ARG_USER_ID) != null) {
            profileUserId = (String) this.getArguments().getSerializable(ARG_USER_ID);
        }
        // Own profile only: later changes to the signed-in user rebuild the pager through
        // onUserInfoUpdate. This match is exact and case-sensitive, while the visibility checks
        // below ignore case.
        if(profileUserId.equals(CommunityManager.getInstance(getContext()).getUserId())){
            userMutableLiveData = CommunityManager.getInstance().getUser();
            userMutableLiveData.observe(getViewLifecycleOwner(), this::onUserInfoUpdate);
        }
        // Reset on each view creation so every label starts from its defaults until
        // requestUserInfo delivers data.
        profileUser = null;
        // Tab state is scoped to this fragment, the warning state to the activity, so the warning
        // can be set by another screen before this one resumes.
        tabViewModel = ViewModelProviders.of(this).get(ProfileTabViewModel.class);
        profileViewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
        stateAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page comes from the tab enum's factory for that position, built for the id
                // held at creation time.
                return ProfileTabViewModel.ProfileTab.getTab(position).createFragment(profileUserId);
            }

            @Override
            public int getItemCount() {
                // Fixed at two pages, which matches the two positions setupTabTitle and the tab
                // listener handle.
                return 2;
            }
        };
        usernameLabel = rootview.findViewById(R.id.profile_username_label);
        lovesReceivedLabel = rootview.findViewById(R.id.profile_loves_label);
        repaintedLabel = rootview.findViewById(R.id.profile_repainted_label);
        lovesLabel = rootview.findViewById(R.id.profile_loves);
        // Removes the %@ placeholder, then uppercases the first two remaining characters and
        // lowercases the rest; a hypothetical "%@ LOVES" becomes " LOVES" and then " Loves". At
        // least two characters have to remain or substring throws.
        String text = getResources().getString(R.string.number_love_text).replace("%@", "");
        text = text.substring(0, 2).toUpperCase() + text.substring(2).toLowerCase();
        lovesLabel.setText(text);
        profileImage = rootview.findViewById(R.id.profile_user_image);
        editUsername = rootview.findViewById(R.id.profile_edit_username);
        // Name editing, settings and the back button depend on whether the shown id equals the
        // signed-in id ignoring case: the own profile shows the first two and hides back, anyone
        // else's profile the reverse.
        editUsername.setVisibility( (CommunityManager.getInstance(getContext()).getUserId().equalsIgnoreCase(profileUserId)) ? View.VISIBLE : View.GONE);
        settings = rootview.findViewById(R.id.profile_settings_container);
        settings.setVisibility( (CommunityManager.getInstance(getContext()).getUserId().equalsIgnoreCase(profileUserId)) ? View.VISIBLE : View.GONE);
        backButton = rootview.findViewById(R.id.profile_back_button);
        backButton.setVisibility((CommunityManager.getInstance(getContext()).getUserId().equalsIgnoreCase(profileUserId)) ? View.GONE : View.VISIBLE);
        // setupButtons attaches listeners to the views found above, so it has to come after them;
        // loadCurrentPage needs the adapter that setupViewPager installs.
        setupButtons();
        setupViewPager();
        loadCurrentPage();
        return rootview;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewPager = rootview.findViewById(R.id.profile_view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        // Keeps the selected tab label in black and the other in the profile_tab_text color; both
        // label texts are rebuilt on each change from profileUser's published and loved counts,
        // with "0" when either is missing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This local shadows the repaintedLabel field, which stays untouched.
                String repaintedLabel = "0";
                if(profileUser != null && profileUser.totalImagesPublished != null){
                    repaintedLabel = profileUser.totalImagesPublished.toString();
                }
                String loveLabel = "0";
                if(profileUser != null && profileUser.totalLoved != null){
                    loveLabel = profileUser.totalLoved.toString();
                }
                if(tabLayout.getSelectedTabPosition() == 0){
                    Drawable icon = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_profile_published, null);
                    // Bounds are in pixels and fix the icon's drawn size inside the span.
                    icon.setBounds(0,0,24,21);
                    // Three leading spaces: the span over indexes 0 to 2 replaces the first two
                    // with the icon and the third leaves a gap before the number, and the trailing
                    // spaces pad the tab's width. For 12 published images the text is three
                    // spaces, "12", then seventeen spaces.
                    SpannableString spannableString = new SpannableString("   " + repaintedLabel + "                 ");
                    // setTint exists from Lollipop on; older versions get the same black through
                    // an SRC_IN color filter.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        icon.setTint(Color.BLACK);
                    }else{
                        icon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                    }
                    spannableString.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tabLayout.getTabAt(0).setText(spannableString);
                }else if(tabLayout.getSelectedTabPosition() == 1){
                    Drawable icon = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_profile_loved, null);
                    icon.setBounds(0,0,25, 23);
                    SpannableString spannableString = new SpannableString("   " + loveLabel + "                 ");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        icon.setTint(Color.BLACK);
                    }else{
                        icon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                    }
                    spannableString.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tabLayout.getTabAt(1).setText(spannableString);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                String repaintedLabel = "0";
                if(profileUser != null && profileUser.totalImagesPublished != null){
                    repaintedLabel = profileUser.totalImagesPublished.toString();
                }
                String loveLabel = "0";
                if(profileUser != null && profileUser.totalLoved != null){
                    loveLabel = profileUser.totalLoved.toString();
                }
                // When this runs the selection has already moved, so the position read here is the
                // newly selected tab and the other tab is the one being muted: with tab 0 now
                // selected, tab 1 gets the loved icon and count in profile_tab_text.
                if(tabLayout.getSelectedTabPosition() == 0){
                    Drawable icon = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_profile_loved, null);
                    icon.setBounds(0,0,25, 23);
                    SpannableString spannableString = new SpannableString("   " + loveLabel + "                 ");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        icon.setTint(getResources().getColor(R.color.profile_tab_text));
                    }else{
                        icon.setColorFilter(getResources().getColor(R.color.profile_tab_text), PorterDuff.Mode.SRC_IN);
                    }
                    spannableString.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tabLayout.getTabAt(1).setText(spannableString);
                }else if(tabLayout.getSelectedTabPosition() == 1){
                    Drawable icon = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_profile_published, null);
                    icon.setBounds(0,0,24,21);
                    SpannableString spannableString = new SpannableString("   " + repaintedLabel + "                 ");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        icon.setTint(getResources().getColor(R.color.profile_tab_text));
                    }else{
                        icon.setColorFilter(getResources().getColor(R.color.profile_tab_text), PorterDuff.Mode.SRC_IN);
                    }
                    spannableString.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tabLayout.getTabAt(0).setText(spannableString);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * A mediator binds the tabs to the pager, so the old one is detached and a new one attached
     * each time data arrives; attach calls the lambda once per page and rewrites every tab text
     * from the current profileUser. Icons set here are not tinted; the selection listener tints
     * them on later tab changes.
     */
    private void setupTabTitle(TabLayout tabLayout) {
        if(tabLayoutMediator != null){
            tabLayoutMediator.detach();
        }
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            String repaintedLabel = "0";
            if(profileUser != null && profileUser.totalImagesPublished != null){
                repaintedLabel = profileUser.totalImagesPublished.toString();
            }
            String loveLabel = "0";
            if(profileUser != null && profileUser.totalLoved != null){
                loveLabel = profileUser.totalLoved.toString();
            }
            Drawable icon = null;
            SpannableString spannableString = null;
            // The adapter reports two pages, so only positions 0 and 1 arrive and icon and text
            // are set before use.
            if(position == 0){
                icon = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_profile_published, null);
                icon.setBounds(0,0,24,21);
                spannableString = new SpannableString("   " + repaintedLabel + "                 ");
            }else if(position == 1){
                icon = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_profile_loved, null);
                icon.setBounds(0,0,25, 23);
                spannableString = new SpannableString("   " + loveLabel + "                 ");
            }
            spannableString.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tab.setText(spannableString);
        });
        tabLayoutMediator.attach();
    }
    private void setupButtons(){
        // Settings opens only while the main nav graph sits on the main menu; a missing controller
        // or a navigation error is swallowed and the tap does nothing.
        settings.setOnClickListener(view -> {
            NavDirections action = MainMenuFragmentDirections.actionMainMenuFragmentToSettingsFragment();
            try {
                NavController navController = NavigationUtils.getMainNavController(getActivity());
                if (navController.getCurrentDestination().getId() == R.id.mainMenuFragment) {
                    navController.navigate(action);
                }
            }catch(IllegalStateException | IllegalArgumentException e){
                return;
            }
        });
        // Going up happens only while this profile is the current destination of the nearest
        // controller, so once the screen has been left a further tap does not pop another one.
        backButton.setOnClickListener(view -> {
            try{
                NavController navController = Navigation.findNavController(rootview);
                if(navController.getCurrentDestination().getId() == R.id.userProfileFragment){
                    navController.navigateUp();
                }
            }catch (IllegalStateException | IllegalArgumentException e){
                return;
            }
        });
        // The listeners below are only for the own profile; on anyone else's profile the name
        // holder and picture do nothing when tapped.
        if(!CommunityManager.getInstance(getContext()).getUserId().equalsIgnoreCase(profileUserId)){
            return;
        }
        RelativeLayout usernameLayoutHolder = rootview.findViewById(R.id.usernameHolder);
        usernameLayoutHolder.setOnClickListener(view -> {
            // Analytics are logged only when the user id is known; navigation proceeds either way.
            if(profileUser != null && profileUser.id != null ){
                ColoringAnalytics.getInstance().pressedChangeUsername(profileUser.id);
            }
            MainMenuFragmentDirections.ActionMainMenuFragmentToChangeYourNameFragment action
                    = MainMenuFragmentDirections.actionMainMenuFragmentToChangeYourNameFragment(true);
            // navigate throws IllegalArgumentException when the action does not fit the current
            // destination; that case is ignored.
            NavController controller = NavigationUtils.getMainNavController(view);
            if(controller!=null){
                try{
                    controller.navigate(action);
                }catch(IllegalArgumentException e){
                    return;
                }
            }
        });
        profileImage.setOnClickListener(view -> {
            bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            View bsdview = LayoutInflater.from(getContext()).inflate(R.layout.profile_bottom_dialog, (ViewGroup) rootview, false);
            TextView textView = bsdview.findViewById(R.id.profile_bottom_dialog_label);
            // Label priority: a non-empty name, else the id, else the fixed "ColorUser".
            String label = "ColorUser";
            if(profileUser != null && profileUser.id != null ){
                label = profileUser.id;
            }
            if(profileUser != null && profileUser.name != null && profileUser.name.length() > 0){
                label = profileUser.name;
            }
            textView.setText(label);
            // Logs the tap when the id is known, closes the sheet and moves on to the picture
            // import screen.
            bsdview.findViewById(R.id.profile_bottom_dialog_button).setOnClickListener(view1 -> {
                if(profileUser != null && profileUser.id != null ){
                    ColoringAnalytics.getInstance().pressedChangeProfilePicture(profileUser.id);
                }
                bottomSheetDialog.dismiss();
                navigateToProfileImport();
            });
            bottomSheetDialog.setContentView(bsdview);
            bottomSheetDialog.show();
        });

    }

    private void setupViewPager() {
        viewPager = rootview.findViewById(R.id.profile_view_pager);
        viewPager.setAdapter(stateAdapter);
        // The enter transition waits for the pager's first pre-draw so it starts with the pages
        // laid out; the one-shot listener removes itself after that call.
        postponeEnterTransition();
        OneShotPreDrawListener.add(viewPager, this::startPostponedEnterTransition);
        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        viewPager.setUserInputEnabled(false);
    }

    private void setUserImage() {
        // The default picture is shown centered first, so it stays when no picture URL is set and
        // while Glide is loading; a loaded picture is fit-centered.
        profileImage.setScaleType(ImageView.ScaleType.CENTER);
        profileImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_default_profile, null));
        if(profileUser != null && profileUser.profilePicture != null ){
            RequestOptions options = new RequestOptions().fitCenter();
            Glide.with(profileImage).load(profileUser.profilePicture).apply(options).into(profileImage);
        }
    }

    private void setUserData(){
        setUserImage();
        // Name chain: a non-blank name; else, when a user exists and the id is non-empty, the
        // default name CommunityUtils derives from that id; otherwise "Unknown". A null user
        // always shows "Unknown".
        String username = "Unknown";
        if (profileUser != null) {
            if (profileUser.name != null && !Strings.isNullOrEmpty(profileUser.name.trim())) {
                username = profileUser.name;
            } else if (!Strings.isNullOrEmpty(profileUserId)) {
                username = CommunityUtils.defaultNameForId(profileUserId);
            }
        }
        usernameLabel.setText(username);
        // The header reads totalRepaints and totalLoves, while the tab titles read
        // totalImagesPublished and totalLoved.
        repaintedLabel.setText((profileUser != null && profileUser.totalRepaints!= null) ? profileUser.totalRepaints.toString() : "0");
        lovesReceivedLabel.setText((profileUser != null && profileUser.totalLoves!= null) ? profileUser.totalLoves.toString() : "0");
        // Rebuilds the tab titles so they carry the new counts.
        setupTabTitle(tabLayout);
    }

    /**
     * LOADING results arrive here too, with whatever data the resource holds; a null value returns
     * every label to its default.
     */
    private void receivedData(User user){
        this.profileUser = user;
        setUserData();
    }

    /**
     * Redraws with the last profileUser, or with defaults if nothing has arrived yet.
     */
    private void failedToLoad(){
        setUserData();
    }

    private void requestUserInfo(){
        // Dropping the old observers stops results of an earlier query from also driving the
        // labels.
        if(userLiveData != null){
            userLiveData.removeObservers(getViewLifecycleOwner());
        }
        userLiveData = CommunityManager.getInstance(getContext()).getUserRepository().getUserInfo(profileUserId);
        userLiveData.observe(getViewLifecycleOwner(), userResource -> {
            // SUCCESS and LOADING share one path; only ERROR skips assigning profileUser.
            switch(userResource.status){
                case SUCCESS:
                case LOADING:
                    receivedData(userResource.data);
                    break;
                case ERROR:
                    failedToLoad();
                    break;
            }
        });
    }

    private void loadCurrentPage() {
        try{
            // A null anywhere in the chain, such as no tab stored yet, ends in the caught
            // NullPointerException and leaves the pager on its default first page.
            viewPager.setCurrentItem(tabViewModel.getCurrentTab().getValue().getIndex());
        }catch (NullPointerException e){
            return;
        }
    }

    /**
     * Opens picture import only from the main menu destination; the sheet is dismissed on that
     * path and also when the controller lookup or navigation throws.
     */
    final void navigateToProfileImport() {
        NavDirections action = MainMenuFragmentDirections.actionMainMenuFragmentToProfileImageImport();
        try {
            NavController navController = NavigationUtils.getMainNavController(getActivity());
            if (navController.getCurrentDestination().getId() == R.id.mainMenuFragment) {
                bottomSheetDialog.dismiss();
                navController.navigate(action);
            }
        }catch(IllegalStateException | IllegalArgumentException e){
            bottomSheetDialog.dismiss();
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the previous observation.
        requestUserInfo();
        // When the activity-scoped model reports a pending warning, ChangeProfilePopup is pushed;
        // the failure is logged to analytics only for picture warnings with a known user id.
        if(profileViewModel.shouldShowWarning()) {
            if (profileUser != null && profileUser.id != null ) {
                if(profileViewModel.getWarningType() == ChangeProfilePopup.WarningType.PROFILEPIC) {
                    ColoringAnalytics.getInstance().changeProfilePictureFailed(profileUser.id);
                }
            }
            // Any warning type other than USERNAME maps to "profilepic".
            String popupType = "profilepic";
            if(profileViewModel.getWarningType() == ChangeProfilePopup.WarningType.USERNAME){
                popupType = "username";
            }
            StackController.getInstance().goTo(ChangeProfilePopup.newInstance(popupType));
        }
    }

    /**
     * Runs on the own profile whenever the signed-in user data changes; a fresh adapter makes the
     * pager recreate its pages for the new id, and setupViewPager postpones the enter transition
     * again.
     */
    void onUserInfoUpdate(User user){
        this.profileUserId = user.getId();
        stateAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return ProfileTabViewModel.ProfileTab.getTab(position).createFragment(profileUserId);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        };
        setupViewPager();
    }
}
