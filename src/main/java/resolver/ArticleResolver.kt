/*
 * Checks the trimmed link in this order: empty, an article URL on the docs site, any other http(s)
 * URL, then a bare id with no whitespace or slash. Anything else is NotFound.
 */
package resolver

import com.melvinia.beacon.internal.core.model.DocsConfigApi

/** Tells what an article link given to the beacon is: an article of the docs site, another web page, or nothing. */
class ArticleResolver(private val docsConfig: DocsConfigApi) {
    sealed class Result {
        data class Article(val articleId: String) : Result()
        data class Url(val url: String) : Result()
        object NotFound : Result()
    }

    /** [articleLoadData] is an article id, or a URL; [screenName] is the screen it was opened from. */
    fun resolve(articleLoadData: String, screenName: String): Result {
        val data = articleLoadData.trim()
        val docs = docsConfig.baseDocsUrl?.trimEnd('/')
        return when {
            data.isEmpty() -> Result.NotFound
            // The base's trailing slash is trimmed first, so <base>/article/42/intro gives id
            // "42". When no docs base is set, such a link becomes a Url.
            docs != null && data.startsWith("$docs/article/") -> Result.Article(data.removePrefix("$docs/article/").substringBefore('/'))
            data.startsWith("http://") || data.startsWith("https://") -> Result.Url(data)
            // A single token such as "42" or "getting-started" counts as an article id.
            data.none { it.isWhitespace() || it == '/' } -> Result.Article(data)
            else -> Result.NotFound
        }
    }
}
