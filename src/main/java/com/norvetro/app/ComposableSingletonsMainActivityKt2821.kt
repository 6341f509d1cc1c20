package com.norvetro.app

import androidx.compose.runtime.MutableState

/**
 * Handler that hides the terms view by clearing the shared flag.
 */
internal class ComposableSingletonsMainActivityKt2821(private val showTerms: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showTerms.value = false
    }
}
