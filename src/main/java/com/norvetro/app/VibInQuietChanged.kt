/*
 * Stores the vibration-during-quiet-hours switch state directly, with no warning in either
 * direction.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

/** Vibration-during-quiet-hours toggle. */
internal class VibInQuietChanged(private val vibInQuiet: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        vibInQuiet.value = checked
    }
}
