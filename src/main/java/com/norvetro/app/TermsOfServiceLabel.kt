/*
 * Draws a bold Terms of Service text in textPrimary. Its invoke takes no RowScope receiver, so
 * TermsOfServiceLabel() works in any composable.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.norvetro.app.ui.theme.textPrimary

internal object TermsOfServiceLabel {
  @Composable
  operator fun invoke() {
      Text(
          text = t("תנאי שימוש ואחריות", "Terms of Service"),
          color = textPrimary,
          fontWeight = FontWeight.Bold
      )
  }
}
