package com.norvetro.app

import android.content.SharedPreferences

/** The alert switches that stay off until the user turns them on; every other one starts on. */
private val OFF_BY_DEFAULT = setOf(
    "telegram_enabled",
    "sound_info_in_quiet", "vib_info_in_quiet",
    "sound_estimated_in_quiet", "vib_estimated_in_quiet",
    "sound_watch_in_quiet", "vib_watch_in_quiet"
)

/** A stored alert switch with its one default, read alike by settings, onboarding and the service. */
fun alertPref(prefs: SharedPreferences, key: String): Boolean = prefs.getBoolean(key, key !in OFF_BY_DEFAULT)
