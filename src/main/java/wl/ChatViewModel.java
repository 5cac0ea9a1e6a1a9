/*
 * Holds the stored messages of one session as LiveData and writes chats into the store off the
 * main thread. The constructor subscribes at once, so messages fills whenever the store emits.
 * updateChatList only writes, and messages is set only from that one subscription. Both
 * subscriptions sit in disposables, which onCleared ends.
 */
package wl;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The messages of one session as stored, newest first, and the message last answered.
 */
public class ChatViewModel extends ViewModel {

    public final MutableLiveData<ArrayList<ZDMessage>> messages = new MutableLiveData<>();
    public final MutableLiveData<ZDMessage> newMessage = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ZDChatLocalDataSource localDataSource;
    public final String sessionId;
    public final String appId;

    public ChatViewModel(ZDChatLocalDataSource localDataSource, String sessionId, String appId) {
        this.localDataSource = localDataSource;
        this.sessionId = sessionId;
        this.appId = appId;
        // Reading runs on the io scheduler and delivery on the main thread, where setValue must be
        // called; each emission is copied into a fresh ArrayList, and an error is only logged,
        // leaving messages as it was.
        disposables.add(localDataSource.getMessages(sessionId, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> messages.setValue(new ArrayList<>(list)), e -> Log.w("ZDChat", e)));
    }

    /** Stores the chats and their layouts; the list follows through the store. */
    public void updateChatList(List<ZDChat> chats, List<ZDLayoutDetail> layouts) {
        // The copy is taken on the caller's thread, so later changes to the caller's list do not
        // reach the insert.
        ArrayList<ZDChat> rows = new ArrayList<>(chats);
        disposables.add(Completable.fromRunnable(() -> localDataSource.insertMessage(rows, layouts))
                .subscribeOn(Schedulers.io()).subscribe(() -> { }, e -> Log.w("ZDChat", e)));
    }

    @Override
    protected void onCleared() {
        // After dispose, anything added to disposables is disposed at once.
        disposables.dispose();
    }
}
