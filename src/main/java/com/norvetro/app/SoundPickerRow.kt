/*
 * Lets the user choose a sound for one preference key, either from the system list for a
 * RingtoneManager type or through the system picker, and holds the choice as a uri string.
 * systemSounds reads that list once per type, pickedSound turns a picker result into a uri string,
 * and playPreview keeps at most one preview playing by stopping the old ringtone before starting a
 * new one. The selected uri lives in a state, and a picker result is written to the preferences at
 * once as well.
 */
package com.norvetro.app

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.textDark

/**
 * Shows the sound stored under prefKey; its menu lists the system sounds of RingtoneManager type
 * `type`, each with a preview button, and "Choose from phone…", which opens the system picker.
 */
@Composable
fun SoundPickerRow(label: String, prefKey: String, type: Int, accentColor: Color, prefs: SharedPreferences) {
    val context = LocalContext.current
    // The stored uri is read once; with the key absent the row starts with nothing selected and
    // shows the fallback name.
    val selectedUri = remember { mutableStateOf(prefs.getString(prefKey, "") ?: "") }
    val expanded = remember { mutableStateOf(false) }
    val previewRingtone = remember { mutableStateOf<Ringtone?>(null) }
    // Keyed on Unit, so the effect is set up once and the cleanup PreviewRingtoneDisposer returns
    // runs when the row leaves composition.
    DisposableEffect(Unit) { PreviewRingtoneDisposer(previewRingtone) }
    // remember(type) queries the system list only when type changes, not on each recomposition.
    val options = remember(type) { systemSounds(context, type) }
    // Unlike the onboarding picker, a successful pick here is written to the preferences at once
    // as well as shown.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        pickedSound(result)?.let {
            selectedUri.value = it
            prefs.edit().putString(prefKey, it).apply()
        }
    }
    // The name comes from the listed option with the same uri; failing that, a stored uri outside
    // the list, such as one chosen from the phone, is titled by RingtoneManager; with nothing
    // stored or no title it shows Default.
    val selectedName = options.firstOrNull { it.uri.toString() == selectedUri.value }?.name
        ?: selectedUri.value.takeIf { it.isNotEmpty() }?.let { RingtoneManager.getRingtone(context, Uri.parse(it))?.getTitle(context) }
        ?: t("ברירת מחדל", "Default")

    Box {
        Row(
            modifier = Modifier.fillMaxWidth().clickable { expanded.value = true }.padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(label, color = textDark, fontSize = 15.sp)
                Text(selectedName, color = accentColor, fontSize = 12.sp)
            }
            SoundPickerChevron.content()
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Each listed sound selects through SoundOptionSelectAction, which gets the state,
            // key, menu flag and preview holder, and carries its own preview button as the
            // trailing icon.
            options.forEach { opt ->
                DropdownMenuItem(
                    text = { SoundOptionLabel(opt, opt.uri.toString() == selectedUri.value, accentColor) },
                    onClick = SoundOptionSelectAction(opt, prefs, selectedUri, prefKey, expanded, previewRingtone),
                    trailingIcon = { PlayPreviewButton(opt, context, previewRingtone, accentColor) }
                )
            }
            // The last entry opens the system picker through the launcher.
            DropdownMenuItem(
                text = ChooseFromPhoneLabel.content,
                onClick = RingtonePickerAction(launcher, selectedUri, expanded)
            )
        }
    }
}

/** The sounds the system offers for a RingtoneManager type, by title and uri. */
private fun systemSounds(context: Context, type: Int): List<SoundOpt> {
    val manager = RingtoneManager(context).apply { setType(type) }
    // A null cursor yields an empty list, so the menu then offers only the choose-from-phone
    // entry.
    val cursor = manager.cursor ?: return emptyList()
    val sounds = mutableListOf<SoundOpt>()
    while (cursor.moveToNext()) {
        // getRingtoneUri uses the cursor's current position, so it has to run inside the loop
        // before the next moveToNext.
        sounds.add(SoundOpt(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX), manager.getRingtoneUri(cursor.position)))
    }
    cursor.close()
    return sounds
}

/** The sound the system's ringtone picker returned, or null when it was cancelled. */
internal fun pickedSound(result: ActivityResult): String? {
    @Suppress("DEPRECATION")
    val picked = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
    // Any result other than RESULT_OK gives null, and so does an OK result without a uri extra, so
    // callers using ?.let keep their previous sound.
    return if (result.resultCode == Activity.RESULT_OK) picked?.toString() else null
}

/** Stops the preview that is playing, then plays this one and keeps it in the state. */
internal fun playPreview(context: Context, previewRingtone: MutableState<Ringtone?>, uri: Uri) {
    // Stopping first keeps at most one preview sounding; if getRingtone returns null the state
    // becomes null and nothing plays.
    previewRingtone.value?.stop()
    previewRingtone.value = RingtoneManager.getRingtone(context, uri)?.also { it.play() }
}
