/* Stand-in for the old WeChat SDK's IWXAPI (package com.tencent.mm.sdk.openapi), which no registry
 * here serves under this package: only the registration the app makes. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
