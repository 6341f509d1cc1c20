/*
 * Declares the app's opaque ARGB palette, a thick layer of alias names that resolve to those same
 * colours, and a light Material 3 scheme built from them. NorvetroTheme wraps content in that
 * scheme and, when running in a real Activity, paints the system bars white with dark icons after
 * each composition. Top-level vals initialise in file order, so every alias must stay below the
 * value it reads.
 */
package com.norvetro.app.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Each literal is 0xAARRGGBB; the leading FF makes it fully opaque.
 */
val OrangePrimary = Color(0xFFF57200)
val OrangeDark = Color(0xFFBF5600)

val BluePrimary = Color(0xFF4B9AF4)
val BlueAlert = Color(0xFF1565C0)
val BlueLight = Color(0xFFE3F2FD)

val RedAlert = Color(0xFFE53935)
val RedLight = Color(0xFFFFEBEE)

val GreenOk = Color(0xFF43A047)
val BackgroundLight = Color(0xFFF5F5F5)
val CardWhite = Color(0xFFFFFFFF)
val TextPrimary = Color(0xFF1A1A1A)
val TextSecondary = Color(0xFF757575)
val DividerColor = Color(0xFFE0E0E0)
val NavIconSelected = OrangePrimary
val NavIconUnselected = Color(0xFF9E9E9E)

val YellowWarn = Color(0xFFFFA000)
val YellowWarnLight = Color(0xFFFFF8E1)
val TealInfo = Color(0xFF0097A7)
val TealInfoLight = Color(0xFFE0F7FA)
val PurpleInfo = Color(0xFF7B1FA2)
val PurpleInfoLight = Color(0xFFF3E5F5)

/**
 * Aliases resolve to earlier colours, so Yellow, Orange, Gold and NorvetroOrange are all
 * OrangePrimary.
 */
val NorvetroYellow = NavIconSelected
val NorvetroBlue = BlueAlert
val NorvetroOrange = NorvetroYellow
val AlertRed = RedAlert
val AlertRedBg = RedLight
val LightBg = BackgroundLight
val WhiteCard = CardWhite
val TextDark = TextPrimary
val TextGray = TextSecondary
val DividerGray = DividerColor
val StatusGreen = GreenOk

/**
 * Despite their names, DarkBg and DarkCard are the light background and the white card.
 */
val Gold = NorvetroOrange
val DarkBg = LightBg
val DarkCard = WhiteCard
val Red = AlertRed
val Orange = Gold
val Yellow = Orange
val Green = StatusGreen

val TextLightGray = Color(0xFFBDBDBD)
val BadgeGreen = Green

/**
 * Lower-case names the screens import; each is one of the colours above (renamed on the JVM, where
 * its getter would clash with the capitalised one).
 */
@get:JvmName("alertRedAlias") val alertRed = AlertRed
@get:JvmName("bluePrimaryAlias") val bluePrimary = BluePrimary
@get:JvmName("cardWhiteAlias") val cardWhite = CardWhite
@get:JvmName("dividerColorAlias") val dividerColor = DividerColor
@get:JvmName("dividerGrayAlias") val dividerGray = DividerGray
@get:JvmName("norvetroBlueAlias") val norvetroBlue = NorvetroBlue
@get:JvmName("norvetroOrangeAlias") val norvetroOrange = NorvetroOrange
@get:JvmName("orangePrimaryAlias") val orangePrimary = OrangePrimary
@get:JvmName("purpleInfoAlias") val purpleInfo = PurpleInfo
@get:JvmName("redAlertAlias") val redAlert = RedAlert
@get:JvmName("textDarkAlias") val textDark = TextDark
@get:JvmName("textGrayAlias") val textGray = TextGray
@get:JvmName("textPrimaryAlias") val textPrimary = TextPrimary
@get:JvmName("textSecondaryAlias") val textSecondary = TextSecondary
@get:JvmName("yellowWarnAlias") val yellowWarn = YellowWarn
// The scheme is light only, so "light" text is the primary dark text.
val textLight = TextPrimary
val textMuted = TextSecondary
val warningRed = RedAlert
val warningRedSoft = RedLight

/**
 * Charcoal and Emerald reuse the text and status colours; only EmeraldLight is a new value.
 */
val Charcoal = TextPrimary
val Emerald = GreenOk
val EmeraldLight = Color(0xFFA5D6A7)
/**
 * Material 3's default type scale, unchanged.
 */
val AppTypography = Typography()

/**
 * Roles not listed here, such as onSecondary or surfaceVariant, keep lightColorScheme's defaults.
 */
private val NorvetroColorScheme = lightColorScheme(
    primary = OrangePrimary,
    onPrimary = Color.White,
    secondary = BluePrimary,
    tertiary = GreenOk,
    background = BackgroundLight,
    onBackground = TextPrimary,
    surface = CardWhite,
    onSurface = TextPrimary,
    error = RedAlert
)

@Composable
fun NorvetroTheme(content: @Composable () -> Unit) {
    val view = LocalView.current
    // Previews run in edit mode with no Activity window, so the window setup is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the bar colours are reapplied
        // each time the theme recomposes.
        SideEffect {
            // Requires the view's context to be an Activity itself; the cast throws for any other
            // context.
            val window = (view.context as Activity).window
            window.statusBarColor = CardWhite.toArgb()
            window.navigationBarColor = CardWhite.toArgb()
            // Light-appearance bars draw dark icons, which keeps them visible against the white
            // bar colour.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
            WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = true
        }
    }
    // Content reads NorvetroColorScheme through MaterialTheme.colorScheme; typography and shapes
    // stay at Material defaults.
    MaterialTheme(colorScheme = NorvetroColorScheme, content = content)
}
