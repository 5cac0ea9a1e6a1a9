/*
 * Holds the carousel's live data and a bag for its subscriptions, which is disposed when the model
 * is cleared. MessageConsumer pushes the first message of each emitted list into messageLiveData,
 * and ErrorConsumer logs stream errors, so subscribers use them as the next and error handlers of
 * one stream.
 */
package carouselview;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The message the carousel pages, the page shown and the latest selection change.
 */
public class CarouselViewModel extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ZDChatLocalDataSource dataSource;
    public final MutableLiveData<ZDMessage> messageLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> selectionLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> positionLiveData = new MutableLiveData<>();

    public CarouselViewModel(ZDChatLocalDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected void onCleared() {
        // Disposing here stops the streams from writing to live data after the screen is gone.
        disposables.dispose();
    }

    public static final class MessageConsumer implements Consumer<List<ZDMessage>> {
        private final CarouselViewModel viewModel;

        public MessageConsumer(CarouselViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void accept(List<ZDMessage> messages) {
            // An empty emission keeps the last message; from a list of two, only the first is
            // shown.
            if (!messages.isEmpty()) {
                // setValue must run on the main thread, so the stream has to deliver to this
                // consumer there.
                viewModel.messageLiveData.setValue(messages.get(0));
            }
        }
    }

    public static final class ErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) {
            // Errors are only logged, and the live data keeps its last value.
            Log.w("ZDCarousel", throwable);
        }
    }
}
