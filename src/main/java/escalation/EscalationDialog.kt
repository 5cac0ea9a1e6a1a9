/*
 * A Dialog whose content view is inflated once at construction into a Binding that holds the
 * search and talk buttons. Callers reach the buttons through binding.
 */
package escalation

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.melvinia.beacon.ui.R

/** Asked after a negative article rating: search the docs again, or talk to the team. */
class EscalationDialog(context: Context) : Dialog(context) {

    class Binding(root: View) {
        val searchButton: View = root.findViewById(R.id.searchButton)
        val talkButton: View = root.findViewById(R.id.talkButton)
    }

    val binding: Binding = Binding(layoutInflater.inflate(R.layout.hs_beacon_view_escalation_dialog, null))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding keeps no reference to the inflated root, so the root is recovered through a
        // button's rootView.
        setContentView(binding.searchButton.rootView)
    }
}
