/*
 * Sets ZDDateUtil.timeZone to the first zone in the list, or to null when the list is empty; later
 * entries are ignored.
 */
package wl;

import com.zoho.desk.conversation.util.ZDDateUtil;

import java.util.List;

import io.reactivex.functions.Consumer;

/** The first stored zone dates the messages shown before the server answers. */
public final class TimeZonesConsumer implements Consumer<List<String>> {
    @Override
    public void accept(List<String> zones) {
        ZDDateUtil.timeZone = zones.isEmpty() ? null : zones.get(0);
    }
}
