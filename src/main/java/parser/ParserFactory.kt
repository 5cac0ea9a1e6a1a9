/*
 * Pairs a JsonParser adapter with a class: create looks one up, and Parser reads JSON into that
 * type or writes a value of it back to JSON.
 */
package parser

import json.JsonParser

/** Makes [Parser]s for the realtime payload classes. */
class ParserFactory {
    fun create(type: Class<*>): Parser = Parser(JsonParser.adapterFor(type))
}

class Parser(private val adapter: JsonParser.Adapter<*>) {
    fun parse(json: String): Any? = adapter.parse(json)

    @Suppress("UNCHECKED_CAST")
    fun serialize(value: Any): String = (adapter as JsonParser.Adapter<Any>).serialize(value)
}
