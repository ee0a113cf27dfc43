package shopserver;

import com.google.gson.JsonElement;

/** Answers one act/op: returns the "datas" of the answer, or throws {@link Fail}. */
@FunctionalInterface
public interface Handler {
    JsonElement handle(Request request);
}
