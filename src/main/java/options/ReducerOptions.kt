package options

/** Options of an MVI reducer (none are set yet). */
class ReducerOptions
