/*
 * Holds the explanation for the info-areas setting as a ready-made composable, exposed to Java as
 * a plain static field through @JvmField.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object InfoAreasInfoText {
    @JvmField
    val content: @Composable () -> Unit = { Text(t("אזורים שבהם תרצה לקבל התרעות — למשל אזור של קרובי משפחה. ניתן להגדיר צלצול ורטט בהגדרות התרעות לידיעה.","Areas where you want to receive alerts — e.g. family members' area. You can configure sound and vibration in info alert settings.")) }
}
