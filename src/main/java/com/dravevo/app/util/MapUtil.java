/*
 * Sends a coordinate pair to an external map app and reports by toast when none is installed.
 */
package com.dravevo.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dravevo.app.base.BaseToast;

public class MapUtil {

    /**
     * Shows the point in whatever map app handles geo: links.
     */
    public static void openMap(Activity activity, String lat, String lng) {
        // The coordinate strings are inserted as given, e.g. lat 31.2 and lng 121.4 give
        // geo:31.2,121.4?q=31.2,121.4.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BaseToast.get().show("未安装地图应用！");
        }
    }

}
