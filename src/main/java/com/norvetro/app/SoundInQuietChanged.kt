/*
 * Stores the sound-during-quiet-hours switch state directly, with no warning in either direction.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

/** Sound-during-quiet-hours toggle. */
internal class SoundInQuietChanged(private val soundInQuiet: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        soundInQuiet.value = checked
    }
}
