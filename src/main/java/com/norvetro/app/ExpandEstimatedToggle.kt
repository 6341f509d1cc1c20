/*
 * A no-argument callback that inverts the shared expandEstimated flag, so two calls restore the
 * original value.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

class ExpandEstimatedToggle(private val expandEstimated: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandEstimated.value = !expandEstimated.value
    }
}
