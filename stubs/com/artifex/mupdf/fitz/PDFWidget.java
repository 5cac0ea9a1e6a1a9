// Stand-in for MuPDF's PDFWidget (the renderer is not available): a form field's properties and editing state.
package com.artifex.mupdf.fitz;

public class PDFWidget
{
    private boolean signed, editing;
    private int fieldType, textFormat, fieldFlags, maxLen;
    private String value = "";

    public boolean isSigned() { return signed; }
    public int getFieldType() { return fieldType; }
    public int getTextFormat() { return textFormat; }
    public int getFieldFlags() { return fieldFlags; }
    public int getMaxLen() { return maxLen; }
    public String getValue() { return value; }
    public boolean isEditing() { return editing; }

    public void setEditing(boolean editing)
    {
        this.editing = editing;
    }

    public boolean update()
    {
        return true;
    }
}
