/* Stand-in for the Banner 1.4 library's ImageLoader, which no registry here serves: a loader whose
 * pages are plain ImageViews. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
