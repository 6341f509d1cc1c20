/*
 * A Boolean callback for the estimated-alerts quiet-time sound setting. It updates the shared
 * state, then persists the value under "sound_estimated_in_quiet" through savePref.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class SoundEstimatedInQuietSetting(private val soundEstInQuiet: MutableState<Boolean>, private val prefs: SharedPreferences) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        soundEstInQuiet.value = enabled
        savePref(prefs, "sound_estimated_in_quiet", enabled)
    }
}
