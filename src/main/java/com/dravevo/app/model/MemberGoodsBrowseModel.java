/*
 * Builds browsing-history requests: clearing all history with a bare get, and a paged list that
 * also sends the caller's browsetime value next to page and curpage.
 */
package com.dravevo.app.model;

import com.dravevo.app.base.BaseConstant;
import com.dravevo.app.base.BaseHttpClient;
import com.dravevo.app.base.BaseHttpListener;

public class MemberGoodsBrowseModel {

    private final String ACT = "member_goodsbrowse";

    private static volatile MemberGoodsBrowseModel instance;

    /**
     * Double-checked, volatile lazy singleton.
     */
    public static MemberGoodsBrowseModel get() {
        if (instance == null) {
            synchronized (MemberGoodsBrowseModel.class) {
                if (instance == null) {
                    instance = new MemberGoodsBrowseModel();
                }
            }
        }
        return instance;
    }
    
    public void browseClearAll(BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"browse_clearall")
                .get(listener);
    }

    /**
     * browseTime is passed through unchanged; paging uses the shared BaseConstant.PAGE and the
     * caller's curPage.
     */
    public void browseList(String browseTime,String curPage, BaseHttpListener listener) {
        BaseHttpClient.get()
                .ready(ACT,"browse_list")
                .add("browsetime",browseTime)
                .add("page",BaseConstant.PAGE)
                .add("curpage",curPage)
                .get(listener);
    }
}
