package ratingflow

/** The steps of rating a chat. */
enum class RatingStep { IDLE, RATING, ADDING_FEEDBACK_COLLAPSED, ADDING_FEEDBACK_EXPANDED, RATING_SKIPPED, RATING_SENT }
