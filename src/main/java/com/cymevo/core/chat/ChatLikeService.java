/*
 * Declares the chat endpoints as a Retrofit interface and hands out one shared proxy of it, built
 * on first use by FeedApi.create so chat requests go through the same base URL and HTTP client as
 * the feed. The isSuccessful checks and their two other names let callers test any of these
 * replies the same way. The class holds no per-instance state; subclasses reach it through the
 * protected constructor.
 */
package com.cymevo.core.chat;

import com.cymevo.core.data.api.FeedApi;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The chat requests (messages, likes, read marks) of the chat and meetup screens. */
public class ChatLikeService {

    /**
     * Built lazily under the class lock in getApi; null until the first call.
     */
    private static Api api;

    public interface Api {
        @FormUrlEncoded
        @POST("acr/get_messages/")
        Call<JsonElement> getMessages(@Field("user_id") String userId, @Field("room_id") String roomId, @Field("cursor") String cursor,
                                      @Field("sort_order") String sortOrder);

        @FormUrlEncoded
        @POST("acr/get_messages_since/")
        Call<JsonElement> getMessagesSince(@Field("user_id") String userId, @Field("room_id") String roomId, @Field("message_id") String messageId);

        @FormUrlEncoded
        @POST("acr/get_messages_around/")
        Call<JsonElement> getMessagesAround(@Field("user_id") String userId, @Field("room_id") String roomId, @Field("message_id") String messageId);

        @FormUrlEncoded
        @POST("acr/delete_chat/")
        Call<JsonElement> deleteChat(@Field("user_id") String userId, @Field("room_id") String roomId);

        @FormUrlEncoded
        @POST("acr/mark_room_read/")
        Call<JsonElement> markRoomRead(@Field("user_id") String userId, @Field("room_id") String roomId);

        /**
         * Unlike most requests here, the message id comes before the user id in both like and
         * unlike.
         */
        @FormUrlEncoded
        @POST("acr/like_message/")
        Call<JsonElement> likeMessage(@Field("message_id") String messageId, @Field("user_id") String userId);

        @FormUrlEncoded
        @POST("acr/unlike_message/")
        Call<JsonElement> unlikeMessage(@Field("message_id") String messageId, @Field("user_id") String userId);
    }

    protected ChatLikeService() {
    }

    public static synchronized Api getApi() {
        if (api == null) {
            api = FeedApi.create(Api.class);
        }
        return api;
    }

    public static Api getInstance() {
        return getApi();
    }

    /** A 2xx reply with a body. */
    public static boolean isSuccessful(Response<?> response) {
        // Null-safe: a null response, a non-2xx status or an empty body all give false.
        return response != null && response.isSuccessful() && response.body() != null;
    }

    public static boolean isResponseOk(Response<?> response) {
        return isSuccessful(response);
    }

    public static boolean isValidResponse(Response<?> response) {
        return isSuccessful(response);
    }
}
