/*
 * Defines the closed set of intents the article screen accepts and the immutable state it renders
 * from its list of articles.
 */
package articlestate

import com.melvinia.beacon.internal.presentation.mvi.legacy.BeaconViewState
import com.melvinia.beacon.internal.presentation.ui.article.ArticleItem
import mvi.BeaconIntent

/** What the article screen is told to do. */
sealed class ArticleIntent : BeaconIntent {
    /**
     * Intents that carry data are data classes, so two OpenArticle intents with the same id
     * compare equal.
     */
    data class OpenArticle(val filterByArticleId: String) : ArticleIntent()
    data class ResolveArticle(val articleLoadData: String, val screenName: String) : ArticleIntent()
    /**
     * Intents that carry no data are singletons and compare by identity.
     */
    object GoBack : ArticleIntent()
    object Reload : ArticleIntent()
    data class LinkClicked(val data: String) : ArticleIntent()
    data class ArticleClicked(val data: String) : ArticleIntent()
    object GoToAnswers : ArticleIntent()
    object GoToAsk : ArticleIntent()
}

/** The article screen: the articles opened, the last on top, and whether to offer contacting the team. */
data class ArticleViewState(val showMessageHisContextArea: Boolean, val articles: List<ArticleItem>) : BeaconViewState()
