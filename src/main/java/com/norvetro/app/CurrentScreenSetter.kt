package com.norvetro.app

import androidx.compose.runtime.MutableState

/**
 * Switches the main screen to the selected tab.
 */
internal fun setCurrentScreen(current: MutableState<Screen>, target: Screen) {
    // Writing the state triggers recomposition of every reader, even when the target equals the
    // current screen.
    current.value = target
}
