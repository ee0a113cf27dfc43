package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** One call to the API: act, op, the merged query/body parameters, uploaded files and the member. */
public class Request {

    public final String act;
    public final String op;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The parameters that came in the URL's query string alone. */
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Uploaded files by form field name. */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    final ShopServer server;
    JsonObject member;
    boolean hasmore;
    int pageTotal = 1;

    Request(ShopServer server, String act, String op) {
        this.server = server;
        this.act = act;
        this.op = op;
    }

    /** The parameter's value, or "" when absent. */
    public String param(String name) {
        return params.getOrDefault(name, "");
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The member of the session given by the "key" parameter, or null. */
    public JsonObject member() {
        return member;
    }

    public ShopServer server() {
        return server;
    }

    /** One page of the list by "curpage" (1-based) and "page" (size, default 10); sets hasmore/page_total. */
    public JsonArray page(JsonArray all) {
        int size = Math.max(1, intParam("page", 10));
        int cur = Math.max(1, intParam("curpage", 1));
        pageTotal = Math.max(1, (all.size() + size - 1) / size);
        hasmore = cur < pageTotal;
        JsonArray slice = new JsonArray();
        for (int i = (cur - 1) * size; i < Math.min(all.size(), cur * size); i++) {
            slice.add(all.get(i));
        }
        return slice;
    }
}
