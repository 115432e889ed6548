/*
 * Robolectric tests of InstallResultReceiver. Each test seeds the install store with session 7,
 * pointing at a real cache file, and session 8, pointing at a bare path. It then broadcasts a
 * PackageInstaller-style result and checks which session ids remain and whether the file still
 * exists. Success and failure are both expected to delete the APK and drop only that entry, while
 * pending user action or a missing session id changes nothing.
 */
package com.bravara.app.installer

import T2.InstallStore

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstallResultReceiverTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test starts with this file present and
     * both entries stored.
     */
    private val apk = File(context.cacheDir, "7.apk").apply { writeText("apk") }

    init {
        context.getSharedPreferences(InstallStore.PREFS, 0).edit().putString("7", apk.path).putString("8", "8.apk").commit()
    }

    /** Sent as PackageInstaller sends it, to the receiver that the manifest registers. */
    private fun send(status: Int, vararg sessionId: Int): Set<Int> {
        val intent = Intent().setComponent(ComponentName(context, InstallResultReceiver::class.java))
            .putExtra(PackageInstaller.EXTRA_STATUS, status)
        // With no id passed, EXTRA_SESSION_ID is left out entirely; with several ids, the last one
        // put wins.
        sessionId.forEach { intent.putExtra(PackageInstaller.EXTRA_SESSION_ID, it) }
        context.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
        return InstallStore.getPendingApks(context).map { it.sessionId }.toSet()
    }

    @Test
    fun successDeletesTheApkAndDropsOnlyItsEntry() {
        assertEquals(setOf(8), send(PackageInstaller.STATUS_SUCCESS, 7))
        assertFalse(apk.exists())
    }

    @Test
    fun successWithTheFileAlreadyGoneDropsTheEntry() {
        apk.delete()
        assertEquals(setOf(8), send(PackageInstaller.STATUS_SUCCESS, 7))
    }

    @Test
    fun failureDeletesTheApkAndDropsItsEntry() {
        assertEquals(setOf(8), send(PackageInstaller.STATUS_FAILURE_ABORTED, 7))
        assertFalse(apk.exists())
    }

    @Test
    fun pendingUserActionAndMissingSessionIdChangeNothing() {
        assertEquals(setOf(7, 8), send(PackageInstaller.STATUS_PENDING_USER_ACTION, 7))
        assertEquals(setOf(7, 8), send(PackageInstaller.STATUS_FAILURE))
        assertTrue(apk.exists())
    }
}
