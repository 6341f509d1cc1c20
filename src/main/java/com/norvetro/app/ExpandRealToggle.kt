/*
 * Flips the shared Boolean state on each call, usable as a no-argument callback.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

class ExpandRealToggle(private val expandReal: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandReal.value = !expandReal.value
    }
}
