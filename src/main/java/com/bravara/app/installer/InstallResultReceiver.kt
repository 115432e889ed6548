package com.bravara.app.installer

import T2.InstallStore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.util.Log

import java.io.File

/**
 * Handles PackageInstaller session status broadcasts. It clears the staged APK and its tracking
 * entry once the session ends.
 */
class InstallResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // If the status extra is missing, it defaults to STATUS_FAILURE, so the intent takes the
        // failure branch and tracking is dropped.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        // A missing session id gives INVALID_ID, and such intents are ignored entirely.
        val sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, PackageInstaller.SessionInfo.INVALID_ID)

        if (sessionId != PackageInstaller.SessionInfo.INVALID_ID) {
            when (status) {
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    // Waiting for user to fill the dialog
                }
                PackageInstaller.STATUS_SUCCESS -> {
                    // Immediate cleanup on success
                    // No staged APK matches this session, so nothing is deleted or removed.
                    val apk = InstallStore.getPendingApks(context).find { it.sessionId == sessionId }
                    if (apk != null) {
                        val file = File(apk.path)
                        if (file.exists()) {
                            try {
                                // Tracking is removed only if the delete succeeds. When delete
                                // returns false, the entry stays recorded.
                                if (file.delete()) {
                                    InstallStore.removeSession(context, sessionId)
                                    Log.d("InstallResultReceiver", "APK deleted successfully: ${file.name}")
                                }
                            } catch (e: Exception) {
                                Log.w("InstallResultReceiver", "Failed to delete APK: ${file.name}", e)
                            }
                        } else {
                            // The file is already gone, so only the tracking entry is cleared.
                            InstallStore.removeSession(context, sessionId)
                        }
                    }
                }
                // Every failure status deletes the staged file and clears tracking.
                PackageInstaller.STATUS_FAILURE,
                PackageInstaller.STATUS_FAILURE_ABORTED,
                PackageInstaller.STATUS_FAILURE_BLOCKED,
                PackageInstaller.STATUS_FAILURE_CONFLICT,
                PackageInstaller.STATUS_FAILURE_INCOMPATIBLE,
                PackageInstaller.STATUS_FAILURE_INVALID,
                PackageInstaller.STATUS_FAILURE_STORAGE -> {
                    // For failures, we delete the file and clear tracking.
                    InstallStore.getPendingApks(context).find { it.sessionId == sessionId }?.let { File(it.path).delete() }
                    InstallStore.removeSession(context, sessionId)
                }
            }
        }
    }
}
