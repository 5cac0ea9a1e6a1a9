package com.melvinia.common.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that lazily creates a Fragment's [ViewBinding] from its view.
 *
 * It also clears the reference to the [ViewBinding] when the view lifecycle
 * reaches onDestroy.
 */
class FragmentViewBindingProperty<in F : Fragment, out V : ViewBinding>(
    private val fragment: Fragment,
    private val bindingFactory: (View) -> V
) : ReadOnlyProperty<F, V>, DefaultLifecycleObserver {

    /**
     * This is null before the first access and after the view lifecycle's onDestroy.
     */
    private var binding: V? = null

    override fun getValue(thisRef: F, property: KProperty<*>): V {
        var current = binding
        if (current == null) {
            // requireView throws when there is no view, that is, before onCreateView or after the
            // view is destroyed.
            val view = fragment.requireView()
            current = bindingFactory(view)

            // only observe and keep the binding while the view lifecycle isn't destroyed.
            fragment.viewLifecycleOwner.lifecycle.apply {
                // If the view lifecycle is already DESTROYED, the new binding is returned but not
                // cached or observed.
                if (currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    addObserver(this@FragmentViewBindingProperty)
                    binding = current
                }
            }
        }
        return current
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Dropping the reference frees the old view, and the next access binds the new view.
        binding = null
    }
}
