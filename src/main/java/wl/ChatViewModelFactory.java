/*
 * Builds a ChatViewModel from the store, session id and app id it was given, for ViewModelProvider
 * to cache per owner.
 */
package wl;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zoho.desk.conversation.database.ZDChatLocalDataSource;

/**
 * Makes the ChatViewModel of one session.
 */
public class ChatViewModelFactory implements ViewModelProvider.Factory {
    private final ZDChatLocalDataSource localDataSource;
    private final String sessionId;
    private final String appId;

    public ChatViewModelFactory(ZDChatLocalDataSource localDataSource, String sessionId, String appId) {
        this.localDataSource = localDataSource;
        this.sessionId = sessionId;
        this.appId = appId;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored; the unchecked cast hands back a ChatViewModel whatever type is
        // requested.
        return (T) new ChatViewModel(localDataSource, sessionId, appId);
    }
}
