/*
 * Draws a small play button that previews one sound option. A tap passes the context, the shared
 * previewRingtone state and the option's URI to playPreview.
 */
package com.norvetro.app

import android.content.Context
import android.media.Ringtone
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun PlayPreviewButton(
    opt: SoundOpt,
    context: Context,
    previewRingtone: MutableState<Ringtone?>,
    accentColor: Color
) {

    // The 30dp button wraps a 16dp icon, so the touch area is larger than the glyph. The tint uses
    // the same accent color as the selected label.
    IconButton(
        onClick = { playPreview(context, previewRingtone, opt.uri) },
        modifier = Modifier.size(30.dp)
    ) {
        Icon(
            Icons.Filled.PlayArrow,
            contentDescription = t("נגן", "Play"),
            modifier = Modifier.size(16.dp),
            tint = accentColor
        )
    }
}
