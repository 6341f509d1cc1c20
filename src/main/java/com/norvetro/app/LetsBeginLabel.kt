/*
 * Draws the Let's Begin text in bold at 16.sp, with 4.dp of vertical padding above and below.
 * Writing LetsBeginLabel() inside a RowScope block calls the extension invoke with that scope as
 * its receiver.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver limits invoke to places where a
 * RowScope is in scope.
 */
internal object LetsBeginLabel {
  @Composable
  operator fun RowScope.invoke() {
      Text(
          text = t("בואו נתחיל", "Let's Begin"),
          modifier = Modifier.padding(vertical = 4.dp),
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold
      )
  }
}
