package inflation

import android.view.LayoutInflater
import android.view.View

/** The layout inflater of this view's context. */
fun View.layoutInflater(): LayoutInflater = LayoutInflater.from(context)
