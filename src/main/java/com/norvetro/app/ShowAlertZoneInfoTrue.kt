package com.norvetro.app

import androidx.compose.runtime.MutableState

/**
 * A Function0, so it can be passed directly as onClick.
 */
internal class ShowAlertZoneInfoTrue(
    private val state: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        state.value = true
    }
}
