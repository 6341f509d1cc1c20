/*
 * A Boolean callback that sets the shared state and then calls savePref with the same value.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class SoundWatchToggle(
    private val soundWatchEnabled: MutableState<Boolean>,
    private val prefs: SharedPreferences
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        soundWatchEnabled.value = enabled
        // The key sound_watch_enabled ties the value passed to savePref to this setting.
        savePref(prefs, "sound_watch_enabled", enabled)
    }
}
