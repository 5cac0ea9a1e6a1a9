/*
 * On allow, requests the permission through PermissionChecker with code 23 if the fragment is
 * attached to an activity; deny does nothing.
 */
package yj

import androidx.fragment.app.Fragment
import permissions.PermissionChecker

/** Base of the Search tab: answers the storage-access dialog. */
open class BaseFragment : Fragment(), PermissionChecker.CallableListener {
    override fun allow() {
        activity?.let { PermissionChecker.requestPermission(it, 23) }
    }

    override fun deny() {}
}
