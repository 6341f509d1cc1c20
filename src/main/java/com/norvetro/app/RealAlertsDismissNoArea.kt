/*
 * Closes the no-area dialog by clearing its shared visibility flag, as a no-argument callback.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class RealAlertsDismissNoArea(
    private val showNoAreaDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showNoAreaDialogState.value = false
    }
}
