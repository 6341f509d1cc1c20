/*
 * Defines small standalone composables, mostly a single Text each, plus a text field that leaves
 * focus movement to its caller.
 */
package com.norvetro.app

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction

// The pieces MainActivityComposables names, in their plainest form; no screen shows them.

@Composable
internal fun SectionHeader(title: String) {
    Text(title, fontWeight = FontWeight.Bold)
}

@Composable
internal fun SaveButton() {
    Text(t("שמור", "Save"))
}

@Composable
internal fun ShareLinkButton() {
    Text(t("שתף קישור", "Share Link"))
}

@Composable
internal fun ListTextField(value: String, onValueChange: (String) -> Unit, label: String, onNext: () -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { onNext() })
    )
}

@Composable
internal fun SugarEscalatorNoticeCard() {
    Card {}
}
