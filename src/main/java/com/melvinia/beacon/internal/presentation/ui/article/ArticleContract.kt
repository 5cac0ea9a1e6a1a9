/*
 * Models of the article screen: a loaded article or one not found, the status of a click inside
 * it, the history of articles seen, and the events the screen sends out.
 */
package com.melvinia.beacon.internal.presentation.ui.article

import com.melvinia.beacon.internal.presentation.ui.home.HomeTab
import mvi.BeaconEvent

/** An article of the docs site as the article screen shows it. */
sealed class ArticleItem {
    abstract val id: String

    data class Loaded(
        override val id: String,
        val title: String,
        val text: String,
        val url: String?,
        val useHeroView: Boolean,
        val status: Status = Status.Idle
    ) : ArticleItem() {
        /** Where a link or related article clicked in this article leads. */
        sealed class Status {
            /**
             * Idle is the default and means no click is pending.
             */
            object Idle : Status()
            data class OpenArticle(val articleId: String) : Status()
            data class OpenLink(val url: String) : Status()
            object NotFound : Status()
        }
    }

    /**
     * When the article could not be found, only its id is kept.
     */
    data class NotFound(override val id: String) : ArticleItem()
}

/** The articles seen: the latest copy of each, and how often each is in the back stack. */
class ArticleHistory {
    /**
     * Both maps are keyed by article id and are public and mutable, so the holder updates them
     * directly; storing a newer copy replaces the older one.
     */
    val articleHistory = mutableMapOf<String, ArticleItem>()
    val articleVisitCount = mutableMapOf<String, Int>()
}

sealed class ArticleEvent : BeaconEvent {
    object Close : ArticleEvent()
    data class OpenHome(val tab: HomeTab) : ArticleEvent()
}
