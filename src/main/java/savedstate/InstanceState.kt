package savedstate

/** The parameters an MVI reducer is built with. */
typealias InstanceState = reducer.ReducerParams
