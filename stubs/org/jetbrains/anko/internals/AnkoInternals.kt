// Replacement for Anko's activity starter, written from the app's calls: the pairs become the
// intent's extras (String, Boolean, Int or null values).
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

object AnkoInternals {
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        for ((key, value) in params) {
            // Only null, String, Boolean and Int work here; Anko also takes Long, Bundle,
            // Serializable and Parcelable.
            when (value) {
                null -> intent.putExtra(key, null as String?)
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Extra $key has unsupported type ${value.javaClass.name}")
            }
        }
        context.startActivity(intent)
    }
}
