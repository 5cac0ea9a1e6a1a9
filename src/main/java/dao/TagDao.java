package dao;

/** The tags of table TagData. */
public interface TagDao {
}
