/*
 * Launches a navigator call on the main dispatcher for each NavigateAction.Navigate; it handles no
 * other action.
 */
package com.melvinia.beacon.internal.presentation.ui.navigate

import actions.NavigateAction
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.BeaconViewState
import errorhandling.ReducerExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import navigation.Navigator
import viewaction.ViewAction
import kotlin.coroutines.CoroutineContext

internal class CustomNavigateReducer(
    private val navigator: Navigator
) : BaseBeaconViewStateReducer() {

    private val uiContext: CoroutineContext = Dispatchers.Main
    private val ioContext: CoroutineContext = Dispatchers.IO

    /**
     * Built on GlobalScope, so launched coroutines have no parent job and are not cancelled when
     * this reducer is discarded.
     */
    private val scope = GlobalScope + ReducerExceptionHandler(this)

    override fun reduce(action: ViewAction, state: BeaconViewState) {
        // Only Navigate is matched; any other action falls through without setting state or
        // sending an effect.
        when (action) {
            is NavigateAction.Navigate -> {
                // Navigation runs on the main dispatcher, and the scope's context carries
                // ReducerExceptionHandler(this) for failures in the launched coroutine.
                scope.launch(uiContext) {
                    navigator.navigateTo(action.source, action.target)
                }
            }
        }
    }
}
