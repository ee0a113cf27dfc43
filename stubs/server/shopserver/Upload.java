package shopserver;

/** A file part of a multipart request: its form field, file name and bytes. */
public record Upload(String field, String fileName, byte[] bytes) {
}
