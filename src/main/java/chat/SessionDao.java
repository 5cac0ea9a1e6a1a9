package chat;

/**
 * The guest-chat session DAO type of ZDGCDatabase (table zd_gc_sessions).
 */
public abstract class SessionDao {
}
