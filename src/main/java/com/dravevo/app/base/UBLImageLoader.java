/*
 * Adapts the banner library's ImageLoader to BaseImageLoader. Each path object becomes text and is
 * shown after the chosen scale type is set, CENTER_CROP by default.
 */
package com.dravevo.app.base;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Shows a banner's image URLs through BaseImageLoader, cropped or scaled as asked.
 */
public class UBLImageLoader extends ImageLoader {

    private final ImageView.ScaleType scaleType;

    public UBLImageLoader() {
        this(ImageView.ScaleType.CENTER_CROP);
    }

    public UBLImageLoader(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(scaleType);
        // String.valueOf turns a null path into the text "null", so the load still runs.
        BaseImageLoader.get().display(String.valueOf(path), imageView);
    }
}
