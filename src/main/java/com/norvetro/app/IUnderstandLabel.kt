/*
 * Draws the I Understand text in fixed white, callable as IUnderstandLabel() inside a RowScope,
 * ignoring the surrounding content color.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object IUnderstandLabel {
  @Composable
  operator fun RowScope.invoke() {
      Text(
          text = t("קראתי ואישרתי", "I Understand"),
          color = Color.White
      )
  }
}
