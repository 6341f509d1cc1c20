/*
 * Pairs a display name with the sound URI that the preview button plays and that selection stores
 * as a string.
 */
package com.norvetro.app

import android.net.Uri

data class SoundOpt(
        val name: String,
        val uri: Uri
    )
