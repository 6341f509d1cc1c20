/*
 * Builds the click handlers and labels of the two language buttons. The clicks pass the code he or
 * en to onLanguageChange.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norvetro.app.ui.theme.textDark

// The language picker's clicks and labels.

internal fun HebrewLanguageClick(onLanguageChange: (String) -> Unit): () -> Unit = { onLanguageChange("he") }

internal fun EnglishLanguageClick(onLanguageChange: (String) -> Unit): () -> Unit = { onLanguageChange("en") }

@Composable
internal fun RowScope.HebrewButtonLabel(isHebrew: Boolean) {
    // The label is white when Hebrew is active and dark otherwise. The English label uses the
    // opposite test, so exactly one of the two labels is white at a time.
    Text("עברית", color = if (isHebrew) Color.White else textDark)
}

@Composable
internal fun RowScope.EnglishButtonLabel(isHebrew: Boolean) {
    Text("English", color = if (!isHebrew) Color.White else textDark)
}
