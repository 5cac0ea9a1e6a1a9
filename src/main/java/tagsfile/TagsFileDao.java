/*
 * Insert contract for recent-file rows; one call may pass several rows.
 */
package tagsfile;

import entities.RecentFileEntity;

/** Writes the recents of table FileInstanceDB. */
public interface TagsFileDao {
    void insert(RecentFileEntity... files);
}
