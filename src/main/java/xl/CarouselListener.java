/*
 * Callback the chat rows use to open a message's media carousel at a given position.
 */
package xl;

import com.zoho.desk.conversation.pojo.ZDMessage;

public interface CarouselListener {
    /** blockId: the layout type whose blocks the carousel pages (IMAGE, VIDEO or AUDIO). */
    void openCarousel(ZDMessage message, int position, String blockId);
}
