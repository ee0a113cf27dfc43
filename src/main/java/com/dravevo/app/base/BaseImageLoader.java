/*
 * Lazily creates one shared loader with double-checked locking and passes each URL and target view
 * to Glide, plain, with rounded corners, or cropped to a circle. init must run before any display
 * call, because each request is built from the stored context.
 */
package com.dravevo.app.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads images by URL with Glide: plain, with rounded corners, or as a circle.
 */
public class BaseImageLoader {

    /**
     * volatile, so a thread that sees a non-null instance also sees it fully built.
     */
    private static volatile BaseImageLoader instance;

    public static BaseImageLoader get() {
        if (instance == null) {
            synchronized (BaseImageLoader.class) {
                if (instance == null) {
                    instance = new BaseImageLoader();
                }
            }
        }
        return instance;
    }

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void display(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void displayRadius(String url, ImageView imageView) {
        // The radius is 4 dp in pixels, truncated by the cast: density 2.0 gives 8 px, density 1.5
        // gives 6 px.
        Glide.with(context).load(url).transform(new RoundedCorners((int) (4 * context.getResources().getDisplayMetrics().density))).into(imageView);
    }

    public void displayCircle(String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CircleCrop()).into(imageView);
    }
}
