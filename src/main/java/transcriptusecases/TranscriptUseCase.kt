/*
 * Sorts a transcript attachment into one of three results by its url and MIME type.
 */
package transcriptusecases

import com.melvinia.beacon.internal.domain.model.ConversationAttachmentApi
import downloads.AttachmentDownloader

/** What a link in a chat transcript leads to: a file to download, a web page, or nothing usable. */
class TranscriptUseCase {
    sealed class Result {
        object Invalid : Result()
        data class Download(val target: AttachmentDownloader.Target) : Result()
        data class Url(val url: String) : Result()
    }

    operator fun invoke(threadId: String, attachmentApi: ConversationAttachmentApi): Result {
        // Only http and https urls, matched case-sensitively, are usable; a null url is Invalid.
        val url = attachmentApi.url?.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: return Result.Invalid
        // A missing or HTML type opens as a page; any other type downloads. When the file name is
        // blank, thread "t1" names the download "t1-attachment".
        return if (attachmentApi.mimeType == null || attachmentApi.mimeType == "text/html") Result.Url(url)
        else Result.Download(AttachmentDownloader.Target(url, attachmentApi.filename.ifBlank { "$threadId-attachment" }, attachmentApi.mimeType))
    }
}
