/*
 * Handles the quiet-hours switch as a function value that receives the switch's new checked state.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

/** Quiet-hours-mode toggle — warn when turning off. */
internal class QuietSwitchChanged(
    private val showQuietWarning: MutableState<Boolean>,
    private val quietEnabled: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Unchecking only raises the warning flag, and quietEnabled stays unchanged here.
        if (!checked) showQuietWarning.value = true else quietEnabled.value = true
    }
}
