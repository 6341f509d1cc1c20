/*
 * Hides the no-area dialog, saves the real-alert sound and vibration choices to preferences, then
 * calls onNext.
 */
package com.norvetro.app

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

internal class RealAlertsSaveAndNext(
    private val prefs: SharedPreferences,
    private val onNext: () -> Unit,
    private val showNoAreaDialogState: MutableState<Boolean>,
    private val soundEnabledState: MutableState<Boolean>,
    private val vibEnabledState: MutableState<Boolean>,
    private val quietEnabledState: MutableState<Boolean>,
    private val soundInQuietState: MutableState<Boolean>,
    private val vibInQuietState: MutableState<Boolean>,
    private val selectedSoundUriState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        showNoAreaDialogState.value = false
        prefs.edit().apply {
            putBoolean("siren_enabled", soundEnabledState.value)
            putBoolean("vib_real_enabled", vibEnabledState.value)
            // The quiet-hours overrides are kept only while quiet mode is on. For example,
            // quietEnabled false with soundInQuiet true still stores false.
            putBoolean("siren_in_quiet", quietEnabledState.value && soundInQuietState.value)
            putBoolean("vib_in_quiet", quietEnabledState.value && vibInQuietState.value)
            // A null URI leaves any earlier "sound_real" value in place rather than removing it.
            selectedSoundUriState.value?.let { putString("sound_real", it) }
            // apply() writes to disk asynchronously, so onNext does not wait for it, though reads
            // from prefs already see the new values.
            apply()
        }
        onNext()
    }
}
