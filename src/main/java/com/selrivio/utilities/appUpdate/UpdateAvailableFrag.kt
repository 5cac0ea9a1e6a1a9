/*
 * Shows an update screen and drives Google Play's immediate in-app update. When the view is
 * created, checkForUpdate asks AppUpdateManager for update info, which arrives asynchronously. If
 * an allowed immediate update is available, it stores that info and launches the flow. A download
 * in progress relabels the button, and a finished download is installed. The flow's result returns
 * to onActivityResult under request code 555, where any outcome other than OK or canceled shows a
 * message and checks again.
 */
package com.selrivio.utilities.appUpdate

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.selrivio.utilities.R
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateAvailableFrag : Fragment() {
    /**
     * Created anew by each checkForUpdate call that finds an activity; startUpdate and the
     * DOWNLOADED branch reach it through safe calls, so they do nothing before a check has run.
     */
    private var appUpdateManager: AppUpdateManager? = null
    private var updateButton: Button? = null
    /**
     * Set only when a check finds an allowed immediate update; the button's click listener
     * relaunches the flow from it.
     */
    private var pendingUpdateInfo: AppUpdateInfo? = null


    /**
     * The when branches are tried in order and the first match wins, so an available update is
     * started without install status being looked at.
     */
    private fun checkForUpdate() {
        try {
            if (activity != null) {
                appUpdateManager = AppUpdateManagerFactory.create(requireContext())
                val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
                appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                    when {
                        appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)) -> {
                            pendingUpdateInfo = appUpdateInfo
                            try {
                                startUpdate(appUpdateInfo)
                            } catch (e: IntentSender.SendIntentException) {
                                e.printStackTrace()
                            }
                        }
                        // Reads updateButton with a non-null assertion, which works because
                        // onCreateView binds the button before calling this method.
                        appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING -> {
                            updateButton!!.text = "Downloading"
                            NO_DOWNLOAD_ERROR
                        }
                        // Installs a fully downloaded update, which restarts the app.
                        appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED -> appUpdateManager?.completeUpdate()
                    }
                }
                appUpdateInfoTask.addOnFailureListener {

                }
            }
        } catch (e: Exception) {
            Log.e("error-->>", e.toString())
        }
    }

    /** Starts Play's immediate update flow; its result comes back to onActivityResult as 555. */
    private fun startUpdate(info: AppUpdateInfo) {
        // Routes Play's intent sender through the fragment's own startIntentSenderForResult,
        // passing 0 as the extra flags, so the result lands in this fragment's onActivityResult.
        appUpdateManager?.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE,
            { intent, requestCode, fillInIntent, flagsMask, flagsValues, _, options ->
                startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, 0, options)
            }, 555)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (activity != null) {
                if (requestCode == 555) {
                    when (resultCode) {
                        Activity.RESULT_OK -> Toast.makeText(
                            activity, "Update success!", Toast.LENGTH_LONG
                        ).show()

                        Activity.RESULT_CANCELED -> Toast.makeText(
                            activity, "Update canceled", Toast.LENGTH_LONG
                        ).show()

                        else -> {
                            Toast.makeText(
                                activity, "Update Failed!", Toast.LENGTH_LONG
                            ).show()
                            checkForUpdate()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_update_available, container, false)
        updateButton = view.findViewById(R.id.btnUpdate)
        checkForUpdate()
        updateButton?.let {
            it.setOnClickListener {
                // Until a check has stored update info, clicks do nothing.
                pendingUpdateInfo?.let { info -> startUpdate(info) }
            }
        }
        return view
    }

    enum class appUpdateDownloadState {
        DOWNLOAD, DOWNLOADING, DOWNLOAD_FINISH
    }

    companion object {
        const val NO_DOWNLOAD_ERROR = 0

    }
}
