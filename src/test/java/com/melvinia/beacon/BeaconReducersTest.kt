/*
 * Drives the chat screen's MVI reducers, and the views that host them, with actions dispatched the
 * way those views would. Reducers run in a CoroutineScope on Dispatchers.Unconfined, so a dispatch
 * and the event collection it triggers finish before the next line. This lets most assertions read
 * currentState or the sent-events list straight away. View tests inflate the real layouts in a
 * Robolectric activity and step the main looper to play animations. The rating test runs its own
 * chat server and polls it for the stored rating.
 */
package com.melvinia.beacon

import beaconstubs.ChatApiServer
import beaconstubs.PusherChannelsServer
import chatdata.ChatDatastore
import chatservice.ChatRatingService
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClientImpl
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderAction
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderEvent
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderReducer
import com.melvinia.beacon.internal.presentation.ui.chat.rating.ChatRatingAction
import com.melvinia.beacon.internal.presentation.ui.chat.rating.ChatRatingEffect
import com.melvinia.beacon.internal.presentation.ui.chat.rating.ChatRatingReducer
import com.melvinia.beacon.internal.presentation.ui.chat.rating.CloseReason
import com.melvinia.common.mvi.MviReducer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.FragmentActivity
import com.melvinia.beacon.internal.presentation.ui.chat.ChatState
import com.melvinia.beacon.internal.presentation.ui.chat.ChatStateMachine
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderView
import com.melvinia.beacon.ui.R
import di.BeaconEndpoints
import di.startBeacon
import org.robolectric.Robolectric
import android.os.Looper
import android.view.MotionEvent
import com.airbnb.lottie.LottieAnimationView
import com.melvinia.beacon.internal.presentation.ui.article.rating.ArticleRatingView
import escalation.EscalationDialog
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import headerstate.ChatHeaderViewState
import headertype.ChatHeaderStatus
import mapping.toAgentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ratingflow.RatingStep
import reducer.ReducerParams
import strings.StringResolver
import uimodel.AgentUi
import usecase.RatingStore

/** The chat screen's MVI reducers, driven by actions as their views dispatch them. */
@RunWith(RobolectricTestRunner::class)
class BeaconReducersTest {
    /**
     * With Unconfined, launched collectors start running on the calling thread, so events are
     * recorded during dispatch with no looper step.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val strings = StringResolver(RuntimeEnvironment.getApplication().resources)
    /**
     * A single agent fixture is shared by the header tests.
     */
    private val ada = AgentUi("a1", "agent", "Ada Agent", "AA", null)

    @After
    fun stop() = scope.cancel()

    private fun <E> MviReducer<*, *, E>.sentEvents(): List<E> {
        // The reducer must be given the test scope before collection starts, so events are emitted
        // where this collector sees them.
        viewModelScope = scope
        return mutableListOf<E>().also { sent -> scope.launch { events.collect { sent.add(it) } } }
    }

    @Test
    fun headerReducerShowsAgentsAssignmentAndLeaving() {
        val reducer = ChatHeaderReducer(ReducerParams(), strings)
        val events = reducer.sentEvents()
        reducer.dispatch(ChatHeaderAction.AgentsLoaded(listOf(ada)))
        // The same agent list is loaded twice, but only one AgentsLoaded event is recorded, so the
        // repeat emits nothing.
        reducer.dispatch(ChatHeaderAction.AgentsLoaded(listOf(ada)))
        // With agents loaded and none assigned, the header shows the generic team title and
        // waiting subtitle from the string resources.
        assertEquals("Chat with our team" to "We’ll be with you soon", reducer.currentState.title to reducer.currentState.subtitle)
        reducer.dispatch(ChatHeaderAction.AgentAssigned(ada))
        assertEquals(ada, reducer.currentState.assignedAgent)
        reducer.dispatch(ChatHeaderAction.AgentLeft(emptyList()))
        assertEquals(ChatHeaderStatus.AGENT_LEFT, reducer.currentState.status)
        // AgentLeft with an empty list clears the assigned agent and sets AGENT_LEFT, and the
        // emitted event carries false.
        assertNull(reducer.currentState.assignedAgent)
        val expected = listOf(ChatHeaderEvent.AgentsLoaded, ChatHeaderEvent.AgentAssigned, ChatHeaderEvent.AgentLeft(false))
        assertEquals(expected, events)
    }

    /** The chat header's layout, shown by an activity of a started Beacon. */
    private fun chatHeaderLayout(): MotionLayout {
        // Beacon is started before inflation; no server is run for these endpoints.
        startBeacon(RuntimeEnvironment.getApplication(), BeaconEndpoints("http://127.0.0.1:9/", "k", "127.0.0.1", 9))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The header layout's root is a MotionLayout, which ChatStateMachine takes.
        val layout = LayoutInflater.from(activity).inflate(R.layout.hs_beacon_chat_header, null) as MotionLayout
        activity.setContentView(layout)
        return layout
    }

    @Test
    fun headerViewShowsAgentsAndAssignmentWithItsTransitions() {
        val layout = chatHeaderLayout()
        val machine = ChatStateMachine(layout)
        val header = ChatHeaderView(layout, machine).apply { viewModel.bind(this, scope) }
        var backs = 0
        header.listener = { backs++ }
        header.viewModel.dispatch(ChatHeaderAction.AgentsLoaded(listOf(ada)))
        // Loading agents drives the state machine to AGENTS_EXPANDED and sets the title.
        assertEquals(ChatState.AGENTS_EXPANDED to "Chat with our team", machine.currentState to layout.findViewById<TextView>(R.id.title).text)
        header.viewModel.dispatch(ChatHeaderAction.AgentAssigned(ada))
        // An assignment moves to ASSIGNED_EXPANDED and shows the agent's name.
        assertEquals(ChatState.ASSIGNED_EXPANDED to "Ada Agent", machine.currentState to layout.findViewById<TextView>(R.id.assignedAgentName).text)
        header.viewModel.dispatch(ChatHeaderAction.AgentLeft(listOf(ada)))
        // When the agent leaves with agents still listed, the machine returns to AGENTS_EXPANDED.
        assertEquals(ChatState.AGENTS_EXPANDED, machine.currentState)
        layout.findViewById<View>(R.id.backButton).performClick()
        // The back button calls the listener once per click.
        assertEquals(1, backs)
    }

    @Test
    fun headerViewSkipsAnEmptyStateButShowsAnAssignmentWithoutATitle() {
        val layout = chatHeaderLayout()
        val header = ChatHeaderView(layout, ChatStateMachine(layout)).apply { viewModel.bind(this, scope) }
        header.viewModel.dispatch(ChatHeaderAction.AgentsLoaded(listOf(ada)))
        // An INITIAL state with empty title and subtitle leaves the title that was rendered
        // before.
        header.render(ChatHeaderViewState(ChatHeaderStatus.INITIAL, "", "", null, null))
        assertEquals("Chat with our team", layout.findViewById<TextView>(R.id.title).text.toString())
        // An AGENT_ASSIGNED state still shows the agent's name, even though its title and subtitle
        // are empty.
        header.render(ChatHeaderViewState(ChatHeaderStatus.AGENT_ASSIGNED, "", "", toAgentList(listOf(ada)), ada))
        assertEquals("Ada Agent", layout.findViewById<TextView>(R.id.assignedAgentName).text.toString())
    }

    @Test
    fun negativeArticleRatingHeldToItsEndOffersEscalation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bar = ArticleRatingView(activity).also { activity.setContentView(it) }
        val clicks = mutableListOf<String>()
        // RatingViewClicks takes callbacks for yes, no, search and talk; each here appends its
        // name to clicks.
        bar.bind(false, ArticleRatingView.RatingViewClicks({ clicks += "yes" }, { clicks += "no" }, { clicks += "search" }, { clicks += "talk" }))
        val animation = bar.findViewById<LottieAnimationView>(R.id.negativeLottieRatingAnimation)
        // The Lottie composition loads asynchronously, so the main looper is advanced in 20 ms
        // steps until it is set.
        while (animation.composition == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        animation.onVisibilityAggregated(true) // Robolectric reports the window as not shown
        val no = bar.findViewById<View>(R.id.btnNegativeRating)
        // The press goes down at time 0, the clock advances 500 ms, and the release is stamped at
        // 500, so the button is held rather than tapped.
        no.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        no.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the hold and two more seconds, the bar is hidden and an EscalationDialog has been
        // shown.
        assertEquals(View.GONE, bar.visibility)
        (ShadowDialog.getLatestDialog() as EscalationDialog).binding.talkButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The talk button reports "talk" after "no" and brings the bar back to visible.
        assertEquals(listOf("no", "talk") to View.VISIBLE, clicks to bar.visibility)
    }

    @Test
    fun articleRatingReboundDuringTheThanksShowsTheBarAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bar = ArticleRatingView(activity).also { activity.setContentView(it) }
        val clicks = ArticleRatingView.RatingViewClicks({}, {}, {}, {})
        val content = bar.findViewById<View>(R.id.ratingViewContent)
        val looper = shadowOf(Looper.getMainLooper())
        bar.bind(true, clicks)
        // Binding again while the thanks animation runs must restore the rating content.
        bar.animateThanksIn()
        bar.bind(true, clicks)
        looper.idleFor(Duration.ofSeconds(1))
        // After a second, the content is visible at full alpha rather than left faded by the
        // thanks animation.
        assertEquals(View.VISIBLE to 1f, content.visibility to content.alpha)
        bar.animateThanksOut(null)
        // Rebinding during the thanks-out animation leaves the bar fully opaque once it has
        // settled.
        bar.bind(true, clicks)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(1f, bar.alpha)
    }

    @Test
    fun chatRatingLimitsFeedbackAndSendsTheRating() = runBlocking {
        val server = ChatApiServer(PusherChannelsServer("k", "s")).start()
        // The server is stopped in finally, because this test starts its own server rather than
        // using a shared one.
        try {
            val datastore = ChatDatastore("device-1")
            val api = ChatApiClientImpl(server.url, datastore)
            // A chat c1 is started on the server and saved, so the rating has a chat to attach to.
            datastore.save(api.startChat("c1", "Hi", emptyList(), "device-1", emptyMap()))
            // A rating is chosen before the reducer is built; rate(true) is called on the store.
            val ratings = RatingStore(api).apply { rate(true) }
            val reducer = ChatRatingReducer(ReducerParams(), ChatRatingService(api, ratings))
            val effects = reducer.sentEvents()
            reducer.dispatch(ChatRatingAction.FeedbackChanged("x".repeat(485)))
            // With 485 characters, 15 remain, so the limit is 500, and 485 already counts as near
            // it.
            assertEquals(15 to true, reducer.currentState.charactersRemaining to reducer.currentState.isNearLimit)
            reducer.dispatch(ChatRatingAction.FeedbackChanged("x".repeat(510)))
            // At 510 characters the text is over the 500 limit.
            assertEquals(false, reducer.currentState.isUnderLimit)
            reducer.dispatch(ChatRatingAction.BackPressed)
            reducer.dispatch(ChatRatingAction.SkipAndClose)
            // BackPressed asks to confirm the skip, and SkipAndClose closes with the Skipped
            // reason.
            assertEquals(listOf(ChatRatingEffect.ConfirmSkip, ChatRatingEffect.Close(CloseReason.Skipped)), effects)
            reducer.dispatch(ChatRatingAction.SendRating("  Quick help "))
            // Sending trims the feedback, so "  Quick help " becomes "Quick help" and the step
            // becomes RATING_SENT.
            assertEquals(RatingStep.RATING_SENT to "Quick help", reducer.currentState.step to reducer.currentState.feedback)
            val end = System.currentTimeMillis() + 5_000
            // The rating reaches the server asynchronously, so the server's chat record is polled
            // every 20 ms for up to 5 seconds.
            while (server.chats.getValue("c1").rating?.get("comments") == null && System.currentTimeMillis() < end) Thread.sleep(20)
            assertEquals("Quick help", server.chats.getValue("c1").rating!!.get("comments").asString)
        } finally {
            server.stop()
        }
    }
}
