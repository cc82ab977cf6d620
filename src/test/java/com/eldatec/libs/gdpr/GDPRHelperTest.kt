/*
 * Checks that GDPRHelper asks for consent until it is granted, tells its listener about each
 * change, and that a helper built afterwards on the same activity no longer asks.
 */
package com.eldatec.libs.gdpr

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GDPRHelperTest {
    @Test
    fun consentIsAskedUntilGrantedAndStaysGranted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Collects both the Boolean and the ConsentStatus callbacks in one list, so the assertion
        // below checks the order in which they arrive.
        val heard = mutableListOf<Any>()
        val helper = GDPRHelper.Builder(activity).addListener(object : OnShouldAskForConsentListener() {
            override fun shouldAskForConsentUpdated(shouldAskForConsent: Boolean) { heard += shouldAskForConsent }
            override fun gdprConsentStatusUpdated(consentStatus: GDPRHelper.ConsentStatus) { heard += consentStatus }
        }).build()
        assertTrue(helper.shouldAskForConsent())

        helper.grantConsent()

        // Granting produces exactly two callbacks: first the ask flag turning false, then the
        // Granted status.
        assertEquals(listOf<Any>(false, GDPRHelper.ConsentStatus.Granted), heard)
        assertFalse(GDPRHelper.Builder(activity).build().shouldAskForConsent())
    }
}
