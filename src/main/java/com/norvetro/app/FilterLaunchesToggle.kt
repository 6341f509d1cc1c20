/*
 * Wraps the launch filter flag as a (Boolean) -> Unit callback: it sets the Compose state, then
 * hands the value to savePref under "filter_launches".
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal class FilterLaunchesToggle(
    private val filterLaunches: MutableState<Boolean>,
    private val prefs: SharedPreferences
) : (Boolean) -> Unit {
    override operator fun invoke(enabled: Boolean) {
        filterLaunches.value = enabled
        savePref(prefs, "filter_launches", enabled)
    }
}
