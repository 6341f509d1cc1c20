package com.norvetro.app

import androidx.compose.runtime.MutableState

/** Toggles whether the info section is expanded. */
internal class ExpandInfoToggle(
    private val expandInfo: MutableState<Boolean>
) : () -> Unit {
    /**
     * Flips the current value, so repeated calls alternate between expanded and collapsed.
     */
    override fun invoke() { expandInfo.value = !expandInfo.value }
}
