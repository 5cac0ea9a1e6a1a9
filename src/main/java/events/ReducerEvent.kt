package events

/** One view event of a reducer. */
class ReducerEvent(val event: Any?)
