/*
 * A fragment base class whose dismiss runs an optional callback first and then pops itself from
 * the shared StackController.
 */
package com.oblalio.colorbynumberandroid.PBN;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.FragmentManager.StackController;

public class BaseDialogFragment extends Fragment {
    private Runnable dismissCallback;

    public void dismiss() {
        // The callback runs before the pop, so it still sees this fragment on the stack.
        if(dismissCallback != null) {
            dismissCallback.run();
        }
        StackController.getInstance().popFragment(this);
    }

    public void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
