package com.adapty.ui.internal

import android.view.Gravity
import android.view.View
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity

/**
 * Click actions chosen by [id]: 12 = the dashboard's header button opens the drawer.
 * (Case 10, area C's print button, is in pending/com/adapty/ui/internal/a_2.kt until its classes build.)
 */
class a_2(private val owner: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            12 -> (owner as FormatDashboardActivity).layoutBinding.drawerLayout.openDrawer(Gravity.START)
        }
    }
}
