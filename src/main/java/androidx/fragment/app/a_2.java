package androidx.fragment.app;

/**
 * The minified fragment transaction the app's activities use: a wrapper of
 * FragmentManager.beginTransaction().
 */
public class a_2 {
    private final FragmentTransaction transaction;

    public a_2(FragmentManager fragmentManager) {
        transaction = fragmentManager.beginTransaction();
    }

    /** replace */
    public a_2 g(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /** add (the last argument is the add operation's code) */
    public a_2 f(int containerViewId, Fragment fragment, String tag, int op) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** addToBackStack */
    public a_2 d(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int j() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss */
    public int k() {
        return transaction.commitAllowingStateLoss();
    }
}
