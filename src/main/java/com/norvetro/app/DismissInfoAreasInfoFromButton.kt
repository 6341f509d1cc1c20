/*
 * Click callback that sets the shared flag to false, with the same effect as DismissInfoAreasInfo.
 */
package com.norvetro.app

import androidx.compose.runtime.MutableState

internal class DismissInfoAreasInfoFromButton(private val showInfoAreasInfo: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showInfoAreasInfo.value = false
    }
}
