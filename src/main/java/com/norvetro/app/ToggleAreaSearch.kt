/*
 * Flips the shared showAreaSearch flag on each call and can be passed directly as onClick.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class ToggleAreaSearch(
private val showAreaSearch: MutableState<Boolean>,
) : () -> Unit {
override operator fun invoke() { 
showAreaSearch.value = !showAreaSearch.value
 }
}
