/* Stand-in for the old WeChat SDK's WXAPIFactory (package com.tencent.mm.sdk.openapi), which no
 * registry here serves under this package: the API it returns registers nothing with WeChat. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Any non-empty app id returns true, whether or not WeChat is installed.
        return registerAppId -> registerAppId != null && !registerAppId.isEmpty();
    }
}
