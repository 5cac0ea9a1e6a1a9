package xj

import androidx.fragment.app.Fragment

/** Billing message strip (a pending purchase); the billing stand-in has none, so it stays empty. */
class BillingFragment : Fragment()
