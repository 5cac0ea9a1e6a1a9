/*
 * Binds the chat rows. Each bind fills the actor, the date, and either a single info line or the
 * rich-text editor, then rebuilds the row's buttons from the message's layouts. Media layouts are
 * counted per type into one carousel button each, while other layouts get submit buttons gated by
 * the chat's clickable flag. Downloads pass through download(), whose set lets each URL enqueue
 * once, and through enqueue(), which packs the service's extras. prepareForTemporaryMessage turns
 * every chat unclickable and rebinds, and that rebind is what disables the submit buttons.
 */
package xl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zoho.desk.asap.livechat.network.ZDGCDownloadService;
import com.zoho.desk.asap.livechat.network.ZDGCFileDownloadService;
import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.ZDRichTextEditor;
import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;
import com.zoho.desk.conversation.pojo.ZDAttachment;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ChatMessageUtil;
import com.zoho.desk.conversation.util.ZDResourceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import wl.ChatViewModel;

/**
 * The rows of the chat window, newest first. A row shows the actor and date when its flags say
 * so, the message as rich text (or a line for MISSED, ANIMATION, EXTERNAL_INFO and ATTACHMENT
 * rows) and its layouts: one button per media type, which opens the carousel, and one button per
 * other block, which submits that block's value while the message is clickable. With
 * ZDChatSDK.autoDownload, a bound row's remote attachment or media file not yet stored is handed
 * once to the matching download service.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

    public final ArrayList<ZDMessage> items = new ArrayList<>();
    public boolean isLoadingPage;
    public ZDMessage oldestMessage;
    /**
     * URLs already handed to a download service; the set only grows, so a URL enqueues at most
     * once per adapter, even across rebinds.
     */
    private final Set<String> downloads = new HashSet<>();

    private final ChatViewModel viewModel;
    private final ZDChatInteractionEventInterface interactionListener;
    private final CarouselListener carouselListener;

    public ChatAdapter(ChatViewModel viewModel, ZDChatInteractionEventInterface interactionListener, CarouselListener carouselListener) {
        this.viewModel = viewModel;
        this.interactionListener = interactionListener;
        this.carouselListener = carouselListener;
    }

    /** While a sent message is on its way, no earlier message can be answered. */
    public void prepareForTemporaryMessage() {
        // The flag is changed on the ZDChat objects themselves, so it stays with the messages, and
        // the full rebind that follows disables every submit button through bindLayouts.
        for (ZDMessage message : items) {
            message.getChat().setClickable(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zd_item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ZDMessage message = items.get(position);
        ZDChat chat = message.getChat();
        // A switch on a null String throws, hence the empty-string default.
        String type = chat.getType() == null ? "" : chat.getType();
        // A row with neither a message id nor a type hides actor and date whatever its flags say.
        boolean spacer = chat.getMessageId() == null && type.isEmpty();
        holder.actor.setVisibility(!spacer && message.isCanShowActor() ? View.VISIBLE : View.GONE);
        holder.actor.setText(chat.getActorInfo() != null ? chat.getActorInfo().getName() : "");
        holder.date.setVisibility(!spacer && message.isCanShowDate() ? View.VISIBLE : View.GONE);
        holder.date.setText(chat.getCreatedTime());
        String line = null;
        switch (type) {
            case "MISSED":
                line = holder.itemView.getContext().getString(R.string.zd_missed_messages);
                break;
            case "ANIMATION":
                line = holder.itemView.getContext().getString(R.string.zd_typing);
                break;
            case "EXTERNAL_INFO":
                line = chat.getMessage();
                break;
            case "ATTACHMENT":
                ZDAttachment file = chat.getAttachment();
                // A null attachment or name leaves line null, so the row falls back to the
                // rich-text editor when the message has text.
                line = file != null ? file.getName() : null;
                if (file != null && download(file.getUrl())) {
                    // The file service gets job id 1 and no layoutId.
                    enqueue(holder.itemView.getContext(), ZDGCFileDownloadService.class, 1, message, file.getUrl(), file.getName(), null);
                }
                break;
            default:
        }
        holder.info.setVisibility(line != null ? View.VISIBLE : View.GONE);
        holder.info.setText(line);
        // Example: EXTERNAL_INFO with a null message leaves line null and rich false, so the row
        // shows neither the info line nor the editor.
        boolean rich = line == null && chat.getMessage() != null && !chat.getMessage().isEmpty();
        holder.editor.setVisibility(rich ? View.VISIBLE : View.GONE);
        // Comparing with the editor's current content skips the reload when a recycled holder
        // already shows this text.
        if (rich && !chat.getMessage().equals(holder.editor.getContent())) {
            holder.editor.setContent(chat.getMessage());
            holder.editor.reload();
        }
        bindLayouts(holder, message);
    }

    private void bindLayouts(Holder holder, ZDMessage message) {
        // Holders are recycled, so the previous message's buttons are removed before new ones are
        // added.
        holder.layouts.removeAllViews();
        ZDChat chat = message.getChat();
        // LinkedHashMap keeps media types in first-seen order; example: layouts IMAGE, VIDEO,
        // IMAGE give "IMAGE (2)" then "VIDEO (1)", both placed after the submit buttons because
        // the second loop adds them.
        Map<String, Integer> media = new LinkedHashMap<>();
        for (ZDLayoutDetail layout : message.getLayouts()) {
            String type = layout.getType();
            if ("IMAGE".equals(type) || "VIDEO".equals(type) || "AUDIO".equals(type)) {
                Integer n = media.get(type);
                media.put(type, n == null ? 1 : n + 1);
                String url = valueOf(layout);
                // Only a media layout with no value yet is downloaded; its file name is the URL's
                // last path segment, and its layout id goes along with it.
                if (layout.getValue() == null && download(url)) {
                    enqueue(holder.itemView.getContext(), ZDGCDownloadService.class, 2, message, url, Uri.parse(url).getLastPathSegment(), layout.getId());
                }
                continue;
            }
            Button button = newButton(holder, valueOf(layout));
            // The enabled state is read at bind time, so a change to clickable shows only after a
            // rebind such as the one in prepareForTemporaryMessage.
            button.setEnabled(chat.isClickable());
            // The click marks this layout selected, stores its value on the chat, and submits the
            // message with an empty label through the view model.
            button.setOnClickListener(v -> {
                layout.setSelected(true);
                chat.setValue(valueOf(layout));
                ChatMessageUtil.submitSelection(message, ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.EMPTY), viewModel);
            });
        }
        for (Map.Entry<String, Integer> entry : media.entrySet()) {
            Button button = newButton(holder, ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.PREVIEW)
                    + " " + entry.getKey() + " (" + entry.getValue() + ")");
            // Media buttons are never disabled, and the carousel always opens at position 0 of
            // that type.
            button.setOnClickListener(v -> carouselListener.openCarousel(message, 0, entry.getKey()));
        }
    }

    private boolean download(String url) {
        // The order matters: the set is touched only when auto-download is on and the URL is a
        // network one, so a URL seen while auto-download was off can still download later;
        // isNetworkUrl is false for null.
        return ZDChatSDK.autoDownload && URLUtil.isNetworkUrl(url) && downloads.add(url);
    }

    /** The extras the download services read (the file service has no layoutId). */
    private static void enqueue(Context context, Class<?> service, int jobId, ZDMessage message, String url, String fileName, String layoutId) {
        // JobIntentService expects the same job id for all work of one service class; layoutId is
        // put even when it is null.
        JobIntentService.enqueueWork(context, service, jobId, new Intent().putExtra("message", message)
                .putExtra("url", url).putExtra("fileName", fileName).putExtra("layoutId", layoutId));
    }

    private static Button newButton(Holder holder, String text) {
        Button button = new Button(holder.itemView.getContext());
        button.setText(text);
        holder.layouts.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** A block's content is JSON; its "value" is what it shows and submits. */
    private static String valueOf(ZDLayoutDetail layout) {
        try {
            // Gson reads the content into a Hashtable. Example: {"value":"Yes"} gives "Yes",
            // {"value":2} gives "2.0" because untyped numbers become Double, and content without a
            // "value" key gives "".
            Object value = new Gson().fromJson(layout.getContent(), Hashtable.class).get("value");
            return value != null ? value.toString() : "";
        } catch (RuntimeException e) {
            return layout.getContent() != null ? layout.getContent() : "";
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView actor;
        final TextView date;
        final TextView info;
        final ZDRichTextEditor editor;
        final LinearLayout layouts;

        Holder(View view) {
            super(view);
            // Views are looked up once per inflated row and reused on every bind.
            actor = view.findViewById(R.id.zd_actor);
            date = view.findViewById(R.id.zd_date);
            info = view.findViewById(R.id.zd_info);
            editor = view.findViewById(R.id.zd_message);
            layouts = view.findViewById(R.id.zd_layouts);
        }
    }
}
