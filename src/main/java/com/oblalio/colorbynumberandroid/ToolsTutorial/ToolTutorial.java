/*
 * A fragment that presents a tutorial card for one tool: either a Lottie animation or a static
 * image, the tool's name and description, and a confirm button that pops the card off the
 * StackController stack. The tool and the animation choice travel through the arguments Bundle,
 * which onCreateView reads back before it builds the views; it then logs analytics, binds the
 * views, sets the click handler and fills in the content.
 */
package com.oblalio.colorbynumberandroid.ToolsTutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.TutorialManager.TutorialManager;
import com.oblalio.colorbynumberandroid.View.BaseFragment;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

public class ToolTutorial extends BaseFragment {

    private View rootView;
    private LottieAnimationView toolLottieAnimation;
    private ImageView toolImage;
    private TextView toolName;
    private TextView toolDescription;
    private Button confirmButton;
    private boolean useAnimation = false;

    private TutorialManager.Tool currentTool;

    public ToolTutorial(){
    }

    public ToolTutorial(TutorialManager.Tool tool, boolean useLottieAnimation){
        super();
        this.useAnimation = useLottieAnimation;
        this.currentTool = tool;
        // Kept in the arguments too, so the copy the system recreates with the empty constructor
        // shows the same tool.
        Bundle args = new Bundle();
        args.putString("tool", tool.name());
        args.putBoolean("useAnimation", useLottieAnimation);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments override the fields; valueOf throws if the stored name is not a Tool
        // constant. When the empty constructor is used and no arguments are set, currentTool stays
        // null.
        if (getArguments() != null) {
            currentTool = TutorialManager.Tool.valueOf(getArguments().getString("tool"));
            useAnimation = getArguments().getBoolean("useAnimation");
        }
        rootView = inflater.inflate(R.layout.fragment_tool_tutorial, container, false);
        // Display analytics fire on every view creation, not once per fragment instance.
        TutorialManager.getInstance().onDisplayAnalytics(currentTool);

        // bindVariables must run first, because the next two calls use the views it looks up.
        bindVariables();
        setupCallbacks();
        adaptToCurrentTool();

        return rootView;
    }

    private void bindVariables() {
        toolLottieAnimation = rootView.findViewById(R.id.tool_animation);
        toolImage = rootView.findViewById(R.id.tool_image);
        toolName = rootView.findViewById(R.id.tool_name);
        toolDescription = rootView.findViewById(R.id.tool_description);
        confirmButton = rootView.findViewById(R.id.confirm_button);
    }

    private void setupCallbacks() {
        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TutorialManager.getInstance().onConfirmedButtonAnalytics(currentTool);
                // Logs the confirmation, then removes this screen by popping the shared stack.
                StackController.getInstance().pop();
            }
        });
    }

    private void adaptToCurrentTool() {
        if(useAnimation) {
            toolLottieAnimation.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the image's layout space while the animation shows; the static
            // branch leaves both visibilities as the layout sets them.
            toolImage.setVisibility(View.INVISIBLE);

            toolLottieAnimation.setImageAssetsFolder(AppInfo.getAnimationAssetFolder(currentTool));
            toolLottieAnimation.setAnimation(AppInfo.getAnimationFilename(currentTool));
        } else{
            toolImage.setImageResource(AppInfo.getImageForTool(currentTool));
        }

        toolName.setText(AppInfo.getToolNameString(currentTool));
        toolDescription.setText(AppInfo.getToolDescriptionString(currentTool));
    }


}
