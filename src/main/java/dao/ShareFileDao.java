/*
 * Declares the writes and lookups of cached share links.
 */
package dao;

import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails;

/** The cache of shared-file links in table share_file_details. */
public interface ShareFileDao {
    /**
     * Returns the row id of the stored row.
     */
    long insert(ShareFileDetails details);

    /** The cached link of a file (by MD5) for a user, or null. */
    ShareFileDetails find(String md5String, String userId);
}
