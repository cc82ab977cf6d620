/*
 * Shows the thumbnail of one prize image, with a button that goes back. Images of the PBN type
 * load through Picasso from PaintingManager's thumbnail URL. Other images load through
 * ImageObject.loadThumbnailCBN, whose callback may draw the image in gray. The button background
 * is tinted with the color resource from AppInfo.mainColor().
 */
package com.oblalio.colorbynumberandroid.News;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.R;
import com.squareup.picasso.Picasso;

public class NewsPrizeFragment extends Fragment {

    private ImageObject info;
    private View rootView;
    private ImageView thumbnail;
    private TextView checkItButton;

    /**
     * Leaves info null; onCreateView then only logs and shows no image.
     */
    public NewsPrizeFragment(){
    }

    public NewsPrizeFragment(ImageObject info){
        this.info = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news_prize, container, false);
        checkItButton = rootView.findViewById(R.id.news_prize_button_text);
        thumbnail = rootView.findViewById(R.id.news_prize_image);

        rootView.findViewById(R.id.news_prize_button).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tap to the activity's back handling instead of popping this fragment
                // directly.
                getActivity().onBackPressed();
            }
        });

        if (info == null) {
            Log.d("[news]", "[ERROR] info is null. Can't open image.");
        }else if (info.isPBNImageType()){
            Picasso.get()
                    .load(PaintingManager.getInstance().thumbnailURL(info.getImageID()))
                    .fit()
                    .centerInside()
                    .into(thumbnail);
        }else{
            info.loadThumbnailCBN(
                    (mCompleted,mThumbnail,mShouldMakeGray, info)->{
                        // The lambda's info parameter shadows the field, so this.info is the
                        // fragment's own object; a result for another object, or an incomplete
                        // load, is dropped.
                        if(this.info.equals(info) && mCompleted){
                            if (mShouldMakeGray) {
                                ColorMatrix matrix = new ColorMatrix();
                                // Saturation 0 turns the thumbnail grayscale, and the else branch
                                // clears any earlier filter.
                                matrix.setSaturation(0);

                                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                                thumbnail.setColorFilter(filter);
                            }else{
                                thumbnail.setColorFilter(null);
                            }
                            thumbnail.setImageDrawable(mThumbnail);
                        }
                    },
                    thumbnail
            );
        }

        // mutate() gives this view its own drawable, so recoloring it does not change other views
        // that share the same background.
        GradientDrawable shape =  (GradientDrawable) checkItButton.getBackground().mutate();
        shape.setColor(getResources().getColor(AppInfo.mainColor()));
        checkItButton.setBackground(shape);

        return rootView;
    }
}
