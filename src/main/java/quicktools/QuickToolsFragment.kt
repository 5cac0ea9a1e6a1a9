package quicktools

import androidx.fragment.app.Fragment

/** The quick-tools strip above the Home list; this build shows it empty. */
class QuickToolsFragment : Fragment()
