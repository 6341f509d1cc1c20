/*
 * Wraps the drone filter flag as a (Boolean) -> Unit callback: it sets the Compose state, then
 * hands the value to savePref under "filter_drones".
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class FilterDronesToggle(
    private val filterDrones: MutableState<Boolean>,
    private val prefs: SharedPreferences
) : (Boolean) -> Unit {
    override operator fun invoke(enabled: Boolean) {
        filterDrones.value = enabled
        savePref(prefs, "filter_drones", enabled)
    }
}
