package com.norvetro.app.data

/**
 * Where the app's servers are reached. When the JVM system property `norvetro.server` is set (for
 * example http://127.0.0.1:8765), it replaces the scheme and host of each server URL and the path
 * stays; unset, the URL is used as written.
 */
internal fun serverUrl(url: String): String {
    // Trailing slashes are dropped so that joining with the path leaves exactly one.
    val server = System.getProperty("norvetro.server")?.trimEnd('/') ?: return url
    val pathStart = url.indexOf('/', url.indexOf("://") + 3)
    return server + if (pathStart < 0) "" else url.substring(pathStart)
}
