/*
 * Stores a blue, 14sp Text lambda that labels the option to pick a file from the phone.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.norvetro.app.ui.theme.norvetroBlue

object ChooseFromPhoneLabel {
    @JvmField
    val content: @Composable () -> Unit = { Text(t("📂 בחר מהטלפון...","📂 Choose from phone..."), color = norvetroBlue, fontSize = 14.sp) }
}
