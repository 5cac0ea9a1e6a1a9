package replyerrors

/** The reply reducer's error handler: the reducers' one. */
internal typealias ReplyErrorHandler = errorhandling.ReducerExceptionHandler
