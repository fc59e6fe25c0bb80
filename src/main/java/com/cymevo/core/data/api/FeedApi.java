/*
 * Defines the community endpoints in the package-private Service interface and wraps each call in
 * an Observable through send, so a public method only builds the Call and the caller decides where
 * and when it runs. create builds one Retrofit on first use and is also the factory other request
 * classes use, so all of them share its base URL, converter and HTTP client. Replies with a
 * JsonElement body leave parsing to the caller, while the paged ones are turned by Gson into
 * PagedApiResponse lists of users or posts.
 */
package com.cymevo.core.data.api;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.datamodel.PagedApiResponse;
import com.cymevo.acr.datamodel.FeedEntry;
import com.cymevo.acr.datamodel.User;
import com.cymevo.revamp.ApiServices.NetworkHelper;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The feed, profile, offer, notification and chat-list requests of the community screens. Each
 * one is sent to base_url when the returned Observable is subscribed to, and emits the server's
 * response. The first argument of each tells the server whether the caller asks for a fresh load
 * (refresh) rather than the next page of the one it shows.
 */
public class FeedApi {

    /**
     * Set once by create and reused for every later client; a change to base_url after that is not
     * picked up.
     */
    private static Retrofit retrofit;
    /**
     * The proxy for Service, cached by service() so the feed methods do not build a new one each
     * time.
     */
    private static Service service;

    interface Service {
        @FormUrlEncoded
        @POST("acr/fetch_feed/")
        Call<JsonElement> getFeed(@Field("refresh") boolean refresh, @Field("page_number") int page, @Field("show_qr_card") boolean showQrCard,
                                  @Field("can_view_tile") boolean canViewTile, @Field("can_post_media") boolean canPostMedia,
                                  @Field("forum_permissions") String forumPermissions, @Field("tile_filter") String tileFilter,
                                  @Field("sort_type") String sortType);

        @FormUrlEncoded
        @POST("acr/get_meetup_details/")
        Call<JsonElement> getMeetupDetails(@Field("refresh") boolean refresh, @Field("meetup_id") String meetupId);

        @FormUrlEncoded
        @POST("acr/get_notifications/")
        Call<JsonElement> getNotifications(@Field("refresh") boolean refresh, @Field("page_number") int page);

        /**
         * Offers page through current_page, not page_number as the other paged requests do.
         */
        @FormUrlEncoded
        @POST("acr/get_offers/")
        Call<JsonElement> getOffers(@Field("refresh") boolean refresh, @Field("current_page") int page);

        @FormUrlEncoded
        @POST("acr/fetch_user_profile/")
        Call<PagedApiResponse<List<User>>> getProfile(@Field("refresh") boolean refresh, @Field("other_user_id") String userId,
                                                  @Field("ac_user_id") String acUserId);

        @FormUrlEncoded
        @POST("acr/get_user_posts/")
        Call<PagedApiResponse<List<FeedEntry>>> getPosts(@Field("refresh") boolean refresh, @Field("other_user_id") String userId,
                                                     @Field("page_number") int page);

        @FormUrlEncoded
        @POST("acr/get_users/")
        Call<PagedApiResponse<List<User>>> fetchUsers(@Field("refresh") boolean refresh, @Field("page_number") int page, @Field("source") String source);

        @FormUrlEncoded
        @POST("acr/get_chat_summaries/")
        Call<JsonElement> getChatSummaries(@Field("refresh") boolean refresh, @Field("user_id") String userId, @Field("page_number") int page,
                                           @Field("search_key") String searchKey);

        @FormUrlEncoded
        @POST("acr/get_gallery_feed/")
        Call<JsonElement> getGalleryPosts(@Field("refresh") boolean refresh, @Field("page_number") int page);
    }

    /** A client of the app's server (base_url, with the session cookies of the app's other clients). */
    public static synchronized <T> T create(Class<T> api) {
        // The cast requires the main client's call factory to be an OkHttpClient; otherwise a
        // ClassCastException is thrown here and no client is built.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ACAndroidApplication.getContext().getString(R.string.base_url))
                    .client((okhttp3.OkHttpClient) com.cymevo.revamp.ApiServices.APIClient.getInstance().getRetrofit().callFactory()) // one session with the app's main client
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // A new proxy each call; callers that keep it, as service() and ChatLikeService.getApi do,
        // avoid rebuilding it.
        return retrofit.create(api);
    }

    private static synchronized Service service() {
        if (service == null) {
            service = create(Service.class);
        }
        return service;
    }

    private static <T> Observable<Response<T>> send(Call<T> call) {
        // fromCallable runs nothing until subscription, and execute blocks the subscribing thread,
        // so callers must subscribe off the main thread. A Retrofit Call runs at most once, so
        // each subscription executes a clone, letting the same Observable be subscribed or retried
        // again. An IOException from execute becomes an onError, while a non-2xx reply is still
        // emitted as a Response.
        return Observable.fromCallable(() -> call.clone().execute());
    }

    public static Observable<Response<JsonElement>> getFeed(boolean refresh, int page, boolean showQrCard, boolean canViewTile,
                                                            boolean canPostMedia, String forumPermissions, String tileFilter, String sortType) {
        // Arguments fill the form fields in the same order, e.g. refresh true and page 2 are sent
        // as refresh=true and page_number=2.
        return send(service().getFeed(refresh, page, showQrCard, canViewTile, canPostMedia, forumPermissions, tileFilter, sortType));
    }

    public static Observable<Response<JsonElement>> getMeetupDetails(boolean refresh, String meetupId) {
        return send(service().getMeetupDetails(refresh, meetupId));
    }

    public static Observable<Response<JsonElement>> getNotifications(boolean refresh, int page) {
        return send(service().getNotifications(refresh, page));
    }

    public static Observable<Response<JsonElement>> getOffers(boolean refresh, int page) {
        return send(service().getOffers(refresh, page));
    }

    public static Observable<Response<JsonElement>> fetchOffers(boolean refresh, int page) {
        return getOffers(refresh, page);
    }

    /**
     * userId is sent as other_user_id, the profile asked for, and acUserId as ac_user_id.
     */
    public static Observable<Response<PagedApiResponse<List<User>>>> getProfile(boolean refresh, String userId, String acUserId) {
        return send(service().getProfile(refresh, userId, acUserId));
    }

    public static Observable<Response<PagedApiResponse<List<FeedEntry>>>> getPosts(boolean refresh, String userId, int page) {
        return send(service().getPosts(refresh, userId, page));
    }

    public static Observable<Response<PagedApiResponse<List<User>>>> fetchUsers(boolean refresh, int page, String source) {
        return send(service().fetchUsers(refresh, page, source));
    }

    public static Observable<Response<JsonElement>> getChatSummaries(boolean refresh, String userId, int page, String searchKey) {
        // A null searchKey is left out of the form, as Retrofit drops null @Field values.
        return send(service().getChatSummaries(refresh, userId, page, searchKey));
    }

    public static Observable<Response<JsonElement>> getGalleryPosts(boolean refresh, int page) {
        return send(service().getGalleryPosts(refresh, page));
    }
}
