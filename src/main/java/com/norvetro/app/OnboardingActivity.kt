/*
 * Hosts the onboarding flow inside the app theme. On completion it records onboarding_done in
 * norvetro_prefs, which SplashActivity checks to skip onboarding next time. It then opens
 * MainActivity and finishes, so Back does not return here.
 */
package com.norvetro.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.norvetro.app.ui.theme.NorvetroTheme

class OnboardingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorvetroTheme {
                OnboardingFlow(
                    onComplete = {
                        val prefs = getSharedPreferences("norvetro_prefs", MODE_PRIVATE)
                        prefs.edit().putBoolean("onboarding_done", true).apply()
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                )
            }
        }
    }
}
