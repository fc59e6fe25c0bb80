/*
 * Acts as the internal core behind the public calling API: it builds and owns the command sender,
 * event receiver, call manager, room manager and log collector, and forwards most requests to
 * them. Each init makes a fresh client id and wires an EventDispatcher into an EventReceiver; when
 * the sender is a CommandRouter, it also hands it an ApiClient, a WebSocketClient and that
 * receiver. Both managers then subscribe to the dispatcher and to the socket's alive notices.
 * Authentication stores the session token and sets currentUser, which the push-token, dial and
 * deauthentication paths check first. Push and webhook payloads are parsed into commands and fed
 * back through the sender, and results go out through SendBirdCall.runOnThreadOption.
 */
package com.sendbird.calls.internal

import android.content.Context
import com.sendbird.calls.AuthenticateParams
import com.sendbird.calls.CallOptions
import com.sendbird.calls.DialParams
import com.sendbird.calls.DirectCall
import com.sendbird.calls.DirectCallLogListQuery
import com.sendbird.calls.Room
import com.sendbird.calls.RoomListQuery
import com.sendbird.calls.RoomParams
import com.sendbird.calls.SendBirdCall
import com.sendbird.calls.SendBirdException
import com.sendbird.calls.User
import com.sendbird.calls.handler.AuthenticateHandler
import com.sendbird.calls.handler.CompletionHandler
import com.sendbird.calls.handler.CustomItemsHandler
import com.sendbird.calls.handler.DialHandler
import com.sendbird.calls.handler.RecordingListener
import com.sendbird.calls.handler.RoomHandler
import com.sendbird.calls.handler.SendBirdCallListener
import com.sendbird.calls.internal.client.ApiClient
import com.sendbird.calls.internal.client.CommandRouter
import com.sendbird.calls.internal.client.CommandSender
import com.sendbird.calls.internal.client.EventDispatcher
import com.sendbird.calls.internal.client.EventReceiver
import com.sendbird.calls.internal.client.WebSocketClient
import com.sendbird.calls.internal.command.AuthenticateRequest
import com.sendbird.calls.internal.command.AuthenticateResponse
import com.sendbird.calls.internal.command.Command
import com.sendbird.calls.internal.command.CommandFactory
import com.sendbird.calls.internal.command.RegisterPushTokenRequest
import com.sendbird.calls.internal.command.UnregisterAllPushTokensRequest
import com.sendbird.calls.internal.command.UnregisterPushTokenRequest
import com.sendbird.calls.internal.command.directcall.CancelPushCommand
import com.sendbird.calls.internal.command.directcall.DeleteCustomItemsRequest
import com.sendbird.calls.internal.command.directcall.DeleteCustomItemsResponse
import com.sendbird.calls.internal.command.directcall.UpdateCustomItemsRequest
import com.sendbird.calls.internal.command.directcall.UpdateCustomItemsResponse
import com.sendbird.calls.internal.directcall.CallManager
import com.sendbird.calls.internal.room.RoomManager
import com.sendbird.calls.internal.util.LogCollector
import com.sendbird.calls.internal.util.Logger
import com.sendbird.calls.shadow.com.google.gson.JsonParser
import java.util.UUID

internal class SendBirdCallMain(
    private val context: Context,
    private var appId: String
) : UserContainer {

    /**
     * Picks which host set getApiHost and getWsHost build; the active value lives in the
     * companion's server field.
     */
    enum class Server {
        DEV, STAGING, PRODUCTION
    }

    private lateinit var commandSender: CommandSender
    private lateinit var eventReceiver: EventReceiver
    /**
     * Readable inside the module but replaced only by init, so every init swaps in a new
     * CallManager.
     */
    internal lateinit var callManager: CallManager
        private set
    private lateinit var logCollector: LogCollector
    private lateinit var roomManager: RoomManager
    /**
     * Null until an AuthenticateResponse arrives and set back to null by deauthenticate; most
     * user-bound calls fail with a "Current User" error while it is null.
     */
    private var currentUser: User? = null
    /**
     * Regenerated on every init; handleFirebaseMessageData compares it with a push's client_id to
     * decide whether this client is the target.
     */
    private lateinit var clientId: String

    /**
     * Kotlin runs the primary constructor and its init block first, which already builds
     * everything with a default CommandRouter; this body then runs init again with the supplied
     * sender, replacing every component and the client id.
     */
    constructor(context: Context, appId: String, commandSender: CommandSender) : this(context, appId) {
        this.init(context, getApiHost(appId), getWsHost(appId), commandSender)
    }

    init {
        init(context, appId)
    }

    internal fun getOngoingCallCount(): Int {
        val ongoingCallCount = callManager.getOngoingCallCount()
        Logger.v("[SendBirdMain] getOngoingCallCount() => $ongoingCallCount")
        return ongoingCallCount
    }

    internal fun getOngoingCalls(): List<DirectCall> {
        Logger.v("[SendBirdMain] getOngoingCalls() ${callManager.getOngoingCalls().map { it.callId }}}")
        return callManager.getOngoingCalls()
    }

    /**
     * Rebuilds all components for the stored appId; authenticate calls it after a user switch so
     * the new user starts on fresh objects.
     */
    internal fun init() {
        init(context, appId)
    }

    internal fun init(context: Context, appId: String) {
        // Stored before the hosts are derived, so both hosts and any later no-argument init use
        // this app id.
        this.appId = appId
        init(context, getApiHost(appId), getWsHost(appId))
    }

    private fun init(
        context: Context,
        apiHost: String,
        wsHost: String,
        commandSender: CommandSender = CommandRouter()
    ) {
        Logger.v("[SendBirdCallMain] init(context: $context, apiHost: $apiHost, wsHost: $wsHost, commandSender: $commandSender)")

        // Must be set before the ApiClient and WebSocketClient are created, because both receive
        // this id.
        clientId = UUID.randomUUID().toString()

        val eventSource = EventDispatcher()
        eventReceiver = EventReceiver(context, eventSource)
        val webSocketClient = WebSocketClient(wsHost, clientId)
        // A sender that is not a CommandRouter is kept as given and gets no API, socket or
        // receiver wiring here.
        if (commandSender is CommandRouter) {
            commandSender.init(ApiClient(apiHost, clientId), webSocketClient, eventReceiver)
        }
        this.commandSender = commandSender

        // Each manager listens to the same dispatcher the receiver feeds, and registers as an
        // alive delegate of this init's socket.
        callManager = CallManager(context, this.commandSender).apply {
            eventSource.listen(eventListener)
            webSocketClient.addAliveDelegate(this)
        }
        roomManager = RoomManager(context, this.commandSender).apply {
            eventSource.listen(eventListener)
            webSocketClient.addAliveDelegate(this)
        }
        logCollector = LogCollector(this.commandSender)
    }

    internal fun getCall(callId: String?): DirectCall? {
        Logger.v("[SendBirdCallMain] getCall(callId: $callId)")
        return callManager.getCall(callId)
    }

    internal fun createRoom(params: RoomParams, handler: RoomHandler?) {
        Logger.v("[SendBirdCallMain] createRoom(params: $params)")
        roomManager.createRoom(params, handler)
    }

    internal fun getCachedRoomById(roomId: String): Room? {
        Logger.v("[SendBirdCallMain] getCachedRoomById(roomId: $roomId)")
        return roomManager.getCachedRoomById(roomId)
    }

    internal fun fetchRoomById(roomId: String, handler: RoomHandler?) {
        Logger.v("[SendBirdCallMain] fetchRoomById(roomId: $roomId)")
        roomManager.fetchRoomById(roomId, handler)
    }

    internal fun createRoomListQuery(params: RoomListQuery.Params): RoomListQuery {
        Logger.v("[SendBirdCallMain] createRoomListQuery(params: $params)")
        return RoomListQuery.createRoomListQuery(params, commandSender, roomManager)
    }

    internal fun authenticate(appId: String, params: AuthenticateParams, handler: AuthenticateHandler?) {
        Logger.v("[SendBirdCallMain] authenticate(appId: $appId)")
        // Blank app id or user id fails fast through the handler without touching the network.
        if (appId.isEmpty()) {
            SendBirdCall.runOnThreadOption { handler?.onResult(null, SendBirdException.getSendBirdException("App ID")) }
            return
        }
        if (params.userId.isEmpty()) {
            SendBirdCall.runOnThreadOption { handler?.onResult(null, SendBirdException.getSendBirdException("User ID")) }
            return
        }
        // Wrapped in a Runnable so the same request can be sent either right away or after a
        // deauthenticate and re-init finish.
        val sendingAuthenticateRequest = Runnable {
            val authenticateRequest = AuthenticateRequest(appId, params.userId, params.accessToken)
            commandSender.send(authenticateRequest) { command: Command?, e: SendBirdException? ->
                if (e != null) {
                    SendBirdCall.runOnThreadOption { handler?.onResult(null, e) }
                    return@send
                }
                if (command is AuthenticateResponse) {
                    // The token is stored on the sender and the user recorded before
                    // retrieveCommands runs and before the handler is told of success.
                    command.sessionToken?.let { commandSender.setSessionToken(it) }
                    currentUser = command.currentUser
                    // The interval arrives as a wider number and is narrowed with toInt before the
                    // call manager gets it.
                    command.statsInterval?.let { callManager.setStatsInterval(it.toInt()) }
                    callManager.retrieveCommands()
                    SendBirdCall.runOnThreadOption { handler?.onResult(currentUser, null) }
                }
            }
        }
        // Local copy so the nullable property can be smart-cast for the userId comparison.
        val currentUser = currentUser
        if (currentUser == null) {
            sendingAuthenticateRequest.run()
        } else if (params.userId != currentUser.userId) {
            deauthenticate { _ ->
                init()
                sendingAuthenticateRequest.run()
            }
        } else {
            // Same user already signed in: the cached user is returned and no request is sent, so
            // a new access token in params is not used.
            SendBirdCall.runOnThreadOption { handler?.onResult(currentUser, null) }
        }
    }

    /**
     * @param pushToken push token to unregister
     */
    internal fun deauthenticate(pushToken: String?, completionHandler: CompletionHandler?) {
        // With no signed-in user this reports success and does nothing else.
        if (currentUser == null) {
            SendBirdCall.runOnThreadOption { completionHandler?.onResult(null) }
            return
        }
        // A null or empty token skips the unregister step and goes straight to local teardown.
        if (pushToken.isNullOrEmpty()) {
            deauthenticate(completionHandler)
            return
        }
        unregisterPushToken(
            pushToken
        ) { e: SendBirdException? ->
            if (e == null) {
                deauthenticate(completionHandler)
            } else {
                SendBirdCall.runOnThreadOption { completionHandler?.onResult(e) }
            }
        }
    }

    internal fun deauthenticate(completionHandler: CompletionHandler?) {
        // Teardown runs on a new maximum-priority thread, so the caller returns at once; calls are
        // ended before the sender is destroyed, and currentUser is cleared only after both.
        Thread {
            callManager.endAllCalls()
            commandSender.destroy()
            currentUser = null
            // This path always reports success with a null error.
            SendBirdCall.runOnThreadOption { completionHandler?.onResult(null) }
        }.apply { priority = Thread.MAX_PRIORITY }
            .start()
    }

    internal fun registerPushToken(
        token: String?,
        unique: Boolean,
        completionHandler: CompletionHandler?
    ) {
        // A null token is rejected before the user check; an empty token is passed on to the
        // request as is.
        if (token == null) {
            SendBirdCall.runOnThreadOption { completionHandler?.onResult(SendBirdException.getSendBirdException("Push Token")) }
            return
        }
        currentUser?.let { currentUser ->
            val command = RegisterPushTokenRequest(
                currentUser.userId,
                token,
                unique
            )
            // The response body is ignored; only the error, possibly null, is reported.
            commandSender.send(command) { _, e ->
                SendBirdCall.runOnThreadOption { completionHandler?.onResult(e) }
            }
        } ?: run { SendBirdCall.runOnThreadOption { completionHandler?.onResult(SendBirdException.getSendBirdException("Current User")) } }
    }

    internal fun unregisterPushToken(
        token: String?,
        completionHandler: CompletionHandler?
    ) {
        if (token == null) {
            // Unlike the user check below, a null token with a null handler returns without
            // scheduling anything.
            if (completionHandler != null) {
                SendBirdCall.runOnThreadOption { completionHandler.onResult(SendBirdException.getSendBirdException("Push Token")) }
            }
            return
        }
        currentUser?.let { currentUser ->
            val command = UnregisterPushTokenRequest(currentUser.userId, token)
            commandSender.send(command) { _, e ->
                SendBirdCall.runOnThreadOption { completionHandler?.onResult(e) }
            }
        } ?: run { SendBirdCall.runOnThreadOption { completionHandler?.onResult(SendBirdException.getSendBirdException("Current User")) } }
    }

    internal fun unregisterAllPushTokens(completionHandler: CompletionHandler?) {
        // Removes every token for the current user; without a user it reports a "Current User"
        // error.
        currentUser?.let { currentUser ->
            val command = UnregisterAllPushTokensRequest(currentUser.userId)
            commandSender.send(command) { _, e ->
                SendBirdCall.runOnThreadOption { completionHandler?.onResult(e) }
            }
        } ?: run { SendBirdCall.runOnThreadOption { completionHandler?.onResult(SendBirdException.getSendBirdException("Current User")) } }
    }

    internal fun dial(
        calleeId: String,
        isVideoCall: Boolean,
        callOptions: CallOptions?,
        handler: DialHandler?
    ): DirectCall? {
        // A null callOptions becomes a default CallOptions before dialing.
        val dialParams = DialParams(calleeId).setVideoCall(isVideoCall)
            .setCallOptions(callOptions ?: CallOptions())
        return dial(dialParams, handler)
    }

    /**
     * Returns null whenever it reports an error through the handler; otherwise it returns what
     * CallManager.dial creates for the current user.
     */
    internal fun dial(params: DialParams, handler: DialHandler?): DirectCall? {
        val currentUser = currentUser
        if (currentUser == null) {
            SendBirdCall.runOnThreadOption { handler?.onResult(null, SendBirdException.getSendBirdException("Current User")) }
            return null
        }
        // Calling oneself is refused with a "Callee ID" error.
        if (params.calleeId == currentUser.userId) {
            SendBirdCall.runOnThreadOption { handler?.onResult(null, SendBirdException.getSendBirdException("Callee ID")) }
            return null
        }
        return callManager.dial(currentUser, params, handler)
    }

    internal fun addListener(identifier: String, listener: SendBirdCallListener) {
        // An empty identifier is silently ignored, so no listener can be stored under "".
        if (identifier.isNotEmpty()) {
            callManager.addSendBirdCallListener(identifier, listener)
        }
    }

    internal fun removeListener(identifier: String): SendBirdCallListener? {
        // An empty identifier removes nothing and returns null.
        if (identifier.isEmpty()) {
            return null
        }
        return callManager.removeSendBirdCallListener(identifier)
    }

    internal fun removeAllListener() {
        callManager.removeAllSendBirdCallListeners()
    }

    /**
     * Unlike addListener, the identifier is passed through without an emptiness check.
     */
    internal fun addRecordingListener(
        identifier: String,
        listener: RecordingListener
    ) {
        callManager.addRecordingListener(
            identifier,
            listener
        )
    }

    internal fun removeRecordingListener(identifier: String): RecordingListener? {
        return callManager.removeRecordingListener(identifier)
    }

    internal fun removeAllRecordingListeners() {
        callManager.removeAllRecordingListeners()
    }

    @Suppress("unused")
    internal fun handleFirebaseMessageData(data: Map<String, String?>): Boolean {
        val rawMessage = data["sendbird_call"] ?: return false
        try {
            val pushMessage = JsonParser.parseString(rawMessage).asJsonObject
            val commandJson = if (pushMessage.has("command")) pushMessage["command"].asJsonObject else null
            // A missing client_id becomes "", which never equals this non-empty UUID, so a
            // "client" push without it is dropped and a "sibling" push is accepted.
            val clientId = if (pushMessage.has("client_id")) pushMessage["client_id"].asString else ""
            val receiverType = if (pushMessage.has("receiver_type")) pushMessage["receiver_type"].asString else ""
            // "client" targets only this client, "sibling" every other client of the same user
            val shouldNotify = when {
                receiverType == "user" -> true
                receiverType == "client" && this.clientId == clientId -> true
                // Example: a "sibling" push whose client_id equals this.clientId gives false, so
                // nothing is dispatched, yet the method still returns true.
                receiverType == "sibling" && this.clientId != clientId -> true
                else -> false
            }
            if (shouldNotify && commandJson != null) {
                val push = CommandFactory.parseDirectCallPushCommand(commandJson)
                if (push != null) {
                    // Parsed pushes go back through the sender rather than straight to the
                    // managers.
                    commandSender.onPushMessageReceived(push)
                } else {
                    Logger.e("[SendBirdCallMain] failed to parse FCM command.")
                    return false
                }
            }
        } catch (e: Exception) {
            // Exceptions, including a non-object JSON or a wrongly typed field, are only printed,
            // and the method falls through to return true.
            e.printStackTrace()
        }
        return true
    }

    @Suppress("unused")
    internal fun handleWebhookCommand(command: String): Boolean {
        try {
            val commandJsonObject = JsonParser.parseString(command).asJsonObject
            // A payload without the "sendbird_call" key is skipped but still counts as handled.
            if (commandJsonObject.has("sendbird_call")) {
                val commandJson = commandJsonObject["sendbird_call"].asJsonObject
                val push = CommandFactory.parseDirectCallPushCommand(commandJson)
                if (push != null) {
                    commandSender.onPushMessageReceived(push)
                } else {
                    Logger.e("[SendBirdCallMain] failed to parse webhook command.")
                    return false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Null params become defaults, and this object is passed as the UserContainer the query uses
     * to get the current user.
     */
    internal fun createDirectCallLogListQuery(params: DirectCallLogListQuery.Params?): DirectCallLogListQuery {
        return DirectCallLogListQuery.createDirectCallLogListQuery(
            commandSender,
            params ?: DirectCallLogListQuery.Params(),
            this
        )
    }

    @Suppress("unused")
    internal fun updateCustomItems(
        callId: String,
        customItems: Map<String, String>,
        handler: CustomItemsHandler?
    ) {
        // If the call is held locally, the DirectCall's own updateCustomItems handles it;
        // otherwise a request is sent by call id alone.
        callManager.getCall(callId)?.run {
            updateCustomItems(customItems, handler)
        } ?: run {
            val command = UpdateCustomItemsRequest(callId, customItems)
            commandSender.send(command) { response, e ->
                if (response is UpdateCustomItemsResponse) {
                    SendBirdCall.runOnThreadOption { handler?.onResult(response.customItems, e) }
                } else {
                    SendBirdCall.runOnThreadOption { handler?.onResult(null, SendBirdException.getSendBirdException("Custom Items")) }
                }
            }
        }
    }

    @Suppress("unused")
    internal fun deleteCustomItems(
        callId: String,
        customItemKeys: Set<String>?,
        handler: CustomItemsHandler?
    ) {
        // Same routing as updateCustomItems: a known local call handles the delete itself,
        // otherwise a request is sent by id.
        callManager.getCall(callId)?.run {
            deleteCustomItems(customItemKeys, handler)
        } ?: run {
            val command = DeleteCustomItemsRequest(callId, customItemKeys)
            commandSender.send(command) { response, e ->
                if (response is DeleteCustomItemsResponse) {
                    SendBirdCall.runOnThreadOption { handler?.onResult(response.customItems, e) }
                } else {
                    SendBirdCall.runOnThreadOption { handler?.onResult(null, SendBirdException.getSendBirdException("Custom Items")) }
                }
            }
        }
    }

    @Suppress("unused")
    internal fun deleteAllCustomItems(
        callId: String,
        handler: CustomItemsHandler?
    ) {
        // A null key set is how "delete all" reaches DeleteCustomItemsRequest.
        deleteCustomItems(callId, null, handler)
    }

    private fun getApiHost(appId: String): String {
        // The app id goes into the host name; PRODUCTION reaches the else branch, as would any
        // other value.
        return when (server) {
            Server.DEV -> "https://api-$appId.calls-dev.sendbirdtest.com"
            Server.STAGING -> "https://api-$appId.calls-stg.sendbirdtest.com"
            else -> "https://api-$appId.calls.sendbird.com"
        }
    }

    private fun getWsHost(appId: String): String {
        return when (server) {
            Server.DEV -> "wss://ws-$appId.calls-dev.sendbirdtest.com"
            Server.STAGING -> "wss://ws-$appId.calls-stg.sendbirdtest.com"
            else -> "wss://ws-$appId.calls.sendbird.com"
        }
    }

    /**
     * The cast throws ClassCastException if a non-CommandRouter sender was supplied through the
     * secondary constructor; the same holds for the next two methods.
     */
    internal fun connectWebSocket(connectHandler: (() -> Unit)?) {
        (commandSender as CommandRouter).connectWebSocket(connectHandler)
    }

    internal fun disconnectWebSocket() {
        (commandSender as CommandRouter).disconnectWebSocket()
    }

    internal fun setApiOnlyMode(enable: Boolean) {
        (commandSender as CommandRouter).setApiOnlyMode(enable)
    }

    internal fun clearAllCalls() {
        callManager.clearAllCalls()
    }

    internal fun simulateReceivingCancelPushCommand(command: CancelPushCommand) {
        // Feeds the command straight into the event receiver, skipping the sender and the
        // transport.
        eventReceiver.dispatch(command)
    }

    /**
     * Both properties read from whatever CallManager the latest init created.
     */
    internal val sendBirdCallListeners: Map<String, SendBirdCallListener>
        get() = callManager.sendBirdCallListeners

    internal val soundManager: SoundManager
        get() = callManager.soundManager

    override fun getCurrentUser(): User? = currentUser

    companion object {
        /**
         * Shared by every instance and read only while init builds hosts, so changing it affects
         * only later init calls.
         */
        internal var server = Server.PRODUCTION
    }
}
