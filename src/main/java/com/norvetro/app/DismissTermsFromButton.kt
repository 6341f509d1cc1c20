/*
 * Callable that sets the shared showTerms flag to false, the same effect as DismissTerms.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class DismissTermsFromButton(private val showTerms: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showTerms.value = false
    }
}
