/*
 * A Boolean callback that updates the shared Compose state and then calls savePref with it.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class VibQuietToggle(
    private val vibWatchInQuiet: MutableState<Boolean>,
    private val prefs: SharedPreferences
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        vibWatchInQuiet.value = enabled
        // The value is written under vib_watch_in_quiet, apart from the other settings' keys.
        savePref(prefs, "vib_watch_in_quiet", enabled)
    }
}
