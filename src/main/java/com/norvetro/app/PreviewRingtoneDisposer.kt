/*
 * DisposableEffect cleanup that stops the preview ringtone held in the shared state when the
 * effect leaves composition.
 */
package com.norvetro.app

import android.media.Ringtone
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class PreviewRingtoneDisposer(
    private val previewRingtone: MutableState<Ringtone?>
) : DisposableEffectResult {

    override fun dispose() {
        // The value is read at disposal time, so the latest preview is stopped. If the value is
        // null, nothing is done.
        previewRingtone.value?.stop()
    }
}
