/*
 * Only logs the throwable; ZDDateUtil.timeZone is left unchanged.
 */
package wl;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class TimeZonesError implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Log.w("ZDChat", throwable);
    }
}
