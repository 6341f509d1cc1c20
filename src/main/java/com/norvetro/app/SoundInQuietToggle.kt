/*
 * Switch callback that copies the new checked value into the sound-in-quiet-hours state.
 */
package com.norvetro.app

internal class SoundInQuietToggle(
    private val soundInQuiet: androidx.compose.runtime.MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        soundInQuiet.value = enabled
    }
}
