/*
 * Keeps a rolling week of alerts as one JSON array string in SharedPreferences. read parses that
 * string, drops entries older than the cutoff and sorts newest first. add puts the new alert
 * before that result and rewrites the whole array, so each write also prunes. add and clear are
 * synchronized, so two adds cannot both start from the same old list and lose an alert.
 */
package com.norvetro.app.data

import android.content.SharedPreferences
import com.norvetro.app.model.Alert
import org.json.JSONArray
import org.json.JSONObject

/**
 * The alerts of the last seven days, newest first, kept as JSON in the app's prefs under KEY;
 * older ones drop on each read and write.
 */
object AlertHistory {

    const val KEY = "alert_history"
    private const val WEEK_MS = 7 * 24 * 60 * 60 * 1000L

    fun read(prefs: SharedPreferences): List<Alert> {
        // No stored string gives an empty list without parsing.
        val arr = JSONArray(prefs.getString(KEY, null) ?: return emptyList())
        // Entries exactly at the cutoff are dropped.
        val since = System.currentTimeMillis() - WEEK_MS
        return (0 until arr.length()).map { fromJson(arr.getJSONObject(it)) }
            .filter { it.timestamp > since }
            .sortedByDescending { it.timestamp }
    }

    @Synchronized
    fun add(prefs: SharedPreferences, alert: Alert) {
        // The new alert is written even if it is already old or repeats an id; read later hides
        // the old one.
        val arr = JSONArray()
        (listOf(alert) + read(prefs)).forEach { arr.put(toJson(it)) }
        prefs.edit().putString(KEY, arr.toString()).apply()
    }

    @Synchronized
    fun clear(prefs: SharedPreferences) {
        prefs.edit().remove(KEY).apply()
    }

    private fun toJson(a: Alert) = JSONObject()
        .put("id", a.id).put("title", a.title).put("description", a.description)
        .put("areas", JSONArray(a.areas)).put("alertLevel", a.alertLevel).put("source", a.source)
        .put("channel", a.channel).put("timestamp", a.timestamp).put("category", a.category)

    private fun fromJson(o: JSONObject): Alert {
        val areas = o.optJSONArray("areas") ?: JSONArray()
        return Alert(
            id = o.getString("id"),
            title = o.getString("title"),
            description = o.optString("description"),
            areas = (0 until areas.length()).map { areas.getString(it) },
            alertLevel = o.getInt("alertLevel"),
            source = o.optString("source"),
            channel = o.optString("channel"),
            timestamp = o.getLong("timestamp"),
            category = o.optInt("category")
        )
    }
}
