/*
 * Builds a WebView that renders the given map HTML with JavaScript and DOM storage on. It fits
 * anywhere a (Context) -> WebView function is expected, making a fresh view on each call.
 */
package com.norvetro.app

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

class AlertMapFactory(private val mapHtml: String) : (Context) -> WebView {
    override fun invoke(ctx: Context): WebView = WebView(ctx).apply {
        settings.javaScriptEnabled                  = true
        settings.domStorageEnabled                  = true
        settings.allowContentAccess                 = true
        settings.mixedContentMode                   = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webViewClient = WebViewClient()
        // Relative URLs in mapHtml resolve against this base, and the page runs with that origin.
        loadDataWithBaseURL("https://app.example", mapHtml, "text/html", "utf-8", null)
    }
}
