package functions

/** Something to run when a view is used, e.g. the header's back button. */
typealias Callback = () -> Unit
