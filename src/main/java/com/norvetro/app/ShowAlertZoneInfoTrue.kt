package com.norvetro.app

import androidx.compose.runtime.MutableState

/**
 * A () -> Unit, so it can be passed directly as onClick.
 */
internal class ShowAlertZoneInfoTrue(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        state.value = true
    }
}
