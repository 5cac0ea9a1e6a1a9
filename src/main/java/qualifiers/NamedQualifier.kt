package qualifiers

/** The name an object of the beacon's graph is registered under. */
data class NamedQualifier(val name: String)
