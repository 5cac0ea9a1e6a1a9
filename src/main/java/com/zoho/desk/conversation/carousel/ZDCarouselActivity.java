/*
 * Full-screen preview that pages through one message's media layouts of a single type and lets the
 * user confirm a selection. The constructor builds a local data source from the shared database.
 * onCreate applies the theme, sets up the toolbar and buttons, and loads the message named by the
 * "messageId" extra on the io scheduler, handing it to MessageConsumer. MessageObserver reacts to
 * messageLiveData: it filters layouts by the "type" extra, fills CarouselAdapter, restores the
 * page from the "position" extra and attaches the click and page listeners. Confirm writes the
 * joined selected values into the message's chat value and returns the message as the "message"
 * result extra.
 */
package com.zoho.desk.conversation.carousel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.LayoutUtils;
import com.zoho.desk.conversation.util.ZDResourceUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;
import com.zoho.desk.conversation.util.ZDUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Hashtable;

import viewstyle.ViewStyler;
import carouselview.CarouselAdapter;
import carouselview.CarouselViewModel;
import carouselview.CarouselViewModel.ErrorConsumer;
import carouselview.CarouselViewModel.MessageConsumer;
import viewmodelfactory.CarouselViewModelFactory;

public class ZDCarouselActivity extends AppCompatActivity {

    public Button cancelButton;
    public Button doneButton;
    public static final int defaultPosition = 0;

    public ViewPager viewPager;
    public ImageView backButton;
    public CarouselViewModel viewModel;
    /**
     * Built in the constructor from the SDK-held Context, so ZDChatSDK must have its context set
     * before this activity is created.
     */
    public final ZDChatLocalDataSource dataSource;
    public CarouselAdapter adapter;
    public ZDMessage message;
    public String type;
    public int currentPosition = defaultPosition;

    /**
     * The activity has no usable Context of its own before onCreate, which is why the database is
     * opened with the SDK's Context.
     */
    public ZDCarouselActivity() {
        ZDChatDatabase db = ZDChatDatabase.getInstance(ZDChatSDK.getInstance().getContext());
        this.dataSource = new ZDChatLocalDataSource(db.chatDao());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views use it.
        ZDThemeUtil.getInstance().checkAndSetTheme(this);
        setContentView(R.layout.activity_zd_carousel);
        CarouselViewModelFactory factory = new CarouselViewModelFactory(dataSource);
        this.viewModel = new ViewModelProvider(this, factory).get(CarouselViewModel.class);

        try {
            backButton = findViewById(R.id.back);
            Toolbar customToolBar = findViewById(R.id.desktoolbar);
            TextView titleView = findViewById(R.id.title);

            // If the theme already provides an action bar, it gets the back icon and the preview
            // label, and the layout's toolbar is hidden. Otherwise the layout's toolbar becomes
            // the action bar.
            if (getSupportActionBar() != null) {
                ZDUtil.setActionBarIcon(R.drawable.zd_baseline_arrow_back_24, getSupportActionBar(),
                        ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.PREVIEW));
                customToolBar.setVisibility(View.GONE);
            } else {
                setSupportActionBar(customToolBar);
            }

            // The built-in title is hidden because titleView shows the label. Home-as-up makes the
            // back arrow arrive in onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            cancelButton = findViewById(R.id.cancel);
            cancelButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CANCEL));
            titleView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.PREVIEW));
            doneButton = findViewById(R.id.done);
            doneButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CONFIRM));

            ViewStyler.applyTextColor(cancelButton, android.R.attr.textColorPrimaryInverse, R.attr.colorAccent);
            ViewStyler.applyBackgroundColor(cancelButton, R.attr.colorAccent);
            ViewStyler.applyTextColor(doneButton, android.R.attr.textColorPrimaryInverse, R.attr.colorAccent);
            ViewStyler.applyBackgroundColor(doneButton, R.attr.colorAccent);

            viewPager = findViewById(R.id.pager);
            Intent intent = getIntent();
            // Without an intent, no adapter or observers are attached and the pager stays empty.
            if (intent != null) {
                if (intent.hasExtra("messageId")) {
                    String messageId = intent.getStringExtra("messageId");
                    // The query runs on an io thread and the result arrives on the main thread.
                    // The subscription is kept in the view model's disposables. With no messageId,
                    // no message ever loads, so the buttons never get click listeners.
                    viewModel.disposables.add(viewModel.dataSource.getMessage(messageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MessageConsumer(viewModel), new ErrorConsumer()));
                }
                if (intent.hasExtra("type")) {
                    // With no "type" extra, type stays null; String.equals(null) is false, so the
                    // filter in MessageObserver keeps no layouts and the pager is empty.
                    type = intent.getStringExtra("type");
                }
                // Defaults to page 0 when the caller passes no position.
                currentPosition = intent.getIntExtra("position", defaultPosition);

                adapter = new CarouselAdapter(getSupportFragmentManager());
                viewPager.setAdapter(adapter);
                // Both observers are tied to this activity's lifecycle, so they receive values
                // only while it is started and are removed when it is destroyed.
                viewModel.messageLiveData.observe(this, new MessageObserver(this));
                viewModel.selectionLiveData.observe(this, new ButtonStateObserver(this));

            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Finishing without setResult returns RESULT_CANCELED to the caller; the cancel and back
        // buttons do the same.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private class BackClickListener implements View.OnClickListener{

        private final ZDCarouselActivity activity;

        BackClickListener(ZDCarouselActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }

    private class CancelClickListener implements View.OnClickListener{
        private final ZDCarouselActivity activity;

        CancelClickListener(ZDCarouselActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }
    private class ConfirmClickListener implements View.OnClickListener{
        private final ZDCarouselActivity activity;

        ConfirmClickListener(ZDCarouselActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            String content = getSelectedContent();
            if (!content.isEmpty()) {
                // The comma-joined selected values become the chat value of the message returned
                // to the caller.
                message.getChat().setValue(content);
                Intent intent = new Intent();
                intent.putExtra("message", message);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
    private class MessageObserver implements Observer<ZDMessage> {

        private final ZDCarouselActivity activity;

        MessageObserver(ZDCarouselActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onChanged(ZDMessage message) {
            this.activity.message = message;
            adapter.message = message;
            // only the layouts of the previewed type are paged
            ArrayList<ZDLayoutDetail> layouts = new ArrayList<>(message.getLayouts());
            ArrayList<ZDLayoutDetail> typedLayouts = new ArrayList<>();
            for (ZDLayoutDetail layoutDetail : layouts) {
                if (layoutDetail.getType().equals(type)) {
                    typedLayouts.add(layoutDetail);
                }
            }
            adapter.layoutDetails = typedLayouts;
            adapter.notifyDataSetChanged();
            // Defers setCurrentItem to a later pass of the main loop instead of calling it in the
            // same pass as notifyDataSetChanged.
            viewPager.postDelayed(new ScrollToCurrentPageRunnable( this), 1L);

            viewPager.addOnPageChangeListener(new CarouselPageChangeListener(MessageObserver.this));

            // Listeners are attached only once a message exists, because getSelectedContent and
            // updateConfirmButton read message.
            doneButton.setOnClickListener(new ConfirmClickListener(this.activity));
            cancelButton.setOnClickListener(new CancelClickListener(this.activity));
            backButton.setOnClickListener(new BackClickListener(this.activity));

            // Sets the initial enabled state and label of the confirm button for this message.
            this.activity.updateConfirmButton();
        }
        }
    static final class ScrollToCurrentPageRunnable implements Runnable {
        private final MessageObserver messageObserver;

        @Override
        public void run() {
            // Reads currentPosition when it runs. ViewPager clamps an index outside the adapter's
            // range to the nearest valid page.
            messageObserver.activity.viewPager.setCurrentItem(messageObserver.activity.currentPosition);
        }

        ScrollToCurrentPageRunnable(MessageObserver messageObserver) {
            this.messageObserver = messageObserver;
        }
    }
    private class ButtonStateObserver implements Observer<Object> {
        private final ZDCarouselActivity activity;
        ButtonStateObserver(ZDCarouselActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onChanged(Object enableButtons) {
            this.activity.updateConfirmButton();
        }
    }

    private static final class CarouselPageChangeListener implements ViewPager.OnPageChangeListener {
        private final MessageObserver messageObserver;

        CarouselPageChangeListener(MessageObserver messageObserver) {
            this.messageObserver = messageObserver;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Publishes the page to the view model and records it, so a later message emission scrolls
         * back to this page.
         */
        public void onPageSelected(int position) {
            messageObserver.activity.viewModel.positionLiveData.setValue(position);
            messageObserver.activity.currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Needs message to be set. It scans all layouts of the message, not only the paged type, and
     * takes those that are selected and typed IMAGE, VIDEO or AUDIO. Each such layout's JSON
     * content is parsed and its "value" entry is appended. For two selected images with contents
     * {"value":"a.png"} and {"value":"b.png"}, the result is "a.png,b.png"; with no selected media
     * it is "".
     */
    public final String getSelectedContent() {
        Gson gson = new Gson();
        StringBuilder contents = new StringBuilder();
        for (ZDLayoutDetail layoutDetail : message.getLayouts()) {
            if (layoutDetail.isSelected() && (layoutDetail.getType().equals("IMAGE") || layoutDetail.getType().equals("VIDEO") || layoutDetail.getType().equals("AUDIO"))) {
                Hashtable<String, String> valueMap = gson.fromJson(layoutDetail.getContent(), Hashtable.class);
                String value = valueMap.get("value");
                // A comma is added only once the builder already holds text, so values are
                // separated and there is no leading comma.
                if (!contents.toString().isEmpty()) {
                    contents.append(",");
                }
                contents.append(value);
            }
        }
        return contents.toString();
    }

    /**
     * The button is enabled and clickable only when the message's chat is clickable and at least
     * one media value is selected.
     */
    public final void updateConfirmButton() {
        String content = getSelectedContent();
        doneButton.setClickable(message.getChat().isClickable() && !content.isEmpty());
        doneButton.setEnabled(message.getChat().isClickable() && !content.isEmpty());
        int count = LayoutUtils.count(message.getLayouts());
        // When LayoutUtils.count returns 3, the label becomes the localized CONFIRM text followed
        // by " (3)"; at zero the plain label is shown.
        if (count > 0) {
            doneButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CONFIRM) + " (" + count + ")");
        } else {
            doneButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CONFIRM));
        }
    }
}
