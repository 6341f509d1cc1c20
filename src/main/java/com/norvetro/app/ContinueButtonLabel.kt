/*
 * Renders a bold 16sp label whose text comes from t, given a Hebrew and an English string, with
 * 4dp of padding above and below.
 */
package com.norvetro.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver means this can only be called inside a RowScope, such as a Button's
 * content lambda.
 */
@Composable
fun RowScope.ContinueButtonLabel() {
    Text(
        t("המשך", "Continue"),
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
