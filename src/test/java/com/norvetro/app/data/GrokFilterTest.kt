package com.norvetro.app.data

import androidx.test.core.app.ApplicationProvider
import com.norvetro.app.LocalServers
import java.io.IOException
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GrokFilterTest {

    @get:Rule val servers = LocalServers()
    private val server = servers.server
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun analyze(answer: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setBody(answer)).let {
            GrokFilter.analyzeMessage(context, "שיגורים מלבנון לכיוון הצפון", "chan", "chan/7")
        }

    @Test
    fun relevantAnswerBecomesAnAlertWithTitleAreasAndLevel() {
        val alert = analyze("""{"relevant":true,"type":"launch","source":"lebanon","target_area":"north","specific_location":"","is_update":false}""")!!
        val sent = server.takeRequest()
        assertEquals("/api/grok_filter.php", sent.path)
        assertEquals("שיגורים מלבנון לכיוון הצפון", JSONObject(sent.body.readUtf8()).getString("message"))
        assertEquals("שיגורים מלבנון לכיוון צפון", alert.title)
        assertEquals(listOf("צפון"), alert.areas)
        assertEquals(2, alert.alertLevel)
        assertEquals("chan/chan/7", alert.id)
        assertEquals("chan", alert.channel)

        val update = analyze("""{"relevant":true,"type":"drone","source":"unknown","target_area":"unknown","specific_location":"קרית שמונה","is_update":true,"update_summary":"יירוט"}""")!!
        assertEquals("חדירת כטב\"מ לקרית שמונה", update.title)
        assertEquals(emptyList<String>(), update.areas)
        assertEquals("עדכון: יירוט", update.description)
    }

    @Test
    fun irrelevantOrTypeNoneGivesNull() {
        assertNull(analyze("""{"relevant":false,"type":"launch","reason":"news"}"""))
        assertNull(analyze("""{"relevant":true,"type":"none"}"""))
    }

    @Test(expected = IOException::class)
    fun serverErrorThrowsIOException() {
        analyze("overloaded", 503)
    }
}
