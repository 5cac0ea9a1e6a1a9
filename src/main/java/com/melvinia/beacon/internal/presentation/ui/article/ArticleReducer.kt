/*
 * Keeps a stack of article items inside an ArticleViewState and turns article intents into loads,
 * navigation and events. Loads run in coroutines on the main dispatcher, and each result is merged
 * by updateArticles and written back by postArticles. ArticleHistory stores the newest copy of
 * each article with a count that Reload raises and GoBack lowers, and the history entry is dropped
 * when the count reaches one and the article is popped. currentArticles is the only reader of the
 * stack and yields an empty list whenever the state is not an ArticleViewState.
 */
package com.melvinia.beacon.internal.presentation.ui.article

import articlestate.ArticleIntent
import articlestate.ArticleViewState
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.BeaconViewState
import com.melvinia.beacon.internal.presentation.ui.home.HomeTab
import errorhandling.ReducerExceptionHandler
import loader.ArticleDetailLoader
import loader.ArticleLoader
import mvi.BeaconIntent
import resolver.ArticleResolver
import settings.BeaconSettings
import navigation.Navigator

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

internal class ArticleReducer(
    val articleLoader: ArticleLoader,
    val articleDetailLoader: ArticleDetailLoader,
    val navigator: Navigator,
    val articleResolver: ArticleResolver,
    beaconSettings: BeaconSettings
) :
    BaseBeaconViewStateReducer() {

    /**
     * Shared by updateArticles, which writes it, and GoBack, which undoes it.
     */
    val history = ArticleHistory()
    val ioContext: CoroutineContext = Dispatchers.IO
    val uiContext: CoroutineContext = Dispatchers.Main
    /**
     * Uncaught coroutine failures go to ReducerExceptionHandler built with this reducer.
     */
    val scope: CoroutineScope = GlobalScope + ReducerExceptionHandler(this)

    /**
     * Only a Loaded last item is changed. Its id equals the last id, so updateArticles replaces it
     * in place rather than pushing a new item.
     */
    fun updateLastArticle(status: ArticleItem.Loaded.Status) {
        val lastArticle = this.currentArticles().lastOrNull() as? ArticleItem.Loaded
        if (lastArticle != null) {
            val updatedArticles =
                updateArticles(currentArticles(), lastArticle.copy(status = status), false)
            postArticles(updatedArticles)
        }
    }

    init {
        // The context area is shown when messaging or chat is disabled.
        val initState = !beaconSettings.isMessagingEnabled() || !beaconSettings.isChatEnabled()
        setState(ArticleViewState(showMessageHisContextArea = initState, articles = emptyList()))
    }

    override fun reduce(intent: BeaconIntent, context: BeaconViewState) {
        when (intent) {
            is ArticleIntent.OpenArticle -> {
                // A forward load: the article is recorded in history and pushed.
                loadArticle(false, intent.filterByArticleId, true)
            }

            is ArticleIntent.ResolveArticle -> {
                when (
                    val result =
                        articleResolver.resolve(intent.articleLoadData, intent.screenName)
                ) {
                    is ArticleResolver.Result.Article -> {
                        loadArticle(false, result.articleId, true)
                    }

                    is ArticleResolver.Result.Url -> {
                        navigator.openUrl(url = result.url)
                    }

                    is ArticleResolver.Result.NotFound -> {
                        // An article that resolves to neither an id nor a URL closes the screen.
                        postEvent(
                            ArticleEvent.Close
                        )
                    }
                }
            }

            is ArticleIntent.GoBack -> {
                // The close event is set at once on the main thread, ahead of the posted list
                // below.
                val onEmpty = { setEvent(ArticleEvent.Close) }

                // Go back from the last one to the one before in the article history
                val articles = currentArticles().toMutableList()
                if (articles.isNotEmpty()) {
                    val lastArticleId = articles.removeAt(articles.lastIndex).id

                    // A count of 1 removes the article from history completely, and a higher count
                    // is lowered by one. An id with no count leaves history as it is. Example: A
                    // reloaded once has count 2, and popping it leaves count 1 with its stored
                    // copy kept.
                    when (val numberOfTimesSeen = history.articleVisitCount[lastArticleId]) {
                        1 -> {
                            history.articleHistory.remove(lastArticleId)
                            history.articleVisitCount.remove(lastArticleId)
                        }

                        else -> numberOfTimesSeen?.let { times ->
                            history.articleVisitCount[lastArticleId] = times - 1
                        }
                    }
                }

                // Close also fires when the stack was already empty, and the list is posted either
                // way.
                if (articles.isEmpty()) {
                    onEmpty()
                }
                postArticles(articles)
            }

            is ArticleIntent.Reload -> {
                // Reload counts as back navigation, so the last article's count rises by one and
                // the item is replaced in place.
                currentArticles().lastOrNull()?.let { lastArticle ->
                    lastArticle.id?.let { id ->
                        loadArticle(true, id, true)
                    }
                }
            }

            is ArticleIntent.LinkClicked -> {
                val action = ArticleDetailLoader.Request.Link(intent.data)
                // Link and article clicks only change the status of the last article, through
                // updateLastArticle.
                requestDetails(action)
            }

            is ArticleIntent.ArticleClicked -> {
                val action = ArticleDetailLoader.Request.Article(intent.data)
                requestDetails(action)
            }

            is ArticleIntent.GoToAnswers -> {
                postEvent(
                    ArticleEvent.OpenHome(HomeTab.ANSWER)
                )
            }

            is ArticleIntent.GoToAsk -> {
                postEvent(
                    ArticleEvent.OpenHome(HomeTab.ASK)
                )
            }

            else -> {
                // This replaces the article state, so currentArticles returns an empty list and
                // postArticles does nothing until an ArticleViewState is set again.
                postState(
                    BeaconViewState.Unsupported
                )
            }
        }
    }

    private fun loadArticle(isBackNavigation: Boolean, articleId: String, useHeroView: Boolean) {
        scope.launch(uiContext) {
            // Reads the stack when the load finishes, not when it starts.
            val article = articleLoader.load(articleId, useHeroView)
            postArticles(updateArticles(currentArticles(), article, isBackNavigation))
        }
    }

    private fun requestDetails(action: ArticleDetailLoader.Request) {
        scope.launch(uiContext) {
            updateLastArticle(articleDetailLoader.load(action))
        }
    }

    /**
     * Records the visit of the article in the history and puts it at the end of the list,
     * replacing the last entry when it is the same article.
     */
    fun updateArticles(list: List<ArticleItem>, article: ArticleItem, isBackNavigation: Boolean): List<ArticleItem> {
        // Reads the stack when the load finishes, not when it starts.
        val id: String = article.id
        val articleHistory = history.articleHistory
        val articleVisitCount = history.articleVisitCount

        when {
            // Back navigation raises only an existing count. A forward load always stores the new
            // copy, but it sets the count to 1 only the first time the id is seen, so reopening an
            // article leaves its count unchanged.
            isBackNavigation -> { articleVisitCount[id]?.let { articleVisitCount[id] = it + 1 } }
            else -> { if (articleHistory.put(article.id, article) == null) { articleVisitCount[article.id] = 1 } }
        }

        val listOfArticles = list.toMutableList().apply {
            // Add or replace
            val lastArticleId = this.lastOrNull()?.id
            // Matching the last id means a reload or status update replaces the top item instead
            // of growing the stack.
            if (id == lastArticleId) {
                this[this.lastIndex] = article
            } else {
                this.add(article)
            }
        }
        // Example: the stack is A, B and A is opened again with a count of 2. The list A, B, A is
        // then rebuilt from history, and any id missing from history is dropped by mapNotNull.
        return when {
            isBackNavigation ||
                article !is ArticleItem.Loaded ||
                articleVisitCount[id] == 1 -> listOfArticles
            else -> {
                // Articles seen before are shown with the state stored in the history
                listOfArticles.mapNotNull { articleHistory[it.id] }
            }
        }
    }

    /**
     * Does nothing unless the state is an ArticleViewState. postValue applies the change later on
     * the main thread.
     */
    fun postArticles(list: List<ArticleItem>) {
        viewState.let {
            (it.value ?: BeaconViewState.Idle)
                .let { state ->
                    (state as? ArticleViewState)?.copy(
                        articles = list
                    )
                }
        }
            ?.let { state -> viewState.postValue(state) }
    }

    /**
     * Returns an empty list both when no state is set and when the state is of another type.
     */
    fun currentArticles(): List<ArticleItem> =
        viewState.let {
            (it.value ?: BeaconViewState.Idle)
                .let { state ->
                    (state as? ArticleViewState)?.articles
                }
        } ?: emptyList()
}
