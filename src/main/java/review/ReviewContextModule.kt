package review

import android.content.Context

/** The context the review component builds its client from. */
class ReviewContextModule(val context: Context)
