/*
 * Describes one alert; if omitted, areas is empty, channel blank, category zero and timestamp the
 * construction time.
 */
package com.norvetro.app.model

data class Alert(
    val id: String,
    val title: String,
    val description: String,
    val areas: List<String> = emptyList(),
    val alertLevel: Int,
    val source: String,
    val channel: String = "",
    val timestamp: Long = System.currentTimeMillis(),
    val category: Int = 0
)
