package com.oblalio.colorbynumberandroid.Community.CommunityAPI.ResponseObjects;

import java.io.Serializable;

/** One user who loved an image, as listed in the image's lovers. */
public class LoverDescription implements Serializable {
    public String _loverId;
}
