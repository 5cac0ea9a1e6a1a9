/*
 * Tells DiffUtil which chat rows match between two message lists: a row's identity is the chat's
 * index and type, and its content is the object's identity.
 */
package xl;

import androidx.recyclerview.widget.DiffUtil;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.List;
import java.util.Objects;

public final class ChatDiffCallback extends DiffUtil.Callback {
    private final List<ZDMessage> oldItems;
    private final List<ZDMessage> newItems;

    public ChatDiffCallback(List<ZDMessage> oldItems, List<ZDMessage> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    /** The same row: same index and type. */
    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        ZDChat a = oldItems.get(oldPosition).getChat();
        ZDChat b = newItems.get(newPosition).getChat();
        // Objects.equals lets two null types match.
        return a.getIndex() == b.getIndex() && Objects.equals(a.getType(), b.getType());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        ZDMessage a = oldItems.get(oldPosition);
        ZDMessage b = newItems.get(newPosition);
        // A new ZDMessage with equal fields still counts as changed, so its row is rebound.
        return a == b;
    }
}
