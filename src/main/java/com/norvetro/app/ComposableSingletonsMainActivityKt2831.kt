package com.norvetro.app

import androidx.compose.runtime.MutableState

/**
 * Second handler with the same effect, clearing the terms flag.
 */
internal class ComposableSingletonsMainActivityKt2831(private val showTerms: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showTerms.value = false
    }
}
