package com.norvetro.app

// Callback that ignores the given text
private object IgnoreString : (String) -> Unit {
    /**
     * The text is discarded; calling it has no effect.
     */
    override fun invoke(text: String) {}
}
