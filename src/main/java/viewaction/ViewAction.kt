package viewaction

/** What a beacon reply or navigation screen is told to do by its view. */
interface ViewAction
