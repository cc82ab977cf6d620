/*
 * Checks that RemoteConfig starts from its defined defaults and overlays values fetched from the
 * test server, keeping each default's type. It reports each update step to its listener, and keeps
 * the defaults when no server is set.
 */
package com.eldatec.libs.remoteconfig

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    /**
     * Listener events in the order they arrive; startedConfig waits until three have been
     * recorded.
     */
    private val events = mutableListOf<String>()
    private var server: StandInServer? = null

    /**
     * Builds the config and defines defaults of five types. It then runs a dropped start followed
     * by a real one, and pumps the main looper for up to ten seconds until three events arrive.
     */
    private fun startedConfig(): RemoteConfig {
        val config = RemoteConfig.init(RuntimeEnvironment.getApplication()).withUpdateListener(object : UpdateListener {
            override fun onUpdateStarted() { events += "started" }
            override fun onUpdateFinished() { events += "finished" }
            override fun onUpdateFailed() { events += "failed" }
            override fun onUpdateUnnecessary() { events += "unnecessary" }
        }).build()
        config.defineDefaultValue("count", 1)
        config.defineDefaultValue("scale", 1.5f)
        config.defineDefaultValue("tags", arrayOf("a"))
        config.defineDefaultValue("days", intArrayOf(1))
        config.defineDefaultValue("title", "default")
        // An update stopped before it ends is dropped (holding the config's lock keeps it from
        // ending first); the next start updates.
        synchronized(config) {
            config.onStart()
            config.onStop()
        }
        config.onStart()
        val deadline = System.currentTimeMillis() + 10000
        while (events.size < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return config
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun serverValuesOverlayDefaultsInTheDefaultsTypes() {
        server = StandInServer.start().apply {
            setRemoteConfig("count", 7)
            setRemoteConfig("scale", 2)
            setRemoteConfig("tags", arrayOf("x", "y"))
            setRemoteConfig("days", intArrayOf(3, 5))
            setRemoteConfig("extra", 12)
        }
        val config = startedConfig()

        // Both starts report started, and only one finished follows.
        assertEquals(listOf("started", "started", "finished"), events)
        assertEquals(7, config.getData("count"))
        // The server sends the integer 2 for scale, yet a Float comes back because the default
        // 1.5f sets the type.
        assertEquals(2f, config.getData("scale"))
        assertArrayEquals(arrayOf("x", "y"), config.getData("tags") as Array<*>)
        assertArrayEquals(intArrayOf(3, 5), config.getData("days") as IntArray)
        assertEquals("default", config.getData("title"))
        // A key with no default is still readable once the server supplies it.
        assertEquals(12, config.getData("extra"))

        config.onStart()
        shadowOf(Looper.getMainLooper()).idle()
        // A start right after a finished update reports it as unnecessary.
        assertEquals("unnecessary", events.last())
    }

    @Test
    fun withoutServerTheUpdateFailsAndDefaultsStay() {
        // With this property cleared there is no server to reach, so the second start fails and
        // the defaults remain.
        System.clearProperty(RemoteConfig.URL_PROPERTY)
        val config = startedConfig()

        assertEquals(listOf("started", "started", "failed"), events)
        assertEquals(1, config.getData("count"))
        assertTrue((config.getData("tags") as Array<*>).contentEquals(arrayOf("a")))
    }
}
