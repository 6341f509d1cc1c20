package com.norvetro.app

import android.content.SharedPreferences

/** Stores one settings switch under its key. */
internal fun savePref(prefs: SharedPreferences, key: String, value: Boolean) {
    // apply() updates the in-memory prefs at once and writes to disk later.
    prefs.edit().putBoolean(key, value).apply()
}
