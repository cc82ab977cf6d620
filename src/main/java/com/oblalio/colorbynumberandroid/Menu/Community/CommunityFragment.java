/*
 * Builds the community screen: a swipe-disabled ViewPager2 of community tab pages, a row of switch
 * buttons that pick the page, a header showing the current user's loves, published count, name and
 * picture, and an optional search banner with a row of trending tags. Switch clicks only write the
 * tab into CommunityTabViewModel, and the observer of that LiveData moves the pager and restyles
 * the switches. Remote config flags decide how many pages exist, which banners and counters are
 * shown, and whether tapping the name opens the profile tab or a rename dialog. onCreateView must
 * bind views before the setup steps that read them, and the switches must exist before the tab
 * observer can fire.
 */
package com.oblalio.colorbynumberandroid.Menu.Community;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.OneShotPreDrawListener;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.User;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.CommunityUtils;
import com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabViewModel.CommunityTab;
import com.oblalio.colorbynumberandroid.Menu.ExpandedImage.SearchTagsAdapter;
import com.oblalio.colorbynumberandroid.Menu.ExpandedImage.TagsAdapter;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class CommunityFragment extends TabPageFragment {
    private View rootView;

    private Picasso picasso;

    private CommunityTabViewModel mViewModel;

    private FragmentStateAdapter pagerAdapter;

    private RecyclerView tagsRecyclerView;

    private TextView usernameLabel;
    private ViewPager2 viewPager;

    private ViewGroup importBanner;
    private ViewGroup communityBanner;
    private ImageView profilePictureView;
    private ViewGroup discoverSwitch;
    private ViewGroup mostLovedSwitch;
    private ViewGroup lovedSwitch;
    private ViewGroup publishedSwitch;
    /**
     * Read once per fragment instance from remote config; the fixed-size list is also used for
     * indexOf when reporting a tapped tag's position.
     */
    private final List<String> trendingTags = Arrays.asList(ColoringRemoteConfig.getInstance().getTrendingTags());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the global Picasso instance cannot be obtained, one is built with this fragment's
        // context and installed as the singleton.
        try {
            picasso = Picasso.get();
        } catch (IllegalStateException ignore) {
            picasso = new Picasso.Builder(requireContext()).build();
            if (picasso != null) {
                Picasso.setSingletonInstance(picasso);
            }
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_community, container, false);
        // Scoped to this fragment, so the selected tab outlives a recreated view.
        mViewModel = ViewModelProviders.of(this).get(CommunityTabViewModel.class);

        pagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The pager position is mapped straight to a CommunityTab, so page order follows
                // CommunityTab's indices.
                return CommunityTab.getTab(position).createFragment();
            }

            @Override
            public int getItemCount() {
                // With published pages disabled, only positions 0 to 2 exist, and the published
                // switch is hidden in setupPageSwitcher, so no switch can select position 3.
                return ColoringRemoteConfig.getInstance().communityPublishedAvailable() ? 4 : 3;
            }
        };

        // bindVariables must run first because setupLayout reads importBanner and communityBanner,
        // and the switch fields must be set before the tab observer calls activateSwitch.
        bindVariables();
        setupLayout();
        setupViewPager();
        setupPageSwitcher();
        // Each tab change jumps the pager without animation and recolors the switch row.
        mViewModel.getCurrentTab().observe(getViewLifecycleOwner(), tab -> setCurrentTab(tab));

        // Moves the pager to the stored tab at once, before the observer is delivered its first
        // value.
        loadCurrentPage();
        setupListeners();

        if (ColoringRemoteConfig.getInstance().ionnCommunitySearchEnabled()) {
            setupSearchTrendingTags();
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the trending tags' scroll position saved in openSearchWithTag, so returning
        // from search shows the tag row where it was left.
        if (AppState.trendingTagsRecyclerState != null) {
            tagsRecyclerView.getLayoutManager().onRestoreInstanceState(AppState.trendingTagsRecyclerState);
        }
    }

    private void bindVariables() {
        usernameLabel = rootView.findViewById(R.id.usernameLabel);

        tagsRecyclerView = rootView.findViewById(R.id.tags_recyclerview);

        importBanner = rootView.findViewById(R.id.importBanner);
        communityBanner = rootView.findViewById(R.id.community_banner);

        profilePictureView = rootView.findViewById(R.id.userProfilePicture);
    }

    private void setupLayout() {
        // The first-screen mode hides the import banner and both header counters.
        if (ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled()) {
            importBanner.setVisibility(View.GONE);
            rootView.findViewById(R.id.headerLoveCount).setVisibility(View.GONE);
            rootView.findViewById(R.id.importedImagesCount).setVisibility(View.GONE);
        }

        if (!ColoringRemoteConfig.getInstance().ionnCommunitySearchEnabled()) {
            // Without search, the banner holding the search field and trending tags is hidden and
            // never wired up.
            communityBanner.setVisibility(View.GONE);
        }
    }

    private void setupViewPager() {
        viewPager = rootView.findViewById(R.id.communityViewPager);
        viewPager.setAdapter(pagerAdapter);

        // The enter transition waits for the pager's first pre-draw, so shared-element transitions
        // see laid-out views; OneShotPreDrawListener removes itself after that one call.
        postponeEnterTransition();
        OneShotPreDrawListener.add(viewPager, this::startPostponedEnterTransition);
        // Swiping is off, so pages change only through the switches and the view model.
        viewPager.setUserInputEnabled(false);
    }

    private void setupPageSwitcher() {
        discoverSwitch = rootView.findViewById(R.id.discover_switch);
        mostLovedSwitch = rootView.findViewById(R.id.most_loved_switch);
        lovedSwitch = rootView.findViewById(R.id.loved_switch);
        publishedSwitch = rootView.findViewById(R.id.published_switch);

        // Each switch logs its tab name and writes the tab to the view model; the pager and
        // styling then follow through the observer.
        discoverSwitch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ColoringAnalytics.getInstance().communityPressedTab("Discover");
                mViewModel.setCurrentTab(CommunityTab.DISCOVER);
            }
        });

        mostLovedSwitch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ColoringAnalytics.getInstance().communityPressedTab("MostLoved");
                mViewModel.setCurrentTab(CommunityTab.MOST_LOVED);
            }
        });

        lovedSwitch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ColoringAnalytics.getInstance().communityPressedTab("Loved");
                mViewModel.setCurrentTab(CommunityTab.LOVED);
            }
        });

        // When published pages are off, the published switch and the divider before it are hidden
        // and no click listener is attached.
        if (ColoringRemoteConfig.getInstance().communityPublishedAvailable()) {
            publishedSwitch.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ColoringAnalytics.getInstance().communityPressedTab("Published");
                    mViewModel.setCurrentTab(CommunityTab.PUBLISHED);
                }
            });
        } else {
            publishedSwitch.setVisibility(View.GONE);
            rootView.findViewById(R.id.lovedDivisor).setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        rootView.findViewById(R.id.settings_view).setOnClickListener(view -> {
            NavigationUtils.safeNavigateMainNavController(view, MainMenuFragmentDirections.actionMainMenuFragmentToSettingsFragment());
        });

        rootView.findViewById(R.id.usernameHolder).setOnClickListener(view -> {
            usernameClickListener(view);
        });
        rootView.findViewById(R.id.importBanner).setOnClickListener(this::goToImport);

        // Observed with the view's lifecycle, so header updates stop once the view is destroyed;
        // every emission refreshes all header fields.
        CommunityManager
                .getInstance(rootView.getContext())
                .getUser()
                .observe(getViewLifecycleOwner(), this::updateUserInfo);
    }

    private void openSearchWithTag(String tag) {
        // Taps that arrive after the fragment is detached are ignored, since the nav controller
        // and resources would not be reachable.
        if (!isAdded()) {
            return;
        }

        // Saved before leaving so onResume can put the tag row back at the same scroll offset.
        AppState.trendingTagsRecyclerState = tagsRecyclerView.getLayoutManager().onSaveInstanceState();

        // If no NavController is found or the action is rejected, the exception is swallowed and
        // the tap does nothing.
        try {
            FragmentNavigator.Extras extras = new FragmentNavigator.Extras.Builder()
                .addSharedElement(communityBanner, "searchBar")
                .build();

            NavController controller = Navigation.findNavController(rootView);

            // Navigates only while this fragment is the current destination, so a second tap after
            // the first has already moved to search does not fire the action from the wrong
            // destination.
            if (controller.getCurrentDestination().getId() == R.id.communityFragment) {
                // Below Lollipop there are no shared-element transitions, so the action is sent
                // without the search bar extras.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    controller.navigate(CommunityFragmentDirections.actionCommunityFragmentToSearchFragment(tag));
                } else {
                    controller.navigate(CommunityFragmentDirections.actionCommunityFragmentToSearchFragment(tag), extras);
                }
            }

        } catch (IllegalStateException | IllegalArgumentException e) {

        }
    }

    private void setupSearchTrendingTags() {
        TagsAdapter tagsAdapter = new SearchTagsAdapter();
        tagsAdapter.setImageTags(trendingTags);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false);
        tagsRecyclerView.setLayoutManager(llm);
        tagsRecyclerView.setAdapter(tagsAdapter);

        rootView.findViewById(R.id.search_edit).setOnClickListener(view -> {
            ColoringAnalytics.getInstance().pressedSearchBanner();
            // A null tag opens search with no preset tag.
            openSearchWithTag(null);
        });

        tagsAdapter.setTagListener((view, tag) -> {
            // The reported position comes from the remote config list; a tag not in it gives -1.
            ColoringAnalytics.getInstance().pressedTrendingTag(tag, trendingTags.indexOf(tag), "Community");
            openSearchWithTag(tag);
        });
    }

    private void goToImport(View v) {
        NavigationUtils.goToImport(v);
    }

    void updateUsername(String username) {
        usernameLabel.setText(username);
    }

    void updateUserInfo(User user) {
        TextView totalLovesLabel = rootView.findViewById(R.id.love_count_label);
        TextView importCountLabel = rootView.findViewById(R.id.imported_count_label);

        // A missing user or missing field shows "0" rather than leaving the label empty.
        totalLovesLabel.setText((user == null || user.totalLoves == null) ? "0" : user.totalLoves.toString());
        importCountLabel.setText((user == null || user.totalImagesPublished == null) ? "0" : user.totalImagesPublished.toString());

        // Names that are null, empty or only whitespace (for example "  ", which trims to "") fall
        // back to a default name built from the social id.
        String newName = (user == null || user.name == null || user.name.trim().isEmpty()) ? CommunityUtils.defaultNameForId(CommunityManager.socialId()) : user.name;

        updateUsername(newName);
        // A null user is treated like a user with no picture, which shows the default drawable.
        updateProfilePicture(user != null ? user.profilePicture : null);
    }

    private void updateProfilePicture(String imageUrl) {
        profilePictureView.setVisibility(View.VISIBLE);
        profilePictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The default drawable is set when the view has no image yet or there is no URL; with a
        // URL, Glide then loads into the same view.
        if (profilePictureView.getDrawable() == null || imageUrl == null) {
            profilePictureView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_default_profile, null));
        }

        if (imageUrl != null) {
            RequestOptions requestOptions = new RequestOptions().fitCenter();

            Glide.with(profilePictureView)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(profilePictureView);
        }
    }

    private void usernameClickListener(View view) {
        // With the profile feature on, tapping the name switches the main bottom tab to Profile
        // through the shared MainMenuViewModel instead of opening the rename dialog.
        if (ColoringRemoteConfig.getInstance().ionnCommunityProfileEnabled()) {
            AppState.getInstance().getMainMenuViewModel().setCurrentTab(BottomNavigationController.Tab.PROFILE);
        } else {
            TextInputLayout textInputLayout = new TextInputLayout(rootView.getContext());
            textInputLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp20), 0, getResources().getDimensionPixelOffset(R.dimen.dp20), 0);
            Activity activity = getActivity();
            // Without an activity, the strings for the dialog cannot be read, so nothing is shown.
            if (activity == null) {
                return;
            }

            EditText input = new EditText(rootView.getContext());
            input.setHint(activity.getString(R.string.new_name_text));
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            // Typing is capped at 16 characters by the input itself.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            textInputLayout.addView(input);

            AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
            builder.setTitle(activity.getString(R.string.change_name_text));
            builder.setView(textInputLayout);

            builder.setPositiveButton(activity.getString(R.string.set_name_text), (dialog, which) -> {
                // The text is published as typed, with no trimming in this method.
                CommunityManager
                        .getInstance(getContext())
                        .publishUsername(input.getText().toString());
            });

            builder.setNegativeButton(activity.getString(R.string.cancel_text), (dialog, which) -> {
                dialog.cancel();
            });

            builder.show();
        }
    }

    private void setCurrentTab(CommunityTab tab) {
        // false jumps straight to the page, matching the swipe-disabled pager.
        viewPager.setCurrentItem(tab.getIndex(), false);
        activateSwitch(switchForTab(tab));
    }

    /**
     * Every other switch is reset first, then the chosen one gets a white label and a background
     * shaped by its place: the leftmost gets a left rounded corner, middle ones get a flat accent
     * fill, and the rightmost visible one gets a right rounded corner.
     */
    private void activateSwitch(ViewGroup switchView) {
        TextView label = switchView.findViewWithTag("label");
        List<ViewGroup> rest = Arrays.asList(discoverSwitch, mostLovedSwitch, lovedSwitch, publishedSwitch);

        for (ViewGroup view : rest) {
            if (view != switchView) {
                deactivateSwitch(view);
            }
        }

        label.setTextColor(Color.WHITE);

        if (switchView == discoverSwitch) {
            switchView.setBackground(ContextCompat.getDrawable(switchView.getContext(), R.drawable.left_corner_radius));
        } else if (switchView == mostLovedSwitch) {
            switchView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        } else if (switchView == lovedSwitch) {
            // Loved is the last visible switch when published is hidden, so it takes the right
            // rounded corner in that case.
            if (ColoringRemoteConfig.getInstance().communityPublishedAvailable()) {
                switchView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                switchView.setBackground(ContextCompat.getDrawable(switchView.getContext(), R.drawable.right_corner_radius));
            }
        } else {
            switchView.setBackground(ContextCompat.getDrawable(switchView.getContext(), R.drawable.right_corner_radius));
        }
    }

    private void deactivateSwitch(ViewGroup switchView) {
        // Each switch layout is expected to hold a child tagged "label"; findViewWithTag returns
        // null otherwise.
        TextView label = switchView.findViewWithTag("label");

        switchView.setBackgroundColor(Color.WHITE);
        // An inactive switch shows accent-colored text, and the later setBackground(null) leaves
        // it with no background of its own.
        label.setTextColor(getResources().getColor(R.color.colorAccent));
        switchView.setBackground(null);
    }

    private void loadCurrentPage() {
        try {
            // Before any tab is stored, getValue() returns null; the NullPointerException is
            // swallowed and the pager stays on its first page.
            viewPager.setCurrentItem(mViewModel.getCurrentTab().getValue().getIndex());
        } catch (NullPointerException ignore) {

        }
    }

    private ViewGroup switchForTab(CommunityTab tab) {
        // DISCOVER and any tab not listed here map to the discover switch.
        switch (tab) {
            case MOST_LOVED:
                return mostLovedSwitch;
            case LOVED:
                return lovedSwitch;
            case PUBLISHED:
                return publishedSwitch;
            default:
                return discoverSwitch;
        }
    }
}
