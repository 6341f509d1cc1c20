/*
 * Callback that advances the shared Compose page number by one.
 */
package com.norvetro.app

internal class AdvancePage4(private val page: androidx.compose.runtime.MutableState<Int>) : () -> Unit {
    override fun invoke() {
        page.value += 1
    }
}
