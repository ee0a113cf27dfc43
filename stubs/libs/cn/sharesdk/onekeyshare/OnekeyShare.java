/* Stand-in for ShareSDK's OnekeyShare, which no registry here serves: it takes the share content
 * the app sets, and show() opens no share sheet and reports nothing, since no share platform can
 * be reached. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;

    public OnekeyShare() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
    }
}
