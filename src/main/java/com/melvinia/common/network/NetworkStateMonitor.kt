/*
 * Acts as both a connectivity callback and a lifecycle observer, but every override has an empty
 * body, so network and lifecycle changes produce no effect.
 */
package com.melvinia.common.network

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class NetworkStateMonitor:ConnectivityManager.NetworkCallback() , DefaultLifecycleObserver{

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onLost(network: Network) {
    }

    override fun onAvailable(network: Network) {
    }

    override fun onUnavailable() {
    }
}
