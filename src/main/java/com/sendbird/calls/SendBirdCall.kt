/*
 * Exposes the calling SDK as one process-wide object that forwards nearly every public call to a
 * single lazily created SendBirdCallMain, after logging it. Options holds mutable settings
 * (callback thread, timeouts, sound resources, audio source) that other code reads through
 * internal fields. init must succeed before any delegating call, because getInstance throws when
 * no instance exists. runOnThreadOption and runOnUIThread post callbacks either to the main looper
 * or to a caller-supplied Handler, depending on the chosen ThreadOption.
 */
package com.sendbird.calls

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sendbird.calls.handler.AuthenticateHandler
import com.sendbird.calls.handler.CompletionHandler
import com.sendbird.calls.handler.CustomItemsHandler
import com.sendbird.calls.handler.DialHandler
import com.sendbird.calls.handler.RecordingListener
import com.sendbird.calls.handler.RoomHandler
import com.sendbird.calls.handler.SendBirdCallListener
import com.sendbird.calls.internal.SendBirdCallMain
import com.sendbird.calls.internal.util.Logger
import com.sendbird.calls.internal.util.toPushTokenLogFormat
import java.util.concurrent.ConcurrentHashMap

/**
 * Shorthand for a no-argument callback, used by the thread-dispatch helpers below.
 */
internal typealias Func = (() -> Unit)

object SendBirdCall {

    const val VERSION = "1.9.0"

    // Stays empty until init succeeds; a later init with a different id overwrites it and resets
    // the instance.
    private var applicationId = ""

    object Options {

        /**
         * Selects where runOnThreadOption delivers callbacks: the main looper, or the Handler
         * passed to setThreadOption.
         */
        enum class ThreadOption {
            UI_THREAD,
            HANDLER
        }

        internal var threadOption = ThreadOption.UI_THREAD

        /**
         * Only set when HANDLER is chosen; switching back to UI_THREAD leaves the old handler
         * stored but unused.
         */
        internal var handlerForThreadOption: Handler? = null

        /**
         * Both timeouts are in seconds and only accept positive values, so the default of 60 stays
         * until a valid value arrives.
         */
        internal var ringingTimeoutSec = 60

        internal var callConnectionTimeoutSec = 60

        /**
         * Concurrent so sounds can be added or removed from any thread while calls read them; one
         * resource id per SoundType.
         */
        internal var soundResIdMap = ConcurrentHashMap<SendBirdCall.SoundType, Int>()

        internal var dialingSoundOnWhenSilentOrVibrateMode = false

        // Audio source value 7 (VOICE_COMMUNICATION) by default
        internal var preferredAudioSource: Int = 7

        @JvmStatic
        fun setPreferredAudioSource(audioSource: Int) {
            Logger.i("[SendBirdCall] setPreferredAudioSource(audioSource: $audioSource)")
            // Only values 0 through 9 are stored; anything else, such as 10 or -1, is logged as a
            // warning and the previous source is kept.
            when (audioSource) {
                0,
                1,
                2,
                3,
                4,
                5,
                6,
                7,
                8,
                9 -> {
                    preferredAudioSource = audioSource
                }
                else -> {
                    Logger.w("[SendBirdCall] setPreferredAudioSource(audioSource: $audioSource) failed due to an invalid parameter.")
                }
            }
        }

        @JvmStatic
        fun setThreadOption(threadOption: ThreadOption, handler: Handler) {
            Logger.i("[SendBirdCall] setThreadOption(threadOption: $threadOption, handler: $handler)")
            // The option is always replaced, but the handler only when HANDLER is selected, so
            // passing a handler with UI_THREAD has no effect.
            SendBirdCall.Options.threadOption = threadOption
            if (threadOption == ThreadOption.HANDLER) handlerForThreadOption = handler
        }

        @JvmStatic
        fun setRingingTimeout(timeout: Int) {
            Logger.i("[SendBirdCall] setRingingTimeout(timeout: $timeout)")
            // Zero or negative input is ignored: setRingingTimeout(0) keeps the current value, for
            // example 60.
            if (timeout > 0) ringingTimeoutSec = timeout
        }

        @JvmStatic
        fun setCallConnectionTimeout(timeout: Int) {
            Logger.i("[SendBirdCall] setCallConnectionTimeout(timeout: $timeout)")
            if (timeout > 0) callConnectionTimeoutSec = timeout
        }

        @JvmStatic
        fun addDirectCallSound(soundType: SendBirdCall.SoundType, resId: Int) {
            Logger.i("[SendBirdCall] addDirectCallSound(soundType: $soundType, resId: $resId)")
            // Adding a second resource for the same SoundType replaces the first.
            soundResIdMap[soundType] = resId
        }

        @JvmStatic
        fun removeDirectCallSound(soundType: SendBirdCall.SoundType) {
            Logger.i("[SendBirdCall] removeDirectCallSound(soundType: $soundType)")
            soundResIdMap.remove(soundType)
        }

        @JvmStatic
        fun setDirectCallDialingSoundOnWhenSilentOrVibrateMode(enabled: Boolean) {
            Logger.i("[SendBirdCall] setDirectCallDialingSoundOnWhenSilentOrVibrateMode(enabled: $enabled)")
            dialingSoundOnWhenSilentOrVibrateMode = enabled
        }
    }

    @JvmStatic
    private val uiThreadHandler = Handler(Looper.getMainLooper())

    // Runs the callback on the thread selected through Options.setThreadOption
    @JvmStatic
    internal fun runOnThreadOption(runnable: Func) {
        with (Options) {
            when (threadOption) {
                Options.ThreadOption.HANDLER -> {
                    // With HANDLER selected the runnable is posted to the stored handler; if none
                    // is stored, the safe call drops the callback without running it.
                    handlerForThreadOption?.post{ runnable.invoke() }
                }
                Options.ThreadOption.UI_THREAD -> {
                    runOnUIThread(runnable)
                }
            }
        }
    }

    @JvmStatic
    internal fun runOnThreadOption(runnable: Runnable) {
        runOnThreadOption{ runnable.run() }
    }

    @JvmStatic
    internal fun runOnUIThread(runnable: Func) {
        // Always posts, even when already on the main thread, so the callback runs after the
        // current message rather than inline.
        uiThreadHandler.post{ runnable.invoke() }
    }

    private var _instance: SendBirdCallMain? = null

    // Synchronized together with init, so readers see the instance that init assigns. It throws
    // instead of returning null, which means the safe calls and fallbacks in the public methods
    // never act on a missing instance; calls before init raise the init runtime exception.
    @Synchronized
    @Throws(RuntimeException::class)
    internal fun getInstance(): SendBirdCallMain? {
        if (_instance == null) {
            Logger.e("[SendBirdCall] SendBirdCall instance hasn't been initialized. Try init().")
            throw SendBirdException.getInitRuntimeException()
        }
        return _instance
    }

    // Integer levels for setLoggerLevel, mapped one-to-one onto Logger.LogLevel values.
    const val LOGGER_NONE = 0
    const val LOGGER_ERROR = 1
    const val LOGGER_WARNING = 2
    const val LOGGER_INFO = 3

    @JvmStatic
    fun setLoggerLevel(level: Int) {
        Logger.i("[SendBirdCall] setLoggerLevel(level: $level)")
        // Any other integer, for example 4, leaves the logger level unchanged.
        when (level) {
            LOGGER_NONE -> Logger.setLevel(Logger.LogLevel.NONE)
            LOGGER_ERROR -> Logger.setLevel(Logger.LogLevel.ERROR)
            LOGGER_WARNING -> Logger.setLevel(Logger.LogLevel.WARNING)
            LOGGER_INFO -> Logger.setLevel(Logger.LogLevel.INFO)
        }
    }

    @JvmStatic
    @Synchronized
    fun init(context: Context, appId: String): Boolean {
        Logger.i("[SendBirdCall] init(appId: $appId)")
        // An empty id fails without touching the stored id or instance.
        if (appId.isEmpty()) {
            Logger.e("[SendBirdCall] init() failed.")
            return false
        }
        Logger.v("[SendBirdCall] init() _instance: $_instance, applicationId: $applicationId, appId: $appId")
        // The first successful call creates the instance and records the id, so the following
        // check is false and nothing more happens; repeating init with the same id is a no-op that
        // still returns true.
        if (_instance == null) {
            applicationId = appId
            _instance = SendBirdCallMain(context, appId)
        }
        // Switching to a new app id reuses the existing instance: the listeners are read first,
        // the current user is deauthenticated, the instance is re-initialized with the new id, and
        // each listener is added back under its original identifier, so registrations survive the
        // switch.
        if (applicationId != appId && _instance != null) {
            val sendBirdCallListeners = _instance!!.sendBirdCallListeners
            applicationId = appId
            _instance!!.deauthenticate(null)
            _instance!!.init(context, appId)
            for ((identifier, listener) in sendBirdCallListeners) {
                _instance!!.addListener(identifier, listener)
            }
        }
        return true
    }

    @JvmStatic
    fun getApplicationId() = this.applicationId

    @JvmStatic
    fun authenticate(params: AuthenticateParams, handler: AuthenticateHandler?) {
        Logger.i("[SendBirdCall] authenticate(userId: ${params.getUserId()})")
        // The stored application id is passed along, so authentication always targets the id
        // chosen by the latest init.
        getInstance()?.authenticate(applicationId, params, handler)
    }

    @JvmStatic
    fun deauthenticate(handler: CompletionHandler?) {
        Logger.i("[SendBirdCall] deauthenticate()")
        // The leading null is forwarded as is, matching the call init makes when switching app
        // ids.
        getInstance()?.deauthenticate(null, handler)
    }

    @JvmStatic
    fun getCurrentUser(): User? {
        Logger.i("[SendBirdCall] getCurrentUser()")
        return getInstance()?.getCurrentUser()
    }

    @JvmStatic
    fun registerPushToken(pushToken: String, unique: Boolean, handler: CompletionHandler?) {
        // The token is passed through toPushTokenLogFormat before logging rather than logged
        // verbatim.
        Logger.i("[SendBirdCall] registerPushToken(${pushToken.toPushTokenLogFormat()}, unique: $unique)")
        getInstance()?.registerPushToken(pushToken, unique, handler)
    }

    @JvmStatic
    fun unregisterPushToken(pushToken: String, handler: CompletionHandler?) {
        Logger.i("[SendBirdCall] unregisterPushToken(${pushToken.toPushTokenLogFormat()})")
        getInstance()?.unregisterPushToken(pushToken, handler)
    }

    @JvmStatic
    fun unregisterAllPushTokens(handler: CompletionHandler?) {
        Logger.i("[SendBirdCall] unregisterAllPushTokens()")
        getInstance()?.unregisterAllPushTokens(handler)
    }

    @JvmStatic
    fun addListener(identifier: String, listener: SendBirdCallListener) {
        Logger.i("[SendBirdCall] addListener($identifier)")
        getInstance()?.addListener(identifier, listener)
    }

    @JvmStatic
    fun removeListener(identifier: String): SendBirdCallListener? {
        Logger.i("[SendBirdCall] removeListener($identifier)")
        return getInstance()?.removeListener(identifier)
    }

    @JvmStatic
    fun removeAllListeners() {
        Logger.i("[SendBirdCall] removeAllListeners()")
        getInstance()?.removeAllListener()
    }

    @JvmStatic
    fun addRecordingListener(identifier: String, listener: RecordingListener) {
        Logger.i("[SendBirdCall] addRecordingListener($identifier")
        getInstance()?.addRecordingListener(identifier, listener)
    }

    @JvmStatic
    fun removeRecordingListener(identifier: String): RecordingListener? {
        Logger.i("[SendBirdCall] removeRecordingListener($identifier)")
        return getInstance()?.removeRecordingListener(identifier)
    }

    @JvmStatic
    fun removeAllRecordingListeners() {
        Logger.i("[SendBirdCall] removeAllRecordingListeners()")
        getInstance()?.removeAllRecordingListeners()
    }

    @JvmStatic
    fun dial(params: DialParams, handler: DialHandler?): DirectCall? {
        Logger.i("[SendBirdCall] dial()")
        return getInstance()?.dial(params, handler)
    }

    @JvmStatic
    fun handleFirebaseMessageData(data: Map<String, String>): Boolean {
        Logger.i("[SendBirdCall] handleFirebaseMessageData()")
        // The false fallback applies only if getInstance returns null; before init it throws
        // instead.
        return getInstance()?.handleFirebaseMessageData(data) ?: false
    }

    @JvmStatic
    fun handleWebhookCommand(payload: String): Boolean {
        Logger.i("[SendBirdCall] handleWebhookCommand()")
        return getInstance()?.handleWebhookCommand(payload) ?: false
    }

    @JvmStatic
    fun getCall(callId: String): DirectCall? {
        Logger.i("[SendBirdCall] getCall(callId: $callId)")
        return getInstance()?.getCall(callId)
    }

    @JvmStatic
    fun createDirectCallLogListQuery(params: DirectCallLogListQuery.Params): DirectCallLogListQuery {
        Logger.i("[SendBirdCall] createDirectCallLogListQuery()")
        return getInstance()?.createDirectCallLogListQuery(params) ?: throw SendBirdException.getInitRuntimeException()
    }

    @JvmStatic
    fun updateCustomItems(callId: String, customItems: Map<String, String>, handler: CustomItemsHandler?) {
        Logger.i("[SendBirdCall] updateCustomItems(callId: $callId, customItems: $customItems, handler: $handler)")
        getInstance()?.updateCustomItems(callId, customItems, handler)
    }

    @JvmStatic
    fun deleteCustomItems(callId: String, customItemKeys: Set<String>, handler: CustomItemsHandler?) {
        Logger.i("[SendBirdCall] deleteCustomItems(callId: $callId, customItemKeys: $customItemKeys, handler: $handler)")
        getInstance()?.deleteCustomItems(callId, customItemKeys, handler)
    }

    @JvmStatic
    fun deleteAllCustomItems(callId: String, handler: CustomItemsHandler?) {
        Logger.i("[SendBirdCall] deleteAllCustomItems(callId: $callId, handler: $handler)")
        getInstance()?.deleteAllCustomItems(callId, handler)
    }

    @JvmStatic
    fun getOngoingCallCount(): Int {
        Logger.i("[SendBirdCall] getOngoingCallCount()")
        // These two fall back to 0 and an empty list when getInstance returns null.
        return getInstance()?.getOngoingCallCount() ?: 0
    }

    @JvmStatic
    fun getOngoingCalls(): List<DirectCall> {
        Logger.i("[SendBirdCall] getOngoingCalls()")
        return getInstance()?.getOngoingCalls() ?: emptyList()
    }

    @JvmStatic
    fun createRoom(params: RoomParams, handler: RoomHandler?) {
        Logger.i("[SendBirdCall] createRoom(params: $params)")
        getInstance()?.createRoom(params, handler)
    }

    @JvmStatic
    fun getCachedRoomById(roomId: String): Room? {
        Logger.i("[SendBirdCall] getCachedRoomById(roomId: $roomId)")
        return getInstance()?.getCachedRoomById(roomId)
    }

    @JvmStatic
    fun fetchRoomById(roomId: String, handler: RoomHandler?) {
        Logger.i("[SendBirdCall] fetchRoomById(roomId: $roomId)")
        getInstance()?.fetchRoomById(roomId, handler)
    }

    @JvmStatic
    fun createRoomListQuery(params: RoomListQuery.Params): RoomListQuery {
        Logger.i("[SendBirdCall] createRoomListQuery(params: $params)")
        // Like the call-log query, this never returns null: a missing result throws the init
        // runtime exception.
        return getInstance()?.createRoomListQuery(params) ?: throw SendBirdException.getInitRuntimeException()
    }

    // Internal helper that forwards to the instance's clearAllCalls; like the others it throws if
    // init has not run.
    internal fun clearAllCalls() {
        getInstance()?.clearAllCalls()
    }

    @JvmStatic
    fun getSdkVersion() = VERSION

    // Keys for Options.soundResIdMap, naming the moments of a direct call that can have their own
    // sound resource.
    enum class SoundType {
        DIALING,
        RINGING,
        RECONNECTING,
        RECONNECTED
    }
}
