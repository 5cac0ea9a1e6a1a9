/*
 * Supplies Pusher with channel auth tokens by calling the auth API on the calling thread and
 * returning the token string. A missing channel name or socket id short-circuits to Failure
 * without a network call, and any Throwable from the API call or token extraction also becomes
 * Failure. Every Failure is thrown to Pusher as AuthorizationFailureException and, when a channel
 * name exists, recorded, so other code can poll hasAuthErrorOccurred and clear it with
 * resetAuthErrorFlags.
 */
package com.melvinia.beacon.internal.data.realtime.pusher

import com.pusher.client.AuthorizationFailureException
import com.pusher.client.Authorizer
import logging.Logger
import usecase.RealtimeAuthBlockingUseCase

internal class PusherAuthorizer(
    private val realtimeAuthBlockingUseCase: RealtimeAuthBlockingUseCase
) : Authorizer {

    /**
     * Channel names whose auth failed; repeated failures add duplicates, but only emptiness is
     * ever read.
     */
    private val authErrors = mutableListOf<String>()

    private fun addAuthErrorFlagIfNeeded(channelName: String?) {
        // With no channel name nothing is recorded, so that failure never sets the flag.
        if (channelName.isNullOrEmpty()) return

        val failMessage = "failed to get authToken for $channelName"
        Logger.w(failMessage)
        authErrors.add(channelName)
    }

    override fun authorize(channelName: String?, socketId: String?): String {

        val result = when {
            channelName.isNullOrEmpty() -> {
                RealtimeAuthBlockingUseCase.AuthResult.Failure("Pusher Auth API not called: \"channelName\" is empty/null")
            }
            socketId.isNullOrEmpty() -> {
                RealtimeAuthBlockingUseCase.AuthResult.Failure("Pusher Auth API not called: \"socketId\" is empty/null")
            }
            else -> {

                try {
                    val token = RealtimeAuthBlockingUseCase.extractAuthToken(
                        realtimeAuthBlockingUseCase.api.pusherAuth(socketId, channelName)
                    )
                    RealtimeAuthBlockingUseCase.AuthResult.Success(token)
                } catch (ex: Throwable) {
                    RealtimeAuthBlockingUseCase.AuthResult.Failure("Failed to retrieve Authentication token from Acme Desk API: ${ex.message}")
                }
            }
        }

        return when (result) {
            is RealtimeAuthBlockingUseCase.AuthResult.Success -> {
                result.token
            }
            is RealtimeAuthBlockingUseCase.AuthResult.Failure -> {
                addAuthErrorFlagIfNeeded(channelName)
                throw AuthorizationFailureException(result.message)
            }
        }
    }

    fun hasAuthErrorOccurred(): Boolean = authErrors.isNotEmpty()

    fun resetAuthErrorFlags() {
        authErrors.clear()
    }
}
