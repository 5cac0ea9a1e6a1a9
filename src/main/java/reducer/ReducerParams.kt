package reducer

import options.ReducerOptions

/** What an MVI reducer is built with: an optional URL loader for its event source, and its options. */
open class ReducerParams(val urlLoader: Any? = null, val options: ReducerOptions = ReducerOptions())
