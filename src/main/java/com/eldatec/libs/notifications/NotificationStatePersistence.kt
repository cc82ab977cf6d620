/*
 * Turns NotificationState into one JSON string under a single preferences key and back. The first
 * load reads it; later loads hand out the same cached instance, which callers change and then pass
 * to save, where it becomes the cache and is written out.
 */
package com.eldatec.libs.notifications

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the notification state in preferences as JSON, and the loaded state in memory for the
 * process. Pending events are stored by name and params; a cataloged message survives only in
 * memory.
 */
internal object NotificationStatePersistence {
    private const val PREFS = "com.eldatec.libs.notifications"
    private const val KEY_STATE = "state"
    private var state: NotificationState? = null

    /**
     * Reads preferences only while nothing is cached; after that the cached or last saved state is
     * returned without rereading.
     */
    @Synchronized
    fun load(context: Context): NotificationState = state ?: read(context).also { state = it }

    @Synchronized
    fun save(context: Context, state: NotificationState) {
        this.state = state
        val events = JSONArray()
        for (event in state.pendingEvents) {
            events.put(JSONObject().put("name", event.name).put("params", JSONObject(event.params as Map<*, *>)))
        }
        val json = JSONObject()
            .put("events", events)
            .put("alarms", JSONArray(state.scheduledAlarms))
            .put("lastToggleStatus", state.lastToggleStatus ?: JSONObject.NULL)
        // apply() writes in the background, while the cache already holds the new state for the
        // next load.
        prefs(context).edit().putString(KEY_STATE, json.toString()).apply()
    }

    private fun read(context: Context): NotificationState {
        // With nothing stored the text is "{}": no events, no alarms, and lastToggleStatus null,
        // since isNull also holds for a missing key.
        val json = JSONObject(prefs(context).getString(KEY_STATE, null) ?: "{}")
        val state = NotificationState(if (json.isNull("lastToggleStatus")) null else json.getBoolean("lastToggleStatus"))
        val events = json.optJSONArray("events") ?: JSONArray()
        for (i in 0 until events.length()) {
            val item = events.getJSONObject(i)
            val event = NotificationEvent(item.getString("name"), null)
            val params = item.getJSONObject("params")
            // Each param comes back as a string, because getString turns a stored number or
            // boolean into its text.
            params.keys().forEach { event.params[it] = params.getString(it) }
            state.pendingEvents.add(event)
        }
        val alarms = json.optJSONArray("alarms") ?: JSONArray()
        for (i in 0 until alarms.length()) state.scheduledAlarms.add(alarms.getString(i))
        return state
    }

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
