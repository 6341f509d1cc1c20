/*
 * Warning body text, passed as content by the right-to-left wrapper.
 */
package com.norvetro.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Doubled newline leaves a blank line before the closing question.
 */
internal val estimatedAlertsWarningText: @Composable () -> Unit = {
    Text(text = t("התראות אלו מגיעות מדיווחים ברשת ואינן מאושרות על ידי פיקוד העורף.\n\nהן עשויות להיות לא מדויקות. האם להפעיל?", "These alerts come from online reports and are not confirmed by the Home Front Command.\n\nThey may be inaccurate. Enable?"))
}
