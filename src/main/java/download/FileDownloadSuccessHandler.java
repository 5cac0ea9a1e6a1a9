/*
 * Success consumer for a message file download. It saves the bytes through AttachmentFiles.save
 * and points the chat's attachment url at the saved file's absolute path. It then runs a
 * FileInsertMessagesTask with that one chat and the message's layouts. FileEmptyConsumer and
 * FileStopServiceAction are the error and completion callbacks.
 */
package download;

import com.zoho.desk.asap.livechat.network.FileEmptyConsumer;
import com.zoho.desk.asap.livechat.network.FileInsertMessagesTask;
import com.zoho.desk.asap.livechat.network.FileStopServiceAction;
import com.zoho.desk.asap.livechat.network.ZDGCFileDownloadService;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;

/**
 * Saves a message's file and stores the message again with the attachment's url pointing at the
 * saved file.
 */
public final class FileDownloadSuccessHandler implements Consumer<byte[]> {
    private final ZDGCFileDownloadService service;
    private final ZDMessage message;
    private final String fileName;

    public FileDownloadSuccessHandler(ZDGCFileDownloadService service, ZDMessage message, String fileName) {
        this.service = service;
        this.message = message;
        this.fileName = fileName;
    }

    @Override
    public void accept(byte[] body) throws Exception {
        File file = AttachmentFiles.save(service, fileName, body);
        ZDChat chat = message.getChat();
        // The chat is changed in place, so the message object also carries the local path from
        // here on.
        chat.getAttachment().setUrl(file.getAbsolutePath());
        ArrayList<ZDChat> chats = new ArrayList<>();
        chats.add(chat);
        // The layouts are copied into a new list, so the task gets its own list and not the
        // message's.
        Completable.fromRunnable(new FileInsertMessagesTask(service, chats, new ArrayList<>(message.getLayouts())))
                .subscribe(new CallbackCompletableObserver(new FileEmptyConsumer(), new FileStopServiceAction(service)));
    }
}
