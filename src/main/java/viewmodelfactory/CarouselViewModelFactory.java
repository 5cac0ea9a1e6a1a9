/*
 * Supplies every carousel view model with the same local chat data source.
 */
package viewmodelfactory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zoho.desk.conversation.database.ZDChatLocalDataSource;

import carouselview.CarouselViewModel;

public class CarouselViewModelFactory implements ViewModelProvider.Factory {
    private final ZDChatLocalDataSource dataSource;

    public CarouselViewModelFactory(ZDChatLocalDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Builds a CarouselViewModel for whatever modelClass is asked for; the cast is unchecked.
        return (T) new CarouselViewModel(dataSource);
    }
}
