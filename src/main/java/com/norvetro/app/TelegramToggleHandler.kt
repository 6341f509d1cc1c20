/*
 * Builds the Telegram toggle callback: turning it on only raises a warning flag, while turning it
 * off clears the setting and saves it.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

// Enabling asks for confirmation first; disabling applies and saves immediately.
private fun TelegramToggleHandler(
    showTelegramWarning: MutableState<Boolean>,
    telegramEnabled: MutableState<Boolean>,
    prefs: SharedPreferences
): (Boolean) -> Unit = { checked ->
    if (checked) {
        // telegramEnabled and the saved preference stay unchanged on this path.
        showTelegramWarning.value = true
    } else {
        telegramEnabled.value = false
        savePref(prefs, "telegram_enabled", false)
    }
}
