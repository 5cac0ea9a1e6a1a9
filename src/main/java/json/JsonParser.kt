/*
 * A singleton that holds one Moshi instance with the Kotlin reflection adapter factory. adapterFor
 * wraps Moshi's adapter for a class in Adapter, whose parse and serialize forward to fromJson and
 * toJson.
 */
package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** JSON reading and writing of the beacon's API models, through Moshi. */
object JsonParser {

    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    class Adapter<T>(val adapter: JsonAdapter<T>) {
        // fromJson returns null for a JSON null literal and throws on malformed input.
        fun parse(json: String): T? = adapter.fromJson(json)
        fun serialize(value: T): String = adapter.toJson(value)
    }

    fun <T> adapterFor(type: Class<T>): Adapter<T> = Adapter(moshi.adapter(type))
}
