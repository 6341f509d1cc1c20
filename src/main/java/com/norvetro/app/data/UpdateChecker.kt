/*
 * Compares the installed version code with a remote version.json and, when the remote code is
 * higher, lets the caller download and open the newer APK. checkForUpdate returns an UpdateInfo
 * carrying apk_url and version_name. Those values feed downloadApkViaManager, which enqueues the
 * file with the system DownloadManager and stores the returned id under "pending_download_id" in
 * shared preferences. openInstallerForDownload then takes that id once the download has finished.
 * The next download call reads the same preference key and cancels the earlier download before it
 * enqueues a new one.
 */
package com.norvetro.app.data

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Checks for app updates by comparing the local version code against a remote version.json.
 */
object UpdateChecker {

    private const val TAG = "UpdateChecker"

    // Remote JSON file describing the latest version
    private const val VERSION_URL = "https://alerts-backend.example/data/version.json"

    /**
     * checkForUpdate runs execute() synchronously, so these limits bound how long it blocks.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Check for updates by version_code.
     * Returns UpdateInfo if a newer version is available, null otherwise.
     */
    fun checkForUpdate(context: Context): UpdateInfo? {
        try {
            // The timestamp query makes every URL unique and the no-cache header asks
            // intermediaries not to answer from cache, so a stale version.json is not reused.
            val request = Request.Builder()
                .url(serverUrl("$VERSION_URL?t=${System.currentTimeMillis()}"))
                .header("Cache-Control", "no-cache, no-store")
                .build()
            val response = client.newCall(request).execute()

            // A non-2xx status is treated the same as "no update".
            if (!response.isSuccessful) { response.close(); return null }

            val body = response.body?.string() ?: return null
            // Malformed JSON throws here and ends in the catch below, which returns null.
            val json = JSONObject(body)

            // A missing version_code reads as 0, so it is never newer than a real installed code.
            val remoteCode = json.optInt("version_code", 0)
            val currentCode = getCurrentVersionCode(context)

            Log.d(TAG, "Server: $remoteCode, Installed: $currentCode")

            // The comparison is strict. A remote code of 42 against an installed 41 yields
            // UpdateInfo, while 41 against 41 yields null.
            return if (remoteCode > currentCode) {
                // Missing optional fields become empty strings or false, so an empty apkUrl is
                // passed on unchanged.
                UpdateInfo(
                    versionCode = remoteCode,
                    versionName = json.optString("version_name", ""),
                    apkUrl = json.optString("apk_url", ""),
                    releaseNotes = json.optString("release_notes", ""),
                    forceUpdate = json.optBoolean("force_update", false)
                )
            } else null
        } catch (e: Exception) {
            Log.w(TAG, "Update check failed: ${e.message}")
            return null
        }
    }

    /**
     * Enqueue an APK download via Android's DownloadManager.
     * The download continues in the background even if the app is killed.
     *
     * @return the download ID (for tracking/canceling)
     */
    fun downloadApkViaManager(context: Context, apkUrl: String, versionName: String): Long {
        // Cancel any existing pending download first
        try {
            // Cancels the download whose id the previous call saved, so a repeated request does
            // not leave an older download running. Errors here are ignored and the new download is
            // still enqueued.
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val prefs = context.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)
            val oldId = prefs.getLong("pending_download_id", -1L)
            // -1 is the default that means no id has been saved.
            if (oldId != -1L) {
                dm.remove(oldId)
            }
        } catch (_: Exception) {}

        val request = DownloadManager.Request(Uri.parse(apkUrl)).apply {
            setTitle("וועליה — עדכון $versionName")
            setDescription("מוריד עדכון...")
            setMimeType("application/vnd.android.package-archive")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file name embeds versionName, so "1.2" becomes norvetro-update-1.2.apk in the
            // public Downloads folder.
            setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "norvetro-update-$versionName.apk"
            )
            // The download may use mobile data and roaming connections.
            setAllowedOverMetered(true)
            setAllowedOverRoaming(true)
        }

        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns immediately with an id while the system service performs the transfer.
        // The id is saved next so the following call can cancel it.
        val downloadId = dm.enqueue(request)

        // Save the download ID so it can be tracked later
        context.getSharedPreferences("norvetro_prefs", Context.MODE_PRIVATE)
            .edit().putLong("pending_download_id", downloadId).apply()

        Log.i(TAG, "DownloadManager enqueued: id=$downloadId url=$apkUrl")
        return downloadId
    }

    /**
     * Open the package installer for a completed download.
     */
    fun openInstallerForDownload(context: Context, downloadId: Long) {
        try {
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            dm.getMimeTypeForDownloadedFile(downloadId)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // getUriForDownloadedFile gives a content URI only for a download that finished
                // successfully, so this is meant for completed ids.
                setDataAndType(dm.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive")
                // NEW_TASK lets a non-Activity context start the installer, and the read grant
                // lets the installer open the content URI.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // Failures are only logged and the caller is not told.
            Log.e(TAG, "openInstaller failed: ${e.message}")
        }
    }

    private fun getCurrentVersionCode(context: Context): Int {
        // A failed package lookup returns 0, so any positive remote code then counts as newer.
        return try {
            val pkgInfo: PackageInfo = context.packageManager
                .getPackageInfo(context.packageName, 0)
            // On API 28 and later the long version code is read and narrowed to Int, while older
            // releases use the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                pkgInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                pkgInfo.versionCode
            }
        } catch (_: Exception) { 0 }
    }
}
