/*
 * Handles the sound switch as a function value that receives the switch's new checked state.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

/** Sound-enabled toggle — warn when turning off. */
internal class SoundSwitchChanged(
    private val showSoundWarning: MutableState<Boolean>,
    private val soundEnabled: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Unchecking only raises the warning flag, and soundEnabled stays unchanged here.
        if (!checked) showSoundWarning.value = true else soundEnabled.value = true
    }
}
