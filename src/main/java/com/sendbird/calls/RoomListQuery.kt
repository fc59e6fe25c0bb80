package com.sendbird.calls

import com.sendbird.calls.handler.RoomListQueryResultHandler
import com.sendbird.calls.internal.client.CommandSender
import com.sendbird.calls.internal.command.room.RoomListRequest
import com.sendbird.calls.internal.command.room.RoomListResponse
import com.sendbird.calls.internal.room.RoomFetchListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The class that handles loading of list of [Room] merged with your query criterion. To start loading list of [Room], call next()
 * Each page has 'limit' number of rooms and to start from next page, call next()
 * To check if there are more pages call hasNext
 * To check for the loading state call isLoading
 * */
class RoomListQuery private constructor(private val params: Params,
                                        private val commandSender: CommandSender,
                                        private val roomFetchListener: RoomFetchListener) {

    /**
     * parameters for room query
     * **/
    class Params {
        var type: RoomType? = null
            private set

        var state: RoomState? = null
            private set

        var createdAtRange: Range? = null
            private set

        var roomIds: List<String> = emptyList()
            private set

        var createdUserIds: List<String> = emptyList()
            private set

        var currentParticipantCountRange: Range? = null
            private set

        var limit: Int = 10
            private set


        /**
         * sets the limit of the page.
         * @param limit must be between 1 and 100
         * @return this object for chaining calls
         * */
        fun setLimit(limit: Int): Params {
            // Out-of-range values are clamped, not rejected: 0 becomes 1 and 500 becomes 100.
            this.limit = limit.coerceAtLeast(1).coerceAtMost(100)
            return this
        }

        /**
         * If roomType is not null, it allows to load the [Room] of the given [RoomType]
         * */
        fun setType(type: RoomType): Params {
            this.type = type
            return this
        }

        /**
         * if state is not null, it allows to load the [Room] that falls under given state
         * */
        fun setState(state: RoomState): Params {
            this.state = state
            return this
        }

        /**
         * if @param range is not null, it allows to load the [Room] where the current participant count is within @param range
         * */
        fun setRangeForCurrentParticipantCount(range: Range): Params {
            this.currentParticipantCountRange = range
            return this
        }

        /**
         * if @param roomIds is not null, it allows to load the rooms that are in the given @param roomIds
         * */
        fun setRoomIds(roomIds: List<String>): Params {
            this.roomIds = roomIds
            return this
        }

        /**
         * if @param range is not null, it allows to load the [Room] where created time of the session
         * is within @param range
         * */
        fun setRangeForCreatedAt(range: Range): Params {
            this.createdAtRange = range
            return this
        }

        /**
         *  if userIds is not null, it allows to load the [Room] which are created only by users in @param userIds
         * */
        fun setCreatedByUserIds(userIds: List<String>): Params {
            this.createdUserIds = userIds
            return this
        }
    }

    /**
     * returns if there are more pages available to fetch
     * @return true if there are more pages to load, false otherwise
     * */
    fun hasNext(): Boolean = _hasNext.get()

    /**
     * returns if the current page is still loading
     * @return true if the current page is loading, false otherwise
     * */
    // Status
    val isLoading: Boolean
        get() = _isLoading.get()

    private val _isLoading = AtomicBoolean(false)
    /**
     * Starts true so the first next() sends a request even though no token exists yet.
     */
    private val _hasNext = AtomicBoolean(true)
    private var nextToken: String? = null

    /**
     * A null token means the last page was returned, so hasNext() turns false and later next()
     * calls fail without a request.
     */
    private fun setNextToken(nextToken: String?) {
        _hasNext.set(nextToken != null)
        this.nextToken = nextToken
    }

    /**
     * loads the list of [Room] that supports your query.
     * First page by default has 'limit' number of rooms and for next pages call next()
     * if there are no more pages to load it provides [SendBirdException] with code ERR_QUERY_NO_MORE_RESULT
     * @param resultHandler provides result when the page is loaded or any error occurs
     * **/
    fun next(resultHandler: RoomListQueryResultHandler) {
        // This check runs before the loading check, so an exhausted query reports no more results
        // even while a request is pending.
        if (!hasNext()) {
            SendBirdCall.runOnThreadOption {
                resultHandler.onResult(
                    null,
                    SendBirdException(null, SendBirdError.ERR_QUERY_NO_MORE_RESULT)
                )
            }
            return
        }
        // Only one request can be in flight; a second caller gets ERR_QUERY_IS_ALREADY_LOADING
        // instead of waiting.
        if (!_isLoading.compareAndSet(false, true)) {
            SendBirdCall.runOnThreadOption {
                resultHandler.onResult(
                    null,
                    SendBirdException(null, SendBirdError.ERR_QUERY_IS_ALREADY_LOADING)
                )
            }
            return
        }
        // nextToken is null on the first call, which asks for the first page.
        val roomListRequest = RoomListRequest(params, nextToken)
        // The loading flag is cleared before any result is delivered, so a handler may call next()
        // again from its callback.
        commandSender.send(roomListRequest) { command, e ->
            _isLoading.set(false)
            // On error nextToken and hasNext stay unchanged, so the next call requests the same
            // page again.
            if (e != null) {
                SendBirdCall.runOnThreadOption { resultHandler.onResult(null, e) }
                return@send
            }
            if (command is RoomListResponse) {
                setNextToken(command.nextToken)
                // Sorting is newest first within this page only; order across pages depends on the
                // server.
                val rooms = command.roomObjects
                    .sortedByDescending { it.createdAt }
                    .map { roomFetchListener.onRoomFetched(it) }
                SendBirdCall.runOnThreadOption {
                    resultHandler.onResult(rooms, null)
                }
            } else {
                SendBirdCall.runOnThreadOption {
                    resultHandler.onResult(
                        null,
                        SendBirdException(null, SendBirdError.ERR_UNKNOWN_DATA)
                    )
                }
            }
        }
    }

    companion object {

        /**
         * The constructor is private, so queries are built only through this factory.
         */
        internal fun createRoomListQuery(params: Params,
                                         commandSender: CommandSender,
                                         roomFetchListener: RoomFetchListener): RoomListQuery {
            return RoomListQuery(params, commandSender, roomFetchListener)
        }
    }
}
