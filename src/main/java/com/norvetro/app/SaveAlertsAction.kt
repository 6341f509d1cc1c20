/*
 * Checks that at least one area is selected, then writes the switch states and the chosen sound to
 * SharedPreferences and calls onNext. With no area selected, it only opens the no-area dialog and
 * saves nothing.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.core.content.edit

/** Requires at least one selected area, persists the alert preferences, then advances. */
internal class SaveAlertsAction(
    private val prefs: SharedPreferences,
    private val onNext: () -> Unit,
    private val showNoAreaDialog: MutableState<Boolean>,
    private val soundEnabled: MutableState<Boolean>,
    private val vibEnabled: MutableState<Boolean>,
    private val quietEnabled: MutableState<Boolean>,
    private val soundInQuiet: MutableState<Boolean>,
    private val vibInQuiet: MutableState<Boolean>,
    private val selectedSoundUri: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // A missing set and an empty set are treated the same way, and either one stops the save.
        val selectedAreas = prefs.getStringSet("selected_areas", emptySet()) ?: emptySet()
        if (selectedAreas.isEmpty()) {
            showNoAreaDialog.value = true
            return
        }
        prefs.edit {
            putBoolean("siren_enabled", soundEnabled.value)
            putBoolean("vib_real_enabled", vibEnabled.value)
            // Quiet-hours overrides are saved as true only while quiet mode is on. For example,
            // soundInQuiet true with quietEnabled false saves false.
            putBoolean("siren_in_quiet", quietEnabled.value && soundInQuiet.value)
            putBoolean("vib_in_quiet", quietEnabled.value && vibInQuiet.value)
            val uri = selectedSoundUri.value
            // A null sound leaves any earlier stored sound_real value in place.
            if (uri != null) putString("sound_real", uri)
        }
        // Runs after the edit block has applied the changes.
        onNext()
    }
}
