/*
 * A plain mutable holder with no behavior. Callers read and write its public flags and imageData
 * directly.
 */
package com.artifex.solib;

/** Data for a form field: its flag bits and the path of its image, if any. */
public class WidgetFieldData
{
    public boolean flag20;
    public boolean readOnly;
    public boolean required;
    public boolean noExport;
    public boolean flag10;
    public boolean flag08;
    public boolean requiresImage;
    public String imageData;
}
