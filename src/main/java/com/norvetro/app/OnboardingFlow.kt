/*
 * Runs a first-launch wizard as one page counter held in Compose state. Each page value picks what
 * the Column shows, and the advance objects built once at the top move that counter on when their
 * buttons are tapped. Pages three to five are ColumnScope helpers that get the shared preferences
 * and the callback for the next step. The alert pages take their starting switch values from
 * alertPref over those preferences and hand all of their state to save actions. On the real-alerts
 * page, turning a main switch off goes through a confirming WarningDialog, and the last page
 * starts MonitoringService before calling onComplete.
 */
package com.norvetro.app

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvetro.app.ui.theme.LightBg
import com.norvetro.app.ui.theme.orangePrimary
import com.norvetro.app.ui.theme.redAlert
import com.norvetro.app.ui.theme.textDark
import com.norvetro.app.ui.theme.textGray

/**
 * The first run: disclaimer, welcome, real alerts, estimated alerts, watch areas and the start of
 * monitoring, one page at a time; the last page calls onComplete.
 */
@Composable
fun OnboardingFlow(onComplete: () -> Unit) {
    val context = LocalContext.current
    // Remembered so the preferences handle is fetched once while the flow stays composed;
    // UpdateDialog's download receiver reads the same file name.
    val prefs = remember { context.getSharedPreferences("norvetro_prefs", Activity.MODE_PRIVATE) }
    // The single source of navigation: pages 1 and 2 are drawn inline, 3 to 5 by the page helpers,
    // and any other value falls to the start-monitoring page.
    val page = remember { mutableStateOf(1) }
    // Each advance handler is built once around the page state, so recompositions keep handing the
    // buttons the same object.
    val toWelcome = remember { AdvancePage2(page) }
    val toRealAlerts = remember { AdvancePage3(page) }
    val toEstimated = remember { AdvancePage4(page) }
    // Takes the estimated-alerts page on to the watch areas, and those on to the start page.
    val toNextPage = remember { AdvancePage5(page) }
    // Hebrew lays out right to left.
    CompositionLocalProvider(LocalLayoutDirection provides if (LocalIsHebrew.current) LayoutDirection.Rtl else LayoutDirection.Ltr) {
        // The Column fills the screen so each page can give its content weight(1f) and leave its
        // buttons at the bottom.
        Column(Modifier.fillMaxSize().background(LightBg).padding(20.dp)) {
            when (page.value) {
                1 -> {
                    // weight(1f) lets the disclaimer take all height the button leaves over,
                    // keeping the button on screen however long the text is.
                    Box(Modifier.weight(1f)) { LimitedLiabilityDisclaimerRtl() }
                    OnboardingButton(toWelcome) { with(IUnderstandLabel) { invoke() } }
                }
                2 -> {
                    // Centred inside the weighted Column, the welcome text sits mid-screen above
                    // the button.
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                        Text(t("ברוכים הבאים לוועליה", "Welcome to Norvetro"), color = textDark, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                        Text(t("נגדיר יחד את ההתרעות שתקבל.", "Let's set up the alerts you will receive."), color = textGray, fontSize = 15.sp)
                    }
                    OnboardingButton(toRealAlerts) { with(LetsBeginLabel) { invoke() } }
                }
                // The page helpers are ColumnScope extensions because they call weight on their
                // own content inside this Column.
                3 -> RealAlertsPage(prefs, toEstimated)
                4 -> EstimatedAlertsPage(prefs, toNextPage)
                5 -> WatchAreasPage(prefs, toNextPage)
                else -> {
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                        Text(t("הכל מוכן", "All set"), color = textDark, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                        Text(t("הפעל את הניטור כדי לקבל התרעות.", "Start monitoring to receive alerts."), color = textGray, fontSize = 15.sp)
                    }
                    // The service is started before onComplete, so monitoring is already requested
                    // when the caller leaves the flow.
                    OnboardingButton({ MonitoringService.start(context); onComplete() }, content = startMonitoringButtonText)
                }
            }
        }
    }
}

/**
 * Shared by the onboarding pages for their main action; it fills the width and colours the button
 * orange with white content.
 */
@Composable
private fun OnboardingButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = orangePrimary, contentColor = Color.White),
        content = content
    )
}

/** A launcher for the system sound picker that keeps the picked uri in the state. */
@Composable
private fun rememberSoundPicker(selectedSoundUri: MutableState<String?>): ManagedActivityResultLauncher<Intent, ActivityResult> =
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        pickedSound(result)?.let { selectedSoundUri.value = it }
    }

/** A switch that asks before it turns off: confirm runs turnOff, cancel keeps it on. */
@Composable
private fun WarningDialog(show: MutableState<Boolean>, message: String, turnOff: () -> Unit) {
    // Returning before AlertDialog means nothing is composed while the flag is down, so callers
    // can place the dialog unconditionally.
    if (!show.value) return
    // Back or a tap outside closes the dialog like Cancel and leaves the switch as it was; only
    // the confirm button calls turnOff.
    AlertDialog(
        onDismissRequest = { show.value = false },
        confirmButton = { TextButton(onClick = { turnOff(); show.value = false }) { Text(t("כבה", "Turn off"), color = redAlert) } },
        dismissButton = { TextButton(onClick = { show.value = false }, content = cancelButtonText) },
        text = { WarningDialogMessage(message)() }
    )
}

@Composable
private fun ColumnScope.RealAlertsPage(prefs: SharedPreferences, onNext: () -> Unit) {
    // Dialog flags and switch values live only in this page's composition; the switches start from
    // alertPref, read once when the page first appears.
    val showAreaSearch = remember { mutableStateOf(false) }
    val showAlertZoneInfo = remember { mutableStateOf(false) }
    val soundEnabled = remember { mutableStateOf(alertPref(prefs, "siren_enabled")) }
    val vibEnabled = remember { mutableStateOf(alertPref(prefs, "vib_real_enabled")) }
    // Quiet hours start on each time the page opens instead of from a stored value.
    val quietEnabled = remember { mutableStateOf(true) }
    val soundInQuiet = remember { mutableStateOf(alertPref(prefs, "siren_in_quiet")) }
    val vibInQuiet = remember { mutableStateOf(alertPref(prefs, "vib_in_quiet")) }
    // Null when no real-alert sound is stored; the picker replaces it only when it returns a
    // sound.
    val selectedSoundUri = remember { mutableStateOf(prefs.getString("sound_real", null)) }
    val showSoundWarning = remember { mutableStateOf(false) }
    val showVibWarning = remember { mutableStateOf(false) }
    val showQuietWarning = remember { mutableStateOf(false) }
    val showNoAreaDialog = remember { mutableStateOf(false) }
    val launcher = rememberSoundPicker(selectedSoundUri)

    // The settings scroll inside the weighted area while the Continue button below stays fixed.
    Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(t("התרעות אמת", "Real Alerts"), color = textDark, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // remember keeps one handler object for the info button across recompositions.
            IconButton(onClick = remember { ShowAlertZoneInfoTrue(showAlertZoneInfo) }) {
                Icon(Icons.Default.Info, contentDescription = t("מידע", "Info"), tint = redAlert)
            }
        }
        // The area selector gets showAreaSearch to drive its own search view.
        RealAlertsAreaSelector(prefs, showAreaSearch)
        SoundTypeRow(launcher, selectedSoundUri)()
        // The main switches route changes through handlers that also hold the matching warning
        // flag; the WarningDialog below turns the value off when confirmed.
        SettingsRow(t("קול", "Sound"), t("סירנה בהתרעת אמת", "Siren on real alert"), soundEnabled.value, SoundSwitchChanged(showSoundWarning, soundEnabled))
        SettingsRow(t("רטט", "Vibration"), t("רטט בהתרעת אמת", "Vibrate on real alert"), vibEnabled.value, VibrationSwitchChanged(showVibWarning, vibEnabled))
        SettingsRow(t("מצב שקט", "Quiet Hours"), t("התרעה גם כשהטלפון בשקט", "Alert even when the phone is silent"), quietEnabled.value, QuietSwitchChanged(showQuietWarning, quietEnabled))
        // The two quiet-mode rows appear only while quiet hours are on; their states keep their
        // values while hidden.
        if (quietEnabled.value) {
            SettingsRow(t("קול במצב שקט", "Sound in Silent Mode"), t("סירנה גם בשעות השינה", "Siren even during sleep"), soundInQuiet.value, SoundInQuietChanged(soundInQuiet))
            SettingsRow(t("רטט במצב שקט", "Vibrate in Silent Mode"), t("רטט גם בשעות השינה", "Vibrate during sleep"), vibInQuiet.value, VibInQuietChanged(vibInQuiet))
        }
    }
    // The continue action gets every setting state and the no-area flag, the same set the no-area
    // dialog's Continue anyway action gets.
    OnboardingButton(SaveAlertsAction(prefs, onNext, showNoAreaDialog, soundEnabled, vibEnabled, quietEnabled, soundInQuiet, vibInQuiet, selectedSoundUri)) { ContinueButtonLabel() }

    if (showAlertZoneInfo.value) {
        AlertDialog(
            onDismissRequest = remember { ShowAlertZoneInfoFalse(showAlertZoneInfo) },
            confirmButton = { AlertZoneDismissButton(showAlertZoneInfo)() },
            title = AlertZoneInfoTitle.content,
            text = AlertZoneInfoText.content
        )
    }
    // All three warning dialogs are composed on every pass but draw nothing until their flag is
    // set.
    WarningDialog(showSoundWarning, t("ללא קול לא תשמע סירנה בהתרעת אמת. לכבות?", "Without sound you will not hear a siren on a real alert. Turn it off?")) { SoundEnabledSetter(soundEnabled)(false) }
    WarningDialog(showVibWarning, t("ללא רטט הטלפון לא ירטוט בהתרעת אמת. לכבות?", "Without vibration the phone will not vibrate on a real alert. Turn it off?")) { vibEnabled.value = false }
    WarningDialog(showQuietWarning, t("כשהטלפון בשקט לא תשמע ולא תרגיש התרעה. לכבות?", "When the phone is silent you will neither hear nor feel an alert. Turn it off?")) { quietEnabled.value = false }
    // Choose an area and dismissing both only clear the flag and keep the user on this page;
    // Continue anyway runs the save-and-next action with all the page state.
    if (showNoAreaDialog.value) {
        AlertDialog(
            onDismissRequest = RealAlertsDismissNoArea(showNoAreaDialog),
            confirmButton = {
                TextButton(onClick = RealAlertsSaveAndNext(prefs, onNext, showNoAreaDialog, soundEnabled, vibEnabled, quietEnabled, soundInQuiet, vibInQuiet, selectedSoundUri)) {
                    Text(t("המשך בכל זאת", "Continue anyway"))
                }
            },
            dismissButton = { TextButton(onClick = RealAlertsDismissNoArea(showNoAreaDialog)) { Text(t("בחר אזור", "Choose an area")) } },
            title = { Text(t("לא נבחר אזור", "No area selected")) },
            text = { Text(t("בלי אזור לא תקבל התרעות אמת.", "Without an area you will receive no real alerts.")) }
        )
    }
}

@Composable
private fun ColumnScope.EstimatedAlertsPage(prefs: SharedPreferences, onNext: () -> Unit) {
    // Estimated alerts start off: the setting rows and Continue stay hidden until the warning
    // dialog is confirmed.
    val enabled = remember { mutableStateOf(false) }
    val showWarning = remember { mutableStateOf(false) }
    val soundEnabled = remember { mutableStateOf(alertPref(prefs, "sound_estimated_enabled")) }
    val vibEnabled = remember { mutableStateOf(alertPref(prefs, "vib_estimated_enabled")) }
    // Unlike the real-alerts page, quiet hours start off here.
    val quietEnabled = remember { mutableStateOf(false) }
    val soundInQuiet = remember { mutableStateOf(alertPref(prefs, "sound_estimated_in_quiet")) }
    val vibInQuiet = remember { mutableStateOf(alertPref(prefs, "vib_estimated_in_quiet")) }
    // The mode is one of sound, vibrate or both, matching the radio list below, and starts at
    // both.
    val alertMode = remember { mutableStateOf("both") }
    val selectedSoundUri = remember { mutableStateOf(prefs.getString("sound_estimated", null)) }
    val launcher = rememberSoundPicker(selectedSoundUri)

    Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
        estimatedAlertsTitle()
        Text(
            t("התראות מערוצי דיווח, מסוננות ע״י בינה מלאכותית, לפני התרעת פיקוד העורף.", "Alerts from report channels, filtered by AI, ahead of the Home Front Command alert."),
            color = textGray, fontSize = 14.sp
        )
        // The enable button only raises the warning; enabled turns true from the dialog's confirm
        // button.
        if (!enabled.value) {
            OnboardingButton({ showWarning.value = true }, content = enableButtonText)
        } else {
            // These three switches write their state directly, with no confirmation.
            SettingsRow(t("קול", "Sound"), t("צליל לעדכוני דיווח", "Sound for reports"), soundEnabled.value) { soundEnabled.value = it }
            SettingsRow(t("רטט", "Vibration"), t("רטט לעדכוני דיווח", "Vibrate for reports"), vibEnabled.value) { vibEnabled.value = it }
            SettingsRow(t("מצב שקט", "Quiet Hours"), t("התרעה גם כשהטלפון בשקט", "Alert even when the phone is silent"), quietEnabled.value) { quietEnabled.value = it }
            if (quietEnabled.value) {
                SettingsRow(t("קול במצב שקט", "Sound in Silent Mode"), t("השמע גם בשעות השינה", "Sound during sleep"), soundInQuiet.value, SoundInQuietToggle(soundInQuiet))
                SettingsRow(t("רטט במצב שקט", "Vibrate in Silent Mode"), t("רטט גם בשעות השינה", "Vibrate during sleep"), vibInQuiet.value, VibInQuietToggle(vibInQuiet))
            }
            // The row click and the radio click set the same mode, so the whole row is a target,
            // and exactly one radio matches alertMode.
            listOf("sound" to t("קול בלבד", "Sound only"), "vibrate" to t("רטט בלבד", "Vibrate only"), "both" to t("קול ורטט", "Sound and vibration")).forEach { (mode, label) ->
                Row(Modifier.fillMaxWidth().clickable { alertMode.value = mode }, verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = alertMode.value == mode, onClick = { alertMode.value = mode })
                    Text(label, color = textDark)
                }
            }
            Row(Modifier.fillMaxWidth().clickable(onClick = OpenRingtonePickerAction(launcher, selectedSoundUri)).padding(vertical = 12.dp)) {
                // The title is looked up on each composition; a null uri, a sound getRingtone
                // cannot load or a missing title all fall back to Default.
                Text(t("צליל: ", "Sound: ") + (selectedSoundUri.value?.let { RingtoneManager.getRingtone(LocalContext.current, Uri.parse(it))?.getTitle(LocalContext.current) } ?: t("ברירת מחדל", "Default")), color = textDark)
            }
        }
    }
    if (enabled.value) {
        // Only this Continue path passes the page's state to EstimatedSavePrefs.
        OnboardingButton(EstimatedSavePrefs(prefs, onNext, soundEnabled, vibEnabled, quietEnabled, soundInQuiet, vibInQuiet, alertMode, selectedSoundUri)) { ContinueButtonLabel() }
    }
    // Later calls onNext directly, so it moves on without running EstimatedSavePrefs, even after
    // the feature was enabled.
    TextButton(onClick = onNext, modifier = Modifier.fillMaxWidth(), content = laterButtonText)

    // Confirm sets enabled and closes; cancel or dismiss only closes, leaving the feature off.
    if (showWarning.value) {
        AlertDialog(
            onDismissRequest = { showWarning.value = false },
            title = estimatedAlertsTitle,
            text = estimatedAlertsWarningRtl,
            confirmButton = { TextButton(onClick = { enabled.value = true; showWarning.value = false }, content = enableButtonText) },
            dismissButton = { TextButton(onClick = { showWarning.value = false }, content = cancelButtonText) }
        )
    }
}

@Composable
private fun ColumnScope.WatchAreasPage(prefs: SharedPreferences, onNext: () -> Unit) {
    // Both flags are local to this page: one shows the info dialog, the other the area search
    // inside the watch-areas content.
    val showInfoAreasInfo = remember { mutableStateOf(false) }
    val showAreaSearch = remember { mutableStateOf(false) }
    Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(t("אזורי מעקב", "Watch Areas"), color = textDark, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = remember { infoAreasInfoAction(showInfoAreasInfo) }, content = InfoAreasInfoIcon.content)
        }
        // The content is built from prefs and the search flag and then invoked.
        OnboardingWatchAreasContent(prefs, showAreaSearch)()
        // The Done button exists only while the search is open and flips the flag through
        // ToggleInfoAreaSearch.
        if (showAreaSearch.value) {
            TextButton(onClick = remember { ToggleInfoAreaSearch(showAreaSearch) }) { Text(t("סיום בחירה", "Done")) }
        }
    }
    // Continue calls onNext directly; this button saves nothing itself.
    OnboardingButton(onNext) { ContinueButtonLabel() }

    // Back or a tap outside closes through DismissInfoAreasInfo, remembered so the same object is
    // reused.
    if (showInfoAreasInfo.value) {
        AlertDialog(
            onDismissRequest = remember { DismissInfoAreasInfo(showInfoAreasInfo) },
            confirmButton = { InfoAreasInfoDismissButton(showInfoAreasInfo)() },
            title = InfoAreasInfoTitle.content,
            text = InfoAreasInfoText.content
        )
    }
}
