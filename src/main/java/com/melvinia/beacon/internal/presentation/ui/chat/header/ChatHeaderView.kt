/*
 * Binds the chat header inside a MotionLayout and colours its title, buttons, avatars and
 * backgrounds from the injected BeaconColors when the view is built. It then draws header view
 * states and turns header events into chat state machine transitions. Construction reads
 * StringResolver and BeaconColors through getKoin, so the beacon's Koin instance must be ready
 * before this view is created. render expects a ChatHeaderViewState and changes texts and avatars
 * according to its status. onEvent expects a ChatHeaderEvent, reads stateMachine.currentState and
 * hands the chosen transition, or null when no case matches, to transitionTo.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleObserver
import animations.BeaconAnimations
import clicks.ClickAction
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView
import com.melvinia.beacon.internal.presentation.ui.chat.ChatState
import com.melvinia.beacon.internal.presentation.ui.chat.ChatStateMachine
import com.melvinia.beacon.internal.presentation.ui.chat.ChatTransition
import com.melvinia.beacon.ui.R
import appearance.BeaconColors
import strings.StringResolver
import androidx.appcompat.content.res.AppCompatResources
import databinding.ChatHeaderBinding
import extensions.ActivityExtensions
import extensions.TextViewExtensions
import functions.Callback
import di.koinInstance
import listeners.AgentViewChangeListener
import logging.IHSLogger
import mvi.BeaconViewModel
import mvi.MviView
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import headertype.ChatHeaderStatus
import headerstate.ChatHeaderViewState

internal class ChatHeaderView(
    layout: MotionLayout,
    private val stateMachine: ChatStateMachine
) : MviView,
    KoinComponent,
    LifecycleObserver {

    /**
     * Read only when the back button is clicked, so it can be assigned after construction; while
     * it is null a back click does nothing.
     */
    var listener: Callback? = null
    var pendingListener: Callback? = null
    /**
     * Binding fails unless the given layout holds the views that ChatHeaderBinding expects.
     */
    private val binding = ChatHeaderBinding.bind(layout)
    /**
     * This qualifier picks which BeaconViewModel binding the injection below resolves.
     */
    private val headerQualifier = named("CV_CHAT_HEADER")

    /**
     * Lazily injected; the landscape dispatch at the end of init is what can force it to resolve
     * during construction.
     */
    override val viewModel: BeaconViewModel by inject(headerQualifier)

    /**
     * The first read happens inside init, so the Koin instance from getKoin must be ready before this
     * view is built.
     */
    val colors: BeaconColors by inject()

    init {
        // Local lazy delegate, so it is resolved only when the first resolve call below runs.
        val stringResolver: StringResolver by inject()
        val context: Context = layout.context

        binding.backButton.apply {
            // The back and exit buttons get the same end-chat text as their accessibility
            // description.
            val backText =
                stringResolver.resolve(
                    R.string.hs_beacon_chat_end,
                    stringResolver.strings.endChat,
                    "End chat"
                )
            contentDescription = backText
            setOnClickListener { listener?.invoke() }
        }

        binding.exitButton.apply {
            val exitText =
                stringResolver.resolve(
                    R.string.hs_beacon_chat_end,
                    stringResolver.strings.endChat,
                    "End chat"
                )
            contentDescription = exitText
            // Unlike the back button, this click goes through ClickAction, which gets this view
            // and a fixed code, and not through listener.
            setOnClickListener(ClickAction(this@ChatHeaderView, 6))
        }

        binding.headerAvatars.apply {
            // The avatar row uses the header layout mode of AgentsView.
            config = AgentsView.Config.AdaptiveMode.HEADER
        }

        TextViewExtensions.applyColors(binding.title, colors)
        TextViewExtensions.applyColors(binding.subtitle1, colors)
        TextViewExtensions.applyColors(binding.assignedAgentName, colors)

        binding.headerBackground.setBackgroundColor(colors.backgroundColor())

        binding.avatarsBackground.setBackgroundColor(colors.backgroundColor())

        // mutate() stops the tint from reaching other users of the same drawable's shared state.
        DrawableCompat.setTint(binding.backgroundShape.background.mutate(), colors.backgroundColor())

        val backTint = colors.foregroundColor()
        val backIcon: Drawable? = AppCompatResources.getDrawable(binding.backButton.context, R.drawable.hs_beacon_ic_back)
        // If the drawable lookup returns null, the button keeps whatever image it already had.
        if (backIcon != null) {
            DrawableCompat.setTint(backIcon.mutate(), backTint)
            binding.backButton.setImageDrawable(backIcon)
        }

        val exitTint = colors.foregroundColor()
        val exitIcon: Drawable? = AppCompatResources.getDrawable(binding.exitButton.context, R.drawable.hs_beacon_ic_exit)
        if (exitIcon != null) {
            DrawableCompat.setTint(exitIcon.mutate(), exitTint)
            binding.exitButton.setImageDrawable(exitIcon)
        }

        (context as? Activity)?.let {
            // Agent view changes are watched only when the layout's context is an Activity; any
            // other context skips this setup.
            BeaconAnimations.watchAgentViewChanges(it, AgentViewChangeListener(this, 7))
        }

        // A non-Activity context is treated as not landscape. Dispatching here also forces
        // viewModel to be resolved during construction.
        if ((context as? Activity)?.let { ActivityExtensions.isLandscape(it) } == true) {
            viewModel.dispatch(ChatHeaderAction.Landscape)
        }
    }

    override fun render(state: Parcelable) {
        // Any other Parcelable type makes this cast throw ClassCastException.
        val viewState = state as ChatHeaderViewState
        val title = viewState.title
        val agents = viewState.agents
        val assignedAgent = viewState.assignedAgent

        // A state with no title, no agents and no assigned agent carries nothing to show and is dropped
        if (title.isEmpty() && agents == null && assignedAgent == null) {
            IHSLogger.default.d("ChatHeaderViewState ignored as it was invalid")
            return
        }

        // Each status updates only its own views. For example, AGENT_ASSIGNED sets the assigned
        // name and avatar but leaves the title and subtitle as they were.
        when (viewState.status) {
            ChatHeaderStatus.INITIAL,
            ChatHeaderStatus.AGENTS -> {
                binding.title.text = title
                binding.subtitle1.text = viewState.subtitle

                // A null agents list keeps the avatars from the previous render.
                if (agents != null) {
                    binding.headerAvatars.renderAgents(agents)
                }
            }
            ChatHeaderStatus.AGENT_ASSIGNED -> {
                // Without an assigned agent the name is cleared to empty and the avatar keeps its
                // previous content.
                binding.assignedAgentName.text = assignedAgent?.name ?: ""
                if (assignedAgent != null) {
                    binding.assignedAgentAvatar.renderAvatarOrInitials(assignedAgent.avatarUrl(), assignedAgent.initials)
                }
            }
            ChatHeaderStatus.AGENT_LEFT -> {
                binding.title.text = title
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * All lookups above go through the beacon's Koin instance.
     */
    override fun getKoin(): Koin = koinInstance()

    override fun onEvent(event: Any) {
        // Any other event type makes this cast throw ClassCastException.
        val headerEvent = event as ChatHeaderEvent
        when (headerEvent) {
            is ChatHeaderEvent.AgentAssigned -> {
                IHSLogger.default.d("AgentAssigned. CurrentState: ${stateMachine.currentState}")

                // Only the five listed states map to a transition. Any other state yields null,
                // which is still passed to transitionTo.
                val transition = when (stateMachine.currentState) {
                    ChatState.ENTRY_POINT -> ChatTransition.Step.EntryPointToAssigned
                    ChatState.NO_AGENTS_EXPANDED -> ChatTransition.Step.NoAgentsExpandedToAssigned
                    ChatState.NO_AGENTS_COLLAPSED -> ChatTransition.Step.NoAgentsCollapsedToAssigned
                    ChatState.AGENTS_COLLAPSED -> ChatTransition.Step.AgentsCollapsedToAssigned
                    ChatState.AGENTS_EXPANDED -> ChatTransition.Step.AgentsExpandedToAssigned
                    else -> null
                }
                // AgentAssigned, AgentsLoaded, NoAgentsFound and Collapse pass false here; only
                // AgentLeft passes true.
                stateMachine.transitionTo(transition, false)
            }
            is ChatHeaderEvent.AgentLeft -> {
                IHSLogger.default.d("AgentLeft. CurrentState: ${stateMachine.currentState}")

                // The current state is matched by its position in ChatState
                val transition = when (stateMachine.currentState.ordinal) {
                    // These ordinals depend on the declaration order of ChatState, so reordering
                    // that enum changes which states match. For example, with the state at
                    // position 8 and agentsAvailable false, the result is
                    // NoAgentsCollapsedToAssigned.
                    8 -> if (headerEvent.agentsAvailable) ChatTransition.Step.AgentsCollapsedToAssigned else ChatTransition.Step.NoAgentsCollapsedToAssigned
                    7 -> if (headerEvent.agentsAvailable) ChatTransition.Step.AgentsExpandedToAssigned else ChatTransition.Step.NoAgentsExpandedToAssigned
                    else -> null
                }
                stateMachine.transitionTo(transition, true)
            }
            is ChatHeaderEvent.AgentsLoaded -> {
                IHSLogger.default.d("AgentsLoaded. CurrentState: ${stateMachine.currentState}")

                val transition = when (stateMachine.currentState) {
                    ChatState.ENTRY_POINT -> ChatTransition.Step.EntryPointToAgents
                    ChatState.NO_AGENTS_EXPANDED -> ChatTransition.Step.NoAgentsExpandedToAgents
                    // CHAT_ENDED takes the same transition as NO_AGENTS_COLLAPSED when agents
                    // load.
                    ChatState.NO_AGENTS_COLLAPSED,
                    ChatState.CHAT_ENDED -> ChatTransition.Step.NoAgentsCollapsedToAgents
                    else -> null
                }
                stateMachine.transitionTo(transition, false)
            }
            is ChatHeaderEvent.NoAgentsFound -> {
                IHSLogger.default.d("NoAgentsFound. CurrentState: ${stateMachine.currentState}")

                val transition = when (stateMachine.currentState) {
                    ChatState.ENTRY_POINT -> ChatTransition.Step.EntryPointToNoAgents
                    // This is the only branch here that chooses a Jump transition rather than a
                    // Step.
                    ChatState.AGENTS_COLLAPSED -> ChatTransition.Jump.AgentsCollapsedToNoAgents
                    else -> null
                }
                stateMachine.transitionTo(transition, false)
            }
            is ChatHeaderEvent.Expand -> {
                // Expand goes straight to the state machine without logging and without choosing a
                // transition here.
                stateMachine.expand()
            }
            is ChatHeaderEvent.Collapse -> {
                IHSLogger.default.d("Collapse. CurrentState: ${stateMachine.currentState}")

                // The collapse transition comes from ChatStateMachine.collapseTransitionFor, based
                // on the current state.
                stateMachine.transitionTo(ChatStateMachine.collapseTransitionFor(stateMachine.currentState), false)
            }
            else -> {
                // no-op
            }
        }
    }
}
