package com.norvetro.app

// Callback that does nothing
private object NoOpAction : () -> Unit {
    /**
     * Used where a callback is required but no action is wanted.
     */
    override fun invoke() {}
}
