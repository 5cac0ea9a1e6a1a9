/*
 * Drives the beacon's form and navigation screens with Robolectric. Each test builds a reducer,
 * dispatches actions in the order a user would, and checks three things: the resulting view state,
 * the effects it emitted, and what the loopback ChatApiServer received. JUnit makes a fresh server
 * for each test instance and stops it after each test. The effects() extension records emitted
 * events, so it is attached before the first dispatch. Network-bound steps are awaited with
 * waitFor on a state condition. Main-looper idling flushes posted deliveries before effect lists
 * are compared.
 */
package com.melvinia.beacon

import actions.NavigateAction
import actions.ReplyAction
import android.content.Intent
import android.net.Uri
import android.os.Looper
import beaconstubs.ChatApiServer
import beaconstubs.PusherChannelsServer
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.ui.navigate.CustomNavigateReducer
import com.melvinia.beacon.internal.presentation.ui.reply.ComposeReplyReducer
import com.melvinia.beacon.internal.presentation.ui.reply.ReplyEffect
import com.melvinia.beacon.internal.presentation.ui.reply.ReplyViewState
import config.ConfigProvider
import di.BeaconEndpoints
import di.startBeacon
import drafts.DraftStore
import event.Event
import files.FileStore
import java.io.File
import mvi.BeaconEvent
import navigation.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import remote.BeaconApiClient
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.emptyCustomFieldValue
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageAction
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageEffect
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageReducer
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageViewState
import datastore.BeaconDatastore
import lookup.LookupHandler
import usecase.AttachmentHandler
import usecase.MessageHandler
import usecase.PrefillFormStore
import android.app.DownloadManager
import com.melvinia.beacon.internal.domain.model.ConversationAttachmentApi
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationListItem
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationReducer
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationViewState
import conversationmodel.Author
import conversationmvi.ConversationAction
import conversationusecases.AttachmentUseCase
import conversationusecases.ConversationTracker
import conversationusecases.PreviewUseCase
import conversationusecases.ThreadsUseCase
import downloads.AttachmentDownloader
import feedbackusecases.FeedbackUseCase
import transcriptusecases.TranscriptUseCase
import articlestate.ArticleIntent
import articlestate.ArticleViewState
import com.melvinia.beacon.internal.presentation.ui.article.ArticleEvent
import com.melvinia.beacon.internal.presentation.ui.article.ArticleItem
import com.melvinia.beacon.internal.presentation.ui.article.ArticleReducer
import com.melvinia.beacon.internal.presentation.ui.home.HomeTab

/** The beacon's legacy-MVI screens: navigation and the conversation reply form, against the loopback API stand-in. */
@RunWith(RobolectricTestRunner::class)
class BeaconFormsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ChatApiServer(PusherChannelsServer("k", "s")).start()

    @After
    fun stop() = server.stop()

    /**
     * The cast assumes the handler's LiveData carries Event<BeaconEvent>. observeForever needs no
     * lifecycle owner, and peekContent records each event's content. Since LiveData replays only
     * its latest value, events emitted before this call are not all captured.
     */
    @Suppress("UNCHECKED_CAST")
    private fun BaseBeaconViewStateReducer.effects() = mutableListOf<BeaconEvent>().also { effects ->
        (eventHandler.liveData as androidx.lifecycle.LiveData<Event<BeaconEvent>>).observeForever { effects.add(it.peekContent()) }
    }

    @Test
    fun customNavigationOpensTheTarget() {
        // Only a Navigator on the application context is needed, because this reducer starts an
        // activity and talks to no server.
        CustomNavigateReducer(Navigator(app)).dispatch(NavigateAction.Navigate("answers", "beacon-app://orders/42"))
        // The activity start is posted to the main looper, so it is flushed before the shadow
        // application is asked for it.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("beacon-app://orders/42"), intent.action to intent.data)
        // The first argument of Navigate comes back as the source extra on the started intent.
        assertEquals("answers", intent.getStringExtra(Navigator.EXTRA_SOURCE))
    }

    @Test
    fun articlesOpenWithTheirHistoryAndLinks() {
        server.addArticle("a1", "Refunds", "How to get a refund")
        server.addArticle("a2", "Shipping", "When it ships")
        // Unlike the other tests, this reducer comes from the Beacon dependency graph, which
        // startBeacon builds against the server's URL.
        val reducer = startBeacon(app, BeaconEndpoints(server.url, "k", "127.0.0.1", 9)).get<ArticleReducer>()
        val events = reducer.effects()
        val state = { reducer.viewState.value as ArticleViewState }
        reducer.dispatch(ArticleIntent.OpenArticle("a1"))
        // Opening a1 puts it alone in the article history.
        waitFor("the article") { state().articles.map { it.id } == listOf("a1") }
        // A link to another article on the same server only marks the last loaded item with
        // OpenArticle("a2"); the history keeps one entry until the link is resolved.
        reducer.dispatch(ArticleIntent.LinkClicked(server.url + "docs/article/a2"))
        waitFor("the link") { (state().articles.last() as ArticleItem.Loaded).status == ArticleItem.Loaded.Status.OpenArticle("a2") }
        // Resolving the same URL pushes a2, so the history reads a1 then a2.
        reducer.dispatch(ArticleIntent.ResolveArticle(server.url + "docs/article/a2", "answers"))
        waitFor("the second article") { state().articles.map { it.id } == listOf("a1", "a2") }
        // A URL outside the server's article paths is not added to history but opened as an
        // activity with that Uri. It is checked straight away, with no waitFor.
        reducer.dispatch(ArticleIntent.ResolveArticle("https://shop.example/returns", "answers"))
        assertEquals(Uri.parse("https://shop.example/returns"), shadowOf(app).nextStartedActivity.data)
        reducer.dispatch(ArticleIntent.GoBack)
        // Each GoBack drops the newest entry: two entries become one, then none.
        waitFor("going back") { state().articles.map { it.id } == listOf("a1") }
        reducer.dispatch(ArticleIntent.GoBack)
        waitFor("the empty history") { state().articles.isEmpty() }
        reducer.dispatch(ArticleIntent.GoToAsk)
        shadowOf(Looper.getMainLooper()).idle()
        // Across the whole run exactly these two events arrive, in this order; the loads, link
        // clicks and first back step emit nothing.
        assertEquals(listOf(ArticleEvent.Close, ArticleEvent.OpenHome(HomeTab.ASK)), events)
        assertEquals(false, state().showMessageHisContextArea)
    }

    @Test
    fun previousConversationShowsItsThreadsCollapsedAndItsFiles() {
        val conversation = server.addConversation("conv-2")
        // Threads are numbered 0 to 21; even ones have no agent and odd ones are by Ada Agent.
        repeat(22) { conversation.addThread("Message $it", agent = if (it % 2 == 0) null else "Ada Agent") }
        val api = BeaconApiClient(server.url)
        // The use cases need the reducer and the reducer needs the use cases, so they get a lazy
        // reference that is only read after the assignment below.
        lateinit var reducer: ConversationReducer
        val self = lazy { reducer }
        reducer = ConversationReducer(
            ThreadsUseCase(api, self), PreviewUseCase(api, self), AttachmentUseCase(AttachmentDownloader(app)), FeedbackUseCase(api),
            ConversationTracker(app), AttachmentDownloader(app), TranscriptUseCase()
        )
        reducer.dispatch(ConversationAction.LoadPreview("conv-2"))
        waitFor("the preview") { reducer.viewState.value is ConversationViewState.Preview }
        val preview = (reducer.viewState.value as ConversationViewState.Preview).preview
        // The preview text is the newest of the 22 threads, "Message 21".
        assertEquals("Message 21", preview.preview)
        reducer.dispatch(ConversationAction.LoadThreads(preview))
        waitFor("the threads") { reducer.viewState.value is ConversationViewState.Threads }
        val items = (reducer.viewState.value as ConversationViewState.Threads).items
        assertEquals(7, items.size)
        // Of the 22 threads, 17 are folded into the single collapsed item at index 5 of the 7 list
        // items.
        assertEquals(17, (items[5] as ConversationListItem.CollapsedMessages).messages.size)
        assertEquals(true, (items[0] as ConversationListItem.Message).item.isFirst)
        assertEquals(Author.Agent("A", "Ada Agent", null), (items[1] as ConversationListItem.Message).item.author)
        reducer.dispatch(ConversationAction.ExpandThreads)
        // Expanding is synchronous: the state is checked with no wait.
        assertEquals(ConversationViewState.Expanded, reducer.viewState.value)
        reducer.dispatch(ConversationAction.UpdateFeedback("conv-2", "positive"))
        // The feedback value reaches the server's conversation record unchanged.
        waitFor("the feedback") { conversation.feedback == "positive" }
        val invoice = ConversationAttachmentApi("f1", "invoice.pdf", "application/pdf", 10, server.url + "attachments/f1")
        reducer.dispatch(ConversationAction.DownloadAttachment("conv-2", invoice))
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The download is handed to the system DownloadManager, so the test counts requests on its
        // shadow rather than on the server.
        waitFor("the download") { downloads.requestCount == 1 }
        shadowOf(Looper.getMainLooper()).idle()
        // The DownloadingAttachment state, named by file name, is only seen after the main looper
        // is idled.
        assertEquals(ConversationViewState.DownloadingAttachment("invoice.pdf"), reducer.viewState.value)
        // The same attachment with the bare file name as its URL is rejected, and the state turns
        // InvalidLink at once.
        reducer.dispatch(ConversationAction.LinkClicked("t1", invoice.copy(url = "invoice.pdf")))
        assertEquals(ConversationViewState.InvalidLink, reducer.viewState.value)
    }

    @Test
    fun contactFormChecksItsFieldsAndSuggestsArticles() {
        server.addArticle("a1", "Refunds", "How to get a refund")
        val api = BeaconApiClient(server.url)
        // The form is assembled by hand against the server; the leading boolean is passed as the
        // reducer expects.
        val reducer = SendMessageReducer(true, BeaconDatastore(app), AttachmentHandler(FileStore(app)), MessageHandler(api), LookupHandler(api), PrefillFormStore())
        val effects = reducer.effects()
        val form = { reducer.viewState.value as SendMessageViewState.SendMessageForm }
        reducer.dispatch(SendMessageAction.Load)
        waitFor("the form") { reducer.viewState.value is SendMessageViewState.SendMessageForm }
        val orderNumber = CustomField("order", "Order number", required = true)
        reducer.dispatch(SendMessageAction.CustomFieldChanged(orderNumber, emptyCustomFieldValue))
        // An empty value for a required field leaves the field listed on the form and the form
        // invalid.
        assertEquals(listOf(orderNumber) to false, form().formFields.customFields to form().isValid)
        reducer.dispatch(SendMessageAction.CustomFieldChanged(orderNumber, CustomFieldValue("42")))
        // Filling the required field with "42" is enough to make the form valid.
        assertEquals(true, form().isValid)
        reducer.dispatch(SendMessageAction.EmailChanged(" "))
        // A whitespace-only email makes the form invalid again, even though the required field is
        // filled.
        assertEquals(false, form().isValid)
        reducer.dispatch(SendMessageAction.Lookup("refund"))
        // The lookup query "refund" returns the server's one article as a suggestion, matched by
        // title.
        waitFor("the suggestions") { form().suggestions.map { it.title } == listOf("Refunds") }
        reducer.dispatch(SendMessageAction.Submit)
        shadowOf(Looper.getMainLooper()).idle()
        // The whole run, Submit on an invalid form included, records a single Enabled(true)
        // effect.
        assertEquals(listOf(SendMessageEffect.Enabled(true)), effects)
    }

    @Test
    fun contactFormTakesAttachmentsUpToItsLimitOfThree() {
        val api = BeaconApiClient(server.url)
        val reducer = SendMessageReducer(true, BeaconDatastore(app), AttachmentHandler(FileStore(app)), MessageHandler(api), LookupHandler(api), PrefillFormStore())
        val effects = reducer.effects()
        reducer.dispatch(SendMessageAction.Load)
        waitFor("the form") { reducer.viewState.value is SendMessageViewState.SendMessageForm }
        // With no files yet, this first check emits Valid.
        reducer.dispatch(SendMessageAction.CheckAttachmentLimit)
        for (n in 1..3) {
            // Each file is written to the cache directory and passed as a file Uri. The loop waits
            // for the count to reach n before adding the next, so attachments are added one at a
            // time.
            reducer.dispatch(SendMessageAction.AttachFile(Uri.fromFile(File(app.cacheDir, "photo$n.txt").apply { writeText("photo $n") })))
            waitFor("attachment $n") { (reducer.viewState.value as? SendMessageViewState.SendMessageForm)?.attachments?.size == n }
        }
        reducer.dispatch(SendMessageAction.CheckAttachmentLimit)
        shadowOf(Looper.getMainLooper()).idle()
        // After three attachments the same check emits Invalid, so three is where the limit is
        // reached.
        assertEquals(listOf(SendMessageEffect.Valid, SendMessageEffect.Invalid), effects)
    }

    @Test
    fun replyIsComposedWithAnAttachmentAndSent() {
        server.addConversation("conv-1")
        val reducer = ComposeReplyReducer(BeaconApiClient(server.url), ConfigProvider(), DraftStore(app), FileStore(app))
        val effects = reducer.effects()
        val form = { reducer.viewState.value as ReplyViewState.Form }
        reducer.dispatch(ReplyAction.Initialize("conv-1"))
        // Sending blank text with no attachments is refused with MissingContent; the looper is
        // idled so that effect lands before the next one.
        reducer.dispatch(ReplyAction.Send("conv-1", "  ", emptyList()))
        shadowOf(Looper.getMainLooper()).idle()
        // AttachClicked emits PickAttachment; the picked file is then fed back as
        // AttachmentPicked.
        reducer.dispatch(ReplyAction.AttachClicked)
        shadowOf(Looper.getMainLooper()).idle()
        val file = File(app.cacheDir, "receipt.txt").apply { writeText("paid") }
        reducer.dispatch(ReplyAction.AttachmentPicked(Uri.fromFile(file)))
        waitFor("the attachment") { (reducer.viewState.value as? ReplyViewState.Form)?.attachments?.size == 1 }
        reducer.dispatch(ReplyAction.TextChanged("Thanks, it works"))
        assertEquals(true, form().hasContent)
        reducer.dispatch(ReplyAction.SaveDraft("conv-1", "Thanks, it works"))
        // A second DraftStore on the same context reads the draft back, so SaveDraft persists it
        // outside the reducer instance.
        assertEquals("Thanks, it works", DraftStore(app).loadDrafts()["conv-1"])
        // The message is sent with the form's current text and attachments.
        reducer.dispatch(ReplyAction.Send("conv-1", form().text, form().attachments.values.toList()))
        val threads = server.conversations.getValue("conv-1").threads
        waitFor("the reply") { threads.isNotEmpty() }
        assertEquals("Thanks, it works", threads.single().get("body").asString)
        // The attachment size is the file's byte length: "paid" is 4 bytes.
        assertEquals(4, threads.single().getAsJsonArray("attachments")[0].asJsonObject.get("size").asInt)
        shadowOf(Looper.getMainLooper()).idle()
        // A successful send adds no effect; only the blank send, the attach click and the draft
        // save emitted one.
        val expected = listOf(ReplyEffect.MissingContent, ReplyEffect.PickAttachment, ReplyEffect.DraftSaved(true))
        assertEquals(expected, effects)
        reducer.dispatch(ReplyAction.SaveDraft("conv-1", "more"))
        // After sending, the state stays Submitting even when another draft save is dispatched.
        assertEquals(ReplyViewState.Submitting, reducer.viewState.value)
    }
}
