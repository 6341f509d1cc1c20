/*
 * Holds the explanation for the alert-zone setting as a ready-made composable, exposed to Java as
 * a plain static field through @JvmField.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object AlertZoneInfoText {
    @JvmField
    val content: @Composable () -> Unit = { Text(t("אזורים שבהם תקבל התרעת אמת מלאה עם סירנה ורטט","Areas where you will receive a full real alert with siren and vibration")) }
}
