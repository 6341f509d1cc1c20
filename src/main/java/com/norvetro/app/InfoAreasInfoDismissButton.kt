/*
 * Composable that draws a text button; clicking it sets the shared flag to false, which hides the
 * info-areas info.
 */
package com.norvetro.app

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class InfoAreasInfoDismissButton(private val showInfoAreasInfo: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember keeps one callback instance across recompositions, so TextButton gets the same
        // onClick each time.
        val onClick = remember { DismissInfoAreasInfoFromButton(showInfoAreasInfo) }
        TextButton(onClick = onClick, content = InfoAreasInfoDismissLabel.content)
        return
    }
}
