/*
 * A Boolean callback that writes the value into shared Compose state, then passes it to savePref.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class SoundQuietToggle(
    private val soundWatchInQuiet: MutableState<Boolean>,
    private val prefs: SharedPreferences
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The state is updated first, so it already holds the new value even if savePref throws.
        soundWatchInQuiet.value = enabled
        savePref(prefs, "sound_watch_in_quiet", enabled)
    }
}
