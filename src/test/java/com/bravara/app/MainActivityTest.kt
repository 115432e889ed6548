/*
 * Robolectric tests that drive MainActivity through the stored remote config. Each test writes
 * JSON to the config preferences and then starts the activity or reruns retryStartupGate. It then
 * checks the maintenance fragment's bound views. Together the tests cover text fallbacks, the
 * visibility rules for ETA and support, back handling, check-again refreshing or removing the
 * screen, opening the support URL and focus on TV.
 */
package com.bravara.app

import R0.RemoteConfigStore

import android.content.Intent
import android.os.Looper
import android.view.View

import com.bravara.app.ui.maintenance.MaintenanceFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Every field is set here, and support_enabled is given as the string "1", so lenient int
     * reading is exercised too.
     */
    private val full = """{"maintenance_mode":1,"maintenance_title":"Down","maintenance_message":"Back soon",
        "maintenance_eta":"10:00","maintenance_support_enabled":"1","maintenance_support_url":"https://help.example",
        "maintenance_support_label":"Help"}"""

    /**
     * commit writes synchronously, so the next start or gate run reads this value; mode 0 is
     * MODE_PRIVATE.
     */
    private fun store(json: String) = RuntimeEnvironment.getApplication()
        .getSharedPreferences(RemoteConfigStore.PREFS, 0).edit().putString(RemoteConfigStore.KEY, json).commit()

    /**
     * setup() takes the activity through create, start and resume, so onCreate's gate has already
     * committed any fragment.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Null when no MaintenanceFragment holds the content container; the cast throws if some other
     * fragment does.
     */
    private fun MainActivity.screen() =
        (supportFragmentManager.findFragmentById(android.R.id.content) as MaintenanceFragment?)?.binding

    @Test
    fun maintenanceScreenShowsTheConfig() {
        store(full)
        val screen = start().screen()!!
        assertEquals("Down", screen.txtMaintenanceTitle.text.toString())
        assertEquals("Back soon", screen.txtMaintenanceMessage.text.toString())
        assertEquals("10:00", screen.txtMaintenanceEta.text.toString())
        assertEquals("Help", screen.btnMaintenanceSupport.text.toString())
        assertEquals("https://help.example", screen.txtMaintenanceSupportLink.text.toString())
        assertTrue(screen.txtMaintenanceSupportLink.isShown)
    }

    @Test
    fun blankFieldsFallBackAndSupportNeedsBothFlagAndUrl() {
        // The mode given as the string "1" must still count as 1; the blank title and label are
        // expected to fall back to defaults.
        store("""{"maintenance_mode":"1","maintenance_title":" ","maintenance_support_enabled":1,"maintenance_support_label":" "}""")
        val activity = start()
        val screen = activity.screen()!!
        assertEquals(activity.getString(R.string.maintenance_default_title), screen.txtMaintenanceTitle.text)
        assertEquals(activity.getString(R.string.maintenance_default_message), screen.txtMaintenanceMessage.text)
        assertEquals(View.GONE, screen.txtMaintenanceEta.visibility)
        // Support is enabled here, but with no URL the link must stay hidden.
        assertEquals(View.GONE, screen.txtMaintenanceSupportLink.visibility)

        // An enabled value of 2 is not 1, so the support button stays hidden even though a URL is
        // set.
        store("""{"maintenance_mode":1,"maintenance_support_enabled":2,"maintenance_support_url":"https://help.example"}""")
        activity.retryStartupGate()
        assertEquals(View.GONE, activity.screen()!!.btnMaintenanceSupport.visibility)

        store("""{"maintenance_mode":1,"maintenance_support_enabled":1,"maintenance_support_url":"https://help.example"}""")
        activity.retryStartupGate()
        // With no label, the button is expected to show the default contact-support string.
        assertEquals(activity.getString(R.string.maintenance_contact_support), activity.screen()!!.btnMaintenanceSupport.text)
    }

    @Test
    fun backIsSwallowedWhileTheScreenShows() {
        store(full)
        val activity = start()
        // Back goes through the dispatcher, so the screen must consume it and leave the activity
        // running.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun checkAgainRefillsWhileOnAndRemovesTheScreenOnceOff() {
        store(full)
        val activity = start()
        store("""{"maintenance_mode":1,"maintenance_title":"Still down"}""")
        // The config changed after start, so check again must reread it and refill the title.
        activity.screen()!!.btnCheckAgain.performClick()
        assertEquals("Still down", activity.screen()!!.txtMaintenanceTitle.text.toString())

        // The string "0" reads as null rather than 1, so the gate is expected to remove the
        // fragment.
        store("""{"maintenance_mode":"0"}""")
        activity.screen()!!.btnCheckAgain.performClick()
        assertNull(activity.screen())
    }

    @Test
    fun supportOpensTheUrlOrToastsWhenNothingCanOpenIt() {
        store(full)
        val activity = start()
        activity.screen()!!.btnMaintenanceSupport.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://help.example", opened.dataString)

        // This makes Robolectric throw ActivityNotFoundException for unresolvable intents, and the
        // screen is expected to toast network_error instead.
        shadowOf(activity.application).checkActivities(true)
        activity.screen()!!.txtMaintenanceSupportLink.performClick()
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())

        store("""{"maintenance_mode":1}""")
        // With no URL stored, clicking support must start nothing.
        activity.screen()!!.btnMaintenanceSupport.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    @Config(qualifiers = "television")
    fun checkAgainTakesFocusOnTv() {
        val activity = start()
        // Shown after the first layout, so that no default focus stands in for the TV branch.
        store(full)
        activity.retryStartupGate()
        // Runs posted work on the main looper so that focus is settled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.screen()!!.btnCheckAgain.isFocused)
    }
}
