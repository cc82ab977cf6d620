package com.oblalio.colorbynumberandroid.Menu.Community.Image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.colorbynumberandroid.R;

/**
 * The community picture cell of the first-screen variant that remote config can switch on; it
 * shows and behaves as SocialImageHolder.
 */
public class IonnSocialImageHolder extends SocialImageHolder {

    IonnSocialImageHolder(View view, SocialRequestHandler requestHandler) {
        super(view, requestHandler);
    }

    public static IonnSocialImageHolder newInstance(ViewGroup parent, SocialRequestHandler requestHandler) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_image, parent, false);
        return new IonnSocialImageHolder(view, requestHandler);
    }
}
