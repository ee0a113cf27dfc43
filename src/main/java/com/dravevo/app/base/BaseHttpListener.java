package com.dravevo.app.base;

import com.dravevo.app.bean.BaseBean;

/**
 * Answer of one request: onSuccess for code 200, onFailure with the server's error text or the
 * network error otherwise. Both run on the main thread.
 */
public interface BaseHttpListener {

    /**
     * bean is the whole envelope; the payload still sits in bean.getDatas().
     */
    void onSuccess(BaseBean bean);

    void onFailure(String errorString);

}
