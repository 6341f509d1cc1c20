package com.norvetro.app.data

import android.content.Context
import android.util.Log
import com.norvetro.app.model.Alert
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * TelegramScraper — scrapes public Telegram channels via t.me/s/{channel}
 * New or edited posts are passed to GrokFilter for analysis.
 */
object TelegramScraper {

    // Default monitored Telegram channels
    private val CHANNELS = listOf(
        "norvetro_test",
        "raknetooooo",
        "news555news"
    )

    // Keywords for manual keyword-based filtering
    private val LAUNCH_KEYWORDS = listOf(
        // Core launch words
        "שיגור", "שיגורים", "שגור", "שוגר", "שוגרו", "שיגרו", "מטח", "מטחים",
        "ירי", "ירו", "יורים", "ריסוק", "הפגזה", "הפגזות", "חדירה", "חדירת", "חדירות",
        // Drone / UAV words
        "כטב\"מ", "כטב״מ", "כטבמ",
        // Drones
        "טיסן", "טיסנים", "כלי טיס", "כלי טיס עוין"
    )

    // Keywords that indicate it's a real "drone / UAV" mention (drone-specific)
    private val DRONE_KEYWORDS = listOf(
        "כטב\"מ", "כטב״מ", "כטבמ", "טיסן", "טיסנים", "כלי טיס"
    )

    /**
     * Any of these words vetoes the alert, even when a launch word is present.
     */
    private val IGNORE_KEYWORDS = listOf(
        "נפילה", "נפילות", "יירוט", "יירוטים", "פגיעה", "פגיעות",
        "נפגע", "נפגעים", "נהרג", "נהרגו", "חדשות", "מציין",
        "הצהרה", "הלוויה", "אבל"
    )

    // Area keywords for manual filtering
    private val AREA_KEYWORDS = mapOf(
        "north" to listOf(
            "צפון", "גליל", "חיפה", "קריות", "קרית שמונה", "שרית שמונה",
            "קריטת שמונה", "עכו", "נהריה", "כרמיאל", "צפת", "טבריה",
            "מטולה", "שלומי", "ראש הנקרה", "מעלות", "קצרין"
        ),
        "center" to listOf(
            "מרכז", "גוש דן", "תל אביב", "רמת גן", "פתח תקווה",
            "שרון", "נתניה", "הרצליה", "רעננה", "כפר סבא", "הוד השרון",
            "ראשון לציון", "חולון", "בת ים", "בני ברק"
        ),
        "south" to listOf(
            "דרום", "נגב", "באר שבע", "אשדוד", "אשקלון",
            "שדרות", "עוטף", "קרית גת", "אופקים", "נתיבות",
            "ירוחם", "דימונה", "אילת", "ערד"
        ),
        "jerusalem" to listOf(
            "ירושלים", "בית שמש", "מעלה אדומים", "מודיעין"
        )
    )

    // Source keywords for manual filtering
    private val SOURCE_KEYWORDS = mapOf(
        "iran" to listOf("איראן", "אירן", "תימן", "חותי"),
        "lebanon" to listOf("לבנון", "חיזבאללה"),
        "gaza" to listOf("עזה", "רצועה", "חמאס")
    )

    /**
     * Each connect or read step fails after 10 seconds. That failure reaches the per-channel
     * catch.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    // Map: "channel/postId" → hash of text seen (or GROK_REJECTED_HASH if rejected by Grok)
    // Hash lets us detect if the message was EDITED (new = different hash → re-analyze)
    private val seenIdToHash = mutableMapOf<String, Int>()
    /**
     * Marks a post that GrokFilter rejected; such a post is not analysed again.
     */
    private val GROK_REJECTED_HASH = Int.MIN_VALUE  // sentinel: Grok already rejected this

    // Needed to persist seen IDs in SharedPreferences
    var appContext: Context? = null
    private var initialized = false

    private fun ensureInitialized() {
        if (initialized) return
        appContext ?: return
        // The flag is set before loading, so a failed read is not retried. With no context the
        // method returns before this point, and the next call tries again.
        initialized = true
        try {
            val prefs = appContext!!.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)
            val saved = prefs.getStringSet("seen_telegram_ids", null)
            if (saved != null) {
                for (entry in saved) {
                    // Entries are stored as "channel/postId:hash", so the last ':' is the
                    // separator. A negative hash such as "-5" still parses. A hash that cannot be
                    // parsed becomes 0, so that post is analysed again unless its text hashes to
                    // 0.
                    val sepIdx = entry.lastIndexOf(':')
                    if (sepIdx > 0) {
                        val key = entry.substring(0, sepIdx)
                        val hash = entry.substring(sepIdx + 1).toIntOrNull() ?: 0
                        seenIdToHash[key] = hash
                    } else {
                        seenIdToHash[entry] = 0  // legacy: no hash
                    }
                }
            }
        } catch (_: Exception) {}
    }

    private fun saveSeenIds() {
        try {
            val prefs = appContext?.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE) ?: return
            // Keep only last 2000 entries to avoid unbounded growth
            val entries = seenIdToHash.entries.toList()
            // mutableMapOf keeps insertion order, so takeLast keeps the most recently added keys.
            // Updating an existing key does not move it. For example, with 2300 entries only the
            // last 2000 are saved.
            val kept = if (entries.size > 2000) entries.takeLast(2000) else entries
            val toSave = kept.map { "${it.key}:${it.value}" }.toSet()
            prefs.edit().putStringSet("seen_telegram_ids", toSave).apply()
        } catch (_: Exception) {}
    }

    fun getChannels(context: Context?): List<String> {
        context ?: return CHANNELS
        val prefs = context.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)
        val saved = prefs.getStringSet("telegram_channels", null)
        // The stored channels are a set, so the returned order is not fixed.
        return saved?.toList() ?: CHANNELS
    }

    /**
     * Silently mark ALL current posts in all channels as seen without analyzing them.
     * Only marks; no Grok/manual analysis.
     */
    fun markCurrentAsSeen() {
        ensureInitialized()
        for (channel in getChannels(appContext)) {
            try {
                val posts = scrapeRawMessages(channel)
                for ((postId, text) in posts) {
                    // Storing the current hashes means only posts that appear or change after
                    // warmup get analysed.
                    seenIdToHash["$channel/$postId"] = text.hashCode()
                }
            } catch (e: Exception) {
            }
        }
        saveSeenIds()
        Log.d("TelegramScraper", "Warmup done \u2014 marked ${seenIdToHash.size} posts as seen")
    }

    /**
     * Scan all channels.
     * Each message has a data-post ID like "norvetro_test/4".
     * For each new (or edited) message: send to Grok for analysis.
     * Accepted messages → Alert created, already-seen IDs skipped.
     */
    fun checkChannels(): List<Alert> {
        ensureInitialized()
        val alerts = mutableListOf<Alert>()

        for (channel in getChannels(appContext)) {
            try {
                val posts = scrapeRawMessages(channel)

                for ((postId, text) in posts) {
                    val uniqueKey = "$channel/$postId"
                    val currentHash = text.hashCode()
                    val storedHash = seenIdToHash[uniqueKey]

                    // Skip if: already seen with same content, OR previously rejected by Grok
                    if (storedHash != null && storedHash == currentHash) continue
                    // If stored as REJECTED → skip without calling Grok
                    if (storedHash == GROK_REJECTED_HASH) continue

                    // Without a context the post is left unrecorded and will be tried again later.
                    val context = appContext ?: continue

                    // Send every new (or edited) message to Grok for analysis.
                    // If Grok throws an IOException (network issue), do NOT mark as seen → retry next poll.
                    // If Grok returns null (rejected), mark with sentinel so we never call again.
                    val alert: Alert?
                    try {
                        alert = GrokFilter.analyzeMessage(context, text, channel, postId)
                    } catch (e: java.io.IOException) {
                        android.util.Log.w("TelegramScraper", "Grok transient error for $uniqueKey, will retry: ${e.message}")
                        // An IOException leaves the key unrecorded, so the post is analysed again
                        // on the next poll. Any other exception goes to the per-channel catch
                        // below, which also leaves the key unrecorded and skips the rest of that
                        // channel's posts.
                        continue  // do NOT mark seen — retry next poll
                    }

                    if (alert != null) {
                        // Storing the text hash means an unchanged post is skipped. After an edit
                        // the hash changes and the post is analysed again.
                        seenIdToHash[uniqueKey] = currentHash
                        alerts.add(alert)
                    } else {
                        // Rejection — mark with sentinel so we never call Grok again
                        seenIdToHash[uniqueKey] = GROK_REJECTED_HASH
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("TelegramScraper", "Channel $channel error: ${e.message}")
            }
        }

        // Above 5000 entries, trim to the last 2000
        if (seenIdToHash.size > 5000) {
            // Uses the same insertion order as the save. When the map grows past 5000 entries,
            // only the newest 2000 are kept.
            val trimmed = seenIdToHash.entries.toList().takeLast(2000).associate { it.toPair() }
            seenIdToHash.clear()
            seenIdToHash.putAll(trimmed)
        }

        // Rejections and edits recorded during a poll with no alerts stay in memory only until a
        // later save.
        if (alerts.isNotEmpty()) saveSeenIds()
        return alerts
    }

    /**
     * Scrape ALL message blocks from t.me/s/{channel} using data-post attribute as ID.
     * Returns list of (postId, text) pairs — postId is e.g. "norvetro_test/4".
     */
    private fun scrapeRawMessages(channel: String): List<Pair<String, String>> {
        val url = serverUrl("https://t.me/s/$channel")
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36")
            .build()
        // execute() blocks, so this must run off the main thread. A null body yields no posts.
        val body = client.newCall(request).execute().body?.string() ?: return emptyList()

        // Split on message boundaries using data-post attribute
        val postRegex = Regex("""data-post="([^"]+)"(?:(?!data-post=).)*?<div class="tgme_widget_message_text[^"]*"[^>]*>(.*?)</div>""", RegexOption.DOT_MATCHES_ALL)

        // The lazy match pairs each data-post with the first message-text div after it and before
        // the next data-post, so a media-only post yields nothing, and captures text up to the
        // first closing div.
        return postRegex.findAll(body).mapNotNull { match ->
            val postId = match.groupValues[1]
            val rawText = match.groupValues[2]
                .replace(Regex("<[^>]+>"), "")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .trim()
            // Texts shorter than 5 characters are dropped, so they never enter the seen map.
            if (rawText.length < 5) null else Pair(postId, rawText)
        }.toList()
    }

    /**
     * Manual keyword-based filtering.
     * Strict two-step logic: must have launch keyword AND not have ignore keyword.
     * Drone-specific keywords produce a drone title.
     */
    private fun buildManualAlert(id: String, text: String, channel: String): Alert? {
        // Step 1: must contain a launch keyword
        val hasLaunch = LAUNCH_KEYWORDS.any { text.contains(it) }
        if (!hasLaunch) return null

        // Step 2: must NOT contain an ignore keyword
        val hasIgnore = IGNORE_KEYWORDS.any { text.contains(it) }
        if (hasIgnore) return null

        // Extract area
        var area = ""
        for ((key, kws) in AREA_KEYWORDS) {
            // Map order decides ties: north, then center, south and jerusalem. The first area with
            // a matching word wins.
            if (kws.any { text.contains(it) }) { area = key; break }
        }

        // Extract source
        var source = ""
        for ((key, kws) in SOURCE_KEYWORDS) {
            // The first matching source in map order wins.
            if (kws.any { text.contains(it) }) { source = key; break }
        }

        // Level 3 when the text mentions movement or preparations, otherwise level 2
        var level = 2
        // These are substring checks, so any inflection containing these stems raises the level to
        // 3.
        if (text.contains("תזוז") || text.contains("הכנ") || text.contains("היערכות")) level = 3

        // Build title
        val sourceTag = when (source) {
            "lebanon" -> " מלבנון"
            "iran" -> " מאירן"
            "gaza" -> " מעזה"
            else -> ""
        }
        val areaName = when (area) {
            "north" -> "צפון"
            "center" -> "מרכז"
            "south" -> "דרום"
            "jerusalem" -> "ירושלים"
            else -> area
        }

        // Check if it's specifically a drone report
        val isDrone = DRONE_KEYWORDS.any { text.contains(it) }

        // Try to extract specific city (longest match first) instead of just area
        val cityName = extractSpecificCity(text)
        // A specific city takes priority over the broader area name.
        val locationTag = when {
            cityName.isNotEmpty() -> " ל$cityName"
            areaName.isNotEmpty() -> " לכיוון $areaName"
            else -> ""
        }

        // Title: "חדירת כטב"מ", "תזוזות" or "שיגורים", followed by [source] [location]
        val title = when {
            // A drone mention overrides level 3 in the title, although the level itself stays 3.
            isDrone -> "חדירת כטב\"מ$sourceTag$locationTag"
            level == 3 -> "תזוזות$sourceTag$locationTag"
            else -> "שיגורים$sourceTag$locationTag"
        }

        // The body is cut to 200 characters. The areas list holds the Hebrew area name rather than
        // the map key.
        return Alert(
            id = id,
            title = title,
            description = text.take(200),
            areas = if (area.isNotEmpty()) listOf(areaName) else emptyList(),
            alertLevel = level,
            source = "telegram",
            channel = channel,
            timestamp = System.currentTimeMillis()
        )
    }

    /**
     * Known city spellings mapped to their canonical name, used to extract
     * a specific location from Hebrew text (longest match first).
     */
    private val KNOWN_CITIES = mapOf(
        // North
        "קרית שמונה" to "קרית שמונה", "קריטת שמונה" to "קרית שמונה", "שרית שמונה" to "קרית שמונה",
        "נהריה" to "נהריה", "נהרייה" to "נהריה",
        "עכו" to "עכו", "עכוו" to "עכו",
        "חיפה" to "חיפה", "חייפה" to "חיפה",
        "כרמיאל" to "כרמיאל",
        "צפת" to "צפת", "טבריה" to "טבריה",
        "מטולה" to "מטולה", "שלומי" to "שלומי", "מעלות" to "מעלות", "קצרין" to "קצרין",
        // Center
        "תל אביב" to "תל אביב", "רמת גן" to "רמת גן", "פתח תקווה" to "פתח תקווה",
        "נתניה" to "נתניה", "הרצליה" to "הרצליה", "רעננה" to "רעננה",
        "ראשון לציון" to "ראשון לציון", "חולון" to "חולון",
        // South
        "באר שבע" to "באר שבע", "אשדוד" to "אשדוד",
        "אשדוט" to "אשדוד", "אשקלון" to "אשקלון",
        "שדרות" to "שדרות", "שדירות" to "שדרות", "קרית גת" to "קרית גת", "אופקים" to "אופקים",
        "נתיבות" to "נתיבות", "דימונה" to "דימונה", "אילת" to "אילת", "ערד" to "ערד",
        // Jerusalem
        "ירושלים" to "ירושלים", "בית שמש" to "בית שמש",
        "מודיעין" to "מודיעין"
    )

    private fun extractSpecificCity(text: String): String {
        // Sort by length descending to match longer names first ("קרית שמונה" before "קרית")
        for ((keyword, city) in KNOWN_CITIES.entries.sortedByDescending { it.key.length }) {
            // Sorting the keys longest first means a multi-word name such as "קרית שמונה" is
            // matched before any shorter key.
            if (text.contains(keyword)) return city
        }
        // An empty result makes the title fall back to the area name.
        return ""
    }
}
