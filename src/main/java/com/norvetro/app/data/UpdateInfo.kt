/*
 * Carries one release's version, APK link, notes and forced-update flag.
 */
package com.norvetro.app.data

data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val releaseNotes: String,
    val forceUpdate: Boolean,
)
