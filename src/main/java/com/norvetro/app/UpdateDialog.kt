/*
 * Shows an update offer once UpdateChecker reports one, and opens the installer when its download
 * finishes. A coroutine fills the update state from the IO dispatcher, and a broadcast receiver
 * registered for the life of the composition waits for the download-complete broadcast. The
 * downloading flag ties the two: the button sets it when starting a download and the receiver
 * clears it. While the state is null nothing is drawn.
 */
package com.norvetro.app

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import com.norvetro.app.data.UpdateChecker
import com.norvetro.app.data.UpdateInfo
import com.norvetro.app.ui.theme.orangePrimary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks for a newer version once, off the main thread, and offers it: "Update Now" downloads the
 * APK through DownloadManager and, when that download completes, opens the installer. "Later" is
 * there only when the update is not forced.
 */
@Composable
internal fun UpdateDialog() {
    val context = LocalContext.current
    val update = remember { mutableStateOf<UpdateInfo?>(null) }
    val downloading = remember { mutableStateOf(false) }
    // Keyed on Unit, the check runs once when the dialog enters composition; a null result leaves
    // the dialog hidden.
    LaunchedEffect(Unit) {
        update.value = withContext(Dispatchers.IO) { UpdateChecker.checkForUpdate(context) }
    }
    // Registration is tied to context: a new context unregisters the old receiver and registers a
    // fresh one.
    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                // Only the download whose id is stored under pending_download_id is acted on:
                // broadcast id 42 with stored 42 opens the installer, while a missing id or a
                // stored -1 is ignored.
                val pending = ctx.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE).getLong("pending_download_id", -1L)
                if (id != -1L && id == pending) {
                    downloading.value = false
                    UpdateChecker.openInstallerForDownload(ctx, id)
                }
            }
        }
        // Registered here and unregistered in onDispose, so the receiver lives exactly as long as
        // this effect.
        ContextCompat.registerReceiver(context, receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        onDispose { context.unregisterReceiver(receiver) }
    }
    val info = update.value ?: return
    AlertDialog(
        onDismissRequest = { if (!info.forceUpdate) update.value = null },
        properties = DialogProperties(dismissOnBackPress = !info.forceUpdate, dismissOnClickOutside = !info.forceUpdate),
        title = { Text(t("גרסה חדשה ", "New version ") + info.versionName) },
        text = { Text(info.releaseNotes) },
        confirmButton = {
            Button(
                onClick = {
                    if (!downloading.value) {
                        // The flag blocks a second download from repeated taps; only the
                        // receiver's matching broadcast clears it.
                        downloading.value = true
                        UpdateChecker.downloadApkViaManager(context, info.apkUrl, info.versionName)
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = orangePrimary)
            ) { UpdateDialogButtonLabel(downloading.value) }
        },
        dismissButton = if (info.forceUpdate) null else {
            { TextButton(onClick = { update.value = null }, content = laterButtonText) }
        }
    )
}
