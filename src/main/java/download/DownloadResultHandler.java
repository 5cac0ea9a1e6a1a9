/*
 * Routes one download's outcome to a success consumer or an error consumer. If the success
 * consumer throws, its exception is passed to the error consumer. Anything the error consumer
 * throws is swallowed, so no Exception escapes either method.
 */
package download;

import io.reactivex.functions.Consumer;

/**
 * Pairs the two sides of one download's result.
 */
public final class DownloadResultHandler {
    private final Consumer<Throwable> errorHandler;
    private final Consumer<byte[]> successHandler;

    public DownloadResultHandler(Consumer<Throwable> errorHandler, Consumer<byte[]> successHandler) {
        this.errorHandler = errorHandler;
        this.successHandler = successHandler;
    }

    public void onSuccess(byte[] body) {
        try {
            successHandler.accept(body);
        } catch (Exception e) {
            onError(e);
        }
    }

    public void onError(Throwable error) {
        try {
            errorHandler.accept(error);
        } catch (Exception ignored) {
        }
    }
}
