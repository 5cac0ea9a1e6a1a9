package androidx.activity;

/** The minified Runnable the source picker posts when a picked file fails to open: the same notice as d_2. */
public final class m_2 implements Runnable {
    private final d_2 notice;

    public m_2(Object owner, int id) {
        notice = new d_2(owner, id);
    }

    @Override
    public void run() {
        notice.run();
    }
}
