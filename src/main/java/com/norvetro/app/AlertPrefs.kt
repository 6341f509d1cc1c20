package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** The alert switches that stay off until the user turns them on; every other one starts on. */
private val OFF_BY_DEFAULT = setOf(
    "telegram_enabled",
    "sound_info_in_quiet", "vib_info_in_quiet",
    "sound_estimated_in_quiet", "vib_estimated_in_quiet",
    "sound_watch_in_quiet", "vib_watch_in_quiet"
)

/** A stored alert switch with its one default, read alike by settings, onboarding and the service. */
fun alertPref(prefs: SharedPreferences, key: String): Boolean = prefs.getBoolean(key, key !in OFF_BY_DEFAULT)

/**
 * The value that read takes from the prefs under key, read again once the listener is registered
 * and whenever the key is written.
 */
@Composable
fun <T> rememberPref(prefs: SharedPreferences, key: String, read: (SharedPreferences) -> T): T {
    // The first read happens at first composition. The state then persists across recompositions.
    val value = remember { mutableStateOf(read(prefs)) }
    // Keyed on prefs and key: a change to either swaps the listener. read is not a key, so the
    // listener keeps the read captured when the effect started.
    DisposableEffect(prefs, key) {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { changedPrefs, changedKey ->
            if (changedKey == key) value.value = read(changedPrefs)
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Reading again after registering catches a write made between the first read and the
        // registration.
        value.value = read(prefs)
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    return value.value
}
