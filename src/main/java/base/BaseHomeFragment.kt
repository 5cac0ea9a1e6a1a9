/*
 * When the Home tab resumes with storage access and nothing loaded yet, it starts the shared file
 * load. It requests access when the user chooses allow in the dialog.
 */
package base

import androidx.fragment.app.Fragment
import data.FileRepository
import permissions.PermissionChecker

/**
 * Base of the Home tab: answers the storage-access dialog and loads the file lists once access
 * is there.
 */
open class BaseHomeFragment : Fragment(), PermissionChecker.CallableListener {
    open fun showLoading() {}

    override fun onResume() {
        super.onResume()
        val activity = activity ?: return
        // The null check keeps later resumes from reloading once the file list has a value.
        if (PermissionChecker.hasPermission(activity) && FileRepository.allFiles.value == null) {
            showLoading()
            FileRepository.refresh(activity)
        }
    }

    override fun allow() {
        activity?.let { PermissionChecker.requestPermission(it, REQUEST_STORAGE) }
    }

    override fun deny() {}

    companion object {
        /**
         * Request code of the storage request, used to recognise its result.
         */
        const val REQUEST_STORAGE = 23
    }
}
