/*
 * Copies stored labels into the shared ZDResourceUtil.labels map.
 */
package wl;

import com.zoho.desk.conversation.database.ZDLabelEntity;
import com.zoho.desk.conversation.util.ZDResourceUtil;

import java.util.List;

import io.reactivex.functions.Consumer;

/** Stored labels replace the default ones. */
public final class ResourcesConsumer implements Consumer<List<ZDLabelEntity>> {
    @Override
    public void accept(List<ZDLabelEntity> labels) {
        for (ZDLabelEntity label : labels) {
            // A null value leaves the current label as is; for a repeated key the later entry
            // wins.
            if (label.getValue() != null) {
                ZDResourceUtil.labels.put(label.getKey(), label.getValue());
            }
        }
    }
}
