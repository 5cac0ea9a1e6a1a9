/*
 * Sends the customer's text to the docs search endpoint through the beacon API client and returns
 * the articles it parses.
 */
package lookup

import com.melvinia.beacon.model.SerializableSuggestedArticle
import com.squareup.moshi.Types
import remote.BeaconApiClient

/** Finds the docs articles that may answer what the customer is writing about. */
internal class LookupHandler(private val api: BeaconApiClient) {
    /**
     * Only encodedQuery of the built URL is kept, so scheme and host never reach the request and
     * "a&b" becomes query=a%26b. The parameterized type tells the client to read a list of
     * articles.
     */
    suspend fun lookup(query: String): List<SerializableSuggestedArticle> = api.call(
        "GET", "docs/search?" + okhttp3.HttpUrl.Builder().scheme("http").host("docs").addQueryParameter("query", query).build().encodedQuery,
        Types.newParameterizedType(List::class.java, SerializableSuggestedArticle::class.java)
    )
}
