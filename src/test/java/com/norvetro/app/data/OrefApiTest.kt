package com.norvetro.app.data

import com.norvetro.app.LocalServers
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrefApiTest {

    @get:Rule val servers = LocalServers()
    private val server = servers.server

    private fun answer(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    @Test
    fun parsesAnArrayAndASingleObjectFromTheFeedPath() {
        answer("""[{"id":"1","cat":"1","title":"ירי רקטות וטילים","data":["נתיבות","אופקים"],"desc":"היכנסו למרחב המוגן"},
                   {"id":"2","cat":"6","title":"חדירת כלי טיס עוין","data":["מטולה"]}]""")
        val alerts = OrefApi.checkAlerts()
        assertEquals("/WarningMessages/alert/alerts.json", server.takeRequest().path)
        assertEquals(listOf("1", "2"), alerts.map { it.id })
        assertEquals(listOf("נתיבות", "אופקים"), alerts[0].areas)
        assertEquals("היכנסו למרחב המוגן", alerts[0].description)
        assertEquals(listOf(1, 6), alerts.map { it.category })
        assertTrue(alerts.all { it.alertLevel == 1 && it.source == "oref" })

        answer("\uFEFF" + """{"id":"3","cat":"1","title":"ירי רקטות וטילים","data":["א","ב","ג","ד","ה"]}""")
        val single = OrefApi.checkAlerts().single()
        assertEquals("א, ב, ג ועוד 2 אזורים", single.description)
    }

    @Test
    fun emptyAnswersAndServerErrorsGiveNoAlerts() {
        for (body in listOf("", "  ", "[]", "null", "{}", "\uFEFF\r\n")) {
            answer(body)
            assertTrue(body, OrefApi.checkAlerts().isEmpty())
        }
        answer("<html>Internal Server Error</html>", 500)
        assertTrue(OrefApi.checkAlerts().isEmpty())
        server.shutdown()
        assertTrue(OrefApi.checkAlerts().isEmpty())
    }
}
