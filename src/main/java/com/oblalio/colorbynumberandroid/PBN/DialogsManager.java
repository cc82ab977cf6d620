/*
 * Static helpers that build dialogs and popups and push them onto the shared StackController. The
 * shorter showDialog overloads pass the nine-argument one null for the quaternary text and
 * listener, and false for cancelable and canBeOnlyDismissedInCode, unless a caller supplies those
 * flags.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.oblalio.colorbynumberandroid.FragmentManager.StackController;

public class DialogsManager {

    /**
     * Private, so this class only serves its static methods.
     */
    private DialogsManager() {

    }


    public static BaseDialogFragment showDialog(Activity activity, String primaryText, String secondaryText, String tertiaryText, View.OnClickListener tertiaryCallback) {
        return showDialog(activity, primaryText, secondaryText, tertiaryText, tertiaryCallback, null, null);
    }

    public static BaseDialogFragment showDialog(Activity activity, String primaryText, String secondaryText, String tertiaryText, View.OnClickListener tertiaryCallback, boolean cancelable, boolean canBeOnlyDismissedInCode) {
        return showDialog(activity, primaryText, secondaryText, tertiaryText, tertiaryCallback, null, null, cancelable, canBeOnlyDismissedInCode);
    }


    public static BaseDialogFragment showDialog(Activity activity, String primaryText, String secondaryText, String tertiaryText, View.OnClickListener tertiaryCallback, String quaternaryText, View.OnClickListener quaternaryCallback) {
        return showDialog(activity, primaryText, secondaryText, tertiaryText, tertiaryCallback, quaternaryText, quaternaryCallback, false, false);
    }

    public static BaseDialogFragment showDialog(Activity activity, String primaryText, String secondaryText, String tertiaryText, View.OnClickListener tertiaryCallback, boolean canBeOnlyDismissedInCode) {
        return showDialog(activity, primaryText, secondaryText, tertiaryText, tertiaryCallback, null, null, false, canBeOnlyDismissedInCode);
    }

    /**
     * All overloads end here: a fresh GenericDialog3 is set up from the arguments.
     */
    public static BaseDialogFragment showDialog(Activity activity, String primaryText, String secondaryText, String tertiaryText, View.OnClickListener tertiaryCallback, String quaternaryText, View.OnClickListener quaternaryCallback, boolean cancelable, boolean canBeOnlyDismissedInCode) {
        GenericDialog3 newDialog = new GenericDialog3();
        newDialog.setup(primaryText, secondaryText, tertiaryText, tertiaryCallback, quaternaryText, quaternaryCallback, cancelable, canBeOnlyDismissedInCode);

        // With a null activity the dialog is still built and returned but not pushed, so it does
        // not appear.
        if (activity != null) {
            StackController.getInstance().push(newDialog);
        }

        return newDialog;
    }


    /**
     * The activity argument is ignored, and the whole stack is popped to its root.
     */
    public static void dismissAllDialogs(Activity activity) {
        StackController.getInstance().popToRoot();
    }

    public static void showPopup(Activity activity, String text, final int duration, int color) {
        // A null text shows nothing. The activity is unused, and the text, color and duration
        // reach PopupFragment through these bundle keys.
        if (text != null) {
            PopupFragment popup = new PopupFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("popuptext", text);
            bundle.putInt("popupcolor", color);
            bundle.putInt("duration", duration);
            popup.setArguments(bundle);
            StackController.getInstance().push(popup);
        }
    }

    public static void showPopup(Activity activity, String text, final int duration) {
        // Parses the fixed hex string to an ARGB color int for the popup.
        showPopup(activity, text, duration, Color.parseColor("#F26522"));
    }
}
