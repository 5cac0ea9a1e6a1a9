// Stand-in for the billing SDK's paywall screen: records the paywall call (unpaid) and closes.
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.app.Activity
import android.os.Bundle
import premium.PremiumFlags

class GoProActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PremiumFlags.openPremium(this, "go_pro", intent.getStringExtra("salesScreen") ?: "go_pro", null, null)
        finish()
    }
}
