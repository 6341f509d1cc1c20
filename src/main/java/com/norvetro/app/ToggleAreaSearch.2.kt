package com.norvetro.app

internal class ToggleAreaSearch(
    private val showAreaSearch: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    /**
     * Flips visibility from the current value, so two quick calls return it to where it started.
     */
    override fun invoke() {
        val current = readShowAreaSearch(showAreaSearch)
        writeShowAreaSearch(showAreaSearch, !current)
    }
}
