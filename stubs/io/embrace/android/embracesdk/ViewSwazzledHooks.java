/* Stand-in for the Embrace monitoring SDK (no registry serves it): the click hook its build plugin inserts; it records nothing here. */
package io.embrace.android.embracesdk;

import android.view.View;

public class ViewSwazzledHooks {
    public static class OnClickListener {
        public static void _preOnClick(View.OnClickListener listener, View view) {
        }
    }
}
