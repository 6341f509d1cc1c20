/*
 * A Boolean callback for the estimated-alerts vibration setting. It updates the shared state, then
 * persists the value under "vib_estimated_enabled" through savePref.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class VibEstimatedEnabledSetting(private val vibEstEnabled: MutableState<Boolean>, private val prefs: SharedPreferences) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        vibEstEnabled.value = enabled
        savePref(prefs, "vib_estimated_enabled", enabled)
    }
}
