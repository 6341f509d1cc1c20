package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

// One-line reads and writes of the screens' states, under the names their actions call.

internal fun readPage(page: MutableState<Int>): Int = page.value
internal fun writePage(page: MutableState<Int>, value: Int) { page.value = value }

internal fun setShowInfoAreasInfo(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readShowAreaSearch(state: MutableState<Boolean>): Boolean = state.value
internal fun infoAreaSearchShown(state: MutableState<Boolean>): Boolean = state.value
internal fun setInfoAreaSearchShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun readSoundEnabled(state: MutableState<Boolean>): Boolean = state.value
internal fun readVibEnabled(state: MutableState<Boolean>): Boolean = state.value
internal fun readQuietEnabled(state: MutableState<Boolean>): Boolean = state.value
internal fun readSoundInQuiet(state: MutableState<Boolean>): Boolean = state.value
internal fun readVibInQuiet(state: MutableState<Boolean>): Boolean = state.value
internal fun readAlertMode(state: MutableState<String>): String = state.value
internal fun readSelectedSoundUri(state: MutableState<String?>): String? = state.value

internal fun getSoundEnabled(state: MutableState<Boolean>): Boolean = state.value
internal fun getVibEnabled(state: MutableState<Boolean>): Boolean = state.value
internal fun getQuietEnabled(state: MutableState<Boolean>): Boolean = state.value
internal fun getSoundInQuiet(state: MutableState<Boolean>): Boolean = state.value
internal fun getVibInQuiet(state: MutableState<Boolean>): Boolean = state.value
internal fun getSelectedSoundUri(state: MutableState<String?>): String? = state.value

internal fun setShowNoAreaDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowQuietWarning(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setQuietEnabled(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowSoundWarning(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setSoundEnabled(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowVibWarning(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setVibEnabled(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setSoundInQuiet(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setVibInQuiet(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun writeSoundInQuiet(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun writeVibInQuiet(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun writeIsHebrew(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Stores one settings switch under its key. */
internal fun savePref(prefs: SharedPreferences, key: String, value: Boolean) {
    prefs.edit().putBoolean(key, value).apply()
}
