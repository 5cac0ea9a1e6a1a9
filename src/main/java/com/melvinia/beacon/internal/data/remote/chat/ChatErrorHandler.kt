/*
 * Routes chat exceptions to either a ChatState change or a help-bot system message. During chat
 * creation, a 401 moves the state to MISSING_EMAIL and posts AskForEmail. In
 * handleChatMissingOrIgnore and handleError, a 404 ends the chat with the agent-ended reason.
 * Other API errors and IOExceptions post a generic retry message. Any other throwable goes to a
 * caller-supplied callback during creation, is logged by handleChatMissingOrIgnore, and is dropped
 * by handleError.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.ui.R

import helpbot.HelpBot

import java.io.IOException

import logging.Logger

import session.ChatState

class ChatErrorHandler(
    private val chatState: ChatState,
    private val helpBot: HelpBot
) {

    suspend fun handleChatCreationError(
        exception: Throwable,
        unrecoverableErrorAction: (Throwable) -> Unit
    ) {
        when (exception) {
            is ChatApiThrowable -> {
                // Only 401 asks for an email here. A 404 during creation gets the generic message,
                // unlike in handleError.
                if (exception.isUnauthorized) {
                    chatState.statusHolder.set(ChatState.Status.MISSING_EMAIL)
                    chatState.actions.post(ChatState.Action.AskForEmail)
                } else {
                    handleGeneralErrorWithHelpBot()
                }
            }
            is IOException -> {
                handleGeneralErrorWithHelpBot()
            }
            else -> {
                unrecoverableErrorAction.invoke(exception)
            }
        }
    }

    /**
     * Returns true only when a 404 ended the chat. Every other throwable, including an
     * IOException, is logged and reported as false.
     */
    fun handleChatMissingOrIgnore(exception: Throwable): Boolean {
        if (exception is ChatApiThrowable && exception.isMissing) {
            chatState.endChat(ChatState.EndReason.AGENT_END_CHAT)
            return true
        } else {
            Logger.log("Ignored Error " + exception.message, exception)
            return false
        }
    }

    /**
     * Unlike handleChatCreationError, a 401 gets the generic message here and unknown throwables
     * are silently dropped.
     */
    suspend fun handleError(exception: Throwable) {
        when (exception) {
            is ChatApiThrowable -> {
                if (exception.isMissing) {
                    chatState.endChat(ChatState.EndReason.AGENT_END_CHAT)
                } else {
                    handleGeneralErrorWithHelpBot()
                }
            }
            is IOException -> {
                handleGeneralErrorWithHelpBot()
            }
            else -> {
                // silence exception
            }
        }
    }

    private suspend fun handleGeneralErrorWithHelpBot() {
        val stringResolver = helpBot.stringResolver
        helpBot.sendSystem(
            stringResolver.resolve(
                R.string.hs_beacon_chat_bot_generic_error,
                stringResolver.strings.chatbotGenericErrorMessage,
                "Something went wrong sending your message, please try again in a few minutes."
            )
        )
    }
}
