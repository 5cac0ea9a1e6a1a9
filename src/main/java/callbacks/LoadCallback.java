package callbacks;

/** The start-up callback of a tool screen that loads a file. */
public interface LoadCallback extends OnToolReadyListener {
}
