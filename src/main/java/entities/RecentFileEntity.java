/*
 * A plain mutable holder of one recent file's name, path, timestamp and size.
 */
package entities;

/** A recently opened file: a row of table FileInstanceDB. */
public class RecentFileEntity {
    public String name;
    public String path;
    public long timestamp;
    public long size;
}
