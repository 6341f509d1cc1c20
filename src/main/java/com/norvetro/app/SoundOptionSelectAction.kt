/*
 * Click handler for one sound option. It stores the option's URI string in both the shared state
 * and preferences under prefKey, closes the menu, and stops any running preview.
 */
package com.norvetro.app

import android.content.SharedPreferences
import android.media.Ringtone
import androidx.compose.runtime.MutableState

internal class SoundOptionSelectAction(
    private val opt: SoundOpt,
    private val prefs: SharedPreferences,
    private val selectedUri: MutableState<String>,
    private val prefKey: String,
    private val expanded: MutableState<Boolean>,
    private val previewRingtone: MutableState<Ringtone?>
) : () -> Unit {

    override fun invoke() {
        // The state is set before the asynchronous apply() write, so the UI shows the new choice
        // without waiting for storage.
        selectedUri.value = opt.uri.toString()
        prefs.edit().putString(prefKey, opt.uri.toString()).apply()
        expanded.value = false
        // Stopping here keeps a preview started from the menu from playing on after a choice is
        // made. If no preview is held, this is skipped.
        previewRingtone.value?.stop()
    }
}
