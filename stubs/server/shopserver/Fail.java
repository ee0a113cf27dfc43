package shopserver;

/** Thrown by a handler to answer {"code":400,"datas":{"error":text}}. */
public class Fail extends RuntimeException {

    public Fail(String text) {
        super(text);
    }
}
