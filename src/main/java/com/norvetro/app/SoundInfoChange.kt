/*
 * Switch handler that stores the new value in the shared state and then persists it under
 * "sound_info_enabled".
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class SoundInfoChange(
    private val soundInfoEnabled: MutableState<Boolean>,
    private val prefs: SharedPreferences
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        soundInfoEnabled.value = enabled
        savePref(prefs, "sound_info_enabled", enabled)
    }
}
