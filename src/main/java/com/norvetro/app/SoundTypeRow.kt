/*
 * Draws a full-width tappable row that opens the system ringtone picker for alarm sounds and shows
 * the current sound's name. A tap builds the picker intent and hands it to the supplied launcher.
 * The row never writes selectedSoundUri. It only reads the value to preselect the picker entry and
 * to choose the label, and the label follows the state on each recomposition.
 */
package com.norvetro.app

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.redAlert
import com.norvetro.app.ui.theme.textPrimary

/** Tappable row that opens the system ringtone picker. */
internal class SoundTypeRow(
    private val ringtoneLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val selectedSoundUri: MutableState<String?>
) {
    @Composable
    operator fun invoke() {
        Row(
            Modifier.fillMaxWidth().clickable {
                // Asks for alarm-type sounds and offers a default entry in the list.
                val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                    putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM)
                    putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                    val uri = selectedSoundUri.value
                    // The sound is kept as a string, so it is parsed back to a Uri to preselect
                    // the current choice.
                    if (uri != null) putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uri))
                }
                // The launch happens only inside the click handler, never during composition.
                ringtoneLauncher.launch(intent)
            }.padding(16.dp),
            Arrangement.SpaceBetween, Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(t("סוג הצליל", "Sound Type"), color = textPrimary, fontSize = 15.sp)
                // Null means no sound has been chosen, so the default-sound label is shown.
                val uri = selectedSoundUri.value
                val text = if (uri != null) {
                    // The title is looked up again on every recomposition from the stored URI.
                    val ringtone = RingtoneManager.getRingtone(LocalContext.current, Uri.parse(uri))
                    // If getRingtone yields null, the generic "Selected Sound" label is shown
                    // instead of a title.
                    ringtone?.getTitle(LocalContext.current) ?: t("צליל נבחר", "Selected Sound")
                } else t("צליל ברירת מחדל", "Default Sound")
                Text(text, color = redAlert, fontSize = 12.sp)
            }
            Icon(Icons.Default.MusicNote, null, tint = redAlert)
        }
    }
}
