/*
 * Supplies the Telegram confirmation dialog's parts as values to hand to the dialog. Two dismiss
 * lambdas only lower the show flag, and the confirm button writes the state and the preference
 * before lowering it, so the setting is stored by the same click that hides the dialog.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// The Telegram confirmation dialog's actions.

internal fun dismissTelegramWarning(show: MutableState<Boolean>): () -> Unit = { show.value = false }

/**
 * Behaves the same as dismissTelegramWarning; each call returns a new lambda over the given flag.
 */
internal fun dismissTelegramWarningButton(show: MutableState<Boolean>): () -> Unit = { show.value = false }

/** Confirm: turns telegram_enabled on, stores it and closes the dialog. */
internal fun telegramWarningConfirm(
    telegramEnabled: MutableState<Boolean>,
    prefs: SharedPreferences,
    show: MutableState<Boolean>
): @Composable () -> Unit = {
    TextButton(
        onClick = {
            telegramEnabled.value = true
            savePref(prefs, "telegram_enabled", true)
            show.value = false
        },
        content = enableButtonText
    )
}
