/*
 * Callable that shows the terms by setting the shared showTerms flag to true.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class ShowTerms(private val showTerms: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showTerms.value = true
    }
}
