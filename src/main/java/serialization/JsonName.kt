package serialization

/** The JSON field name of an API model property (Moshi's own annotation). */
typealias JsonName = com.squareup.moshi.Json
