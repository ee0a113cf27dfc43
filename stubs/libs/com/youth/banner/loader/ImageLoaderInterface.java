/* Stand-in for the Banner 1.4 library's ImageLoaderInterface, which no registry here serves: makes
 * the view of one banner page and loads its image. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
