/*
 * Draws a plain Close text, callable as CloseLabel() inside any RowScope content block.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object CloseLabel {
  @Composable
  operator fun RowScope.invoke() {
      Text(t("סגור", "Close"))
  }
}
