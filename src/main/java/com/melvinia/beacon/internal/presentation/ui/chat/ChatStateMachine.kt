/*
 * Drives the chat header's MotionLayout between the layouts listed in ChatState. Each
 * ChatTransition names a start and an end constraint set. transitionTo runs a transition forwards
 * or backwards and records its end as currentState, which expand then uses to find the collapse to
 * undo. currentState starts at ENTRY_POINT and changes only through transitionTo, so every header
 * change has to go through it for the tracked state to match the layout.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import androidx.constraintlayout.motion.widget.MotionLayout
import com.melvinia.beacon.ui.R

/** The chat header's layouts; each is a constraint set of the header's motion scene. */
enum class ChatState(val setId: Int) {
    /**
     * Each id must be a constraint set in the header's motion scene for setTransition and setState
     * to use.
     */
    ENTRY_POINT(R.id.hs_beacon_header_entry_point),
    AGENTS_EXPANDED(R.id.hs_beacon_header_agents_expanded),
    AGENTS_COLLAPSED(R.id.hs_beacon_header_agents_collapsed),
    NO_AGENTS_EXPANDED(R.id.hs_beacon_header_no_agents_expanded),
    NO_AGENTS_COLLAPSED(R.id.hs_beacon_header_no_agents_collapsed),
    CHAT_ENDED(R.id.hs_beacon_header_chat_ended),
    LANDSCAPE(R.id.hs_beacon_header_landscape),
    ASSIGNED_EXPANDED(R.id.hs_beacon_header_assigned_expanded),
    ASSIGNED_COLLAPSED(R.id.hs_beacon_header_assigned_collapsed)
}

/** A move of the header from one layout to another: a Step animates, a Jump does not. */
sealed class ChatTransition(val from: ChatState, val to: ChatState) {
    /**
     * Steps run animated through setTransition and transitionToEnd.
     */
    sealed class Step(from: ChatState, to: ChatState) : ChatTransition(from, to) {
        object EntryPointToAgents : Step(ChatState.ENTRY_POINT, ChatState.AGENTS_EXPANDED)
        object EntryPointToNoAgents : Step(ChatState.ENTRY_POINT, ChatState.NO_AGENTS_EXPANDED)
        object EntryPointToAssigned : Step(ChatState.ENTRY_POINT, ChatState.ASSIGNED_EXPANDED)
        object NoAgentsExpandedToAgents : Step(ChatState.NO_AGENTS_EXPANDED, ChatState.AGENTS_EXPANDED)
        object NoAgentsCollapsedToAgents : Step(ChatState.NO_AGENTS_COLLAPSED, ChatState.AGENTS_EXPANDED)
        object NoAgentsExpandedToAssigned : Step(ChatState.NO_AGENTS_EXPANDED, ChatState.ASSIGNED_EXPANDED)
        /**
         * An assignment made while the header is collapsed leads to the collapsed assigned layout,
         * so the header stays collapsed.
         */
        object NoAgentsCollapsedToAssigned : Step(ChatState.NO_AGENTS_COLLAPSED, ChatState.ASSIGNED_COLLAPSED)
        object AgentsExpandedToAssigned : Step(ChatState.AGENTS_EXPANDED, ChatState.ASSIGNED_EXPANDED)
        object AgentsCollapsedToAssigned : Step(ChatState.AGENTS_COLLAPSED, ChatState.ASSIGNED_COLLAPSED)
        object AgentsExpandedToCollapsed : Step(ChatState.AGENTS_EXPANDED, ChatState.AGENTS_COLLAPSED)
        object NoAgentsExpandedToCollapsed : Step(ChatState.NO_AGENTS_EXPANDED, ChatState.NO_AGENTS_COLLAPSED)
        object AssignedExpandedToCollapsed : Step(ChatState.ASSIGNED_EXPANDED, ChatState.ASSIGNED_COLLAPSED)
    }

    /**
     * Jumps snap to the end layout with no animation.
     */
    sealed class Jump(from: ChatState, to: ChatState) : ChatTransition(from, to) {
        object AgentsCollapsedToNoAgents : Jump(ChatState.AGENTS_COLLAPSED, ChatState.NO_AGENTS_COLLAPSED)
    }
}

/** Moves the chat header between its layouts with its motion layout, and knows which layout it shows. */
class ChatStateMachine(private val layout: MotionLayout) {

    /**
     * Only transitionTo changes this, and it does so before the animation has finished.
     */
    var currentState: ChatState = ChatState.ENTRY_POINT
        private set

    /** Runs [transition], backwards when [reverse]; a null transition changes nothing. */
    fun transitionTo(transition: ChatTransition?, reverse: Boolean) {
        transition ?: return
        // Reversing swaps the ends: AgentsExpandedToCollapsed reversed starts at AGENTS_COLLAPSED
        // and ends at AGENTS_EXPANDED.
        val (start, end) = if (reverse) transition.to to transition.from else transition.from to transition.to
        currentState = end
        if (transition is ChatTransition.Jump) {
            // setState with the layout's current size applies the end set at once.
            layout.setState(end.setId, layout.width, layout.height)
        } else {
            // The start set is set first so the animation runs from the right layout;
            // transitionToEnd then animates to the end set.
            layout.setTransition(start.setId, end.setId)
            layout.transitionToEnd()
        }
    }

    /** Undoes the collapse that led to the current layout. */
    fun expand() = transitionTo(ChatState.entries.mapNotNull { collapseTransitionFor(it) }.firstOrNull { it.to == currentState }, true)

    companion object {
        // Gives the collapse of an expanded layout, or null for any other layout. expand runs it
        // in reverse: with currentState AGENTS_COLLAPSED, the only collapse ending there is
        // AgentsExpandedToCollapsed, so the header animates back to AGENTS_EXPANDED. From
        // ENTRY_POINT nothing matches, and nothing moves.
        fun collapseTransitionFor(state: ChatState): ChatTransition? = when (state) {
            ChatState.AGENTS_EXPANDED -> ChatTransition.Step.AgentsExpandedToCollapsed
            ChatState.NO_AGENTS_EXPANDED -> ChatTransition.Step.NoAgentsExpandedToCollapsed
            ChatState.ASSIGNED_EXPANDED -> ChatTransition.Step.AssignedExpandedToCollapsed
            else -> null
        }
    }
}
