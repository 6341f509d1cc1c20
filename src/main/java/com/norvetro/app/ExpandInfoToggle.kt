package com.norvetro.app

import androidx.compose.runtime.MutableState

/** Toggles whether the info section is expanded. */
internal class ExpandInfoToggle(
    private val expandInfoDelegate: MutableState<Boolean>
) : () -> Unit {
    /**
     * Flips the current value, so repeated calls alternate between expanded and collapsed.
     */
    override fun invoke() { expandInfoDelegate.value = !expandInfoDelegate.value }
}
