package model;

/** A named entry of the upload history list. */
public class FileModel {
    public String name;
}
