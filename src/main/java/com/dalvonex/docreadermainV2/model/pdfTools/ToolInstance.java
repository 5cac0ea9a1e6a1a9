/*
 * Holds one tool entry as parsed by Gson from remote tool data. @SerializedName maps JSON keys to
 * fields, and @Keep stops code shrinking from renaming fields that Gson reads by reflection. The
 * class is Serializable, so whole entries can be placed in an Intent or Bundle. The constants give
 * fixed ids for each tool and a "folder_" variant of most of them.
 */
package com.dalvonex.docreadermainV2.model.pdfTools;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ToolInstance implements Serializable {

    /**
     * This key is a spaced, capitalised phrase, unlike the snake_case tool ids below.
     */
    public static final String PDF_TO_DOCX_KEY = "Pdf to docx";
    public static final String TOOL_EDIT_PDF = "edit_pdf";
    public static final String TOOL_E_SIGNATURE = "e_signature";
    public static final String TOOL_EDIT_DOCX = "edit_docx";
    public static final String TOOL_EDIT_XLS = "edit_xls";
    public static final String TOOL_COMPRESS_PDF = "compress_pdf";
    public static final String TOOL_PDF_TO_IMAGE = "pdf_to_image";
    public static final String TOOL_IMAGE_TO_PDF = "image_to_pdf";
    public static final String TOOL_PDF_TO_DOCX = "pdf_to_docx";
    public static final String TOOL_DOCX_TO_PDF = "docx_to_pdf";
    public static final String TOOL_EXCEL_TO_PDF = "excel_to_pdf";
    public static final String TOOL_PRINT_PDF = "print_pdf";
    /**
     * The upper-case "PDF" here and in FOLDER_MERGE_PDF is part of the value, and Java string
     * equality is case-sensitive.
     */
    public static final String TOOL_MERGE_PDF = "merge_PDF";
    public static final String TOOL_SPLIT_PDF = "split_pdf";
    public static final String TOOL_INVERT_PDF = "invert_pdf";

    public static final String FOLDER_EDIT_PDF = "folder_edit_pdf";
    public static final String FOLDER_ESIGNATURE_PDF = "folder_esignature_pdf";
    public static final String FOLDER_PDF_TO_IMAGE = "folder_pdf_to_image";
    public static final String FOLDER_IMAGE_TO_PDF = "folder_image_to_pdf";
    public static final String FOLDER_COMPRESS_PDF = "folder_compress_pdf";
    public static final String FOLDER_PDF_TO_DOCX = "folder_pdf_to_docx";
    public static final String FOLDER_DOCX_TO_PDF = "folder_docx_to_pdf";
    public static final String FOLDER_EXCEL_TO_PDF = "folder_excel_to_pdf";
    public static final String FOLDER_MERGE_PDF = "folder_merge_PDF";
    public static final String FOLDER_SPLIT_PDF = "folder_split_pdf";
    public static final String FOLDER_INVERT_PDF = "folder_invert_pdf";

    /**
     * No constructor takes zero arguments, so Gson builds parsed objects without running these
     * initializers. Keys missing from the JSON therefore leave false or null instead of the
     * defaults written here.
     */
    @SerializedName("showAds")
    public boolean showAds = false;

    @SerializedName("useWebview")
    public boolean useWebview = false;

    @SerializedName("actionClass")
    public String actionClass = "";

    @SerializedName("url")
    public String url = "";

    @SerializedName("playStoreUrl")
    public String playStoreUrl = "";

    @SerializedName("id")
    public String id = "";
    /**
     * Without an annotation, Gson still maps this field by its own name, as it does for pro and
     * control.
     */
    public long dateModified;
    @SerializedName("name")
    public String name;

    @SerializedName("toolDescription")
    private String toolDescription;

    @SerializedName("toolCard")
    private String toolCard;

    /**
     * This is an Integer so it can be null, which is the case whenever the first two constructors
     * are used or the key is absent.
     */
    @SerializedName("toolCardColor")
    private Integer toolCardColor;

    @SerializedName("toolCardColorConfig")
    private String toolCardColorConfig = "";

    @SerializedName("drawableIcon")
    private String drawableIcon = "";

    @SerializedName("urlIcon")
    private String urlIcon = "";

    @SerializedName("putExtraValue")
    private String putExtraValue = "";

    public boolean pro = false;

    /**
     * setControl can only turn this on; clearing it needs a direct write to the public field.
     */
    public boolean control = false;

    /**
     * Each constructor sets only the fields it names and leaves the rest at their initial values.
     */
    public ToolInstance(String name) {
        this.name = name;
    }

    public ToolInstance(String name, String toolDescription) {
        this.name = name;
        this.toolDescription = toolDescription;
    }

    public ToolInstance(String name, String toolDescription, String toolCard, Integer toolCardColor) {
        this.name = name;
        this.toolDescription = toolDescription;
        this.toolCard = toolCard;
        this.toolCardColor = toolCardColor;
    }

    public ToolInstance(String name, String toolDescription, String toolCard, boolean pro, Integer toolCardColor) {
        this.name = name;
        this.toolDescription = toolDescription;
        this.toolCard = toolCard;
        this.pro = pro;
        this.toolCardColor = toolCardColor;
    }

    public String getActionClass() {
        return actionClass;
    }

    public String getDrawableIcon() {
        return drawableIcon;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public String getPutExtraValue() {
        return putExtraValue;
    }


    public String getToolCard() {
        return toolCard;
    }

    public String getToolCardColorConfig() {
        return toolCardColorConfig;
    }

    public String getToolDescription() {
        return toolDescription;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public boolean isUseWebview() {
        return useWebview;
    }

    public void setControl() {
        this.control = true;
    }

    @Override
    public String toString() {
        // Returns name, so adapters that render items through toString show the tool name, or
        // "null" when no name was set.
        return name;
    }
}
