package cloud;

/** The uploader of a folder's screen: the same upload, into that folder. */
public class FileUploader extends helpers.FileUploader {
}
