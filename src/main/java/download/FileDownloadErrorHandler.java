/*
 * Error consumer for a file download: it only logs a warning tagged ZDDownload with the message's
 * chat id and the throwable.
 */
package download;

import android.util.Log;

import com.zoho.desk.conversation.pojo.ZDMessage;

import io.reactivex.functions.Consumer;

/** A failed download leaves the message as it is stored, and is logged. */
public final class FileDownloadErrorHandler implements Consumer<Throwable> {
    private final ZDMessage message;

    public FileDownloadErrorHandler(ZDMessage message) {
        this.message = message;
    }

    @Override
    public void accept(Throwable error) {
        // A null message is logged as the id null, so the error path itself never throws on it.
        Log.w("ZDDownload", "download failed for message " + (message != null ? message.getChat().getMessageId() : null), error);
    }
}
