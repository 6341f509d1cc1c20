/*
 * Polls the public alert feed over HTTP and turns its JSON into level-1 Alert objects tagged with
 * source "oref". checkAlerts sends the request with browser-style headers, trims the body, removes
 * a leading byte-order mark, and treats blank or empty-JSON bodies as no alerts. Any other body
 * goes to parseAlerts, which accepts either an array or a single object and calls parseOneAlert
 * for each entry. Each stage catches its own exceptions, so callers get an empty or partial list
 * instead of an error. The only shared state is the HTTP client.
 */
package com.norvetro.app.data

import com.norvetro.app.model.Alert
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Checks active alerts from Oref — the official Home Front Command feed (level 1).
 */
object OrefApi {

    private const val OREF_URL = "https://www.oref.org.il/WarningMessages/alert/alerts.json"
    private const val OREF_HISTORY_URL =
        "https://www.oref.org.il/WarningMessages/alert/History/AlertsHistory.json"

    /**
     * checkAlerts calls execute() synchronously, so these five-second limits cap how long a single
     * poll can block its caller.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()

    /**
     * Check Oref.org directly for active alerts.
     * Returns an empty list on any error.
     */
    fun checkAlerts(): List<Alert> {
        return try {
            val request = Request.Builder()
                .url(serverUrl(OREF_URL))
                .header("Referer", "https://www.oref.org.il/")
                .header("X-Requested-With", "XMLHttpRequest")
                .header("Accept", "application/json")
                .header("Accept-Language", "he-IL,he;q=0.9")
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 Chrome/120.0.0.0 Mobile Safari/537.36")
                .build()

            val response = client.newCall(request).execute()
            // A missing body becomes an empty string, which the empty check below turns into an
            // empty list.
            var body = response.body?.string()?.trim() ?: ""

            // Strip BOM if present
            body = body.removePrefix("\uFEFF").trim()

            // Empty response means no active alerts
            if (body.isEmpty() || body == "[]" || body == "null" || body == "{}") {
                emptyList()
            } else {
                parseAlerts(body)
            }
        } catch (_: Exception) {
            // Any exception gives an empty list, so callers cannot tell "no alerts" from "fetch
            // failed".
            emptyList()
        }
    }

    /**
     * Parse either a JSON array of alerts or a single alert object.
     */
    private fun parseAlerts(json: String): List<Alert> {
        val alerts = mutableListOf<Alert>()

        try {
            // The body has already been trimmed, so its first character decides the shape; text
            // starting with neither bracket produces an empty list.
            if (json.startsWith("[")) {
                val arr = JSONArray(json)
                for (i in 0 until arr.length()) {
                    // If an element is not an object, getJSONObject throws to the outer catch, and
                    // the alerts added so far are still returned.
                    parseOneAlert(arr.getJSONObject(i))?.let { alerts.add(it) }
                }
            } else if (json.startsWith("{")) {
                val obj = JSONObject(json)
                parseOneAlert(obj)?.let { alerts.add(it) }
            }
        } catch (_: Exception) { }

        return alerts
    }

    private fun parseOneAlert(obj: JSONObject): Alert? {
        return try {
            // Entries without an "id" all get the same empty id.
            val id = obj.optString("id", "")
            val title = obj.optString("title", "התראה")
            val description = obj.optString("desc", "")
            val category = obj.optInt("cat", 0)

            val areas = mutableListOf<String>()
            // optJSONArray returns null when "data" is missing or is not an array, which leaves
            // areas empty.
            val dataArr = obj.optJSONArray("data")
            if (dataArr != null) {
                for (j in 0 until dataArr.length()) {
                    areas.add(dataArr.getString(j))
                }
            }

            // Five areas A to E give "A, B, C" followed by a suffix carrying the count 2. With no
            // areas, the text is empty.
            val areaText = if (areas.size <= 3) {
                areas.joinToString(", ")
            } else {
                "${areas.take(3).joinToString(", ")} ועוד ${areas.size - 3} אזורים"
            }

            // The area summary is used only when "desc" is empty. The timestamp records when the
            // alert was parsed, not when it was issued.
            Alert(
                id = id,
                title = title,
                description = description.ifEmpty { areaText },
                areas = areas,
                alertLevel = 1,
                source = "oref",
                category = category,
                timestamp = System.currentTimeMillis()
            )
        } catch (_: Exception) {
            // A failure while reading one object drops only that alert.
            null
        }
    }
}
