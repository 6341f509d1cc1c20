package com.norvetro.app

import okhttp3.mockwebserver.MockWebServer
import org.junit.rules.ExternalResource

/** A local HTTP peer standing in for the app's servers: norvetro.server points at it during a test. */
class LocalServers : ExternalResource() {
    val server = MockWebServer()

    override fun before() {
        server.start()
        // Set after start so the url carries the real port; serverUrl then sends every request
        // here.
        System.setProperty("norvetro.server", server.url("/").toString())
    }

    override fun after() {
        // Cleared before shutdown, so later code falls back to the URLs as written.
        System.clearProperty("norvetro.server")
        server.shutdown()
    }
}
