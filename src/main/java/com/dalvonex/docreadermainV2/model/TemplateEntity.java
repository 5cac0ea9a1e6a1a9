/*
 * Plain data holder with public fields and no logic. isPro is a boxed Boolean, so it may be null,
 * and unboxing it then throws.
 */
package com.dalvonex.docreadermainV2.model;

/** One template of table template_table: where its file is served, and its local copy once downloaded. */
public class TemplateEntity {
    public String id;
    public String name;
    public String imgSrc;
    public String url;
    public String ext;
    /** The downloaded copy (a file Uri), or null. */
    public String fileUri;
    public Boolean isPro;
    public String tagName;
    public String tagHex;
    public String tagTextHex;
}
