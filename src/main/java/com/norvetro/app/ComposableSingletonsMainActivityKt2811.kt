package com.norvetro.app

import androidx.compose.runtime.MutableState

/**
 * Click handler that opens the terms view by setting the shared flag true.
 */
internal class ComposableSingletonsMainActivityKt2811(private val showTerms: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showTerms.value = true
    }
}
