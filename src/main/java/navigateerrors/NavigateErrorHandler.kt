package navigateerrors

/** The navigation reducer's error handler: the reducers' one. */
internal typealias NavigateErrorHandler = errorhandling.ReducerExceptionHandler
