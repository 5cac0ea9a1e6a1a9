/*
 * Holds one cached share link as plain public fields; id is a boxed Integer, so it can be null.
 */
package com.dalvonex.a1officecloudmodule.database.entity;

/** A shared file's link, cached by the file's MD5 for its user: a row of share_file_details. */
public class ShareFileDetails {
    public Integer id;
    public String userId;
    public String fileName;
    public String sharableLink;
    public String md5String;
}
