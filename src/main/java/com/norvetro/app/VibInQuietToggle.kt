/*
 * Switch callback that stores the new checked value in the vibrate-in-quiet-hours state.
 */
package com.norvetro.app

internal class VibInQuietToggle(
    private val vibInQuiet: androidx.compose.runtime.MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        vibInQuiet.value = enabled
    }
}
