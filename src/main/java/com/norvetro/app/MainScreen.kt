/*
 * Builds the app's main screen, where a bottom bar switches among Home, History and Settings. The
 * alert history is read once here from the shared prefs and handed to both Home and History, so
 * the two tabs always show the same list. Home also holds a local running flag for the monitoring
 * service. Settings builds its switch states from the stored flags and passes them into each list
 * item.
 */
package com.norvetro.app

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.norvetro.app.data.AlertHistory
import com.norvetro.app.model.Alert
import com.norvetro.app.ui.theme.LightBg
import com.norvetro.app.ui.theme.cardWhite
import com.norvetro.app.ui.theme.textGray

@Composable
internal fun MainScreen(prefs: SharedPreferences, onLanguageChange: (String) -> Unit) {
    // The tab choice lives only in composition state, so the screen opens on Home whenever it is
    // first composed.
    val currentScreen = remember { mutableStateOf(Screen.Home) }
    // The stored history, read again once the listener is registered and whenever it is written
    // (by the monitoring service or a clear).
    val alerts = rememberPref(prefs, AlertHistory.KEY) { AlertHistory.read(it) }
    val context = LocalContext.current
    // This flag is seeded once from MonitoringService.isRunning. After that, only toggleService
    // changes it, flipping it right after asking the service to start or stop rather than waiting
    // for the service to report back.
    val serviceRunning = remember { mutableStateOf(MonitoringService.isRunning) }
    val toggleService = {
        if (serviceRunning.value) MonitoringService.stop(context) else MonitoringService.start(context)
        serviceRunning.value = !serviceRunning.value
    }
    // The update dialog is composed on every tab, ahead of the Scaffold.
    UpdateDialog()
    Scaffold(
        bottomBar = {
            Surface(color = cardWhite) {
                NorvetroBottomBarRow(currentScreen.value) { setCurrentScreen(currentScreen, it) }
            }
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().background(LightBg).padding(padding)) {
            // Only the current tab is composed, so switching tabs drops the others and whatever
            // they remember. SettingsScreen's switch states are rebuilt from prefs when that tab
            // comes back.
            when (currentScreen.value) {
                Screen.Home -> LazyColumn(Modifier.fillMaxSize()) {
                    // Home is a LazyColumn with a single item, so the card can scroll once the
                    // alert list grows long.
                    item { AlertsSection(alerts, serviceRunning.value, toggleService) }
                }
                Screen.History -> HistoryList(alerts)
                Screen.Settings -> SettingsScreen(prefs, onLanguageChange)
            }
        }
    }
}

/** The stored alerts, newest first; each card opens its details. */
@Composable
private fun HistoryList(alerts: List<Alert>) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)) {
        // An empty history adds one notice item, and the items call below then adds no rows.
        if (alerts.isEmpty()) {
            item { Text(t("אין התרעות בשבוע האחרון", "No alerts in the last week"), color = textGray, modifier = Modifier.padding(16.dp)) }
        }
        // Keys join the id and the timestamp; for example, id x at time 5 gives x@5. The same id
        // stored at two times therefore still gets two distinct keys, which LazyColumn requires.
        items(
            count = alerts.size,
            key = ItemKeyLambda({ (it as Alert).let { a -> "${a.id}@${a.timestamp}" } }, alerts),
            contentType = ItemContentType(NullContentType, alerts)
        ) { index -> AlertItemContent(alerts, index) }
    }
}

/** The settings list; each item reads its prefs keys here and writes them on change. */
@Composable
private fun SettingsScreen(prefs: SharedPreferences, onLanguageChange: (String) -> Unit) {
    // flag builds a fresh state from the stored value, using alertPref's defaults. Every use below
    // is wrapped in remember, so prefs are read once each time this tab is first composed.
    fun flag(key: String) = mutableStateOf(alertPref(prefs, key))
    val showAreaSearch = remember { mutableStateOf(false) }
    val showInfoAreaSearch = remember { mutableStateOf(false) }
    val expandReal = remember { mutableStateOf(false) }
    val sirenRealEnabled = remember { flag("siren_enabled") }
    val vibRealEnabled = remember { flag("vib_real_enabled") }
    val sirenInQuiet = remember { flag("siren_in_quiet") }
    val vibInQuiet = remember { flag("vib_in_quiet") }
    val expandInfo = remember { mutableStateOf(false) }
    val soundInfoEnabled = remember { flag("sound_info_enabled") }
    val vibInfoEnabled = remember { flag("vib_info_enabled") }
    val soundInfoInQuiet = remember { flag("sound_info_in_quiet") }
    val vibInfoInQuiet = remember { flag("vib_info_in_quiet") }
    val expandEstimated = remember { mutableStateOf(false) }
    val soundEstEnabled = remember { flag("sound_estimated_enabled") }
    val vibEstEnabled = remember { flag("vib_estimated_enabled") }
    val soundEstInQuiet = remember { flag("sound_estimated_in_quiet") }
    val vibEstInQuiet = remember { flag("vib_estimated_in_quiet") }
    val expandWatch = remember { mutableStateOf(false) }
    val soundWatchEnabled = remember { flag("sound_watch_enabled") }
    val vibWatchEnabled = remember { flag("vib_watch_enabled") }
    val soundWatchInQuiet = remember { flag("sound_watch_in_quiet") }
    val vibWatchInQuiet = remember { flag("vib_watch_in_quiet") }
    val filterLaunches = remember { flag("filter_launches") }
    val filterDrones = remember { flag("filter_drones") }
    val filterEarthquake = remember { flag("filter_earthquake") }
    val telegramEnabled = remember { flag("telegram_enabled") }
    val showTelegramWarning = remember { mutableStateOf(false) }
    val showTerms = remember { mutableStateOf(false) }

    // Items appear in this fixed order. AlertZoneItem and termsItem are called on the list scope
    // directly and add their own items.
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        item { SettingsLanguageItem(onLanguageChange)(this) }
        AlertZoneItem(prefs, showAreaSearch)
        item { InfoAreasItem(prefs, showInfoAreaSearch)(this) }
        item { AlertSettingsRealItem(expandReal, prefs, sirenRealEnabled, vibRealEnabled, sirenInQuiet, vibInQuiet)(this) }
        item { with(InfoAlertsItem(expandInfo, prefs, soundInfoEnabled, vibInfoEnabled, soundInfoInQuiet, vibInfoInQuiet)) { invoke() } }
        item { with(EstimatedAlertsItem(expandEstimated, prefs, soundEstEnabled, vibEstEnabled, soundEstInQuiet, vibEstInQuiet)) { Content() } }
        item { WatchAreasItem(expandWatch, prefs, soundWatchEnabled, vibWatchEnabled, soundWatchInQuiet, vibWatchInQuiet)(this) }
        item { AlertTypesItem(filterLaunches, filterDrones, filterEarthquake, prefs) }
        item { InformationSourcesItem(telegramEnabled, showTelegramWarning, prefs) }
        // The lambda clears the stored history in these same prefs.
        item { HistorySettingsItem { AlertHistory.clear(prefs) }(this) }
        termsItem(showTerms)
        item(content = SettingsEndSpacer.content)
    }
}

/** The terms row; it opens the disclaimer in a dialog. */
private fun LazyListScope.termsItem(showTerms: MutableState<Boolean>) {
    // The card and its dialog share one item, so the dialog is composed only while showTerms is
    // true and this item is still on the list.
    item {
        Card(
            modifier = Modifier.fillMaxWidth().clickable(onClick = remember { ShowTerms(showTerms) }),
            colors = CardDefaults.cardColors(containerColor = cardWhite)
        ) {
            Box(Modifier.padding(16.dp)) { TermsOfServiceLabel() }
        }
        if (showTerms.value) {
            // Both ways out, tapping outside and the close button, go through handlers built from
            // showTerms. Each handler is remembered, so the same one is passed on every
            // recomposition.
            AlertDialog(
                onDismissRequest = remember { DismissTerms(showTerms) },
                confirmButton = {
                    TextButton(onClick = remember { DismissTermsFromButton(showTerms) }) { with(CloseLabel) { invoke() } }
                },
                text = { PrivacyScreenRtl() }
            )
        }
    }
}
