/*
 * Draws a language section inside SettingsSection with two equal buttons, Hebrew then English, and
 * adds vertical space after it. The current LocalIsHebrew value decides which button is filled and
 * bordered in OrangePrimary, while the other stays CardWhite with a DividerColor border, so one of
 * the two always looks selected. Clicks go through HebrewLanguageClick or EnglishLanguageClick,
 * each built around onLanguageChange. The highlight moves only when LocalIsHebrew itself changes,
 * not at the moment of the click.
 */
package com.norvetro.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvetro.app.ui.theme.CardWhite
import com.norvetro.app.ui.theme.DividerColor
import com.norvetro.app.ui.theme.OrangePrimary

/**
 * onLanguageChange is the remember key of both click handlers, so passing a new callback rebuilds
 * them while the same one is reused across recompositions.
 */
internal class SettingsLanguageItem(
    private val onLanguageChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Read once per composition: true fills the Hebrew button, false fills the English one,
        // and both labels receive the same value.
        val isHebrew = LocalIsHebrew.current

        SettingsSection(t("שפה", "Language")) {
            // Each button has weight 1f, so the width left after padding and the 12.dp gap is
            // split evenly between them.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Hebrew button
                Button(
                    onClick = remember(onLanguageChange) { HebrewLanguageClick(onLanguageChange) },
                    modifier =
                        Modifier
                            .weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = if (isHebrew) OrangePrimary else CardWhite,
                        ),
                    border = BorderStroke(2.dp, if (isHebrew) OrangePrimary else DividerColor),
                ) {
                    HebrewButtonLabel(isHebrew = isHebrew)
                }

                // English button
                Button(
                    onClick = remember(onLanguageChange) { EnglishLanguageClick(onLanguageChange) },
                    modifier =
                        Modifier
                            .weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = if (!isHebrew) OrangePrimary else CardWhite,
                        ),
                    border = BorderStroke(2.dp, if (!isHebrew) OrangePrimary else DividerColor),
                ) {
                    EnglishButtonLabel(isHebrew = isHebrew)
                }
            }
        }

        // Sits outside SettingsSection, so the 12.dp of space falls below the whole section.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
