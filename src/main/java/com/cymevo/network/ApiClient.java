/*
 * Builds one Retrofit service per interface, each created on first use and then cached: ApiService
 * for the acr endpoints and TenorService for the GIF picker. Both come from retrofit(), which
 * targets the base_url resource over the OkHttpClient of com.cymevo.revamp.ApiServices.APIClient.
 * A call is run with execute or enqueued with a Callback such as ApiCallback. Its reply is then
 * judged by the isSuccessful, isValidBody and checkResponse family, which differ only in how much
 * of the body they demand. The other static helpers build multipart parts, check connectivity and
 * write log lines; none of them touch the cached services.
 */
package com.cymevo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.datamodel.PagedApiResponse;
import com.cymevo.acr.datamodel.DataResponse;
import com.cymevo.acr.datamodel.GifData;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.datamodel.SearchHistoryItem;
import com.cymevo.acr.datamodel.User;
import com.cymevo.revamp.ApiServices.NetworkHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit client of the feed, chat, meetup, gallery, offer and profile calls of the acr screens.
 * Requests go to base_url with the session cookies of the app's other clients (NetworkHelper); the
 * replies are plain JSON bodies, read as JsonElement unless a call names its model. The form
 * fields are sent as given (Retrofit writes each value with toString; lists repeat the field).
 */
public class ApiClient {

    /**
     * Null until the first getService() call creates it. It is then kept for the life of the
     * process, and every alias accessor hands out this same object.
     */
    private static ApiService service;
    /**
     * Filled by getTenorService() from a separate retrofit() build. It uses the same base_url and
     * the same shared OkHttpClient.
     */
    private static TenorService tenorService;

    public interface ApiService {

/**
 * Like the calls below, this is a POST to a path relative to base_url. Gson parses whatever JSON
 * comes back into a JsonElement unless another model type is named.
 */
@FormUrlEncoded @POST("acr/accept_chat_request/")
        Call<JsonElement> acceptChatRequest(@Field("user_id") Object userId);

        /**
         * Sends nine fields. param3 and param6 through param9 go out under those literal names,
         * and any of them left null are left out of the body.
         */
        @FormUrlEncoded @POST("acr/add_comment/")
        Call<JsonElement> addComment(@Field("post_id") Object postId, @Field("comment_text") Object commentText, @Field("param3") Object param3, @Field("media_json") Object mediaJson, @Field("complex_id") Object complexId, @Field("param6") Object param6, @Field("param7") Object param7, @Field("param8") Object param8, @Field("param9") Object param9);

        @FormUrlEncoded @POST("acr/add_group_member/")
        Call<JsonElement> addGroupMember(@Field("user_id") Object userId, @Field("group_id") Object groupId);

        @FormUrlEncoded @POST("acr/block_user/")
        Call<JsonElement> blockUser(@Field("other_user_id") Object otherUserId);

        @FormUrlEncoded @POST("acr/cancel_chat_request/")
        Call<JsonElement> cancelChatRequest(@Field("user_id") Object userId);

        @FormUrlEncoded @POST("acr/create_album/")
        Call<JsonElement> createAlbum(@Field("id") Object id, @Field("album_name") Object albumName);

        /**
         * Sends nine fields as well. Being typed Object, mention_list and media_ids each go as the
         * single toString() text of whatever is passed.
         */
        @FormUrlEncoded @POST("acr/create_comment/")
        Call<JsonElement> createComment(@Field("post_id") Object postId, @Field("comment") Object comment, @Field("media") Object media, @Field("mention_list") Object mentionList, @Field("sender_id") Object senderId, @Field("param6") Object param6, @Field("comment_source") Object commentSource, @Field("media_ids") Object mediaIds, @Field("param9") Object param9);

        /**
         * This overload and the next both post to acr/create_post/. Java picks this one for six
         * arguments and the other for twenty-nine, and the server receives different keys from
         * each (content, tags and album_id only here).
         */
        @FormUrlEncoded @POST("acr/create_post/")
        Call<JsonElement> createPost(@Field("content") Object content, @Field("image_url") Object imageUrl, @Field("tags") Object tags, @Field("param4") Object param4, @Field("album_id") Object albumId, @Field("param6") Object param6);

        /**
         * Twenty-nine fields, taken positionally. Fields the caller does not need are passed as
         * null and so are not sent at all.
         */
        @FormUrlEncoded @POST("acr/create_post/")
        Call<JsonElement> createPost(@Field("title") Object title, @Field("chat_message") Object chatMessage, @Field("mentioned_user_id") Object mentionedUserId, @Field("topic_id") Object topicId, @Field("preview_link") Object previewLink, @Field("preview_image") Object previewImage, @Field("preview_title") Object previewTitle, @Field("preview_source") Object previewSource, @Field("preview_source_id") Object previewSourceId, @Field("paths") Object paths, @Field("image_url") Object imageUrl, @Field("video_url") Object videoUrl, @Field("lat") Object lat, @Field("longitude") Object longitude, @Field("post_place_visibility") Object postPlaceVisibility, @Field("k1") Object k1, @Field("k2") Object k2, @Field("people_to_meet") Object peopleToMeet, @Field("user_id") Object userId, @Field("param20") Object param20, @Field("entry_point") Object entryPoint, @Field("param22") Object param22, @Field("is_announcement") Object isAnnouncement, @Field("post_price") Object postPrice, @Field("is_post_feed_enabled") Object isPostFeedEnabled, @Field("post_visibility") Object postVisibility, @Field("post_media_ids") Object postMediaIds, @Field("forum_permissions") Object forumPermissions, @Field("param29") Object param29);

        @FormUrlEncoded @POST("acr/decline_chat_request/")
        Call<JsonElement> declineChatRequest(@Field("user_id") Object userId);

        @FormUrlEncoded @POST("acr/delete_album/")
        Call<JsonElement> deleteAlbum(@Field("album_id") Object albumId);

        @FormUrlEncoded @POST("acr/delete_comment/")
        Call<JsonElement> deleteComment(@Field("comment_id") Object commentId);

        /**
         * message_ids is sent as one field that holds the argument's toString() text.
         */
        @FormUrlEncoded @POST("acr/delete_meetup_messages/")
        Call<JsonElement> deleteMeetupMessages(@Field("meetup_id") Object meetupId, @Field("message_ids") Object messageIds);

        @FormUrlEncoded @POST("acr/delete_post/")
        Call<JsonElement> deletePost(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/disable_post_comments/")
        Call<JsonElement> disablePostComments(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/disable_post_notifications/")
        Call<JsonElement> disablePostNotifications(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/dismiss_group_admin/")
        Call<JsonElement> dismissGroupAdmin(@Field("user_id") Object userId, @Field("group_id") Object groupId);

        @FormUrlEncoded @POST("acr/edit_album/")
        Call<JsonElement> editAlbum(@Field("album_id") Object albumId, @Field("cover") Object cover, @Field("name") Object name);

        @FormUrlEncoded @POST("acr/edit_meetup/")
        Call<JsonElement> editMeetup(@Field("meetup_id") Object meetupId, @Field("title") Object title, @Field("description") Object description);

        @FormUrlEncoded @POST("acr/enable_post_comments/")
        Call<JsonElement> enablePostComments(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/enable_post_notifications/")
        Call<JsonElement> enablePostNotifications(@Field("post_id") Object postId);

        /**
         * Paging field names differ from call to call (page_number, page, current_page,
         * requested_page, member_page, request_counter, page_num). A value only works under the
         * name declared on that call.
         */
        @FormUrlEncoded @POST("acr/fetch_albums/")
        Call<JsonElement> fetchAlbums(@Field("page_number") Object pageNumber);

        @FormUrlEncoded @POST("acr/fetch_blocked_status/")
        Call<JsonElement> fetchBlockedStatus(@Field("other_user_id") Object otherUserId);

        /**
         * Declares no fields. Retrofit still sends a POST, with an empty body, since a POST needs
         * one. The same applies to the other parameterless calls.
         */
        @POST("acr/fetch_designations/")
        Call<JsonElement> fetchDesignations();

        @FormUrlEncoded @POST("acr/fetch_feed/")
        Call<JsonElement> fetchFeed(@Field("page_number") Object pageNumber, @Field("param2") Object param2, @Field("param3") Object param3);

        /**
         * Gson maps this reply directly into PagedApiResponse of an ArrayList of Post. A body of
         * another shape fails conversion and reaches the callback's onFailure rather than
         * onResponse.
         */
        @FormUrlEncoded @POST("acr/fetch_photos/")
        Call<PagedApiResponse<ArrayList<Post>>> fetchPhotos(@Field("user_id") Object userId, @Field("param2") Object param2);

        @POST("acr/fetch_profile_infos/")
        Call<JsonElement> fetchProfileInfos();

        @FormUrlEncoded @POST("acr/fetch_user/")
        Call<PagedApiResponse<List<User>>> fetchUser(@Field("user_id") Object userId, @Field("param2") Object param2);

        @FormUrlEncoded @POST("acr/fetch_user_profile/")
        Call<JsonElement> fetchUserProfile(@Field("other_user_id") Object otherUserId);

        @FormUrlEncoded @POST("acr/get_album_posts/")
        Call<JsonElement> getAlbumPosts(@Field("page") Object page, @Field("album_id") Object albumId, @Field("param3") Object param3);

        @FormUrlEncoded @POST("acr/get_albums/")
        Call<JsonElement> getAlbums(@Field("page") Object page);

        @POST("acr/get_app_settings/")
        Call<JsonElement> getAppSettings();

        @FormUrlEncoded @POST("acr/get_chat_room/")
        Call<JsonElement> getChatRoom(@Field("room_id") Object roomId);

        @FormUrlEncoded @POST("acr/get_claimed_offers/")
        Call<JsonElement> getClaimedOffers(@Field("current_page") Object currentPage);

        @POST("acr/get_covid_news/")
        Call<JsonElement> getCovidNews();

        /**
         * reload_from_server travels as plain text like any other field, so a Boolean argument
         * arrives as "true" or "false".
         */
        @FormUrlEncoded @POST("acr/get_covid_stats/")
        Call<JsonElement> getCovidStats(@Field("location") Object location, @Field("reload_from_server") Object reloadFromServer);

        @FormUrlEncoded @POST("acr/get_filtered_users/")
        Call<PagedApiResponse<List<User>>> getFilteredUsers(@Field("page_number") Object pageNumber, @Field("filter_type") Object filterType, @Field("filter_id") Object filterId);

        /**
         * Written fully qualified to mean the acr datamodel ApiResponse, not the
         * com.cymevo.revamp.ApiServices.ApiResponse used elsewhere in the app.
         */
        @POST("acr/get_followed_interests/")
        Call<com.cymevo.acr.datamodel.ApiResponse<List<SearchHistoryItem>>> getFollowedInterests();

        @FormUrlEncoded @POST("acr/get_gallery_feed/")
        Call<JsonElement> getGalleryFeed(@Field("page_number") Object pageNumber, @Field("param2") Object param2, @Field("param3") Object param3);

        @FormUrlEncoded @POST("acr/get_gifs/")
        Call<PagedApiResponse<List<GifData>>> getGifs(@Field("page_number") Object pageNumber);

        @FormUrlEncoded @POST("acr/get_group_members/")
        Call<JsonElement> getGroupMembers(@Field("group_id") Object groupId, @Field("member_page") Object memberPage);

        @FormUrlEncoded @POST("acr/get_groups/")
        Call<JsonElement> getGroups(@Field("requested_page") Object requestedPage);

        @FormUrlEncoded @POST("acr/get_hq_units/")
        Call<JsonElement> getHqUnits(@Field("page_number") Object pageNumber, @Field("block") Object block, @Field("unit") Object unit);

        @FormUrlEncoded @POST("acr/get_interest_feed/")
        Call<JsonElement> getInterestFeed(@Field("covid_topic") Object covidTopic, @Field("requested_page") Object requestedPage);

        @FormUrlEncoded @POST("acr/get_interests_for_screen/")
        Call<com.cymevo.acr.datamodel.ApiResponse<List<SearchHistoryItem>>> getInterestsForScreen(@Field("screen") Object screen);

        @FormUrlEncoded @POST("acr/get_meetup_by_link/")
        Call<JsonElement> getMeetupByLink(@Field("meetup_link_id") Object meetupLinkId);

        /**
         * The reply model here is DataResponse, not PagedApiResponse, so the paging fields of the
         * other user lists are not read for this call.
         */
        @FormUrlEncoded @POST("acr/get_meetup_members/")
        Call<DataResponse<List<User>>> getMeetupMembers(@Field("meetup_id") Object meetupId, @Field("page_number") Object pageNumber);

        @FormUrlEncoded @POST("acr/get_mention_users/")
        Call<JsonElement> getMentionUsers(@Field("mention_query_id") Object mentionQueryId, @Field("page") Object page, @Field("mention_query_type") Object mentionQueryType, @Field("char_sequence") Object charSequence);

        /**
         * Five fields. community_id and is_quarantine_filter are omitted when passed as null.
         */
        @FormUrlEncoded @POST("acr/get_neighbours/")
        Call<PagedApiResponse<List<User>>> getNeighbours(@Field("page_number") Object pageNumber, @Field("block") Object block, @Field("unit") Object unit, @Field("community_id") Object communityId, @Field("is_quarantine_filter") Object isQuarantineFilter);

        @POST("acr/get_new_user_notif_status/")
        Call<JsonElement> getNewUserNotifStatus();

        @FormUrlEncoded @POST("acr/get_offer_by_url_id/")
        Call<JsonElement> getOfferByUrlId(@Field("offer_url_id") Object offerUrlId);

        @FormUrlEncoded @POST("acr/get_offer_details/")
        Call<JsonElement> getOfferDetails(@Field("offer_id") Object offerId);

        @FormUrlEncoded @POST("acr/get_offers/")
        Call<JsonElement> getOffers(@Field("current_page") Object currentPage);

        /**
         * Fourteen positional fields: page, meetup, two scopes and ten filter_by values. Filters
         * the caller does not set should be null so they are not sent.
         */
        @FormUrlEncoded @POST("acr/get_people_results/")
        Call<PagedApiResponse<List<User>>> getPeopleResults(@Field("page_number") Object pageNumber, @Field("meetup_id") Object meetupId, @Field("search_scope") Object searchScope, @Field("filter_scope") Object filterScope, @Field("filter_by_tower") Object filterByTower, @Field("filter_by_college") Object filterByCollege, @Field("filter_by_college_branch") Object filterByCollegeBranch, @Field("filter_by_college_grad_year") Object filterByCollegeGradYear, @Field("filter_by_workplace") Object filterByWorkplace, @Field("filter_by_current_city") Object filterByCurrentCity, @Field("filter_by_hometown") Object filterByHometown, @Field("filter_by_extra_field") Object filterByExtraField, @Field("filter_by_additional_field") Object filterByAdditionalField, @Field("filter_by_other_field") Object filterByOtherField);

        @POST("acr/get_people_to_meet/")
        Call<JsonElement> getPeopleToMeet();

        @FormUrlEncoded @POST("acr/get_post/")
        Call<JsonElement> getPost(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/get_post_by_slug/")
        Call<JsonElement> getPostBySlug(@Field("post_slug") Object postSlug);

        @FormUrlEncoded @POST("acr/get_post_comments/")
        Call<JsonElement> getPostComments(@Field("post_id") Object postId, @Field("page") Object page);

        /**
         * Two overloads share this path.
         */
        @FormUrlEncoded @POST("acr/get_post_likes/")
        Call<JsonElement> getPostLikes(@Field("post_id") Object postId, @Field("param2") Object param2);

        /**
         * Sends only post_id, which gives the same request as calling the two-argument form with a
         * null param2.
         */
        @FormUrlEncoded @POST("acr/get_post_likes/")
        Call<JsonElement> getPostLikes(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/get_recently_active/")
        Call<PagedApiResponse<List<User>>> getRecentlyActive(@Field("page_number") Object pageNumber, @Field("param2") Object param2);

        @FormUrlEncoded @POST("acr/get_redeemed_offers/")
        Call<JsonElement> getRedeemedOffers(@Field("current_page") Object currentPage);

        @FormUrlEncoded @POST("acr/get_sub_group_posts/")
        Call<JsonElement> getSubGroupPosts(@Field("request_counter") Object requestCounter, @Field("group_id") Object groupId);

        /**
         * The query is sent as given; no trimming or length check happens on this side.
         */
        @FormUrlEncoded @POST("acr/get_suggestions/")
        Call<JsonElement> getSuggestions(@Field("source_type") Object sourceType, @Field("source_id") Object sourceId, @Field("query") Object query);

        @FormUrlEncoded @POST("acr/get_user_photos/")
        Call<PagedApiResponse<ArrayList<Post>>> getUserPhotos(@Field("user_id") Object userId, @Field("page") Object page);

        @FormUrlEncoded @POST("acr/get_users/")
        Call<JsonElement> getUsers(@Field("post_id") Object postId, @Field("page_number") Object pageNumber);

        @FormUrlEncoded @POST("acr/hide_post/")
        Call<JsonElement> hidePost(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/join_meetup/")
        Call<JsonElement> joinMeetup(@Field("meetup_id") Object meetupId);

        @FormUrlEncoded @POST("acr/leave_meetup/")
        Call<JsonElement> leaveMeetup(@Field("meetup_id") Object meetupId);

        @FormUrlEncoded @POST("acr/like_comment/")
        Call<JsonElement> likeComment(@Field("comment_id") Object commentId);

        @FormUrlEncoded @POST("acr/like_post/")
        Call<JsonElement> likePost(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/make_group_admin/")
        Call<JsonElement> makeGroupAdmin(@Field("user_id") Object userId, @Field("group_id") Object groupId);

        @FormUrlEncoded @POST("acr/mark_notification_read/")
        Call<JsonElement> markNotificationRead(@Field("key") Object key);

        @FormUrlEncoded @POST("acr/mark_offer_shown/")
        Call<JsonElement> markOfferShown(@Field("offer_id") Object offerId);

        @FormUrlEncoded @POST("acr/mute_meetup/")
        Call<JsonElement> muteMeetup(@Field("meetup_id") Object meetupId, @Field("mute_duration") Object muteDuration);

        /**
         * Pinning takes a message_id and a meetup_id, while unpinMessage below takes only
         * meetup_id.
         */
        @FormUrlEncoded @POST("acr/pin_message/")
        Call<JsonElement> pinMessage(@Field("message_id") Object messageId, @Field("meetup_id") Object meetupId);

        @FormUrlEncoded @POST("acr/pin_post/")
        Call<JsonElement> pinPost(@Field("post_id") Object postId, @Field("duration") Object duration);

        @FormUrlEncoded @POST("acr/redeem_offer/")
        Call<JsonElement> redeemOffer(@Field("offer_id") Object offerId);

        @FormUrlEncoded @POST("acr/remove_group_member/")
        Call<JsonElement> removeGroupMember(@Field("user_id") Object userId, @Field("group_id") Object groupId);

        @FormUrlEncoded @POST("acr/remove_meetup_user/")
        Call<JsonElement> removeMeetupUser(@Field("meetup_id") Object meetupId, @Field("user_id") Object userId);

        @FormUrlEncoded @POST("acr/reply_to_comment/")
        Call<JsonElement> replyToComment(@Field("comment_id") Object commentId, @Field("comment") Object comment, @Field("param3") Object param3, @Field("mention_list") Object mentionList, @Field("param5") Object param5, @Field("param6") Object param6);

        /**
         * Six device and crash fields. The stack trace travels as a form field, so its full text
         * goes URL-encoded in the body.
         */
        @FormUrlEncoded @POST("acr/report_crash/")
        Call<JsonElement> reportCrash(@Field("manufacturer") Object manufacturer, @Field("model") Object model, @Field("android_version") Object androidVersion, @Field("exception_stack_trace") Object exceptionStackTrace, @Field("file_path") Object filePath, @Field("app_version") Object appVersion);

        @FormUrlEncoded @POST("acr/report_post/")
        Call<JsonElement> reportPost(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/report_user/")
        Call<JsonElement> reportUser(@Field("user_id") Object userId, @Field("report_reason") Object reportReason);

        @FormUrlEncoded @POST("acr/search_colleges/")
        Call<JsonElement> searchColleges(@Field("query") Object query);

        /**
         * request_counter is this call's paging field, the same name that getSubGroupPosts uses.
         */
        @FormUrlEncoded @POST("acr/search_forum/")
        Call<JsonElement> searchForum(@Field("request_counter") Object requestCounter, @Field("query") Object query, @Field("permissions") Object permissions);

        @FormUrlEncoded @POST("acr/search_group_members/")
        Call<JsonElement> searchGroupMembers(@Field("search_text") Object searchText, @Field("group_id") Object groupId, @Field("search_page") Object searchPage);

        @FormUrlEncoded @POST("acr/search_groups_by_name/")
        Call<JsonElement> searchGroupsByName(@Field("name") Object name);

        @FormUrlEncoded @POST("acr/search_members/")
        Call<JsonElement> searchMembers(@Field("meetup_id") Object meetupId, @Field("page_num") Object pageNum, @Field("param3") Object param3, @Field("sequence") Object sequence);

        @FormUrlEncoded @POST("acr/search_mention_users/")
        Call<JsonElement> searchMentionUsers(@Field("post_id") Object postId, @Field("page") Object page, @Field("param3") Object param3, @Field("key") Object key);

        @FormUrlEncoded @POST("acr/search_mentions/")
        Call<JsonElement> searchMentions(@Field("mention_query_id") Object mentionQueryId, @Field("page") Object page, @Field("mention_query_type") Object mentionQueryType, @Field("query") Object query);

        /**
         * Six positional fields. txt carries the search text, and community_id may be null to
         * leave it out.
         */
        @FormUrlEncoded @POST("acr/search_people/")
        Call<PagedApiResponse<List<User>>> searchPeople(@Field("page_number") Object pageNumber, @Field("source_type") Object sourceType, @Field("source_id") Object sourceId, @Field("txt") Object txt, @Field("type") Object type, @Field("community_id") Object communityId);

        @FormUrlEncoded @POST("acr/search_workplaces/")
        Call<JsonElement> searchWorkplaces(@Field("query_str") Object queryStr);

        @FormUrlEncoded @POST("acr/send_chat_request/")
        Call<JsonElement> sendChatRequest(@Field("user_id") Object userId, @Field("param2") Object param2);

        /**
         * send_feedback and submit_feedback are two separate endpoints with different field names
         * (btn_name_str against btn_name).
         */
        @FormUrlEncoded @POST("acr/send_feedback/")
        Call<JsonElement> sendFeedback(@Field("btn_name_str") Object btnNameStr, @Field("device_id") Object deviceId, @Field("param3") Object param3);

        @FormUrlEncoded @POST("acr/set_chat_access/")
        Call<JsonElement> setChatAccess(@Field("meetup_id") Object meetupId, @Field("access") Object access);

        @FormUrlEncoded @POST("acr/submit_feedback/")
        Call<JsonElement> submitFeedback(@Field("btn_name") Object btnName, @Field("param2") Object param2, @Field("param3") Object param3);

        @FormUrlEncoded @POST("acr/submit_toi/")
        Call<JsonElement> submitToi(@Field("name") Object name, @Field("contact") Object contact, @Field("story") Object story);

        @FormUrlEncoded @POST("acr/track_offer/")
        Call<JsonElement> trackOffer(@Field("offer_id") Object offerId);

        @FormUrlEncoded @POST("acr/turn_off_post_notifications/")
        Call<JsonElement> turnOffPostNotifications(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/turn_on_post_notifications/")
        Call<JsonElement> turnOnPostNotifications(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/unblock_user/")
        Call<JsonElement> unblockUser(@Field("other_user_id") Object otherUserId);

        @FormUrlEncoded @POST("acr/unfriend_user/")
        Call<JsonElement> unfriendUser(@Field("other_user_id") Object otherUserId);

        @FormUrlEncoded @POST("acr/unlike_comment/")
        Call<JsonElement> unlikeComment(@Field("comment_id") Object commentId);

        @FormUrlEncoded @POST("acr/unlike_post/")
        Call<JsonElement> unlikePost(@Field("post_id") Object postId);

        @FormUrlEncoded @POST("acr/unmute_meetup/")
        Call<JsonElement> unmuteMeetup(@Field("meetup_id") Object meetupId);

        @FormUrlEncoded @POST("acr/unpin_message/")
        Call<JsonElement> unpinMessage(@Field("meetup_id") Object meetupId);

        @FormUrlEncoded @POST("acr/unpin_post/")
        Call<JsonElement> unpinPost(@Field("post_id") Object postId);

        /**
         * Both this and updateUserSetting send a key and value pair, but to different paths, so
         * the path decides which setting store the server updates.
         */
        @FormUrlEncoded @POST("acr/update_app_setting/")
        Call<JsonElement> updateAppSetting(@Field("key") Object key, @Field("value") Object value);

        @FormUrlEncoded @POST("acr/update_bio/")
        Call<JsonElement> updateBio(@Field("bio") Object bio);

        @FormUrlEncoded @POST("acr/update_college/")
        Call<JsonElement> updateCollege(@Field("api_url") Object apiUrl, @Field("name") Object name, @Field("image_url") Object imageUrl, @Field("college_year_str") Object collegeYearStr);

        @FormUrlEncoded @POST("acr/update_fcm_token/")
        Call<JsonElement> updateFcmToken(@Field("token") Object token);

        @FormUrlEncoded @POST("acr/update_hometown/")
        Call<JsonElement> updateHometown(@Field("hometown_id") Object hometownId, @Field("hometown_name") Object hometownName);

        @FormUrlEncoded @POST("acr/update_interests/")
        Call<JsonElement> updateInterests(@Field("body") Object body, @Field("followed_topics") Object followedTopics);

        @FormUrlEncoded @POST("acr/update_meetup_status/")
        Call<JsonElement> updateMeetupStatus(@Field("meetup_id") Object meetupId);

        /**
         * Twenty-two fields whose keys differ from the long create_post (text, thumbnail_url,
         * people_to_meet_ids, post_media_id). Values cannot be passed on by position between the
         * two. mentions_j_s_o_n_string is sent as that literal key.
         */
        @FormUrlEncoded @POST("acr/update_post/")
        Call<JsonElement> updatePost(@Field("post_id") Object postId, @Field("title") Object title, @Field("text") Object text, @Field("mentions_j_s_o_n_string") Object mentionsJSONString, @Field("topic_id") Object topicId, @Field("preview_link") Object previewLink, @Field("preview_image") Object previewImage, @Field("preview_title") Object previewTitle, @Field("preview_source") Object previewSource, @Field("preview_source_id") Object previewSourceId, @Field("param11") Object param11, @Field("thumbnail_url") Object thumbnailUrl, @Field("video_url") Object videoUrl, @Field("lat") Object lat, @Field("longitude") Object longitude, @Field("post_place_visibility") Object postPlaceVisibility, @Field("k1") Object k1, @Field("people_to_meet_ids") Object peopleToMeetIds, @Field("post_price") Object postPrice, @Field("is_post_feed_enabled") Object isPostFeedEnabled, @Field("post_visibility") Object postVisibility, @Field("post_media_id") Object postMediaId);

        @FormUrlEncoded @POST("acr/update_profile/")
        Call<JsonElement> updateProfile(@Field("bio") Object bio, @Field("home_town") Object homeTown, @Field("education") Object education, @Field("work_place") Object workPlace);

        @FormUrlEncoded @POST("acr/update_workplace/")
        Call<JsonElement> updateWorkplace(@Field("workspace_id") Object workspaceId, @Field("workspace_name") Object workspaceName, @Field("param3") Object param3, @Field("designation_str") Object designationStr, @Field("param5") Object param5, @Field("is_currently_working") Object isCurrentlyWorking);

        @Multipart @POST("acr/upload_chat_media/")
        Call<JsonElement> uploadChatMedia(@Part("file_path") RequestBody filePath, @Part("file_extension") RequestBody fileExtension, @Part MultipartBody.Part formData);

        /**
         * upload_doc, upload_document, upload_file, upload_image and upload_media are separate
         * paths, each with its own part layout.
         */
        @Multipart @POST("acr/upload_doc/")
        Call<JsonElement> uploadDoc(@Part MultipartBody.Part docMediaPart);

        @Multipart @POST("acr/upload_document/")
        Call<JsonElement> uploadDocument(@Part MultipartBody.Part partBody);

        @Multipart @POST("acr/upload_file/")
        Call<JsonElement> uploadFile(@Part("method") RequestBody method, @Part("id") RequestBody id, @Part("type") RequestBody type, @Part MultipartBody.Part file, @Part("caption") RequestBody caption);

        @Multipart @POST("acr/upload_image/")
        Call<JsonElement> uploadImage(@Part MultipartBody.Part image);

        /**
         * This overload and the next both post to acr/upload_media/. This one adds method,
         * compressed_image, type and caption parts around the file part.
         */
        @Multipart @POST("acr/upload_media/")
        Call<JsonElement> uploadMedia(@Part("method") RequestBody method, @Part("compressed_image") RequestBody compressedImage, @Part("type") RequestBody type, @Part MultipartBody.Part file, @Part("caption") RequestBody caption);

        /**
         * Sends only the given part, with no extra text parts.
         */
        @Multipart @POST("acr/upload_media/")
        Call<JsonElement> uploadMedia(@Part MultipartBody.Part partBody);

        @Multipart @POST("acr/upload_meetup_image/")
        Call<JsonElement> uploadMeetupImage(@Part("meetup_id") RequestBody meetupId, @Part("description") RequestBody description, @Part("extension") RequestBody extension, @Part MultipartBody.Part filePart);

        @Multipart @POST("acr/upload_profile_picture/")
        Call<JsonElement> uploadProfilePicture(@Part MultipartBody.Part photo);

        /** Sends the image file at the path as the "photo" part. */
        default Call<JsonElement> uploadProfilePicture(String photoPath) {
            // Only the path is wrapped here. OkHttp opens the file while writing the request, so a
            // missing or unreadable file fails then, through onFailure or an exception from
            // execute, not at this line.
            File file = new File(photoPath);
            return uploadProfilePicture(MultipartBody.Part.createFormData("photo", file.getName(),
                    RequestBody.create(file, MediaType.parse("image/*"))));
        }

        /**
         * Two unnamed parts, each carrying its own form name from createFormData.
         */
        @Multipart @POST("acr/upload_video/")
        Call<JsonElement> uploadVideo(@Part MultipartBody.Part videoPart, @Part MultipartBody.Part thumbnailPart);

        /**
         * This is the user-level counterpart of updateAppSetting, with the same two fields.
         */
        @FormUrlEncoded @POST("acr/update_user_setting/")
        Call<JsonElement> updateUserSetting(@Field("key") Object key, @Field("value") Object value);

        @POST("acr/get_unseen_counts/")
        Call<JsonElement> getUnseenCounts();

        @POST("acr/mark_all_notifications_read/")
        Call<JsonElement> markAllNotificationsRead();

        /** This service; it also answers the notification calls. */
        default ApiService getService() {
            // Returns the Retrofit proxy itself, so code that expects a nested service reaches the
            // same cached instance.
            return this;
        }

        default ApiService getNotificationService() {
            // Returns the same object again. Notification endpoints such as getUnseenCounts live
            // on this same interface.
            return this;
        }

        default void getUnseenCounts(Callback<JsonElement> callback) {
            // Enqueues the call without blocking. Retrofit on Android runs the callback on the
            // main thread.
            getUnseenCounts().enqueue(callback);
        }

        default void markAllNotificationsRead(Callback<JsonElement> callback) {
            // Enqueued the same way. The reply is a JsonElement, for the callback to check with
            // isValidBody.
            markAllNotificationsRead().enqueue(callback);
        }
    }

    /** GIF search of the GIF picker, served under base_url. */
    public interface TenorService {
        /**
         * limit is sent as its decimal text. A null pos or media_filter is left out of the query
         * string.
         */
        @GET("tenor/trending/")
        Call<JsonElement> getTrendingGifs(@Query("pos") String pos, @Query("limit") int limit, @Query("media_filter") String mediaFilter);
    }

    /**
     * Each call builds a new Retrofit; only the two synchronized getters call it, and they cache
     * what it creates. Retrofit requires base_url to end with a slash, and the relative paths
     * above (acr/..., tenor/...) are resolved beneath it.
     */
    private static Retrofit retrofit() {
        // The cast requires the main client's call factory to be an OkHttpClient. Sharing that
        // client means these calls also go through its interceptors, cookie jar, timeouts and
        // connection pool.
        return new Retrofit.Builder()
                .baseUrl(ACAndroidApplication.getContext().getString(R.string.base_url))
                .client((okhttp3.OkHttpClient) com.cymevo.revamp.ApiServices.APIClient.getInstance().getRetrofit().callFactory()) // one session with the app's main client
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * static synchronized, so the null check and create run under the ApiClient class lock. Two
     * threads racing on first use still get one service.
     */
    public static synchronized ApiService getService() {
        if (service == null) service = retrofit().create(ApiService.class);
        return service;
    }

    /**
     * An alias of getService(). service() and getInstance() likewise return the same cached
     * object.
     */
    public static ApiService getApi() {
        return getService();
    }

    public static ApiService service() {
        return getService();
    }

    public static ApiService getInstance() {
        return getService();
    }

    /**
     * Shares the class lock with getService(), so the first calls of the two getters never run at
     * the same time.
     */
    public static synchronized TenorService getTenorService() {
        if (tenorService == null) tenorService = retrofit().create(TenorService.class);
        return tenorService;
    }

    /** A reply counts when its HTTP status is 2xx and it has a body. */
    public static boolean isSuccessful(Object body, Response<?> response) {
        // Example: a 204 reply is 2xx, but Retrofit gives it a null body, so this returns false. A
        // 404 returns false whatever its error body holds.
        return response != null && response.isSuccessful() && body != null;
    }

    public static boolean isSuccessful(Response<?> response) {
        // body() is null for any non-2xx reply, so those come out false. The error body is never
        // looked at.
        return response != null && isSuccessful(response.body(), response);
    }

    /**
     * An alias kept for callers that use this name; the result is identical.
     */
    public static boolean isSuccess(Object body, Response<?> response) {
        return isSuccessful(body, response);
    }

    public static boolean isSuccess(Response<?> response) {
        return isSuccessful(response);
    }

    /**
     * Same result as isSuccessful with a body. Use isValidBody when the JSON shape matters.
     */
    public static boolean isValid(Object body, Response<?> response) {
        return isSuccessful(body, response);
    }

    /** A successful reply whose body is a JSON object or array (not JSON null). */
    public static boolean isValidBody(Object body, Response<?> response) {
        // Everything isSuccessful rejects is rejected here too.
        if (!isSuccessful(body, response)) return false;
        // A non-JsonElement body such as a PagedApiResponse passes as soon as the reply is
        // successful. A JsonElement must be an object or an array, so a reply of JSON null (Gson
        // gives JsonNull, not null) or a bare value such as 5 is refused.
        return !(body instanceof JsonElement) || ((JsonElement) body).isJsonObject() || ((JsonElement) body).isJsonArray();
    }

    public static boolean isValidResponse(Object body, Response<?> response) {
        return isValidBody(body, response);
    }

    public static boolean isValidResponse(Response<?> response) {
        // The null check comes first because response.body() would throw on a null response.
        return response != null && isValidBody(response.body(), response);
    }

    /** True for a 2xx reply with a body; otherwise logs the status. */
    public static boolean checkResponse(Object body, Response<?> response) {
        // Logs nothing on success.
        if (isSuccessful(body, response)) return true;
        // Reads the code and URL from the raw OkHttp request. A 2xx reply with no body is logged
        // too, for example as reply 204 followed by its URL.
        Log.w("ApiClient", response == null ? "no reply" : "reply " + response.code() + " from " + response.raw().request().url());
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Works the same way as ConnectivityReceiver.isConnected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null ConnectivityManager or no active network both read as offline. A true result
        // shows only that a link is up, not that base_url answers.
        return info != null && info.isConnected();
    }

    /** Records an unexpected state of a screen in the log. */
    public static void reportIssue(String title, String details) {
        // Title and details are joined with nothing between them, so a caller puts its own
        // separator at the end of title, as logApiFailure does.
        Log.e("ApiClient", title + details);
    }

    public static void logIssue(String title, String details) {
        reportIssue(title, details);
    }

    public static void logApiFailure(String api, String details) {
        // Example: logApiFailure("fetch_feed", "timeout") logs fetch_feed: timeout at error level
        // under the tag ApiClient.
        reportIssue(api + ": ", details);
    }

    /** The photo at that path as a multipart request's file part (none when there is no file). */
    public static MultipartBody.Part toImagePart(String path) {
        // A null path gives a null part, and Retrofit skips a null part, so the request goes out
        // without an image. A non-null path is not checked for existence here.
        if (path == null) return null;
        File file = new File(path);
        return MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(file, MediaType.parse("image/*")));
    }

    /** A text part of a multipart request. */
    public static RequestBody toRequestBody(String value) {
        // null becomes the empty string, so the part is still sent. OkHttp adds charset=utf-8 to
        // text/plain when encoding the string.
        return RequestBody.create(value == null ? "" : value, MediaType.parse("text/plain"));
    }

    public static RequestBody toBody(String value) {
        // An alias of toRequestBody, as is toPart below.
        return toRequestBody(value);
    }

    public static RequestBody toPart(String value) {
        return toRequestBody(value);
    }
}
