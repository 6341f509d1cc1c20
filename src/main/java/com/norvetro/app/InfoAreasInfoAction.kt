package com.norvetro.app

import androidx.compose.runtime.MutableState

// Click action of the info icon in the info-areas settings item: opens its explanation dialog
internal fun infoAreasInfoAction(showInfoAreasInfo: MutableState<Boolean>): () -> Unit = {
    showInfoAreasInfo.value = true
}
