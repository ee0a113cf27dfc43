/*
 * Keeps one shared request builder: ready clears it and adds act, op and the member key, the add
 * methods fill in parameters and files, and get or post sends what was built. Because the params
 * and files live in the single instance, each request must be sent before the next ready, or its
 * values are lost or mixed. get puts every parameter in the query string; post puts act and op in
 * the query and every parameter and file in the body. Each reply is parsed into a BaseBean by
 * ResultCallback.
 */
package com.dravevo.app.base;

import android.net.Uri;

import com.dravevo.app.bean.BaseBean;
import com.dravevo.app.util.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one request at a time: ready(act, op), add(...), then get or post. Code 200 calls onSuccess; any other code calls onFailure with the server's
 * error text, and so does a network failure.
 */
public class BaseHttpClient {

    /**
     * volatile so the second null check in get sees a fully built instance.
     */
    private static volatile BaseHttpClient instance;

    /**
     * Empty until init; every request and getApiUrl build on it.
     */
    private String apiUrl = "";
    /**
     * null becomes "", so ready always puts a key parameter, even when no member key is known.
     */
    private String key = "";
    /**
     * LinkedHashMap keeps insertion order, so act, op and key lead the query; putting a name again
     * replaces its value in place.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    /**
     * Sent only by post; get ignores files.
     */
    private final LinkedHashMap<String, File> files = new LinkedHashMap<>();
    private boolean isMultiPart = false;

    public static BaseHttpClient get() {
        if (instance == null) {
            synchronized (BaseHttpClient.class) {
                if (instance == null) {
                    instance = new BaseHttpClient();
                }
            }
        }
        return instance;
    }

    public void init(String apiUrl, String key) {
        this.apiUrl = apiUrl;
        updateKey(key);
    }

    public void updateKey(String key) {
        this.key = key == null ? "" : key;
    }

    public BaseHttpClient ready(String act, String op) {
        // Clearing here is what separates requests; anything added before ready is dropped.
        params.clear();
        files.clear();
        isMultiPart = false;
        params.put("act", act);
        params.put("op", op);
        // The member's key goes with every request; an op whose own "key" parameter (a sort
        // field) is added later replaces it.
        params.put("key", key);
        return this;
    }

    public BaseHttpClient ready(String act, String op, String k, String v) {
        return ready(act, op).add(k, v);
    }

    public BaseHttpClient add(String k, String v) {
        params.put(k, v);
        return this;
    }

    public BaseHttpClient add(String k, File file) {
        files.put(k, file);
        return this;
    }

    /**
     * putAll overwrites earlier params of the same name, act, op and key included.
     */
    public BaseHttpClient add(HashMap<String, String> map) {
        params.putAll(map);
        return this;
    }

    /**
     * Forces a multipart body even when no file is added; ready turns it off again.
     */
    public BaseHttpClient setMultiPart() {
        isMultiPart = true;
        return this;
    }

    /**
     * The URL of the request as built so far, key included (for images loaded by URL).
     */
    public String getApiUrl() {
        // With act "a", op "b" and key "k" this returns apiUrl followed by ?act=a&op=b&key=k,
        // values URL-encoded; files are not part of it.
        Uri.Builder builder = Uri.parse(apiUrl).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public void get(BaseHttpListener listener) {
        // Every param, act and op included, goes into the query string; files are not sent.
        RequestParams requestParams = new RequestParams(apiUrl);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(requestParams, new ResultCallback(listener));
    }

    public void post(BaseHttpListener listener) {
        RequestParams requestParams = new RequestParams(apiUrl);
        // act and op go in the query as well as in the body, where the loop below adds them with
        // the rest.
        requestParams.addQueryStringParameter("act", params.get("act"));
        requestParams.addQueryStringParameter("op", params.get("op"));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        // Multipart when requested or when any file was added; otherwise the params go as a plain
        // form body.
        requestParams.setMultipart(isMultiPart || !files.isEmpty());
        x.http().post(requestParams, new ResultCallback(listener));
    }

    /**
     * Turns the xUtils callback into one onSuccess or onFailure call on the BaseHttpListener;
     * cancel and finish call nothing.
     */
    private static class ResultCallback implements Callback.CommonCallback<String> {

        private final BaseHttpListener listener;

        private ResultCallback(BaseHttpListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(String result) {
            BaseBean bean;
            try {
                // A reply that cannot be parsed is reported as "数据错误" instead of reaching
                // onSuccess.
                bean = JsonUtil.json2BaseBean(result);
            } catch (RuntimeException e) {
                listener.onFailure("数据错误");
                return;
            }
            if (bean.getCode() == 200) {
                listener.onSuccess(bean);
            } else {
                // A datas value starting with "{" is read for its "error" field, so {"error":"E"}
                // gives "E"; any other datas text is passed on unchanged.
                String error = bean.getDatas().startsWith("{") ? JsonUtil.getDatasString(bean.getDatas(), "error") : bean.getDatas();
                listener.onFailure(error);
            }
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // An exception thrown by the listener itself is not a failed request.
            if (isOnCallback) {
                BaseLogger.get().show(String.valueOf(throwable));
                return;
            }
            // String.valueOf turns a null message into the text "null", so the listener always
            // gets a string.
            listener.onFailure(String.valueOf(throwable.getMessage()));
        }

        @Override
        public void onCancelled(CancelledException e) {
        }

        @Override
        public void onFinished() {
        }
    }
}
