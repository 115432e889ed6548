/*
 * Shows the given text as a short-duration toast.
 */
package R0

import android.content.Context
import android.widget.Toast

object Toasts {
    fun show(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
