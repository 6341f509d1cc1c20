/*
 * Renders the Information Sources settings block inside a lazy list item. It shows a fixed,
 * read-only Wolt entry and a Telegram demo toggle driven by three caller-owned objects. The switch
 * reads telegramEnabled, which is persisted under the "telegram_enabled" key. Turning it off
 * writes false at once, while turning it on only raises showTelegramWarning. While that flag is
 * true, a confirmation dialog is drawn. Its confirm, cancel and dismiss handlers receive the same
 * MutableState objects, so whatever they set recomposes this item.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.dividerColor
import com.norvetro.app.ui.theme.textLight
import com.norvetro.app.ui.theme.textMuted
import com.norvetro.app.ui.theme.warningRed
import com.norvetro.app.ui.theme.warningRedSoft

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item block.
 */
@Composable
internal fun LazyItemScope.InformationSourcesItem(
    telegramEnabled: MutableState<Boolean>,
    showTelegramWarning: MutableState<Boolean>,
    prefs: SharedPreferences
) {

    // Everything inside this lambda becomes the content of the section. The confirmation dialog
    // and the trailing spacer sit outside it.
    SettingsSection(t("מקורות מידע", "Information Sources")) {
        // Wolt
        Text(t("Wolt", "Wolt"), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = textLight)
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            t(
                "מקור התראות מוגדר על ידי מנהל המערכת. ניתן ליצור קשר בדף המאפיין.",
                "Alert source is set by the administrator. Contact via developer page."),
            fontSize = 11.sp, color = textMuted, lineHeight = 15.sp
        )
        Spacer(modifier = Modifier.height(12.dp))
        Divider(color = dividerColor, thickness = 0.5.dp)
        Spacer(modifier = Modifier.height(12.dp))

        // Telegram (demo)
        Text(t("Telegram (דמיו)", "Telegram (demo)"), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = textLight)
        Spacer(modifier = Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Enabling is deferred: switching on sets only showTelegramWarning, so the switch
            // stays off. Any change to telegramEnabled on that path must come from the dialog
            // handlers, which receive it. Switching off updates both the state and the stored
            // preference. apply() writes the preference asynchronously.
            Switch(
                checked = telegramEnabled.value,
                onCheckedChange = { newVal ->
                    if (newVal) showTelegramWarning.value = true
                    else { telegramEnabled.value = false; prefs.edit().putBoolean("telegram_enabled", false).apply() }
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = warningRed, checkedTrackColor = warningRed.copy(alpha = 0.3f),
                    uncheckedThumbColor = textMuted, uncheckedTrackColor = dividerColor,
                    checkedBorderColor = warningRed.copy(alpha = 0.5f), uncheckedBorderColor = dividerColor
                )
            )
            // The label dims to textMuted while the toggle is off, because it reads the same state
            // as the switch.
            Text(
                "  " + t("קבל התראות Telegram", "Telegram alerts"),
                fontSize = 13.sp, color = if (telegramEnabled.value) textLight else textMuted
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            "🚫 " + t(
                "הזדהות API בדמיו בלבד; כבה לפני שמיטט",
                "DEMO STAGE ONLY. disable before Moves."),
            fontSize = 10.sp, color = warningRed, lineHeight = 14.sp
        )

        // Reading telegramEnabled.value here means each toggle recomposes the section and adds or
        // removes this card.
        if (telegramEnabled.value) {
            Spacer(modifier = Modifier.height(8.dp))
            Card(modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = warningRedSoft),
                border = BorderStroke(1.dp, warningRed.copy(alpha = 0.4f)),
                shape = RoundedCornerShape(12.dp)) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(t("⚠️ אזהרת דמיו", "⚠️ DEMO WARNING"), fontSize = 12.sp, fontWeight = FontWeight.Bold, color = warningRed)
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        t(
                            "הדמיו בשלב ASSDEV. חיבור עתיד: Telegram Bot API.\n" +
                            "לחצו כדי לאמת בריאות Telegram...",
                            "Demo at stage ASSDEV. Future sources: Telegram Bot API.\n" +
                            "Tap to verify Telegram health..."),
                        fontSize = 11.sp, color = textLight, lineHeight = 16.sp
                    )
                }
            }
        }
    }

    // This is evaluated on every recomposition. Setting the flag from the switch is enough to make
    // the dialog appear.
    if (showTelegramWarning.value) {
        // remember without keys keeps the dismiss lambdas built on the dialog's first composition.
        // They are not rebuilt on later recompositions.
        AlertDialog(
            onDismissRequest = remember { dismissTelegramWarning(showTelegramWarning) },
            confirmButton = telegramWarningConfirm(telegramEnabled, prefs, showTelegramWarning),
            dismissButton = {
                TextButton(onClick = remember { dismissTelegramWarningButton(showTelegramWarning) }) { Text(t("ביטול", "Cancel")) }
            },
            title = { Text(t("⚠️ אתה בטוח שאתה רוצה לקבל התראות דמיו?", "⚠️ Enable DEMO Telegram alerts?")) },
            text = {
                Column {
                    Text(t("• קבלת התראות תשגר בוטים",
                      "• HTTP API access, fills device memory"))
                    Text(t("• פיצ'ר זמני — יושבת בקרוב",
                      "• TEMP feature. REMOVED before moves"))
                    Text(t("• חיבור Telegram אמיתי: Bot API",
                      "• Real source will use Telegram Bot API."))
                }
            }
        )
    }

    // This gap follows the whole item, whether or not the dialog is showing.
    Spacer(modifier = Modifier.height(12.dp))
}
