/*
 * Callback that hides the info-areas info by setting the shared flag to false.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class DismissInfoAreasInfo(private val showInfoAreasInfo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showInfoAreasInfo.value = false
    }
}
