/* Stand-in for the Rong IM SDK's RongIMClient (IMLib 2.x API), which no registry here serves:
 * only the callback types the app implements. */
package io.rong.imlib;

public class RongIMClient {

    /**
     * Only UNKNOWN here; the SDK defines many error codes.
     */
    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Result of connect: onSuccess gets the user id. */
    public static abstract class ConnectCallback extends ResultCallback<String> {

        public abstract void onTokenIncorrect();
    }
}
