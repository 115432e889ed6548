/*
 * Inflates the maintenance layout and keeps its title, message, ETA, check-again button, support
 * button and support link as typed fields. The only way to build one is inflate, which looks up
 * every view once and hands the result to the caller.
 */
package D0

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.bravara.app.R

/**
 * View binding of res/layout/fragment_maintenance.xml, written the way view binding generates it.
 */
class FragmentMaintenanceBinding private constructor(
    val root: View,
    val txtMaintenanceTitle: TextView,
    val txtMaintenanceMessage: TextView,
    val txtMaintenanceEta: TextView,
    val btnCheckAgain: Button,
    val btnMaintenanceSupport: Button,
    val txtMaintenanceSupportLink: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMaintenanceBinding {
            // The layout is always inflated unattached, and the root is added afterwards only on
            // request, so the same root is returned either way.
            val root = inflater.inflate(R.layout.fragment_maintenance, parent, false)
            // If attachToParent is true but parent is null, the root comes back unattached and no
            // error is raised.
            if (attachToParent) parent?.addView(root)
            // Each lookup is forced with !!, so a layout lacking any of these ids fails here with
            // a NullPointerException and not at first use.
            return FragmentMaintenanceBinding(
                root,
                root.findViewById(R.id.txt_maintenance_title)!!,
                root.findViewById(R.id.txt_maintenance_message)!!,
                root.findViewById(R.id.txt_maintenance_eta)!!,
                root.findViewById(R.id.btn_check_again)!!,
                root.findViewById(R.id.btn_maintenance_support)!!,
                root.findViewById(R.id.txt_maintenance_support_link)!!
            )
        }
    }
}
