/*
 * Click handler, written as a function object, that opens the system ringtone picker through a
 * caller-owned launcher and then closes the menu. The chosen sound arrives through the launcher's
 * result callback, not here.
 */
package com.norvetro.app

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

internal class RingtonePickerAction(
    private val ringtonePickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val selectedUri: MutableState<String>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // TYPE_ALL lists ringtone, notification and alarm sounds together. The default and silent
        // entries are hidden, so the user has to pick an actual sound.
        ringtonePickerLauncher.launch(Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
            putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL)
            putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false)
            putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            // Preselect the currently chosen sound, if any
            val existing = selectedUri.value
            if (existing != null) putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existing))
        })
        // launch returns before the picker finishes, so the dropdown collapses immediately instead
        // of waiting for a result.
        expanded.value = false
    }
}
