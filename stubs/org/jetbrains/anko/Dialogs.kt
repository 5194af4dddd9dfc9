// Small replacement for Anko's alert dialogs, which no registry here serves: it hands on to the
// framework's AlertDialog.Builder.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Only a positive button and show exist here, while Anko's AlertBuilder is an interface with many
 * more builder calls.
 */
class AlertBuilder<out D : DialogInterface>(context: Context) {
    internal val builder = AlertDialog.Builder(context)

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    @Suppress("UNCHECKED_CAST")
    fun show(): D = builder.show() as D
}

fun Context.alert(
        message: CharSequence,
        title: CharSequence? = null,
        init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    val alertBuilder = AlertBuilder<DialogInterface>(this)
    alertBuilder.builder.setMessage(message).setTitle(title)
    init?.invoke(alertBuilder)
    return alertBuilder
}
