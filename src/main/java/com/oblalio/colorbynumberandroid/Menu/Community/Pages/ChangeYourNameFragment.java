/*
 * Shows a screen where the user types a community display name; input is limited to letters,
 * digits and space characters, and to a length range read from remote config. The checkUnique flag
 * is read from the arguments in onCreate, before onCreateView runs. It then picks the instruction
 * text, the maximum length and the flag sent with the update request. Each edit refreshes a
 * counter and enables Done only when the trimmed length is in range. Done, from the button or the
 * keyboard, sends the trimmed name, and the observed result either leaves the screen or shows an
 * error in the counter line.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import android.content.Context;
import android.graphics.Color;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.NameUpdateResponse;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabViewModel;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.Menu.TabController.BottomNavigationController;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;

public class ChangeYourNameFragment extends Fragment {

    private int nameSizeLimit = ColoringRemoteConfig.getInstance().getMaximumUsernameSize(); //These are limits for the name. The maximum is adjusted in setupNameBlock()
    /**
     * Only read here; updateLimit uses it both for the Done button's enabled state and for the red
     * counter highlight.
     */
    private int nameMinSizeLimit = ColoringRemoteConfig.getInstance().getMinimumUsernameSize();

    /**
     * Stays true when no arguments are given; false selects first-name mode, a maximum 4
     * characters shorter, and sends true as the second updateUsername argument.
     */
    private boolean checkUnique = true;
    /**
     * Last name rejected with a 400 response; later edits that match it, ignoring case, turn the
     * text red again, and null never matches.
     */
    private String unavailableName = null;

    private View rootView;
    private EditText nameInputView;
    private TextView limitPresenterTextView;
    private Button doneButton;
    private ImageButton backButton;
    private TextView instructionsTextView;
    private ImageView icon;
    private TextView disclaimerTextView;


    public ChangeYourNameFragment() {
    }
    public static ChangeYourNameFragment newInstance() {
        return new ChangeYourNameFragment();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Missing arguments leave checkUnique at its default of true.
        if (getArguments() != null) {
            checkUnique = getArguments().getBoolean("checkUnique");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_your_name, container, false);
        // Views must be bound first because the next three steps use them, and the last two also
        // read checkUnique set in onCreate.
        bindVariables();
        setupLayout();
        setupNameBlock();
        setupListeners();

        return rootView;
    }

    private void bindVariables() {
        nameInputView = rootView.findViewById(R.id.nameInputField);
        limitPresenterTextView = rootView.findViewById(R.id.limitCounter);
        doneButton = rootView.findViewById(R.id.doneButton);
        backButton = rootView.findViewById(R.id.backButton);
        instructionsTextView = rootView.findViewById(R.id.messageBlockText);
        icon = rootView.findViewById(R.id.messageBlockIcon);
        disclaimerTextView = rootView.findViewById(R.id.disclaimerText);
    }

    private void setupLayout() {
        if(checkUnique) {
            instructionsTextView.setText(instructionsTextView.getResources().getText(R.string.artist_name_text));
            icon.setVisibility(View.GONE);
            disclaimerTextView.setVisibility(View.GONE);
        }
        else {
            instructionsTextView.setText(instructionsTextView.getResources().getText(R.string.choose_first_name_message));
            icon.setVisibility(View.VISIBLE);
            disclaimerTextView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity activity = (MainActivity) requireActivity();
        // Takes the window out of fullscreen while this screen is visible; onPause puts the
        // fullscreen flags back.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onPause() {

        MainActivity activity = (MainActivity) requireActivity();

        // If the nav controller can't be found, the exception is swallowed and fullscreen is
        // restored as on any other exit.
        try {
            NavController controller = Navigation.findNavController(activity, R.id.main_navigation_host);
            if ( controller.getCurrentDestination().getId() == R.id.tagYourImageFragment) { // Fullscreen stays off while tagging an image
                super.onPause();
                return;
            }
        }
        catch (IllegalArgumentException | IllegalStateException ignored) {
        }

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onPause();
    }

    private void setupInputRestrictions() {

        // Returning null accepts the inserted text as is; otherwise only allowed characters are
        // kept, so pasting "a-b!" inserts "ab".
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                StringBuilder filteredStringBuilder = new StringBuilder(end - start);

                boolean keepOriginal = true;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isCharAllowed(c))
                        filteredStringBuilder.append(c);
                    else
                        keepOriginal = false;
                }

                if (keepOriginal)
                    return null;
                else {
                    // Styled input is returned as a SpannableString so the source's spans carry
                    // over to the filtered text.
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(filteredStringBuilder);
                        TextUtils.copySpansFrom((Spanned) source, start, filteredStringBuilder.length(), null, sp, 0);
                        return sp;
                    }
                    else
                        return filteredStringBuilder;
                }
            }

            private boolean isCharAllowed(char c) {
                // Letters and digits of any script pass, as do Unicode space separators;
                // punctuation and symbols are dropped.
                return Character.isLetterOrDigit(c) || Character.isSpaceChar(c);
            }
        };

        // The length filter runs before the character filter and caps the total length. For
        // example, with a limit of 20 and 18 characters present, a 5-character paste is cut to 2.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(nameSizeLimit), filter};
        nameInputView.setFilters(filters);
    }

    private void setupNameBlock(){
        // With a remote maximum of 20 the limit is 20 when checking uniqueness and 16 otherwise.
        if(checkUnique) {
            nameSizeLimit = ColoringRemoteConfig.getInstance().getMaximumUsernameSize();
        } else {
            nameSizeLimit = ColoringRemoteConfig.getInstance().getMaximumUsernameSize() - 4;
        }

        // Has to come after the limit is set, because the LengthFilter takes nameSizeLimit when it
        // is built.
        setupInputRestrictions();
        // Draws the counter at once; an empty field with a minimum above zero starts with Done
        // disabled.
        updateLimit();

        nameInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Rewriting the counter also clears any error message displayError put there, so
                // errors last only until the next edit.
                updateLimit();
                if(editable.toString().equalsIgnoreCase(unavailableName)){
                    nameInputView.setTextColor(nameInputView.getResources().getColor(R.color.information_danger));
                } else {
                    nameInputView.setTextColor(nameInputView.getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        nameInputView.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;

            // Only the Done action is handled; returning false for other actions leaves them to
            // the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ColoringAnalytics.getInstance().changeNameKeyboardDone();
                pressedDone(nameInputView);
                handled = true;
            }

            return handled;
        });
    }


    private void setupListeners(){
        backButton.setOnClickListener(this::pressedBack);
        doneButton.setOnClickListener((v)->{
            ColoringAnalytics.getInstance().namePressedDone();
            pressedDone(v);
        });
    }


    private void hideKeyboard(View v) {

        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only when the input method is currently taking text.
        if(imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(nameInputView.getWindowToken(), 0);
        }
    }

    private void pressedBack(View v){
        hideKeyboard(v);

        NavigationUtils.safeParentNavigateUp(v, R.id.changeYourNameFragment);
    }

    /********** On Done Press ************/

    private void pressedDone(View v){
        // The keyboard's Done action reaches here without pressing the button, so the button's
        // enabled state, set by updateLimit, is checked again.
        if(!doneButton.isEnabled()) {
            return;
        }

        // Trimmed the same way updateLimit measures length, so a name that enabled Done is the
        // name sent.
        String name = nameInputView.getText().toString().trim();
        requestNameUpdate(name);
    }

    //When checking for unique names, go back; otherwise return to the main menu
    private void doneChangingName(View v) {
        // In uniqueness mode the screen simply navigates up; otherwise the user is taken to the
        // main menu or a login popup.
        if(checkUnique) {
            pressedBack(v);
        } else {
            try {
                hideKeyboard(v);

                // Before leaving, the main menu is switched to the Community tab and its Discover
                // sub-tab, when those view models exist.
                MainMenuViewModel mainMenuViewModel = AppState.getInstance().getMainMenuViewModel();
                if (mainMenuViewModel != null) {
                    mainMenuViewModel.askClearStackFrom(BottomNavigationController.Tab.COMMUNITY);
                    mainMenuViewModel.setCurrentTab(BottomNavigationController.Tab.COMMUNITY);

                    CommunityTabViewModel communityTabViewModel = AppState.getInstance().getCommunityViewModel();
                    if (communityTabViewModel != null) {
                        communityTabViewModel.setCurrentTab(CommunityTabViewModel.CommunityTab.DISCOVER);
                    }
                }

                NavController controller = Navigation.findNavController(this.rootView);

                AccountSyncManager profileSync = AccountSyncManager.getInstance(getContext());
                // The login popup is shown instead of returning to the main menu when the sync
                // manager asks for it after a share.
                if (profileSync != null && profileSync.shouldShowAccountSyncPopupAfterShare()) {
                    profileSync.setLoginPopupOriginFragmentId(R.id.mainMenuFragment);

                    NavDirections action = ChangeYourNameFragmentDirections.actionChangeYourNameFragmentToLoginProvidersPopupFragment();
                    controller.navigate(action);
                } else {
                    // Pops down to the main menu while keeping it (inclusive is false), so it ends
                    // on top of the stack.
                    controller.popBackStack(R.id.mainMenuFragment, false);
                }
            }
            catch (IllegalStateException | IllegalArgumentException e) {}
        }
    }




    /****************** Update name on API *****************/
    private void requestNameUpdate(final String newName) {
        // Observed with the view lifecycle, so callbacks stop when the view is destroyed; each
        // Done press starts a new observation.
        CommunityManager.getInstance().getUserRepository().updateUsername(newName,!checkUnique).observe(getViewLifecycleOwner(), (Resource<NameUpdateResponse> response) -> {
            switch (response.status) {

                case SUCCESS:
                    // Analytics gets the uniqueName returned by the server, not the typed text.
                    ColoringAnalytics.getInstance().nameChanged(response.data.uniqueName);
                    setLoading(false);
                    EventManager.getInstance().setHasChosenName();
                    doneChangingName(this.rootView);
                    break;

                case ERROR:
                    setLoading(false);
                    // An error without a code shows no message; only the loading state is reset.
                    if(response.code != null) {
                        switch (response.code) {
                            // Maps status codes to messages: for example, 409 shows the
                            // unavailable-name warning and 429 the cooldown warning.
                            case 400:
                                warnCursedName(newName);
                                break;
                            case 409:
                                warnUnavailableName();
                                break;
                            case 429:
                                warnCooldown();
                                break;
                            case 500:
                                warnNoConnection();
                                break;
                            default:
                                warnUnkownError();
                                break;
                        }
                    }
                    break;

                // Any status other than SUCCESS or ERROR is treated as loading.
                default:
                    setLoading(true);
                    break;
            }

        });
    }

    private void setLoading(boolean b) {

    }


    private void warnCursedName(final String bannedName) {
        // Storing the rejected name lets afterTextChanged keep it red if it is typed again, in any
        // letter case.
        this.unavailableName = bannedName;
        this.nameInputView.setTextColor(this.nameInputView.getResources().getColor(R.color.information_danger));
        ColoringAnalytics.getInstance().nameInvalid();

        displayError(R.string.invalid_username_warn);
    }

    private void warnCooldown(){
        ColoringAnalytics.getInstance().nameCooldown();
        displayError(R.string.you_changed_name_text);
    }

    private void warnUnavailableName(){
        ColoringAnalytics.getInstance().nameUnavailable();
        displayError(R.string.usename_unavailable_message);
    }

    private void warnNoConnection(){
        ColoringAnalytics.getInstance().nameNoConnection();
        displayError(R.string.no_connection_warn);
    }

    private void warnUnkownError(){
        ColoringAnalytics.getInstance().nameUnkownError();
        displayError(R.string.unknown_error_warn);
    }

    private void displayError(final int errorMessageReference) {
        // The message replaces the counter text until the next edit calls updateLimit.
        limitPresenterTextView.setText(errorMessageReference);
        limitPresenterTextView.setTextColor(limitPresenterTextView.getResources().getColor(R.color.information_danger));
    }

    private void updateLimit() {
        // Counts the trimmed text, so leading and trailing spaces neither enable Done nor count
        // toward the limit.
        int curNameSize = nameInputView.getText().toString().trim().length();

        doneButton.setEnabled(curNameSize >= nameMinSizeLimit && curNameSize <= nameSizeLimit);

        limitPresenterTextView.setTextColor(limitPresenterTextView.getResources().getColor(R.color.light_gray_text_color));
        // "<2>" is filled with the maximum first, and "<1>" is filled with the current count
        // below. The template must contain "<1>", or indexOf returns -1 and the span and replace
        // calls fail.
        String presentation = getString(R.string.limit_short_repr).replace("<2>", Integer.toString(nameSizeLimit));
        SpannableStringBuilder str = new SpannableStringBuilder(presentation);

        if(curNameSize < nameMinSizeLimit) {
            // When the count is below the minimum, the three-character "<1>" range is marked red
            // before the count is put into that same range.
            str.setSpan(new ForegroundColorSpan(Color.RED), presentation.indexOf("<1>"), presentation.indexOf("<1>") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        str.replace(presentation.indexOf("<1>"), presentation.indexOf("<1>") + 3, Integer.toString(curNameSize));

        limitPresenterTextView.setText(str);
    }


}
