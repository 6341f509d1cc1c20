package com.norvetro.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf

// CompositionLocal telling whether UI text is shown in Hebrew; defaults to true
val LocalIsHebrew = compositionLocalOf { true }

/**
 * Returns the Hebrew string unless LocalIsHebrew is provided as false higher in the composition.
 */
@Composable
fun t(he: String, en: String): String = if (LocalIsHebrew.current) he else en
