/*
 * Carries an imported bitmap together with a frontal flag as one mutable parameter object; the
 * constructor sets both values and the setters can replace either one.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Objects.Parameters;

import android.graphics.Bitmap;

public class ImportCreationParameters {
    private Bitmap bitmap;
    private boolean isFrontal;

    public ImportCreationParameters(Bitmap bitmap, boolean isFrontal){
        this.bitmap = bitmap;
        this.isFrontal = isFrontal;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isFrontal() {
        return isFrontal;
    }

    public void setFrontal(boolean frontal) {
        isFrontal = frontal;
    }
}
