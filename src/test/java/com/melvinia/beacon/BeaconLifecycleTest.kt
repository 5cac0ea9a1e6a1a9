/*
 * Checks two lifecycle-bound helpers with Robolectric activities. The chat screen's foreground
 * monitor observes an activity lifecycle and must report foreground only between resume and pause.
 * The fragment view-binding delegate must hand back one binding for as long as a fragment view
 * lives, and build a new one when the view is recreated.
 */
package com.melvinia.beacon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivityForegroundStatusMonitor
import com.melvinia.common.extensions.FragmentViewBindingProperty
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The chat screen's foreground monitor and the fragment view-binding delegate. */
@RunWith(RobolectricTestRunner::class)
class BeaconLifecycleTest {

    class BoundFragment : Fragment() {
        /**
         * The binding's root is the fragment's current view, which lets the test compare roots
         * with fragment.view.
         */
        val binding by FragmentViewBindingProperty<BoundFragment, ViewBinding>(this) { view -> ViewBinding { view } }
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext())
    }

    @Test
    fun foregroundIsTrueBetweenResumeAndPause() {
        val monitor = ChatActivityForegroundStatusMonitor()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        controller.get().lifecycle.addObserver(monitor)
        // Before start and resume, the created-only activity reports not in foreground.
        assertFalse(monitor.isForeground)
        controller.start().resume()
        assertTrue(monitor.isForeground)
        controller.pause()
        assertFalse(monitor.isForeground)
    }

    @Test
    fun viewBindingIsKeptForTheViewAndRemadeForANewView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BoundFragment()
        val fm = activity.supportFragmentManager
        // commitNow runs the transaction synchronously, so the view exists on the next line.
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val first = fragment.binding
        assertSame(fragment.view, first.root)
        // Reading the property twice for the same view yields the same binding instance.
        assertSame(first, fragment.binding)
        // Detach destroys the fragment's view and attach builds a new one through onCreateView.
        fm.beginTransaction().detach(fragment).commitNow()
        fm.beginTransaction().attach(fragment).commitNow()
        // The new view gets a new binding, whose root is that new view.
        assertNotSame(first, fragment.binding)
        assertSame(fragment.view, fragment.binding.root)
    }
}
