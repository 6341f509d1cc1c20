/*
 * A Boolean callback for the estimated-alerts sound setting. It updates the shared state first,
 * then persists the value under "sound_estimated_enabled" through savePref.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class SoundEstimatedEnabledSetting(private val soundEstEnabled: MutableState<Boolean>, private val prefs: SharedPreferences) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        soundEstEnabled.value = enabled
        savePref(prefs, "sound_estimated_enabled", enabled)
    }
}
