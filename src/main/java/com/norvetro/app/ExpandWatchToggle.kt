/*
 * A no-argument callback that flips the shared Compose boolean on each call.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class ExpandWatchToggle(
    private val expandWatch: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expandWatch.value = !expandWatch.value
    }
}
