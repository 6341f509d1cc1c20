/*
 * Callable that hides the terms by setting the shared showTerms flag to false.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class DismissTerms(private val showTerms: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showTerms.value = false
    }
}
