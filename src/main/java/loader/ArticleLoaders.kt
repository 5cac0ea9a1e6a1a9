/*
 * Two loaders over one API client. ArticleLoader fetches an article by id into ArticleItem.Loaded.
 * ArticleDetailLoader turns a clicked link or related article into the status that says what to
 * open next. Both use suspending GET calls that decode into ArticleApi, treat a ChatApiThrowable
 * marked isMissing as not found, and rethrow any other one.
 */
package loader

import com.melvinia.beacon.internal.data.remote.chat.ChatApiThrowable
import com.melvinia.beacon.internal.presentation.ui.article.ArticleItem
import remote.BeaconApiClient

/** An article of the docs site as the docs API sends it. */
data class ArticleApi(val id: String, val title: String, val text: String, val url: String? = null)

/** Loads an article from the docs API. */
class ArticleLoader(private val api: BeaconApiClient) {
    /**
     * useHeroView is passed through untouched into the Loaded item.
     */
    suspend fun load(articleId: String, useHeroView: Boolean): ArticleItem = try {
        val article: ArticleApi = api.call("GET", "docs/articles/$articleId", ArticleApi::class.java)
        ArticleItem.Loaded(article.id, article.title, article.text, article.url, useHeroView)
    } catch (e: ChatApiThrowable) {
        // Only a missing article becomes NotFound carrying the requested id; other API errors
        // reach the caller.
        if (!e.isMissing) throw e
        ArticleItem.NotFound(articleId)
    }
}

/** Finds where a link or a related article clicked in an article leads. */
class ArticleDetailLoader(private val api: BeaconApiClient) {
    sealed class Request {
        data class Link(val data: String) : Request()
        data class Article(val data: String) : Request()
    }

    suspend fun load(request: Request): ArticleItem.Loaded.Status = try {
        when (request) {
            is Request.Link -> {
                // The builder only percent-encodes the link as the url query parameter, and only
                // encodedQuery is used, so its scheme and host are dropped; a link containing & or
                // = arrives encoded and cannot split the query.
                val url = okhttp3.HttpUrl.Builder().scheme("http").host("docs").addQueryParameter("url", request.data).build()
                val article: ArticleApi = api.call("GET", "docs/resolve?" + url.encodedQuery, ArticleApi::class.java)
                // Either request type ends as OpenArticle with the id the server returned.
                ArticleItem.Loaded.Status.OpenArticle(article.id)
            }
            is Request.Article -> {
                val article: ArticleApi = api.call("GET", "docs/articles/${request.data}", ArticleApi::class.java)
                ArticleItem.Loaded.Status.OpenArticle(article.id)
            }
        }
    } catch (e: ChatApiThrowable) {
        if (!e.isMissing) throw e
        // A missing link target falls back to OpenLink with the raw link, so the caller gets the
        // original link back; a missing related article yields NotFound.
        if (request is Request.Link) ArticleItem.Loaded.Status.OpenLink(request.data) else ArticleItem.Loaded.Status.NotFound
    }
}
