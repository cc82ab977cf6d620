/*
 * Shows a help popup asking the user whether they want assistance, with the description chosen by
 * PaintHelpType. onCreateView inflates the layout, then linkViews fills the view fields that
 * setupPopup and setupCallbacks read, so that order must be kept. Tapping yes sends a local
 * "userAcceptedHelp" broadcast and then asks StackController to pop. Tapping no only pops and
 * sends nothing.
 */
package com.oblalio.colorbynumberandroid.PaintHelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

public class PaintHelpFragment extends Fragment {
    View rootView;
    RelativeLayout yesButton, noButton;
    TextView paintHelpTitle, paintHelpDescription;
    ImageView paintHelpImage;

    /**
     * Defaults to helpByTime, which is what the no-arg constructor leaves in place.
     */
    PaintHelpType type = PaintHelpType.helpByTime;

    public PaintHelpFragment(){

    }

    public PaintHelpFragment(PaintHelpType type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_paint_help, container, false);
        linkViews();
        setupPopup();
        setupCallbacks();
        return rootView;
    }

    public void linkViews(){
        paintHelpImage = rootView.findViewById(R.id.paint_help_image);
        paintHelpTitle = rootView.findViewById(R.id.paint_help_title);
        paintHelpDescription = rootView.findViewById(R.id.paint_help_description);
        yesButton = rootView.findViewById(R.id.yes_button);
        noButton = rootView.findViewById(R.id.no_button);
    }

    public void setupCallbacks(){
        yesButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("userAcceptedHelp"));
                StackController.getInstance().pop();
            }
        });
        noButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                StackController.getInstance().pop();
            }
        });
    }

    //Setup popup to display information depending on type of popup
    public void setupPopup(){
        // Any type other than helpByTime, which here means helpByLeavingPainting, gets the
        // few-pixels-missing text. The title and image keep their layout values.
        if(type == PaintHelpType.helpByTime){
            paintHelpDescription.setText(R.string.help_time_idle);
        } else {
            paintHelpDescription.setText(R.string.help_few_pixels_missing);
        }
    }

    /**
     * Selects the description text; setupPopup tests only helpByTime by name.
     */
    public enum PaintHelpType{
        helpByTime,
        helpByLeavingPainting
    }


}
