// Stand-in for Firebase In-App Messaging (not served): keeps the triggers and click listeners; shows no message.
package com.google.firebase.inappmessaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();
    /** Events triggered so far, and the listeners a shown message's click would reach. */
    public final List<String> triggeredEvents = new ArrayList<>();
    /**
     * Public lists that Firebase's class lacks; nothing here ever calls these listeners.
     */
    public final List<FirebaseInAppMessagingClickListener> clickListeners = new ArrayList<>();

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
        triggeredEvents.add(eventName);
    }

    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.remove(listener);
    }
}
