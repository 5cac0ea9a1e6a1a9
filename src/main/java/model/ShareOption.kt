package model

/** One tile of the share screen's "more" grid. */
data class ShareOption(val title: String, val iconRes: Int)
