// Replacement for the Anko helpers the app calls (starting an activity with extras, an alert
// dialog), written from the app's calls.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/**
 * Anko makes the title and init block optional; this stub requires both.
 */
fun Context.alert(message: CharSequence, title: CharSequence, init: AlertBuilder.() -> Unit): AlertBuilder =
    AlertBuilder(this, message, title).apply(init)

class AlertBuilder(context: Context, message: CharSequence, title: CharSequence) {
    private val builder = AlertDialog.Builder(context).setMessage(message).setTitle(title)

    fun positiveButton(text: CharSequence, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(text: CharSequence, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}
