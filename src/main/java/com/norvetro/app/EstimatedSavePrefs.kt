/*
 * Callback that copies the estimated-alert sound and vibration choices from Compose state into
 * shared preferences, then runs the completion callback. Each quiet-hours flag is stored as true
 * only when quiet hours are enabled as well.
 */
package com.norvetro.app

internal class EstimatedSavePrefs(
    private val prefs: android.content.SharedPreferences,
    private val onComplete: () -> Unit,
    private val soundEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val vibEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val quietEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val soundInQuiet: androidx.compose.runtime.MutableState<Boolean>,
    private val vibInQuiet: androidx.compose.runtime.MutableState<Boolean>,
    private val alertMode: androidx.compose.runtime.MutableState<String>,
    private val selectedSoundUri: androidx.compose.runtime.MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        prefs.edit().apply {
            putBoolean("telegram_enabled", true)
            putBoolean("sound_estimated_enabled", soundEnabled.value)
            putBoolean("vib_estimated_enabled", vibEnabled.value)
            // Stored as false whenever quiet hours are off, whatever the sound-in-quiet toggle
            // says.
            putBoolean("sound_estimated_in_quiet", quietEnabled.value && soundInQuiet.value)
            // Vibration during quiet hours only counts when the chosen alert mode includes vibration
            putBoolean(
                "vib_estimated_in_quiet",
                quietEnabled.value && vibInQuiet.value && (alertMode.value == "vibrate" || alertMode.value == "both")
            )
            // A null URI leaves any previously saved sound unchanged.
            selectedSoundUri.value?.let { putString("sound_estimated", it) }
            apply()
        }
        // Runs after apply(), which updates the in-memory preferences at once and writes them to
        // disk in the background.
        onComplete()
    }
}
