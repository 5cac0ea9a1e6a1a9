package dao;

import java.util.List;

import entities.RecentFileEntity;

/** Reads the recents of table FileInstanceDB. */
public interface FileInstanceDao {
    /** Newest first. */
    List<RecentFileEntity> getAll();
}
