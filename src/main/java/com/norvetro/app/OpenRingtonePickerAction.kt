/*
 * Launches the system ringtone picker limited to notification sounds, preselecting the current
 * choice when there is one. The picked result comes back through the callback registered when the
 * launcher was created, not here.
 */
package com.norvetro.app

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

internal class OpenRingtonePickerAction(
    private val ringtoneLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val selectedSoundUriState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        ringtoneLauncher.launch(
            Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                // With a null saved URI, no existing-URI extra is sent at all.
                selectedSoundUriState.value?.let { putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(it)) }
            }
        )
    }
}
