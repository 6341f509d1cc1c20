/*
 * Stores the given flag in the shared sound state, so it can be passed wherever a (Boolean) ->
 * Unit callback is expected.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class SoundEnabledSetter(
    private val soundEnabledState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        soundEnabledState.value = enabled
    }
}
