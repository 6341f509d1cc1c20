package com.norvetro.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.norvetro.app.LocalServers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TelegramScraperTest {

    @get:Rule val servers = LocalServers()
    private val server = servers.server
    private val channel = "chan${System.nanoTime()}"
    private val posts = mutableListOf<String?>()
    private val analysed = mutableListOf<String>()
    @Volatile private var filterFails = false
    @Volatile private var filterRejects = false

    @Before
    fun pointAtServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/s/$channel" -> MockResponse().setBody(posts.mapIndexed { i, text ->
                    if (text == null) """<div class="tgme_widget_message" data-post="$channel/${i + 1}"><a class="tgme_widget_message_photo_wrap"></a></div>"""
                    else """<div class="tgme_widget_message" data-post="$channel/${i + 1}"><div class="tgme_widget_message_text js-message_text" dir="auto">$text</div></div>"""
                }.joinToString("\n"))
                "/api/grok_filter.php" -> {
                    analysed.add(JSONObject(request.body.readUtf8()).getString("message"))
                    if (filterFails) MockResponse().setResponseCode(500).setBody("down")
                    else if (filterRejects) MockResponse().setBody("""{"relevant":false,"reason":"news"}""")
                    else MockResponse().setBody("""{"relevant":true,"type":"launch","source":"gaza","target_area":"south"}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE).edit().putStringSet("telegram_channels", setOf(channel)).commit()
        TelegramScraper.appContext = context
    }

    @Test
    fun newPostsGoToTheFilterOnceAndEditedOnesAgain() {
        posts.add("שיגורים מעזה לכיוון הדרום")
        assertEquals(1, TelegramScraper.checkChannels().size)
        assertEquals(0, TelegramScraper.checkChannels().size)
        assertEquals(1, analysed.size)

        posts[0] = "שיגורים מעזה לכיוון הדרום — מטח נוסף"
        assertEquals(listOf("$channel/$channel/1"), TelegramScraper.checkChannels().map { it.id })
        assertEquals(2, analysed.size)
    }

    @Test
    fun aPostAfterAMediaOnlyPostKeepsItsOwnId() {
        posts.add(null)
        posts.add("שיגורים מעזה לכיוון הדרום")
        assertEquals(listOf("$channel/$channel/2"), TelegramScraper.checkChannels().map { it.id })
    }

    @Test
    fun aRejectedPostIsNotAnalysedAgain() {
        posts.add("חדשות: שיגורים מעזה אתמול")
        filterRejects = true
        assertEquals(0, TelegramScraper.checkChannels().size)
        assertEquals(0, TelegramScraper.checkChannels().size)
        assertEquals(1, analysed.size)
    }

    @Test
    fun aPostLeftUnrecordedWhenTheFilterFailsIsTriedAgain() {
        posts.add("שיגורים מעזה לכיוון אשקלון")
        filterFails = true
        assertEquals(0, TelegramScraper.checkChannels().size)
        filterFails = false
        assertEquals(1, TelegramScraper.checkChannels().size)
        assertEquals(2, analysed.size)
    }

    @Test
    fun postsSeenAtWarmupRaiseNothing() {
        posts.add("שיגורים מעזה לכיוון שדרות")
        TelegramScraper.markCurrentAsSeen()
        assertEquals(0, TelegramScraper.checkChannels().size)
        assertEquals(0, analysed.size)
    }
}
