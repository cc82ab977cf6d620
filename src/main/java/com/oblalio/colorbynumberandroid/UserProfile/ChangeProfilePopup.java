/*
 * Fragment popup that warns about either the username or the profile picture, with the type passed
 * as a string through newInstance. When the view is created, it maps that string to a WarningType
 * and fills the title and message strings for it. Its one button clears the warning on the
 * activity-scoped ProfileViewModel and pops the popup off the StackController.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;

/**
 * A simple popup that shows a warning about the profile picture or the username
 */
public class ChangeProfilePopup extends Fragment
{
    private static final String ARG_WARNING = "warningType";

    public enum WarningType
    {
        USERNAME,
        PROFILEPIC
    }
    private WarningType warningType;

    private View rootView;
    private TextView messageText;
    private TextView titleText;
    private ProfileViewModel viewModel;

    public ChangeProfilePopup() { }

    /**
     * Only the exact, case-sensitive string "username" selects USERNAME. Any other string selects
     * PROFILEPIC, so "Username" gives the profile-picture warning.
     */
    public static ChangeProfilePopup newInstance(String typeString)
    {
        ChangeProfilePopup fragment = new ChangeProfilePopup();
        Bundle args = new Bundle();
        args.putString(ARG_WARNING, typeString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_change_profile_popup, container, false);

        //Recover warning type
        if(getArguments() != null)
        {
            String type = getArguments().getString(ARG_WARNING);
            if(type.equals("username"))
            {
                warningType = WarningType.USERNAME;
            }
            else
            {
                warningType = WarningType.PROFILEPIC;
            }
        }

        // Scoped to the activity, so this is the same ProfileViewModel instance that other
        // fragments in that activity obtain, and resetWarning is seen by them.
        viewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        messageText = rootView.findViewById(R.id.profile_warningMessage);
        titleText = rootView.findViewById(R.id.profile_warningTitle);
        setupText();

        rootView.findViewById(R.id.profile_warningButton).setOnClickListener((view) -> closeWarningPopup());

        return rootView;
    }

    private void setupText()
    {
        int titleTextID;
        int messageTextID;
        // If no arguments were set, warningType stays null and this falls to the username texts.
        if(warningType == WarningType.PROFILEPIC)
        {
            titleTextID = R.string.profiile_pic_error_title;
            messageTextID = R.string.profile_pic_error_description;
        }
        else
        {
            titleTextID = R.string.profile_username_error_title;
            messageTextID = R.string.profile_username_error_message;
        }

        titleText.setText(getResources().getString(titleTextID));
        messageText.setText(getResources().getString(messageTextID));
    }

    private void closeWarningPopup()
    {
        // If the fragment is detached, this returns without clearing the warning or popping the
        // stack.
        if(getActivity() == null) { return; }
        // The warning is cleared before the popup is removed from the stack.
        viewModel.resetWarning();
        StackController.getInstance().pop();
    }
}
