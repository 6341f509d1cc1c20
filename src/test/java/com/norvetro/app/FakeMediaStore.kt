/*
 * Stands in for the media store in Robolectric with three fixed internal sounds. install registers
 * it under the media authority. query answers with a MatrixCursor of the asked columns and one row
 * per sound whose kind flag appears in the selection, so a selection naming is_alarm yields the
 * two alarms. Every other operation does nothing.
 */
package com.norvetro.app

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Robolectric

/**
 * The system's media store, as the host's part in tests: the internal audio files, each an alarm
 * or a notification sound, answered to RingtoneManager's query for one kind.
 */
class FakeMediaStore : ContentProvider() {

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf("_id", "title")
        val cursor = MatrixCursor(columns)
        // A query on any URI without internal, such as external audio, gets an empty cursor.
        if (!uri.toString().contains("internal")) return cursor
        SOUNDS.filter { (_, _, kind) -> selection?.contains(kind) == true }.forEach { (id, title, _) ->
            cursor.addRow(columns.map { c ->
                when {
                    c == "_id" -> id
                    // A quoted projection column is a constant, and it is returned unquoted in
                    // every row.
                    c.startsWith("\"") -> c.trim('"')
                    c == "title" || c == "title_key" -> title
                    else -> null
                }
            })
        }
        return cursor
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        val SOUNDS = listOf(
            Triple(1L, "Alarm One", "is_alarm"),
            Triple(2L, "Alarm Two", "is_alarm"),
            Triple(3L, "Chime", "is_notification")
        )

        fun install() {
            Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        }
    }
}
