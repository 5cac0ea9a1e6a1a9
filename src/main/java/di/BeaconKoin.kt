/*
 * Builds the chat beacon's object graph as its own Koin application, not a global one, and keeps
 * it in a file-level variable that `koinInstance` reads. `startBeacon` must run first, and every
 * object then comes from the one module. In that module, single entries are created on first
 * request and shared afterwards, while factory entries build a new reducer on every request. Most
 * constructor arguments are resolved by type through get(), so each needed type must be declared
 * somewhere in the module. Order of declaration does not matter, because nothing is resolved until
 * an instance is asked for.
 */
package di

import android.content.Context
import androidx.room.Room
import chatdata.ChatDatastore
import chatdata.ChatRepository
import com.melvinia.beacon.internal.core.util.AndroidDeviceTime
import com.melvinia.beacon.internal.core.util.DeviceTime
import com.melvinia.beacon.internal.data.local.db.ChatDatabase
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.realtime.MessageCountChecker
import com.melvinia.beacon.internal.data.realtime.RealtimeEventHandler
import com.melvinia.beacon.internal.data.realtime.RealtimeEventParser
import com.melvinia.beacon.internal.data.realtime.pusher.PusherAuthorizer
import com.melvinia.beacon.internal.data.realtime.pusher.PusherPresenceChannelEventListener
import com.melvinia.beacon.internal.data.realtime.pusher.PusherPrivateChannelEventListener
import com.melvinia.beacon.internal.data.realtime.pusher.PusherService
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClientImpl
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivityForegroundStatusMonitor
import com.melvinia.beacon.internal.presentation.ui.chat.ChatReducer
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderReducer
import com.melvinia.beacon.internal.presentation.ui.chat.rating.ChatRatingReducer
import com.melvinia.beacon.internal.presentation.ui.navigate.CustomNavigateReducer
import com.melvinia.beacon.internal.presentation.ui.reply.ComposeReplyReducer
import chatservice.ChatRatingService
import config.ConfigProvider
import datastore.ChatConfigStore
import drafts.DraftStore
import files.FileStore
import navigation.Navigator
import remote.BeaconApiClient
import repository.ChatEventMapper
import repository.ChatRepositoryStore
import settings.ChatSettings
import strings.StringsProvider
import usecase.AgentUpdates
import usecase.AttachmentUploader
import usecase.ChatEventSource
import usecase.ChatPreferences
import usecase.ChatSessionStore
import usecase.EndChatUseCase
import usecase.LeaveChatUseCase
import usecase.NotificationSender
import usecase.RatingStore
import usecase.RatingsRepository
import usecase.TypingStore
import usecase.UnfurlRepository
import com.pusher.client.Pusher
import android.graphics.Color
import appearance.BeaconColors
import mvi.BeaconViewModel
import org.koin.core.qualifier.named
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageReducer
import datastore.BeaconDatastore
import lookup.LookupHandler
import usecase.AttachmentHandler
import usecase.MessageHandler
import usecase.PrefillFormStore
import com.melvinia.beacon.internal.core.model.DocsConfigApi
import com.melvinia.beacon.internal.presentation.ui.article.ArticleReducer
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationReducer
import conversationusecases.AttachmentUseCase
import conversationusecases.ConversationTracker
import conversationusecases.PreviewUseCase
import conversationusecases.ThreadsUseCase
import downloads.AttachmentDownloader
import feedbackusecases.FeedbackUseCase
import loader.ArticleDetailLoader
import loader.ArticleLoader
import resolver.ArticleResolver
import settings.BeaconSettings
import transcriptusecases.TranscriptUseCase
import com.pusher.client.PusherOptions
import helpbot.HelpBot
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import parser.ParserFactory
import reducer.ReducerParams
import session.ChatState
import startchat.StartChatUseCase
import strings.StringResolver
import usecase.MessageCountCheckerUseCase
import usecase.RealtimeAuthBlockingUseCase
import usecases.AgentTypingUseCase
import usecases.ChatEventUpdater
import usecases.MessageAddedUseCase
import usecases.MessageUpdatedUseCase

/** Settings: where the chat API (its docs site under docs/) and the Pusher channels server are found, and the Pusher app key. */
data class BeaconEndpoints(val chatApiUrl: String, val pusherKey: String, val pusherHost: String, val pusherPort: Int)

/**
 * Set only by `startBeacon`, and nothing in this file clears it. A second start replaces the
 * graph, and the old graph's singles are not carried over into the new one.
 */
private var koin: Koin? = null

/** The beacon's object graph, once [startBeacon] has built it. */
fun koinInstance(): Koin = koin ?: throw IllegalStateException("The beacon is not started")

/** Builds the beacon's object graph against [endpoints]. */
fun startBeacon(context: Context, endpoints: BeaconEndpoints): Koin =
    koinApplication { modules(beaconModule(context.applicationContext, endpoints)) }.koin.also { koin = it }

/**
 * Gets the application context from `startBeacon`, so the database, preferences and resources held
 * by long-lived singles do not keep an activity alive.
 */
private fun beaconModule(context: Context, endpoints: BeaconEndpoints) = module {
    // One database file for chat events; the DAO single below is taken from this same instance.
    single { Room.databaseBuilder(context, ChatDatabase::class.java, "beacon_chat.db").build() }
    single { get<ChatDatabase>().chatEventDao() }
    single { ChatDatastore() }
    single { ChatState() }
    single<DeviceTime> { AndroidDeviceTime() }
    single { StringResolver(context.resources) }
    single<ChatApiClient> { ChatApiClientImpl(endpoints.chatApiUrl, get()) }
    single { ChatRepository(get(), get(), get()) }
    single { HelpBot(get(), get(), get(), get()) }
    single { ChatErrorHandler(get(), get()) }
    single { ChatEventUpdater(get(), get()) }
    single { MessageAddedUseCase(get()) }
    single { MessageUpdatedUseCase(get()) }
    single { AgentTypingUseCase(get(), get(), get()) }
    single { StartChatUseCase(get(), get()) }
    single { MessageCountCheckerUseCase(get(), get(), get()) }
    single { RealtimeAuthBlockingUseCase(get()) }
    single { ParserFactory() }
    single { RealtimeEventParser(get()) }
    // Nine constructor arguments, all resolved by type. A type missing from the module only fails
    // when this handler is first requested, not at start.
    single { RealtimeEventHandler(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { PusherAuthorizer(get()) }
    single { PusherPresenceChannelEventListener(get()) }
    single { PusherPrivateChannelEventListener(get()) }
    // The client uses the configured host, port and app key, and takes the `PusherAuthorizer`
    // single as its authorizer for private and presence channel subscriptions.
    single {
        val options = PusherOptions().setHost(endpoints.pusherHost).setWsPort(endpoints.pusherPort).setUseTLS(false)
        @Suppress("DEPRECATION")
        Pusher(endpoints.pusherKey, options.setAuthorizer(get<PusherAuthorizer>()))
    }
    single { PusherService(get(), get(), get(), get(), get(), get()) }
    single { MessageCountChecker(get(), get()) }
    single { ChatEventSynchronizerService(get(), get()) }

    // Settings and sign-in state start from `ChatConfigStore`'s defaults. Whoever holds the single
    // can change them, and every other holder then sees the change.
    single { ChatConfigStore() }
    single { ConfigProvider() }
    single { BeaconApiClient(endpoints.chatApiUrl) }
    single { FileStore(context) }
    single { DraftStore(context) }
    single { Navigator(context) }
    single { ChatSessionStore(context) }
    single { ChatActivityForegroundStatusMonitor() }
    single { NotificationSender(context, get()) }
    single { ChatRepositoryStore(get()) }
    single { ChatEventSource(get(), get(), get(), get(), get(), get(), get(), get()) }
    single { AgentUpdates(get(), get(), get()) }
    single { TypingStore(get(), get()) }
    single { RatingStore(get()) }
    single { ChatRatingService(get(), get()) }
    single { EndChatUseCase(get(), get()) }
    single { LeaveChatUseCase(get(), get()) }
    single { RatingsRepository(get(), get(), get()) }
    single { AttachmentUploader(get(), get(), get(), get(), get(), get()) }
    single { UnfurlRepository(get()) }
    // A factory, so every request gets a new reducer. Its `ReducerParams`, mapper, strings
    // provider, settings and preferences are new objects each time, while the get() arguments come
    // from the module's declarations.
    factory {
        ChatReducer(
            ReducerParams(), get(), get(), get(), get(), ChatEventMapper(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), StringsProvider(), ChatSettings(), ChatPreferences(), get(), get(), get()
        )
    }
    factory { ChatHeaderReducer(ReducerParams(), get()) }
    single { BeaconColors(Color.rgb(0x1F, 0x5F, 0xA6), Color.WHITE) }
    // A named single, so the header view model is created once with one `ChatHeaderReducer` and
    // kept, even though that reducer is declared as a factory. It is requested with the qualifier
    // CV_CHAT_HEADER.
    single(named("CV_CHAT_HEADER")) { BeaconViewModel(get<ChatHeaderReducer>()) }
    factory { ChatRatingReducer(ReducerParams(), get()) }
    factory { CustomNavigateReducer(get()) }
    factory { ComposeReplyReducer(get(), get(), get(), get()) }
    single { BeaconSettings() }
    // All trailing slashes are dropped before docs is appended, so a base ending in "x/" or "x//"
    // both give "x/docs", never "x//docs".
    single { DocsConfigApi(domains = listOf(endpoints.chatApiUrl.trimEnd('/') + "/docs")) }
    // The messaging flag is read once, when each reducer is created, so a reducer made earlier
    // keeps the value it saw. Each reducer also gets new handler objects and its own
    // `BeaconDatastore` over the same preferences file, not read-only.
    factory {
        SendMessageReducer(
            get<BeaconSettings>().isMessagingEnabled(), BeaconDatastore(context), AttachmentHandler(get()), MessageHandler(get()),
            LookupHandler(get()), get()
        )
    }
    single { PrefillFormStore() }
    factory { ArticleReducer(ArticleLoader(get()), ArticleDetailLoader(get()), get(), ArticleResolver(get()), get()) }
    // `ThreadsUseCase` and `PreviewUseCase` need the reducer that is being built from them, so
    // each gets a Lazy over a lateinit local that `also` fills only after construction. Reading it
    // during the use cases' or the reducer's constructor throws
    // `UninitializedPropertyAccessException`. `AttachmentUseCase` and the reducer each get a
    // separate `AttachmentDownloader`.
    factory {
        lateinit var reducer: ConversationReducer
        val self = lazy { reducer }
        ConversationReducer(
            ThreadsUseCase(get(), self), PreviewUseCase(get(), self), AttachmentUseCase(AttachmentDownloader(context)),
            FeedbackUseCase(get()), ConversationTracker(context), AttachmentDownloader(context), TranscriptUseCase()
        ).also { reducer = it }
    }
}
