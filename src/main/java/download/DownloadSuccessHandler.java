/*
 * Handles the bytes of a finished layout download. It writes them to a file through
 * AttachmentFiles.save, then runs a LayoutUpdateTask with the saved file's absolute path, the
 * layout id and the message's chat id. The observer for that work is added to the service's
 * disposables before it subscribes. Its completion action is a StopServiceAction built on the same
 * service.
 */
package download;

import com.zoho.desk.asap.livechat.network.EmptyConsumer;
import com.zoho.desk.asap.livechat.network.LayoutUpdateTask;
import com.zoho.desk.asap.livechat.network.StopServiceAction;
import com.zoho.desk.asap.livechat.network.ZDGCDownloadService;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;

/**
 * Saves a layout's attachment and records the saved file's path as the layout's value.
 */
public final class DownloadSuccessHandler implements Consumer<byte[]> {
    private final ZDGCDownloadService service;
    private final String fileName;
    private final ZDMessage message;
    private final String layoutId;

    public DownloadSuccessHandler(ZDGCDownloadService service, String fileName, ZDMessage message, String layoutId) {
        this.service = service;
        this.fileName = fileName;
        this.message = message;
        this.layoutId = layoutId;
    }

    @Override
    public void accept(byte[] body) throws Exception {
        // If save throws, the exception leaves accept, so no layout update starts for a failed
        // write.
        File file = AttachmentFiles.save(service, fileName, body);
        CallbackCompletableObserver observer = new CallbackCompletableObserver(new EmptyConsumer(), new StopServiceAction(service));
        // The observer is added before subscribing because fromRunnable runs the task
        // synchronously on the subscribing thread, so the service already tracks it when the work
        // begins.
        service.disposables.add(observer);
        Completable.fromRunnable(new LayoutUpdateTask(service, file.getAbsolutePath(), layoutId, message.getChat().getMessageId()))
                .subscribe(observer);
    }
}
