/*
 * Language-selection callback that sets the Hebrew flag in Compose state and saves the chosen code
 * under "app_language".
 */
package com.norvetro.app

internal class SaveLanguage(
    private val prefs: android.content.SharedPreferences,
    private val isHebrew: androidx.compose.runtime.MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(lang: String) {
        isHebrew.value = lang == "he"
        prefs.edit().putString("app_language", lang).apply()
    }
}
