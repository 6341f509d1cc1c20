package com.norvetro.app.data

import android.content.Context
import android.util.Log
import com.norvetro.app.model.Alert
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * GrokFilter — sends Telegram messages to the server for AI filtering.
 *
 * The API key is held by the server, not by the app.
 *
 * The app sends: message text + channel + recent alerts (for dedup)
 * The server responds: { relevant, type, title, source, target_area, specific_location,
 * is_update, update_summary, reason }
 */
object GrokFilter {

    private const val SERVER_URL = "https://alerts-backend.example/api/grok_filter.php"
    private const val APP_SECRET = "YOUR_APP_SECRET"
    private const val TAG = "GrokFilter"

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    // Recent alert history for deduplication (sent to server for context)
    private val recentAlerts = mutableListOf<Alert>()

    /**
     * Analyze a Telegram message via the server and return an Alert if it's relevant.
     * No API key needed — server holds it.
     * @return Alert if relevant, null if not
     * @throws IOException on network or server errors
     */
    @Throws(IOException::class)
    fun analyzeMessage(context: Context, messageText: String, channel: String, postId: String): Alert? {
        // An IOException is rethrown so the caller can retry. Any other failure returns null, the
        // same result as a message judged not relevant.
        try {
            // Prepare recent alerts for dedup context
            val recentArr = JSONArray()
            // Only the newest five of up to twenty stored alerts are sent, each description cut to
            // 100 characters, which bounds the request size.
            for (a in recentAlerts.takeLast(5)) {
                recentArr.put(JSONObject().apply {
                    put("title", a.title)
                    put("description", a.description.take(100))
                })
            }

            // Build request body
            val body = JSONObject().apply {
                put("secret", APP_SECRET)
                put("message", messageText)
                put("channel", channel)
                put("recent_alerts", recentArr)
            }

            // Send to server
            val request = Request.Builder()
                .url(serverUrl(SERVER_URL))
                .header("Content-Type", "application/json")
                .post(body.toString().toRequestBody("application/json".toMediaType()))
                .build()

            val response = client.newCall(request).execute()
            // The body is read before the status check so a server error message includes the
            // server's text. A missing body also counts as an IOException, so it is retried.
            val responseBody = response.body?.string() ?: throw IOException("Empty response from server")

            if (!response.isSuccessful) {
                throw IOException("Server error ${response.code}: $responseBody")
            }

            // Parse failures are caught inside parseGrokResult and become null, so a malformed
            // reply is never retried.
            return parseGrokResult(responseBody, messageText, channel, postId)

        } catch (e: IOException) {
            Log.e(TAG, "Grok transient error (will retry): ${e.message}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Grok unexpected error: ${e.message}")
            return null
        }
    }

    /**
     * Parse the server response into an Alert, or null if not relevant.
     */
    private fun parseGrokResult(
        responseBody: String,
        originalMessage: String,
        channel: String,
        postId: String
    ): Alert? {
        try {
            val result = JSONObject(responseBody)

            // A missing "relevant" field counts as false, so an incomplete reply drops the
            // message.
            val relevant = result.optBoolean("relevant", false)
            if (!relevant) {
                Log.d(TAG, "Filtered by Grok: ${result.optString("reason", "not relevant")}")
                return null
            }

            val type = result.optString("type", "none")
            // Even when relevant is true, a missing or "none" type drops the message.
            if (type == "none") return null

            val rawTitle = result.optString("title", "התרעה")
            val source = result.optString("source", "unknown")
            val targetArea = result.optString("target_area", "unknown")
            val specificLocation = result.optString("specific_location", "").trim()
            val isUpdate = result.optBoolean("is_update", false)
            val updateSummary = result.optString("update_summary", "")

            // Build descriptive title with specific location if available
            val sourceHebrew = getSourceHebrew(source)
            // Prefer specific location over area name in title
            val locationSuffix = when {
                // A specific location takes priority over the area. An "unknown" area gives no
                // suffix at all.
                specificLocation.isNotEmpty() -> " ל$specificLocation"
                targetArea != "unknown" -> " לכיוון ${getAreaHebrew(targetArea)}"
                else -> ""
            }
            // For example, type "launch", source "gaza", no specific location and area "north"
            // give "שיגורים מעזה לכיוון צפון". "movement" never gets a location suffix, and other
            // types use the server's title.
            val title = when (type) {
                "launch" -> "שיגורים${if (source != "unknown") " מ$sourceHebrew" else ""}$locationSuffix"
                "drone" -> "חדירת כטב\"מ${if (source != "unknown") " מ$sourceHebrew" else ""}$locationSuffix"
                "barrage" -> "מטח${if (source != "unknown") " מ$sourceHebrew" else ""}$locationSuffix"
                "movement" -> "תזוזות/הכנות${if (source != "unknown") " — $sourceHebrew" else ""}"
                else -> rawTitle
            }

            // Build description — if this is an update, show what's new
            val description = if (isUpdate && updateSummary.isNotEmpty()) {
                "עדכון: $updateSummary"
            } else {
                // Unless this is an update with a non-empty summary, the description is the first
                // 200 characters of the message.
                originalMessage.take(200)
            }

            // The areas list stays empty for blank, "unknown" or "none" areas.
            val areas = if (targetArea.isNotBlank() && targetArea != "unknown" && targetArea != "none")
                listOf(getAreaHebrew(targetArea))
            else emptyList()

            // The id is built from channel and post, so the same post always yields the same id.
            val alert = Alert(
                id = "$channel/$postId",
                title = title,
                description = description,
                areas = areas,
                alertLevel = 2,  // Telegram alerts are level 2
                source = "telegram",
                channel = channel,
                timestamp = System.currentTimeMillis()
            )

            // Store for future deduplication via server
            recentAlerts.add(alert)
            // The history is capped at 20 entries, and the oldest is dropped first.
            if (recentAlerts.size > 20) recentAlerts.removeAt(0)

            if (isUpdate) {
                Log.i(TAG, "Grok detected UPDATE: $updateSummary")
            }

            Log.i(TAG, "Grok approved: $title (level 2, area: $targetArea)")
            return alert

        } catch (e: Exception) {
            Log.e(TAG, "Error parsing Grok server response: ${e.message}")
            return null
        }
    }

    /**
     * Sources without a mapping pass through unchanged.
     */
    private fun getSourceHebrew(source: String): String = when (source) {
        "gaza" -> "עזה"
        "lebanon" -> "לבנון"
        "iran" -> "איראן"
        "yemen" -> "תימן"
        else -> source
    }

    /**
     * This accepts either the English key or the Hebrew name. Anything else passes through
     * unchanged.
     */
    private fun getAreaHebrew(area: String): String = when (area) {
        "north", "צפון" -> "צפון"
        "center", "מרכז" -> "מרכז"
        "south", "דרום" -> "דרום"
        "jerusalem", "ירושלים" -> "ירושלים"
        "sharon", "שרון" -> "שרון"
        else -> area
    }

    // === Settings helpers ===

    /**
     * Check if Grok filtering is enabled.
     * Always returns true — the server controls filtering.
     */
    fun isEnabled(context: Context): Boolean = true

    /**
     * Enable/disable Grok filtering. Does nothing; the server always filters.
     */
    fun setEnabled(context: Context, enabled: Boolean) {
        // Server always runs
    }

    @Suppress("UNUSED_PARAMETER")
    @Deprecated(message = "API key now lives on the server")
    fun getApiKey(context: Context): String = "server-side"

    @Suppress("UNUSED_PARAMETER")
    @Deprecated(message = "API key now lives on the server")
    fun saveApiKey(context: Context, apiKey: String) {
        // No-op — key is on server now
    }
}
