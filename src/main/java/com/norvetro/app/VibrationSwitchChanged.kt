/*
 * Handles the vibration switch as a function value that receives the switch's new checked state.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

/** Vibration toggle — warn when turning off. */
internal class VibrationSwitchChanged(
    private val showVibWarning: MutableState<Boolean>,
    private val vibEnabled: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Unchecking only raises the warning flag, and vibEnabled stays unchanged here.
        if (!checked) showVibWarning.value = true else vibEnabled.value = true
    }
}
