/*
 * Disposes the whole CompositeDisposable it was given, so every subscription in it ends and any
 * added later is disposed immediately.
 */
package wl;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

/** Once the temporary copy is stored, its subscription is let go. */
public final class DummySuccessAction implements Action {
    private final CompositeDisposable subscriptions;

    public DummySuccessAction(CompositeDisposable subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public void run() {
        subscriptions.dispose();
    }
}
