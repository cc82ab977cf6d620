/*
 * Supplies the navigation actions that leave the tag-your-image screen: a fixed action with no
 * arguments to the login providers popup, and an action to the change-your-name screen that
 * carries a checkUnique flag. The second action keeps the flag boxed in a HashMap and turns it
 * into a Bundle only when navigation calls getArguments.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.oblalio.colorbynumberandroid.R;

import java.util.HashMap;

public class TagYourImageFragmentDirections {
    private TagYourImageFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionTagYourImageFragmentToLoginProvidersPopupFragment() {
        // This action takes no arguments, so the plain action-id wrapper is enough.
        return new ActionOnlyNavDirections(R.id.action_tagYourImageFragment_to_loginProvidersPopupFragment);
    }

    @NonNull
    public static ActionTagYourImageFragmentToChangeYourNameFragment actionTagYourImageFragmentToChangeYourNameFragment(boolean checkUnique) {
        return new ActionTagYourImageFragmentToChangeYourNameFragment(checkUnique);
    }

    public static class ActionTagYourImageFragmentToChangeYourNameFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionTagYourImageFragmentToChangeYourNameFragment(boolean checkUnique) {
            // The constructor always stores the key, so the unboxing in getCheckUnique never meets
            // a missing entry on instances made through this class.
            this.arguments.put("checkUnique", Boolean.valueOf(checkUnique));
        }

        @NonNull
        public ActionTagYourImageFragmentToChangeYourNameFragment setCheckUnique(boolean checkUnique) {
            this.arguments.put("checkUnique", Boolean.valueOf(checkUnique));
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_tagYourImageFragment_to_changeYourNameFragment;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("checkUnique")) {
                // Unboxes so that a primitive boolean is written into the bundle under the same
                // key the map uses.
                boolean checkUnique = ((Boolean) this.arguments.get("checkUnique")).booleanValue();
                __outBundle.putBoolean("checkUnique", checkUnique);
            }
            return __outBundle;
        }

        @SuppressWarnings("unchecked")
        public boolean getCheckUnique() {
            return ((Boolean) this.arguments.get("checkUnique")).booleanValue();
        }

        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionTagYourImageFragmentToChangeYourNameFragment that = (ActionTagYourImageFragmentToChangeYourNameFragment) object;
            // The action id is compared as well, so two actions match only when they lead to the
            // same destination with the same flag.
            if (this.arguments.containsKey("checkUnique") != that.arguments.containsKey("checkUnique") || getCheckUnique() != that.getCheckUnique() || getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Example: checkUnique true gives (31 + 1) * 31 + actionId = 992 + actionId; false
            // gives 961 + actionId.
            return (((1 * 31) + (getCheckUnique() ? 1 : 0)) * 31) + getActionId();
        }

        public String toString() {
            return "ActionTagYourImageFragmentToChangeYourNameFragment(actionId=" + getActionId() + "){checkUnique=" + getCheckUnique() + "}";
        }
    }
}
