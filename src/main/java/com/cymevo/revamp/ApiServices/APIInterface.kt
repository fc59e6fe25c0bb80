/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, whose implementation Retrofit
 * generates at runtime from the annotations. Each method maps one server route to a request. Most
 * are POSTs whose arguments become application/x-www-form-urlencoded body fields, while @Path
 * arguments are URL-encoded into the route and @Url arguments replace it entirely. Suspend methods
 * that return a bare body type throw an HttpException on a non-2xx status, those that return
 * Response<...> hand the status back to the caller, and the two that return Call<...> run only
 * when executed or enqueued. Several routes are reached by more than one method, which differ only
 * in the fields sent or the declared result type.
 */
package com.cymevo.revamp.ApiServices

import com.cymevo.revamp.ApiServices.model.UploadApiResponse
import com.google.gson.internal.LinkedTreeMap

import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Routes without a leading slash are resolved under the Retrofit base URL's path. Routes that
 * start with '/' resolve from the host root and drop any path segment the base URL carries.
 */
interface APIInterface {

    @POST("community/m_get_pending_approval_members/")
    suspend fun getPendingApprovalRequests() : ApiResponseDynamic<String>

    @POST("main_v2/m_get_my_ru_list")
    suspend fun myUnitsLists() : ApiResponseDynamic<String>

    /**
     * Gson deserializes the token payload into a LinkedTreeMap, so callers read the data as
     * string-to-string entries rather than as a model class. getUploadToken targets the same route
     * written with a leading slash.
     */
    @POST("tvm/m_get_token/")
    suspend fun getToken() : ApiResponseDynamic<LinkedTreeMap<String,String>>

    /**
     * Every argument is non-null, so all four fields are always present in the form body, each
     * sent as plain text.
     */
    @FormUrlEncoded
    @POST("community/m_approve_user/")
    suspend fun approveUser(
        @Field("ru_id") ru_id: String,
        @Field("user_id") user_id: String,
        @Field("is_res") is_res: String,
        @Field("rtype") rtype: String,
    ) : ApiResponseDynamic<String>

    /**
     * The staffId argument is sent under the user_id key, the same key that approveUser uses for
     * its user_id argument.
     */
    @FormUrlEncoded
    @POST("community/m_reject_user/")
    suspend fun rejectUser(
        @Field("ru_id") ru_id: String,
        @Field("user_id") staffId: String,
        @Field("rejection_reason") reason: String,
    ) : ApiResponseDynamic<String>

    /**
     * This overload and the later searchMember(offSet, memName) share a name but differ in route,
     * fields and result type. Kotlin picks one by the argument list at the call site.
     */
    @FormUrlEncoded
    @POST("committee/m_get_users_by_alpha/")
    suspend fun searchMember(
        @Field("search_str") searchStr: String
    ) : ApiResponse<String>

    @FormUrlEncoded
    @POST("committee/m_get_action_item/")
    suspend fun getActionItemDetails(
        @Field("action_item_id") actionItemId: String
    ) : ApiResponse<String>

    /**
     * Each map entry becomes one form field as given. Retrofit throws IllegalArgumentException
     * before sending if the map, a key or a value is null.
     */
    @FormUrlEncoded
    @POST("auth/m_change_password/")
    suspend fun changePassword(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponse<String>


    @FormUrlEncoded
    @POST("committee/m_get_my_action_items/")
    suspend fun getActionItems(
        @Field("dis_cond") discond : String
    ) : ApiResponseDynamic<String>


    /**
     * The send argument is sent under the encoded_notification_id key.
     */
    @FormUrlEncoded
    @POST("main_v2/m_report_notification_delivery_failure")
    suspend fun sendEmailToSupport(
        @Field("encoded_notification_id") send: String
    ) : ApiResponseDynamic<String>

    @FormUrlEncoded
    @POST("main_v2/m_send_test_push_notification_to_user/")
    suspend fun sendTestNotification(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponseDynamic<String>


    /**
     * Each JSONObject value goes through Retrofit's default string conversion, which is toString,
     * so the server gets one field per map key holding that object's JSON text.
     */
    @FormUrlEncoded
    @POST("community_v2/m_get_staff_details_for_category_v2")
    suspend fun getStaffsList(
        @FieldMap jsonParams: HashMap<String, JSONObject>
    ) : ApiResponseDynamic<String>


    /**
     * staffId is URL-encoded and substituted for {staff_id}. No body fields are declared, so the
     * POST body is empty.
     */
    @POST("service_staff/m_get_ss_info/{staff_id}")
    suspend fun getServiceStaffDetail(
        @Path("staff_id") staffId : String
    ) : ApiResponse<String>



    /**
     * activateStaff and deActivateStaff take the same map shape and differ only in the route they
     * post to.
     */
    @FormUrlEncoded
    @POST("service_staff/m_member_associate_service_staff")
    suspend fun activateStaff(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponse<String>


    @FormUrlEncoded
    @POST("service_staff/m_member_disassociate_service_staff")
    suspend fun deActivateStaff(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponse<String>


    /**
     * This mixes path and form values. The staff and unit ids fill the route, the Int rating is
     * sent as decimal text (for example 4 becomes "4"), and a null comment leaves the feedback
     * field out of the body.
     */
    @FormUrlEncoded
    @POST("service_staff/m_add_service_staff_feedback/{staff_id}/{unit_id}")
    suspend fun rateStaff(
        @Path("staff_id") staffId : String,
        @Path("unit_id") unitId : String,
        @Field("ss_rating") rating : Int,
        @Field("feedback") comment : String?
    ) : ApiResponse<String>



    /**
     * One fixed search_text field is sent next to the map's JSON-text fields. A map key named
     * search_text would add a second field of that name instead of replacing the first.
     */
    @FormUrlEncoded
    @POST("community_v2/m_search_staffs_v2")
    suspend fun searchStaff(
        @Field("search_text") ss_name : String,
        @FieldMap jsonParams : HashMap<String, JSONObject>,
    ) : ApiResponseDynamic<String>

    /**
     * The result is declared with a star projection, so callers must cast or inspect the data
     * themselves.
     */
    @FormUrlEncoded
    @POST("attendance/m_get_attendance_details/")
    suspend fun getStaffAttendance(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponse<*>

    /**
     * Both identifiers are required and sent as text. The payment is matched by reference_number
     * together with payment_id.
     */
    @FormUrlEncoded
    @POST("money_matters/m_update_rpayment_cancel/")
    suspend fun updatePaymentStatus(
        @Field("reference_number") ref_num : String,
        @Field("payment_id") payment_id : String,
        ) : ApiResponseDynamic<String>



    @POST("community_v2/m_get_all_staff_roles")
    suspend fun getStaffRoles() : ApiResponseDynamic<String>


    /**
     * This lookup keys on payment_id and the next one keys on reference_number. Both bind a
     * parameter named r_num.
     */
    @FormUrlEncoded
    @POST("money_matters_v2/m_member_view_payment_details_by_id/")
    suspend fun getPaymentDetailsByPaymentId(
        @Field("payment_id") r_num : String,
    ) : ApiResponseDynamic<String>

    @FormUrlEncoded
    @POST("money_matters_v2/m_member_view_payment_details/")
    suspend fun getPaymentDetailsByReferenceId(
        @Field("reference_number") r_num : String,
    ) : ApiResponseDynamic<String>

    @POST("service_staff/m_get_service_staff_roles")
    suspend fun getServiceStaffRole(): ApiResponseDynamic<String>

    /**
     * Int map entries are sent as decimal text next to the fixed fields. A null uploadedObjData
     * drops that field; otherwise its JSON text is sent.
     */
    @FormUrlEncoded
    @POST("vaccination_tracker/m_member_add_vaccination_info")
    suspend fun addVaccinationDetails(
        @FieldMap intParams : HashMap<String,Int>,
        @Field("uploadedObjData") uploadedObjData : JSONObject?,
        @Field("user_id") userId : String,
        @Field("dose_date") date : String,
    ): ApiResponse<Any>

    /**
     * This is a GET, so the only input is the id URL-encoded into {ENCODED_USER_ID}. There is no
     * request body.
     */
    @GET("vaccination_tracker/m_member_get_vaccination_info/{ENCODED_USER_ID}")
    suspend fun getVaccinationDetail(
        @Path("ENCODED_USER_ID") u_id : String,
    ): ApiResponseDynamic<String>

    @GET("vaccination_tracker/m_get_vaccination_meta_data")
    suspend fun getVaccineMetaData(
    ): ApiResponseDynamic<String>

    /**
     * This works like addVaccinationDetails, but puts the record id in the route and adds
     * deleteAttachmentIds as JSON array text. Either nullable JSON argument drops its field when
     * it is null.
     */
    @FormUrlEncoded
    @POST("vaccination_tracker/m_member_edit_vaccination_info/{VACCINATION_INFO_ID}")
    suspend fun editVaccinationDetails(
        @Path("VACCINATION_INFO_ID") d_id : String,
        @FieldMap intParams : HashMap<String,Int>,
        @Field("uploadedObjData") uploadedObjData : JSONObject?,
        @Field("deleteAttachmentIds") files : JSONArray?,
        @Field("user_id") userId : String,
        @Field("dose_date") date : String,
    ): ApiResponse<Any>


    /**
     * Deletion is keyed by the id in the body, not in the route.
     */
    @FormUrlEncoded
    @POST("vaccination_tracker/m_member_delete_vaccination_info")
    suspend fun deleteDose(
        @Field("vaccination_info_id") dose_id : String,
    ): ApiResponseDynamic<String>

    /**
     * The dates are passed through as given. Their format is not checked here.
     */
    @FormUrlEncoded
    @POST("money_matters_v2/m_member_view_payments/")
    suspend fun getPaymentHistory(
        @Field("start_date") start: String,
        @Field("end_date") end: String
    ): ApiResponseDynamic<String>


    /**
     * From here the chat calls return Response<...>, so a non-2xx status does not throw. Callers
     * must check isSuccessful and read errorBody themselves.
     */
    @GET("chat_v2/m_list_groups")
    suspend fun groupList(
    ): Response<ApiResponse<String>>


    @FormUrlEncoded
    @POST("chat_v2/m_get_group_details")
    suspend fun groupDetail(
        @Field("group_id") groupId : String
    ): Response<ApiResponse<String>>

    /**
     * resetGroupInviteLink and inviteLinkForGroup both take only group_id but post to separate
     * chat_invite routes.
     */
    @FormUrlEncoded
    @POST("chat_invite/m_reset_invite_link")
    suspend fun resetGroupInviteLink(
        @Field("group_id") groupId: String
    ): Response<ApiResponse<String>>

    @FormUrlEncoded
    @POST("chat_v2/m_exit_group")
    suspend fun exitGroup(
        @Field("group_id") groupId: String
    ): Response<ApiResponse<String>>

    @FormUrlEncoded
    @POST("chat_v2/m_join_group")
    suspend fun joinGroup(
        @Field("group_id") groupId: String
    ): Response<ApiResponse<String>>

    /**
     * addGroupModerator and removeGroupModerator send the same pair of fields to opposite routes.
     */
    @FormUrlEncoded
    @POST("chat_v2/m_add_moderator")
    suspend fun addGroupModerator(
        @Field("group_id") groupId: String,
        @Field("user_id") memId : String
    ): Response<ApiResponse<String>>

    @FormUrlEncoded
    @POST("chat_invite/m_get_invite_link")
    suspend fun inviteLinkForGroup(
        @Field("group_id") groupId: String
    ): Response<ApiResponse<String>>


    @FormUrlEncoded
    @POST("chat_v2/m_remove_moderator")
    suspend fun removeGroupModerator(
        @Field("group_id") groupId: String,
        @Field("user_id") memId : String
    ): Response<ApiResponse<String>>


    /**
     * The offset is sent as a String here, while the gallery and broadcast lists take an Int
     * offset.
     */
    @FormUrlEncoded
    @POST("chat_v2/m_list_group_members")
    suspend fun getGroupMembers(
        @Field("group_id") groupId: String,
        @Field("offset") offset : String
    ): Response<ApiResponse<String>>


    @FormUrlEncoded
    @POST("chat_v2/m_search_users")
    suspend fun searchUser(
        @Field("user_name") mem_name: String,
        @Field("offset") offset: String
    ): Response<ApiResponse<String>>

    /**
     * The JSONArray is sent as one user_ids field holding its JSON text, for example ["a","b"],
     * not as repeated fields. removeGroupMember does the same.
     */
    @FormUrlEncoded
    @POST("chat_v2/m_add_members")
    suspend fun addGroupMember(
        @Field("group_id") groupId: String,
        @Field("user_ids") memIded: JSONArray
    ): Response<ApiResponse<String>>


    @FormUrlEncoded
    @POST("chat_v2/m_remove_members")
    suspend fun removeGroupMember(
        @Field("group_id") groupId: String,
        @Field("user_ids") memIded: JSONArray
    ): Response<ApiResponse<String>>

    @FormUrlEncoded
    @POST("chat_v2/m_update_group_details")
    suspend fun updateGroupDescription(
        @Field("group_id") groupId: String,
        @Field("description") desc: String,
    ): Response<ApiResponse<String>>

    /**
     * The desc argument carries the upload object, which is sent as JSON text under
     * uploadedObjData.
     */
    @FormUrlEncoded
    @POST("chat_v2/m_change_group_icon")
    suspend fun updateGroupIcon(
        @Field("group_id") groupId: String,
        @Field("uploadedObjData") desc: JSONObject
    ): Response<ApiResponse<String>>


    /**
     * The Int flags go out as decimal text. uploadedObjData is non-null here, so that field is
     * always sent, unlike the nullable attachment fields elsewhere.
     */
    @FormUrlEncoded
    @POST("chat_v2/m_create_group")
    suspend fun createGroup(
        @Field("user_ids") memIds: JSONArray,
        @Field("name") Name: String,
        @Field("description") desc: String,
        @Field("is_one_to_one_chat") one2one: Int,
        @Field("is_public") isPublic: Int,
        @Field("uploadedObjData") uploadedObjData: JSONObject,
    ): Response<ApiResponse<String>>


    /**
     * comm_id and relationship_type are always sent. ru_id and request_type_id are left out of the
     * body when null.
     */
    @FormUrlEncoded
    @POST("move_in_move_out/m_get_move_in_form_data")
    suspend fun getMoveInForm(
        @Field("comm_id") comId: String,
        @Field("relationship_type") relType: String,
        @Field("ru_id") ruId: String?,
        @Field("request_type_id") reqType: String?,
    ) : ApiResponse<String>


    /**
     * The four leading fields are required. Each nullable JSON array, the request type and the
     * move-out reason are omitted when null, and the arrays are sent as JSON text when present.
     */
    @FormUrlEncoded
    @POST("move_in_move_out/m_submit_move_in_data")
    suspend fun submitMoveInForm(
        @Field("comm_id") comId: String,
        @Field("block_id") blockId: String,
        @Field("ru_id") ruId: String,
        @Field("move_in_date") date: String,
        @Field("relationship_type") relType: String,
        @Field("custom_field_values") customFields: JSONArray?,
        @Field("unit_members") unitMembers : JSONArray?,
        @Field("documents") documents : JSONArray?,
        @Field("request_type_id") reqType: String?,
        @Field("move_out_reason") reason: String?,
    ) : ApiResponseDynamic<String>


    @POST("gallery/m_get_photo_gallery")
    suspend fun getAlbums(
    ) : ApiResponse<String>

    /**
     * The album id travels only in the route, so this POST has an empty body.
     */
    @POST("gallery/m_delete_album/{ENCODED_ALBUM_ID}")
    suspend fun deleteAlbumById(
        @Path("ENCODED_ALBUM_ID") id :String
    ) : ApiResponseDynamic<String>


    @FormUrlEncoded
    @POST("gallery/m_add_album")
    suspend fun addAlbum(
        @Field("album_name") name: String,
        @Field("description") desc: String,
    ) : ApiResponse<String>



    @FormUrlEncoded
    @POST("gallery/m_get_album_images_v2/{ENCODED_ALBUM_ID}")
    suspend fun getAlbumImages(
        @Path("ENCODED_ALBUM_ID") id : String,
        @Field("offset") offset : Int?
    ) : ApiResponse<String>

    /**
     * This posts to community_v2/m_search_members/ with a trailing slash. getMembersList uses the
     * same route without it, and an HTTP client treats those as two distinct URLs.
     */
    @FormUrlEncoded
    @POST("community_v2/m_search_members/")
    suspend fun searchMember(
        @Field("offset") offSet : Int,
        @Field("user_name") memName : String,
    ) : ApiResponseDynamic<String>

    @POST("notifications/m_get_groups_list/")
    suspend fun getBroadcastGroups(
    ) : ApiResponse<String>

    /**
     * A null offset omits the field, leaving the server's default in effect.
     */
    @FormUrlEncoded
    @POST("notifications/m_list_messages")
    suspend fun getBroadcastList(
        @Field("offset") offset: Int?,
    ) : ApiResponse<String>

    /**
     * Only message is required. Every other field is omitted when null, so callers pass just the
     * targeting and scheduling fields that apply. Int flags are sent as decimal text and id arrays
     * as JSON text.
     */
    @FormUrlEncoded
    @POST("notifications/m_send_message/")
    suspend fun sendBroadcast(
        @Field("send_to") personType: String?,
        @Field("group_id") groupId: Int?,
        @Field("block_ids") blockId: JSONArray? ,
        @Field("ru_ids") flatIds: JSONArray?,
        @Field("message") msg: String,
        @Field("is_sms_message") sms: Int?,
        @Field("is_app_message") app: Int?,
        @Field("is_message_scheduled") scheduled: Int?,
        @Field("scheduled_date") date: String?,
        @Field("scheduled_time_hrs") hours: String?,
        @Field("scheduled_time_mins") mins: String?,
    ) : ApiResponse<String>



    @POST("notifications/m_get_sms_templates/")
    suspend fun getSMSTemplates(
    ) : ApiResponse<String>


    /**
     * The message id is sent under broadcast_message_id, which matches the key used when listing
     * messages.
     */
    @FormUrlEncoded
    @POST("notifications/m_delete_message")
    suspend fun deleteBroadcast(
        @Field("broadcast_message_id") msgID: String
    ) : ApiResponse<String>


    /**
     * This is a GET with no parameters.
     */
    @GET("community_v2/m_get_community_summary_data/")
    suspend fun getSummaryData(
    ) : ApiResponse<String>

    /**
     * getDocumentCategoryList and getCategoryDocs take free-form string maps, so the field names
     * are set entirely by the caller.
     */
    @FormUrlEncoded
    @POST("docs/m_get_doc_category_list")
    suspend fun getDocumentCategoryList(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponse<String>


    @FormUrlEncoded
    @POST("docs/m_get_category_docs")
    suspend fun getCategoryDocs(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponse<String>

    @FormUrlEncoded
    @POST("runit/m_member_edit_ru_and_gst_details")
    suspend fun saveUnitDetails(
        @FieldMap data : HashMap<String,String>
    ) : ApiResponse<String>

    /**
     * This method is non-suspend and returns a Call, so nothing is sent until execute or enqueue
     * runs. end_quarantine defaults to 0 when a Kotlin caller omits it. endQuarantine posts to the
     * same route with only the id and a default of 1.
     */
    @FormUrlEncoded
    @POST("runit_v2/m_update_quarantine_info/")
    fun updateQuarantineUnit(
        @Field("enc_ru_id") ru_id : String,
        @Field("total_infected_members") members : String,
        @Field("end_quarantine") end_quarantine : Int = 0,
        @Field("start_date") start_date : String,
        @Field("end_date") end_date : String,
        @Field("notes") notes : String,
        @Field("has_active_covid_patient") has_active_Covid_patient : String
    ) : Call<ApiResponse<String>>


    /**
     * Only enc_ru_id and end_quarantine are sent here, with end_quarantine defaulting to 1.
     */
    @FormUrlEncoded
    @POST("runit_v2/m_update_quarantine_info/")
    suspend fun endQuarantine(
        @Field("enc_ru_id") ru_id : String,
        @Field("end_quarantine") end_quarantine : Int = 1,
    ) : ApiResponse<String>


    /**
     * The leading slash makes this resolve from the host root rather than under the base URL's
     * path.
     */
    @POST("/locality/m_get_countries")
    suspend fun getCountry() : ApiResponse<String>

    @FormUrlEncoded
    @POST("schoolbus/m_add/")
    suspend fun addSchoolBus(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponse<String>

    /**
     * The bus id fills {id}, and the body is empty. The remove and add calls below follow the same
     * pattern.
     */
    @POST("schoolbus/m_get/{id}")
    suspend fun getSchoolDetails(
        @Path("id") id : String
    ) : ApiResponse<String>

    @POST("schoolbus/m_my_list/")
    suspend fun getMySchoolBuses(
    ) : ApiResponse<String>

    @POST("schoolbus/m_list/")
    suspend fun getAllSchoolBuses(
    ) : ApiResponse<String>

    @POST("schoolbus/m_remove_user/{id}")
    suspend fun removeSchoolBusFromMyList(
        @Path("id") id : String
    ) : ApiResponse<String>

    @POST("schoolbus/m_add_user/{id}")
    suspend fun addSchoolBusToMyList(
        @Path("id") id : String
    ) : ApiResponse<String>


    /**
     * getBusMovementData and updateSchoolBus both send a caller-built string map as form fields.
     */
    @FormUrlEncoded
    @POST("schoolbus/m_get_movement/")
    suspend fun getBusMovementData(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponse<String>

    @FormUrlEncoded
    @POST("schoolbus/m_update/")
    suspend fun updateSchoolBus(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponse<String>

    /**
     * This posts to the same route as getMySchoolBuses and declares the same result type.
     */
    @POST("schoolbus/m_my_list/")
    suspend fun getBusListDir(
    ) : ApiResponse<String>

    /**
     * This method returns a Call and only runs when executed or enqueued. request_type_id defaults
     * to "2" when omitted, and a null request_id or community_id leaves that field out.
     */
    @FormUrlEncoded
    @POST("move_in_move_out/m_send_reminder")
    fun remindAdminMoveInOut(
        @Field("request_id") reqId : String?,
        @Field("request_type_id") reqTypeId : String = "2",
        @Field("community_id") commId : String?
    ) : Call<ApiResponseDynamic<String>>

    @POST("noticeboard/m_get_notice_access_level_options")
    suspend fun getAccessLabel() : ApiResponse<String>

    /**
     * updateStaffPayment, getStaffHistoryPayment and addStaffPayment all post to
     * service_staff/m_execute_ss_payment/, so only the map contents tell the requests apart.
     */
    @FormUrlEncoded
    @POST("service_staff/m_execute_ss_payment/")
    suspend fun updateStaffPayment(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponseDynamic<String>

    @FormUrlEncoded
    @POST("service_staff/m_execute_ss_payment/")
    suspend fun getStaffHistoryPayment(
        @FieldMap params : HashMap<String,String>
    ) : ApiResponseDynamic<String>

    /**
     * The Int map values are sent as decimal text.
     */
    @FormUrlEncoded
    @POST("noticeboard/m_get_admin_notices")
    suspend fun getApprovedNotice(
        @FieldMap section : HashMap<String,Int>
    ) : ApiResponseDynamic<String>

    @POST("noticeboard/m_get_pending_for_approval_notices")
    suspend fun getPendingNotice(
    ) : ApiResponseDynamic<String>


    /**
     * Both maps are written into the body in turn. A key present in both produces two fields with
     * that name, not an override.
     */
    @FormUrlEncoded
    @POST("noticeboard/m_update_notice")
    suspend fun updateNotice(
        @FieldMap data : HashMap<String,String>,
        @FieldMap intParams : HashMap<String,Int>
    ) : ApiResponse<String>

    /**
     * The body is built like updateNotice's: string entries first, then the Int entries as decimal
     * text.
     */
    @FormUrlEncoded
    @POST("noticeboard/m_approve_notice")
    suspend fun approveNotice(
        @FieldMap data : HashMap<String,String>,
        @FieldMap intParams : HashMap<String,Int>
    ) : ApiResponse<String>

    @FormUrlEncoded
    @POST("noticeboard/m_delete_notice/")
    suspend fun deleteNotice(
        @Field("notice_id") data : String,
    ) : ApiResponse<String>

    /**
     * Declining takes a free-form map, unlike deleteNotice, which sends a single notice_id.
     */
    @FormUrlEncoded
    @POST("noticeboard/m_reject_notice/")
    suspend fun declineNotice(
        @FieldMap data : HashMap<String,String>
    ) : ApiResponse<String>


    @FormUrlEncoded
    @POST("move_in_move_out/m_get_move_in_details")
    suspend fun getMoveInRequestDetails(
        @Field("move_in_request_id") id : String,
        @Field("request_type_id") reqType : String?
    ) : ApiResponse<String>

    /**
     * When the caller omits reqType, the default null drops request_type_id, so only status is
     * sent.
     */
    @FormUrlEncoded
    @POST("move_in_move_out/m_list_move_in_requests")
    suspend fun getMoveInRequest(
        @Field("status") status: String,
        @Field("request_type_id") reqType : String? = null
    ) : ApiResponse<String>

    /**
     * The move-in request id is in the route, and request_type_id is sent in the body unless it is
     * null.
     */
    @FormUrlEncoded
    @POST("move_in_move_out/m_get_approval_hierarchy/{ENCODED_MOVE_IN_REQUEST_ID}")
    suspend fun getMoveInRequestHierarchy(
        @Path("ENCODED_MOVE_IN_REQUEST_ID") id : String,
        @Field("request_type_id") reqType : String?
    ) : ApiResponse<String>

    /**
     * Map entries and request_type_id go into one form body. A map key named request_type_id would
     * be sent alongside the explicit field.
     */
    @FormUrlEncoded
    @POST("move_in_move_out/m_approve_move_in_request/{ENCODED_MOVE_IN_REQUEST_ID}")
    suspend fun approveMoveInRequest(
        @Path("ENCODED_MOVE_IN_REQUEST_ID") id : String,
        @FieldMap params : HashMap<String,String>,
        @Field("request_type_id") reqType: String?
    ) : ApiResponse<String>

    @FormUrlEncoded
    @POST("main_v2/m_get_user_profile_v2")
    suspend fun getMemberProfileData(
        @Field("user_id") id : String
    ) : ApiResponseDynamic<String>

    /**
     * remarks is required and non-null. request_type_id is omitted when null.
     */
    @FormUrlEncoded
    @POST("move_in_move_out/m_reject_move_in_request/{ENCODED_MOVE_IN_REQUEST_ID}")
    suspend fun rejectMoveInRequest(
        @Path("ENCODED_MOVE_IN_REQUEST_ID") id : String,
        @Field("remarks") remarks : String,
        @Field("request_type_id") reqType: String?
    ) : ApiResponse<String>

    /**
     * Returns Response<UploadApiResponse>, so the caller inspects the status and typed body
     * without an exception on failure. The leading slash resolves from the host root.
     */
    @POST("/tvm/m_get_token/")
    suspend fun getUploadToken() : Response<UploadApiResponse>

    /**
     * The three offsets are Ints sent as decimal text. Each is sent under its own field so the
     * list can be paged per status.
     */
    @FormUrlEncoded
    @POST("material_pass/m_get_my_admin_material_passes_list")
    suspend fun getAdminGatePassList(
        @Field("active_gate_pass_offset") active_offset : Int,
        @Field("cancelled_gate_pass_offset") cancel_offset : Int,
        @Field("used_gate_pass_offset") used_offset : Int,
        @Field("pass_status") status : String
    ) : ApiResponse<Any>

    /**
     * fetchAssets and fetchAssetGroups have no parameters and return untyped data in
     * ApiResponse<Any>.
     */
    @POST("assets/m_admin_get_assets/")
    suspend fun fetchAssets() : ApiResponse<Any>

    @POST("assets/m_admin_get_asset_groups")
    suspend fun fetchAssetGroups() : ApiResponse<Any>

    @POST("material_pass/m_get_material_pass_details/{enc_material_pass_id}")
    suspend fun getAdminGatePassDetail(
        @Path("enc_material_pass_id") id : String
    ) : ApiResponse<Any>

    /**
     * This accepts any Map, not only a HashMap. The pass id is in the route, and the asset, upload
     * and deletion JSON fields are each omitted when null.
     */
    @FormUrlEncoded
    @POST("material_pass/m_update_material_pass_details/{enc_material_pass_id}")
    suspend fun updateAdminGatePass(
        @Path("enc_material_pass_id") pass_id : String,
        @FieldMap data : Map<String,String>,
        @Field("assetIds") asset_ids : JSONArray?,
        @Field("uploadedObjData") uploaded_obj : JSONObject?,
        @Field("deleteAttachmentIds") deleted_attachment_ids : JSONArray?,
    ) : ApiResponse<Any>

    /**
     * When note is omitted, the default still sends the cancellation_note field.
     */
    @FormUrlEncoded
    @POST("material_pass/m_cancel_material_pass/{enc_material_pass_id}")
    suspend fun cancelGatePass(
        @Path("enc_material_pass_id") pass_id : String,
        @Field("cancellation_note") note : String = ""
    ) : ApiResponse<Any>

    /**
     * This works like updateAdminGatePass, without the route id or the deletion list.
     */
    @FormUrlEncoded
    @POST("material_pass/m_admin_issue_material_pass")
    suspend fun createAdminGatePass(
        @FieldMap data : Map<String,String>,
        @Field("assetIds") asset_ids : JSONArray?,
        @Field("uploadedObjData") uploaded_obj : JSONObject?,
    ) : ApiResponse<Any>

    /**
     * The compId argument is sent under the is_comp_update key as decimal text.
     */
    @FormUrlEncoded
    @POST("complaintbox/m_get_admin_comp_update_data")
    suspend fun getAdminComplaintData(
        @Field("is_comp_update") compId : Int
    ) : ApiResponse<Any>

    /**
     * The leading slash resolves from the host root. The three JSONArray filters and custom_filter
     * are omitted when null, while include_common, search_text and offset are always sent.
     */
    @FormUrlEncoded
    @POST("/complaintbox/m_get_admin_complaints_list_v2")
    suspend fun getAdminComplaintList(
        @Field("include_common") include_common_complaints : String,
        @Field("search_text") search_text : String,
        @Field("offset") offset : Int,
        @Field("status") status : JSONArray?,
        @Field("escalation_level") escalation_level : JSONArray?,
        @Field("custom_filter") custom_filter : String?,
        @Field("category_id") category_id : JSONArray?
    ) : ApiResponse<Any>


    /**
     * shall_sms is a Boolean and goes out as "true" or "false". is_non_solvable and share_updates
     * are Ints and go out as decimal digits.
     */
    @FormUrlEncoded
    @POST("complaintbox/m_admin_comp_update/")
    suspend fun adminUpdateComplaint(
        @FieldMap data : HashMap<String,String>,
        @Field("shall_sms") shall_sms : Boolean,
        @Field("is_non_solvable") is_non_solvable : Int,
        @Field("share_updates") share_updates : Int,
        @Field("uploadedObjData") uploaded_obj : JSONObject?
    ) : ApiResponse<Any>


    @FormUrlEncoded
    @POST("complaintbox/m_admin_raise_complaint/")
    suspend fun adminCreateNewComplaint(
        @FieldMap data : HashMap<String,String>,
        @Field("uploadedObjData") uploaded_obj : JSONObject?
    ) : ApiResponse<Any>

    /**
     * With a null id no field is sent, and the body may be empty.
     */
    @FormUrlEncoded
    @POST("complaintbox/m_get_rca_templates")
    suspend fun getAdminRCATemplates(
        @Field("category_id") id : String?
    ) : ApiResponse<Any>

    @POST("complaintbox/m_get_complaint_note_templates")
    suspend fun getAdminNoteTemplates(
    ) : ApiResponse<Any>


    @FormUrlEncoded
    @POST("user_rent_payments_v2/m_get_user_rent_details")
    suspend fun getRentalDetails(
        @Field("rental_details_id") ruId : String
    ) : ApiResponse<String>


    /**
     * Every value, including the yes/no reminder and payment flags, is a String, so the caller
     * picks the exact text sent.
     */
    @FormUrlEncoded
    @POST("user_rent_payments_v2/m_add_user_rent_details")
    suspend fun addRentalDetails(
        @Field("rent") rent : String,
        @Field("ru_id") ruId : String,
        @Field("agreement_end_date") agreementEndDate : String,
        @Field("due_day_in_month") dueDay : String,
        @Field("is_advance_payment") isAdvanceMonths : String,
        @Field("is_post_payment") isPostDueMonths : String,
        @Field("set_reminder_on_due_date") isRemindOnDueDate : String,
        @Field("set_reminder_two_days_before_due_date") isRemindTwoDaysBeforeDueDate : String,
    ) : ApiResponse<String>


    /**
     * This sends the same fields as addRentalDetails plus rental_details_id, which picks the
     * record to update.
     */
    @FormUrlEncoded
    @POST("user_rent_payments_v2/m_update_user_rent_details")
    suspend fun updateRentalDetails(
        @Field("rent") rent : String,
        @Field("ru_id") ruId : String,
        @Field("agreement_end_date") agreementEndDate : String,
        @Field("due_day_in_month") dueDay : String,
        @Field("is_advance_payment") isAdvanceMonths : String,
        @Field("is_post_payment") isPostDueMonths : String,
        @Field("set_reminder_on_due_date") isRemindOnDueDate : String,
        @Field("set_reminder_two_days_before_due_date") isRemindTwoDaysBeforeDueDate : String,
        @Field("rental_details_id") rentDetailsId : String,
    ) : ApiResponse<String>

    /**
     * The leading slash resolves from the host root.
     */
    @POST("/community_v2/m_get_quarantine_units/")
    suspend fun getQuarantineUnits() : ApiResponse<String>


    @FormUrlEncoded
    @POST("runit/m_get_member_ru_and_gst_details_v2")
    suspend fun getUnitRuGSTDetails(
        @FieldMap params: HashMap<String,String>
    ) : ApiResponse<String>

    @FormUrlEncoded
    @POST("service_staff/m_member_add_service_staff/")
    suspend fun addServiceStaff(
        @FieldMap params: HashMap<String, String>,
        @Field("uploadedObjData") uploadedObjData : JSONObject?
    ) : ApiResponseDynamic<String>

    @FormUrlEncoded
    @POST
    suspend fun addLease(
        @Url url: String,
        @FieldMap params: HashMap<String,String>
    ) : ApiResponseDynamic<String>



    /**
     * The route comes from url. The Boolean map values are sent as "true" or "false" after the
     * string entries.
     */
    @FormUrlEncoded
    @POST
    suspend fun addVehicle(
        @Url url : String,
        @FieldMap params: HashMap<String,String>,
        @FieldMap boolJointParking: HashMap<String,Boolean>
    ) : ApiResponseDynamic<String>




    @FormUrlEncoded
    @POST("community/m_update_residing_status/")
    suspend fun updateResidingStatus(
        @FieldMap params: HashMap<String,String>,
    ) : ApiResponse<String>


    @FormUrlEncoded
    @POST("main/m_update_user_preferences/")
    suspend fun setUserPreferences(
        @FieldMap params: HashMap<String,String>,
    ) : ApiResponseDynamic<String>

    /**
     * setSMSPreferences and saveMailSms post to the same route with the same map shape and differ
     * only in declared result type.
     */
    @FormUrlEncoded
    @POST("main/m_update_profile_fields")
    suspend fun setSMSPreferences(
        @FieldMap params: HashMap<String,String>,
    ) : ApiResponseDynamic<String>

    @FormUrlEncoded
    @POST("main/m_update_profile_fields")
    suspend fun saveMailSms(
        @FieldMap params: HashMap<String,String>,
    ) : ApiResponse<String>


    @POST("main_v2/m_get_user_preferences_settings/")
    suspend fun getUserPreferences() : ApiResponseDynamic<String>


    /**
     * The two addMember overloads share a route. This one sends only the two maps; the next one
     * adds a required uploadedObjData as JSON text.
     */
    @FormUrlEncoded
    @POST("community/m_mobile_member_add_member/")
    suspend fun addMember(
        @FieldMap params: HashMap<String,String>,
        @FieldMap intParams: HashMap<String,Int>,
    ) : ApiResponse<String>

    @FormUrlEncoded
    @POST("community/m_mobile_member_add_member/")
    suspend fun addMember(
        @FieldMap params: HashMap<String,String>,
        @FieldMap intParams: HashMap<String,Int>,
        @Field("uploadedObjData") uploadedObjData : JSONObject
    ) : ApiResponse<String>


    /**
     * All three fields are required, and offSet is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("community_v2/m_search_members")
    suspend fun getMembersList(
        @Field("offset") offSet: Int,
        @Field("block_id") blockId: String,
        @Field("ru_id") ruId: String
    ) : ApiResponseDynamic<String>


    @FormUrlEncoded
    @POST("service_staff/m_execute_ss_payment/")
    suspend fun addStaffPayment(
        @FieldMap params: HashMap<String,String>,
    ) : ApiResponseDynamic<String>

    @FormUrlEncoded
    @POST("app_feedback/m_record_feedback/")
    suspend fun addFeedback(
        @FieldMap params: HashMap<String,String>,
    ) : ApiResponse<String>

    @FormUrlEncoded
    @POST("app_feedback/m_update_feedback/")
    suspend fun updateFeedback(
        @FieldMap params: HashMap<String,String>,
    ) : ApiResponse<String>

    /**
     * The parameters ruId and ruIds are sent under the filter_type and status keys. A null offset,
     * search text or access level is omitted.
     */
    @FormUrlEncoded
    @POST("community_v2/m_get_feeds")
    suspend fun searchPost(
        @Field("offset") offSet: Int?,
        @Field("search_text") search: String?,
        @Field("filter_type") ruId: String,
        @Field("status") ruIds: String,
        @Field("access_level") accessType: String?
    ) : ApiResponse<String>

    /**
     * The result is star-projected, so callers must cast the data themselves.
     */
    @POST("main/m_get_my_profile/")
    suspend fun getProfileData() : ApiResponse<*>

    @FormUrlEncoded
    @POST("runit_v2/m_get_ru_details_by_id")
    suspend fun getUnitDetails(
        @FieldMap params : HashMap<String,String>,
    ) : ApiResponseDynamic<String>


    /**
     * The field names are set entirely by the caller's map, as with getUnitDetails.
     */
    @FormUrlEncoded
    @POST("vehicles/m_get_ru_enforced_parking_lots")
    suspend fun getParkingLotList(
        @FieldMap params : HashMap<String,String>,
    ) : ApiResponseDynamic<String>

}
