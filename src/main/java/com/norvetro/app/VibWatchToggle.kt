/*
 * A Boolean callback that sets the Compose state, then calls savePref with the same value.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class VibWatchToggle(
    private val vibWatchEnabled: MutableState<Boolean>,
    private val prefs: SharedPreferences
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The state changes before savePref runs, so the state keeps the new value even if that
        // call fails.
        vibWatchEnabled.value = enabled
        savePref(prefs, "vib_watch_enabled", enabled)
    }
}
