/*
 * Hosts the chat conversation as a fragment and holds the state its helper listeners and observers
 * share through public fields. onAttach finds the interaction listener, onCreate builds the view
 * model and loads time zones and resources, onViewCreated looks up the views, and
 * onActivityCreated wires the reversed list, adapter, listeners and LiveData observers, so each
 * step depends on the ones before it. Sent messages are shown at once through a temporary copy
 * stored in the background, and carousel picks return through onActivityResult.
 */
package com.zoho.desk.conversation.chatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ChatMessageUtil;
import com.zoho.desk.conversation.util.ZDDateUtil;
import com.zoho.desk.conversation.util.ZDResourceUtil;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import wl.ChatViewModelFactory;
import wl.ChatViewModel;
import wl.DummyErrorConsumer;
import wl.DummyMessageTask;
import wl.DummySuccessAction;
import wl.ResourcesConsumer;
import wl.ResourcesError;
import wl.TimeZonesConsumer;
import wl.TimeZonesError;

import xl.ChatAdapter;

public class ZDChatWindow extends Fragment {

    public ChatViewModel viewModel;

    public RecyclerView chatList;
    public FloatingActionButton scrollDownButton;

    public ChatAdapter adapter;

    public ZDChatInteractionEventInterface interactionListener;
    public CarouselLauncher carouselListener;

    /**
     * Cleared in onStop; disposing its contents leaves the container usable again.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ZDChatLocalDataSource localDataSource;
    public String sessionId;
    public EditText dummyInput;

    /**
     * The data source is built here from the SDK's context, so it is ready before onCreate hands
     * it to the view model factory.
     */
    public ZDChatWindow() {
        localDataSource = new ZDChatLocalDataSource(ZDChatDatabase.getInstance(ZDChatSDK.getInstance().context).chatDao());
    }


    /**
     * The agentId argument is stored under the "sessionId" key, and onCreate reads both keys back.
     */
    public static ZDChatWindow newInstance(String agentId,String appId) {
        ZDChatWindow fragment = new ZDChatWindow();
        Bundle args = new Bundle();
        args.putString("sessionId",agentId);
        args.putString("appId",appId);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        // Starts at zero and is shared between the layout listener and every ScrollRunnable it
        // posts.
        final AtomicInteger counter = new AtomicInteger(0);
        chatList.addOnLayoutChangeListener(new LayoutChangeListener(this, counter));
        chatList.addOnScrollListener(new ScrollListener(this));

        carouselListener = new CarouselLauncher(this);
        // Reverse layout puts position 0 at the bottom, so the newest message, placed first by
        // MessagesObserver, sits next to the input and new items appear there.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,true);
        layoutManager.setStackFromEnd(false);
        chatList.setLayoutManager(layoutManager);

        // Keeps up to 500 off-screen item views ready to reattach without rebinding.
        chatList.setItemViewCacheSize(500);
        chatList.setHasFixedSize(false);
        // Needs viewModel from onCreate and interactionListener from onAttach, both of which run
        // before this method.
        adapter = new ChatAdapter(viewModel,interactionListener, carouselListener);
        chatList.setAdapter(adapter);

        scrollDownButton.setOnClickListener(new ScrollDownClickListener(this));


        // Both observers are bound to the view lifecycle, so they stop receiving updates once the
        // view is destroyed.
        viewModel.messages.observe(getViewLifecycleOwner(), new MessagesObserver(this));
        viewModel.newMessage.observe(getViewLifecycleOwner(), new NewMessageObserver(this));
    }

    /**
     * Inserts a "MISSED" marker between neighbours whose indexes don't differ by exactly one,
     * unless either is DEFAULT or ANIMATION; the input runs newest first. For example indexes 10,
     * 9, 7 become 10, 9, MISSED(9), 7. An empty list is returned as is, and a one-item list yields
     * a new list holding that item.
     */
    public List<ZDMessage> onMessageMissed(List<ZDMessage> messages) {
        if (messages.isEmpty())
            return messages;
        List<ZDMessage> newList = new ArrayList<>();
        newList.add(messages.get(0));
        for (int i=0; i<messages.size()-1; i++) {
            if (messages.get(i).getChat().getIndex() - 1 != messages.get(i+1).getChat().getIndex()
                    && !messages.get(i).getChat().getType().equals("DEFAULT")
                    && !messages.get(i+1).getChat().getType().equals("DEFAULT")
                    && !messages.get(i).getChat().getType().equals("ANIMATION")
                    && !messages.get(i+1).getChat().getType().equals("ANIMATION")) {
                ZDMessage missedMessage = new ZDMessage();
                missedMessage.setChat(new ZDChat());
                missedMessage.getChat().setType("MISSED");
                // The marker takes the newer neighbour's index.
                missedMessage.getChat().setIndex(messages.get(i).getChat().getIndex());
                newList.add(missedMessage);
            }
            newList.add(messages.get(i+1));
        }
        return newList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 100 is the request code CarouselLauncher uses, so this takes the carousel item that
            // was picked and submits it as a selection with the EMPTY label.
            if (requestCode == 100) {
                ZDMessage message = data.getParcelableExtra("message");
                if (message != null) {
                    ChatMessageUtil.submitSelection(message,ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.EMPTY),viewModel);
                }
            }

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A parent fragment takes precedence over the hosting activity; if neither implements the
        // interface, attaching fails with a RuntimeException.
        if (getParentFragment() instanceof ZDChatInteractionEventInterface) {
            interactionListener = (ZDChatInteractionEventInterface) getParentFragment();
        } else if (getActivity() instanceof ZDChatInteractionEventInterface) {
            interactionListener = (ZDChatInteractionEventInterface) getActivity();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ZDChatInteractionEventInterface");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.zd_fragment_chat_window,container,false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The hidden input stays disabled until NewMessageObserver enables it again for a message
        // not sent to ZIA_BOT.
        dummyInput.setEnabled(false);

    }

    @Override
    public void onStop() {
        super.onStop();
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chatList = view.findViewById(R.id.chat_list);
        scrollDownButton = view.findViewById(R.id.scroll_down_button);
        dummyInput = view.findViewById(R.id.dummy);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the bundle newInstance sets, so the fragment needs those arguments by the time
        // onCreate runs.
        sessionId = getArguments().getString("sessionId");
        String appId = getArguments().getString("appId");

        // Scoped to this fragment, so the same ChatViewModel is returned after a configuration
        // change and the factory's arguments are used only when it is first created.
        viewModel = new ViewModelProvider(this, new ChatViewModelFactory(localDataSource, sessionId,appId)).get(ChatViewModel.class);

        // Time zones and resources are subscribed on the io scheduler, and their results are handled
        // on the main thread.
        viewModel.disposables.add(viewModel.localDataSource.getTimeZones()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TimeZonesConsumer(), new TimeZonesError()));

        // Both subscriptions are held in the view model's disposables, not the fragment's, so
        // onStop does not cancel them.
        viewModel.disposables.add(viewModel.localDataSource.getResources()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourcesConsumer(), new ResourcesError()));


    }

    /**
     * Shows a just-sent message right away: a modified copy is stored in the background and the
     * messages LiveData is re-published so MessagesObserver rebuilds the list.
     */
    public void createTemporaryViewData(ZDMessage sentMessage) {

        adapter.prepareForTemporaryMessage();
        try {
            // If cloning fails the copy is neither stored nor published, though
            // prepareForTemporaryMessage has already run.
            ZDMessage sentTempData = sentMessage.clone();
            // DEFAULT type keeps onMessageMissed from putting gap markers next to this copy, whose
            // index is the current time in milliseconds rather than part of the regular sequence.
            sentTempData.getChat().setType("DEFAULT");
            sentTempData.getChat().setShowSubmitTicket(false);
            Date date = new Date();
            sentTempData.getChat().setIndex(date.getTime());
            sentTempData.getChat().setCreatedTime(ZDDateUtil.getCurrentDateForDummyMessage(sentTempData.getChat().getCreatedTime()));
            CompositeDisposable subscriptions = new CompositeDisposable();
            CallbackCompletableObserver observer = new CallbackCompletableObserver(new DummyErrorConsumer(), new DummySuccessAction(subscriptions));
            // The copy is stored with both subscribe and observe on the io scheduler. The observer is
            // held in a container local to this call.
            Completable.fromRunnable(new DummyMessageTask(viewModel,sentTempData)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(observer);
            subscriptions.add(observer);

            // Re-setting the current value makes MessagesObserver run again; this happens right
            // after subscribing, without waiting for the background task to finish.
            viewModel.messages.setValue(viewModel.messages.getValue());
        } catch (CloneNotSupportedException e) {
        }
    }
    /**
     * Wraps the single message so its layouts and chat are collected into the two lists
     * updateChatList takes.
     */
    public void setChatList(@NonNull ZDMessage sentTempData ) {

        List<ZDMessage> messages = new ArrayList<>();
        messages.add(sentTempData);
        List<ZDLayoutDetail> layoutDetails = new ArrayList<>();
        List<ZDChat> chats = new ArrayList<>();
        for (ZDMessage message : messages) {
            layoutDetails.addAll(message.getLayouts());
            chats.add(message.getChat());
        }
        viewModel.updateChatList(chats, layoutDetails);

    }
    public void scrollTo(int position)
    {
        // Animates to the given adapter position, where 0 is the newest end at the bottom.
        chatList.smoothScrollToPosition(position);
    }



}
