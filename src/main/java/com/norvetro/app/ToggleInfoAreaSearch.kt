/*
 * Callback that flips the shared search flag, so repeated calls alternate between true and false.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class ToggleInfoAreaSearch(private val showInfoAreaSearch: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showInfoAreaSearch.value = !showInfoAreaSearch.value
    }
}
