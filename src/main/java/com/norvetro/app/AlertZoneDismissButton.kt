/*
 * Renders a text button whose click sets a shared Boolean state to false, so content shown only
 * while it is true goes away.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class AlertZoneDismissButton(
    private val state: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // remember keeps one click lambda across recompositions instead of a new one each time.
        TextButton(
            onClick = remember {
                {
                    state.value = false
                }
            },
            content = { Text(t("הבנתי", "Okay")) },
        )
    }
}
