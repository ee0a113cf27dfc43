/*
 * Gson helpers that turn the API's JSON answers into strings, beans, lists and maps. json2BaseBean
 * splits the outer envelope and keeps its "datas" member as text, which the other methods can then
 * parse into a typed bean or list. toText is shared, so a string value comes back unquoted and an
 * object or array comes back as its JSON text.
 */
package com.dravevo.app.util;

import com.dravevo.app.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gson helpers for the API's answers.
 */
public class JsonUtil {

    /**
     * One shared Gson instance; Gson is thread-safe, so every static call can use it.
     */
    private static final Gson GSON = new Gson();

    /**
     * The JSON text of one key of an object ("" when the key is missing or null); a string value
     * comes back without quotes.
     */
    public static String getDatasString(String json, String key) {
        // getAsJsonObject throws when the text is a JSON array or bare value rather than an
        // object.
        JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(key);
        return toText(element);
    }

    public static <T> ArrayList<T> json2ArrayList(String json, Class<T> cls) {
        // getParameterized builds ArrayList<cls> at run time, because T is erased and a plain
        // TypeToken<ArrayList<T>> would give maps instead of beans.
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }

    public static ArrayList<HashMap<String, String>> json2ArrayList(String json) {
        return GSON.fromJson(json, new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());
    }

    public static <T> T json2Bean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * Ops that only confirm answer datas 1.
     */
    public static boolean isSuccess(String datas) {
        // Text comparison: a JSON number 1 arrives from toText as "1" and passes, "true" does not,
        // and null gives false.
        return "1".equals(datas);
    }

    /**
     * Reads the envelope {"code":..,"datas":..,"hasmore":..,"page_total":..}.
     */
    public static BaseBean json2BaseBean(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        BaseBean bean = new BaseBean();
        // A missing code or page_total reads as 0 and a missing hasmore as false; a present code
        // or page_total that is not numeric makes getAsInt throw.
        bean.setCode(object.has("code") ? object.get("code").getAsInt() : 0);
        bean.setDatas(toText(object.get("datas")));
        bean.setHasmore(object.has("hasmore") && object.get("hasmore").getAsBoolean());
        bean.setPageTotal(object.has("page_total") ? object.get("page_total").getAsInt() : 0);
        return bean;
    }

    private static String toText(JsonElement element) {
        if (element == null || element.isJsonNull()) return "";
        // E.g. "datas":"1" gives 1, "datas":{"a":1} gives {"a":1}, and "datas":null gives "".
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
