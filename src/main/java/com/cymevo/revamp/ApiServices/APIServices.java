/*
 * Declares the app's HTTP endpoints as a Retrofit interface. A Retrofit instance builds a proxy
 * from it, and each method returns an unstarted Call that the caller must execute or enqueue once,
 * cloning it to repeat the request. Every method is a POST; most send form-encoded fields, a few
 * take a whole URL at call time, and one sends a converted body with a header. Paths without a
 * leading slash resolve under the base URL's path, while paths starting with "/" replace that path
 * from the host root. Several methods share one endpoint and differ only in which fields they
 * send.
 */
package com.cymevo.revamp.ApiServices;

import com.cymevo.revamp.ApiServices.model.ApiResponseBean;
import com.cymevo.revamp.ApiServices.model.ApiResponsewithStatusMessage;
import com.cymevo.revamp.ApiServices.model.MPostResponseData;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.call.models.SendbirdCreateUserRequest;
import com.cymevo.revamp.call.models.SendbirdUser;
import com.cymevo.revamp.gallery.models.ImageDetails;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIServices {

    @Streaming
    @POST
    Call<ResponseBody> downLoadFile(@Url String url);

    /**
     * Same pattern as downLoadFile. With no parameter other than the URL, Retrofit sends an empty
     * POST body. The streamed ResponseBody still has to be closed even when its content is
     * ignored.
     */
    @Streaming
    @POST
    Call<ResponseBody> impressionsAPI(@Url String url);

    /**
     * Query values are appended to whatever query the given URL already carries, and a null value
     * drops that parameter instead of sending it empty. There is no body parameter, so the POST
     * body is empty. The reply is parsed into ImageDetails.
     */
    @POST
    Call<ImageDetails> uploadGalleryImage(@Url String url,@Query("rootDir") String rootdir,@Query("commDocRoot") String
            commDocRoot, @Query("key")String key);

    /**
     * The JSONObject field is turned into a string by Retrofit's string conversion, which by
     * default is toString() and gives compact JSON text. That text is then percent-encoded into
     * the form, so its braces, quotes and colons arrive escaped.
     */
    @FormUrlEncoded
    @POST("gallery/m_upload_image_data_v2")
    Call<ApiResponse> addImagesToAlbum(@Field("album_id") String album_id,
                                       @Field("uploadedObjData") JSONObject uploadedObjData);

    /**
     * Because of the leading slash, this path replaces the base URL's path. With a base path of
     * /api/ the request goes to /tvm/m_get_token/ on the same host, not to /api/tvm/m_get_token/.
     */
    @POST("/tvm/m_get_token/")
    Call<UploadApiResponse> getUploadToken();

    /**
     * This shares /auth/m_login/ with attemptfbLogin and attemptgLogin. This variant sends no
     * login_type field, so only the set of fields present tells the requests apart. A null
     * argument is skipped rather than sent empty: a null captcha leaves only email, password and
     * comm_id in the body.
     */
    @FormUrlEncoded
    @POST("/auth/m_login/")
    Call<ApiResponse> attemptLogin(@Field("email") String user, @Field("password") String pass, @Field("captcha") String
            captcha,@Field("comm_id") String commId);

    /**
     * This hits the same login path as the password variant, with login_type supplied by the
     * caller. The access token and user id travel as plain form fields in the body, not as
     * headers.
     */
    @FormUrlEncoded
    @POST("/auth/m_login/")
    Call<ApiResponse> attemptfbLogin(@Field("login_type") String loginType, @Field("access_token") String accessToken,
                                   @Field("fb_user_id") String fbUserId, @Field("comm_id") String commId);

    /**
     * token_details is a String, so any structured token data must already be serialized by the
     * caller before it is passed here. getGoogleToken, by contrast, sends an auth code and the
     * user id to a separate endpoint.
     */
    @FormUrlEncoded
    @POST("/auth/m_login/")
    Call<ApiResponse> attemptgLogin(@Field("login_type") String loginType, @Field("token_details") String tokenDetails,
                                   @Field("google_user_id") String googleUserId, @Field("comm_id") String commId);

    /**
     * The registration id is the only field. The leading slash resolves the path from the host
     * root, ignoring any base path.
     */
    @FormUrlEncoded
    @POST("/auth/m_logout/")
    Call<ApiResponse> attemptLogout(@Field("gcm_reg_id") String reg_id);

    @POST("common_public/m_new_get_register_complex_relationships")
    Call<ApiResponse> getRelations();

    /**
     * Only this locality call has a leading slash. With a base path of /api/, the three locality
     * lookups resolve to /locality/m_get_countries, /api/locality/m_get_states and
     * /api/locality/m_get_cities.
     */
    @POST("/locality/m_get_countries")
    Call<ApiResponse> getCountry();

    @FormUrlEncoded
    @POST("locality/m_get_states")
    Call<ApiResponse> getStates(@Field("country_code") String country_code);

    /**
     * The state code is sent as given. A null argument omits the field, so the request reaches the
     * server with no parameters at all.
     */
    @FormUrlEncoded
    @POST("locality/m_get_cities")
    Call<ApiResponse> getCity(@Field("state_code") String state_code);

    /**
     * The search text is sent unchanged apart from form percent-encoding. It is not trimmed or
     * validated here, and an empty string is still sent as an empty field.
     */
    @FormUrlEncoded
    @POST("common_public/m_new_search_complex")
    Call<ApiResponse> searchNewComplex(@Field("search_text") String search_text);

    /**
     * This sends twelve fields. is_association_formed is a primitive int, so it is always present:
     * 1 goes out as "1". Any of the String fields passed as null are left out of the body.
     */
    @FormUrlEncoded
    @POST("common_public/m_new_register_complex")
    Call<ApiResponse> ComplexRegister(@Field("email") String email, @Field("commname") String commname,
                              @Field("address") String address, @Field("city") String city,
                              @Field("pincode") String pincode, @Field("ru_count") String ru_count,
                              @Field("name") String name, @Field("contact") String contact,
                              @Field("country_code") String country_code, @Field("relationship") String relationship,
                              @Field("is_association_formed") int is_association_form, @Field("addl_info") String addl_info);

    /**
     * All five values are passed through as strings. enc_email_id is forwarded exactly as
     * received, with no decoding in this layer.
     */
    @FormUrlEncoded
    @POST("common_public/m_new_activate_portal")
    Call<ApiResponse> activateCommunityPortal(@Field("complex_row") String complex_row, @Field("mobile_number") String mobile_number,
                                      @Field("enc_email_id") String enc_email_id, @Field("activation_code") String activation_code,
                                      @Field("country_code") String country_code);

    /**
     * Despite the method name, this submits data: it posts the registration id, device brand,
     * model, version and the moengage_registered flag to m_add_gcm_user.
     */
    @FormUrlEncoded
    @POST("community/m_add_gcm_user/")
    Call<ApiResponse> getGcm(@Field("reg_id") String gcmId, @Field("model_brand") String model_brand,
                             @Field("model_name") String model_name, @Field("model_version") String model_version,
                             @Field("moengage_registered") String moengage_registered);

    @POST("community_tc/m_terms_conditions")
    Call<ApiResponse> getTermsAndCondition();

    /**
     * comm_id and tc_id are sent back together with the acceptance type, all as strings. Null
     * values drop their fields.
     */
    @FormUrlEncoded
    @POST("community_tc/m_terms_conditions_acceptance")
    Call<ApiResponse> acceptTermsNcondition(@Field("comm_id") String comm_id, @Field("tc_id") String tc_id,
                                            @Field("tc_acceptance_type") String tc_acceptance_type);

    /**
     * Paging values are primitives and so are always sent. Offset 20 with limit 10 produces
     * offset=20&limit=10 in the body.
     */
    @FormUrlEncoded
    @POST("community_v2/m_get_homepage_data")
    Call<ApiResponse> getHomeViewData(@Field("offset") int offset, @Field("limit") int limit);

    @POST("main/m_get_pending_join_community_list")
    Call<ApiResponse> getPendingJoinCommunityList();

    @FormUrlEncoded
    @POST("community/m_get_join_community_data")
    Call<ApiResponse> getJoinCommunityData(@Field("comm_id") String commId);

    @FormUrlEncoded
    @POST("community/m_join")
    Call<ApiResponse> joinCommunity(@FieldMap HashMap<String, String> fields,
                                    @Field("uploadedObjData") JSONObject uploadedObjData);

    @POST("community_v2/m_sync_static_data/")
    Call<ApiResponse> getSyncStaticData();

    /**
     * offset is always sent. filter_type, status and access_level are each left out when null, so
     * the server sees only the filters the caller actually set.
     */
    @FormUrlEncoded
    @POST("community_v2/m_get_feeds")
    Call<ApiResponse> getFeeds(@Field("offset") int offset,@Field("filter_type") String filter_type,
                               @Field("status") String status, @Field("access_level") String access_level);

    @FormUrlEncoded
    @POST("community_v2/m_get_my_pending_feeds")
    Call<ApiResponse> getPendingFeeds(@Field("offset") int offset);

    @POST("noticeboard/m_get_notice_access_level_options")
    Call<ApiResponse> getNoticeAccessLevel();

    /**
     * This overload posts a notice without attachments. expiresIn is a boxed Integer, so passing
     * null omits expires_in instead of sending 0.
     */
    @FormUrlEncoded
    @POST("noticeboard/m_member_post_notice/")
    Call<ApiResponse> postNotice(@Field("subject") String subject, @Field("expires_in") Integer expiresIn,
                                 @Field("body") String body, @Field("guid") String guid,
                                 @Field("shall_sms_subject") String shallSmsSubject,
                                 @Field("notice_access_level") String noticeAccessLvel);

    /**
     * This overload has the same path as the one above and adds uploadedObjData. Java picks
     * between the two purely by argument count.
     */
    @FormUrlEncoded
    @POST("noticeboard/m_member_post_notice/")
    Call<ApiResponse> postNotice(@Field("subject") String subject, @Field("expires_in") Integer expiresIn,
                         @Field("body") String body, @Field("guid") String guid,
                         @Field("shall_sms_subject") String shallSmsSubject,
                         @Field("notice_access_level") String noticeAccessLvel,
                         @Field("uploadedObjData") JSONObject uploadedObjData);

    /**
     * The Boolean flags are sent as "true" or "false", and a null flag is left out. In this longer
     * overload uploadedObjData comes before the three flags in the argument order.
     */
    @FormUrlEncoded
    @POST("noticeboard/m_admin_post_notice/")
    Call<ApiResponse> postAdminNotice(@Field("subject") String subject, @Field("expires_in") Integer expiresIn,
                                      @Field("body") String body, @Field("guid") String guid,
                                      @Field("shall_sms_subject") String shallSmsSubject,
                                      @Field("notice_access_level") String noticeAccessLvel,
                                      @Field("uploadedObjData") JSONObject uploadedObjData,
                                      @Field("is_special_notice") Boolean isImpNotice,
                                      @Field("shall_flash_notice") Boolean shallFlashNotice,
                                      @Field("shall_copy_maintenance_staff") Boolean shallCopyMaintenanceStaff);

    /**
     * This overload has no attachment field. Its argument order differs from the one above, so the
     * flags move up one position. Mixing the two orders up shifts values into the wrong fields
     * without any compile error whenever the types line up.
     */
    @FormUrlEncoded
    @POST("noticeboard/m_admin_post_notice/")
    Call<ApiResponse> postAdminNotice(@Field("subject") String subject, @Field("expires_in") Integer expiresIn,
                                      @Field("body") String body, @Field("guid") String guid,
                                      @Field("shall_sms_subject") String shallSmsSubject,
                                      @Field("notice_access_level") String noticeAccessLvel,
                                      @Field("is_special_notice") Boolean isImpNotice,
                                      @Field("shall_flash_notice") Boolean shallFlashNotice,
                                      @Field("shall_copy_maintenance_staff") Boolean shallCopyMaintenanceStaff);

    /**
     * The value replaces {enc_notice_id} and is percent-encoded as a single path segment, so a "/"
     * inside it becomes %2F rather than starting a new segment. A null value makes the call fail
     * with IllegalArgumentException.
     */
    @POST("noticeboard/m_get_notice_detail/{enc_notice_id}")
    Call<ApiResponse> getNoticeDetails(@Path("enc_notice_id") String encNoticeId);

    /**
     * The leading slash resolves from the host root. is_urgent is a string flag, and any null
     * argument, for example a missing asset_id, omits that field.
     */
    @FormUrlEncoded
    @POST("/complaintbox/m_raise_complaint/")
    Call<ApiResponse> raiseComplaint(@Field("complaint_nature") String complaint_nature, @Field("complaint_type") String complaint_type,
                                     @Field("category") String category, @Field("is_urgent") String is_urgent, @Field("guid") String guid,
                                     @Field("asset_id") String asset_id, @Field("complaint") String complaint, @Field("ru_id") String ru_id,
                                     @Field("uploadedObjData") JSONObject uploadedObjData);

    /**
     * Each JSONArray is sent as its JSON text. A status of ["1","3"] goes out as the string
     * ["1","3"], and an empty array sends [] rather than omitting the field. offset is always
     * present.
     */
    @FormUrlEncoded
    @POST("/complaintbox/m_get_all_complaints_list_v2")
    Call<ApiResponse> getComplaintList(@Field("include_common") String include_common, @Field("offset") int offset,
                                       @Field("status") JSONArray status, @Field("category_id") JSONArray category_id);

    @POST("complaintbox/m_get_complaint_unit_details")
    Call<ApiResponse> getComplaintCategoriesList();

    /**
     * The rating is passed as a String, so its format is whatever the caller supplies. The path is
     * resolved from the host root.
     */
    @FormUrlEncoded
    @POST("/complaintbox/m_update_complaint_rating/")
    Call<ApiResponse> submitFeedback(@Field("complaint_id") String complaint_id, @Field("rating_notes") String rating_notes,
                             @Field("rating") String rating);

    @FormUrlEncoded
    @POST("/complaintbox/m_get_complaint_details_and_notes")
    Call<ApiResponse> getComplaintDetail(@Field("complaint_id") String complaint_id);

    /**
     * This shares /complaintbox/m_add_notes/ with addComplaintComment. The only difference in the
     * request is this method's extra status field.
     */
    @FormUrlEncoded
    @POST("/complaintbox/m_add_notes/")
    Call<ApiResponse> updateComplaint(@Field("complaint_id") String complaint_id, @Field("is_common") String is_common,
                                      @Field("note_description") String note_description, @Field("status") String status,
                                      @Field("uploadedObjData") JSONObject uploadedObjData);

    /**
     * The status field takes its value from the parameter named reopen. Unlike the note methods,
     * this posts to the separate m_member_comp_reopen endpoint.
     */
    @FormUrlEncoded
    @POST("/complaintbox/m_member_comp_reopen/")
    Call<ApiResponse> reopenComplaint(@Field("complaint_id") String complaint_id, @Field("is_common") String is_common,
                                      @Field("note_description") String note_description, @Field("status") String reopen,
                                      @Field("uploadedObjData") JSONObject uploadedObjData);

    /**
     * This posts to the same path as updateComplaint but sends no status field. Otherwise it
     * carries the same note and attachment data.
     */
    @FormUrlEncoded
    @POST("/complaintbox/m_add_notes/")
    Call<ApiResponse> addComplaintComment(@Field("complaint_id") String complaint_id, @Field("is_common") String is_common,
                                          @Field("note_description") String note_description, @Field("uploadedObjData") JSONObject uploadedObjData);

    /**
     * share_updates is a primitive int and is always sent, for example 0 as "0". This path has no
     * leading slash, unlike the other complaint calls, so it resolves under the base URL's path.
     */
    @FormUrlEncoded
    @POST("complaintbox/m_admin_comp_update/")
    Call<ApiResponse> addCommentAsAdmin(@Field("complaint_id") String complaint_id, @Field("note_description") String note_description,@Field("is_common") String is_common,
                                        @Field("status") String status, @Field("category") String category,
                                        @Field("share_updates") int share_updates, @Field("uploadedObjData") JSONObject uploadedObjData);
    /**
     * Both maps and the array go into one form body in parameter order: the String map, then the
     * Integer map, then residing_units_details. Integer values are converted to text, so 3 becomes
     * "3". A key present in both maps is sent twice, and a null key or value makes the call fail.
     */
    @FormUrlEncoded
    @POST("main_v2/m_edit_my_profile")
    Call<ApiResponse> updateProfile(@FieldMap HashMap<String, String>fields,
                                    @FieldMap HashMap<String, Integer>fieldsInt,
                                    @Field("residing_units_details")JSONArray jsonArray);

    @POST("main/m_get_my_profile/")
    Call<ApiResponse> getProfileData();

    @FormUrlEncoded
    @POST("main_v2/m_get_user_profile")
    Call<ApiResponse> getMemberProfile(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("main_v2/m_remove_profile_pic")
    Call<ApiResponse>deleteUserProfilePic(@Field("user_id") String userId);

    /**
     * The file object is sent as JSON text in the uploadedObjData form field; no file bytes are
     * sent here.
     */
    @FormUrlEncoded
    @POST("main/m_change_profile_photo/")
    Call<ApiResponse> updateProfilePic(@Field("uploadedObjData")JSONObject fileObj);

    @POST("community_v2/m_get_homepage_store_url")
    Call<ApiResponse> getStoreUrl();

    /**
     * getMyStaff posts to the same m_staff_directory path with the same empty body, so the two
     * methods send identical requests.
     */
    @POST("community/m_staff_directory")
    Call<ApiResponse> getAdminMaintenanceStaff();

    @POST("service_staff/m_get_member_service_staff")
    Call<ApiResponse> getServiceStaff();

    @POST("community/m_staff_directory")
    Call<ApiResponse> getMyStaff();

    @POST("visitor_tracking/m_get_visitor_orgs_by_type/")
    Call<ApiResponse> getVisitorsOrg();

    /**
     * The fixed fields carry a _1 suffix, and param adds any further fields ahead of them in the
     * body. A map entry with one of the fixed names is sent in addition, not instead.
     * visitor_details_count is a primitive int and always present, for example 1 as "1".
     */
    @FormUrlEncoded
    @POST("visitor_tracking/m_intimate_multiple_expected_visitors/")
    Call<ApiResponse> intimateExpectedVisitorsPass(@FieldMap HashMap<String, String> param,
                                                   @Field("visitor_phone_1") String phone,
                                                   @Field("vehicle_number_1") String number,
                                                   @Field("org_description_1") String org_description,
                                                   @Field("to_meet") String to_meet,
                                                   @Field("visit_date") String date,
                                                   @Field("duration_1") String duration,
                                                   @Field("ru_id") String ru_id,
                                                   @Field("visitor_type") String v_type,
                                                   @Field("visitor_details_count") int visitor_details_count,
                                                   @Field("can_accept_package_1") String can_accept_package_1,
                                                   @Field("country_code_1") String country_code_1);

    @POST("material_pass/m_get_material_pass_details/{Id}")
    Call<ApiResponse> getGatePassDetails(@Path("Id") String encMatPassId);

    /**
     * The three offsets are independent primitives and are all sent on every call. Paging one list
     * still requires passing the current offsets of the other two.
     */
    @FormUrlEncoded
    @POST("material_pass/m_get_my_member_material_passes_list")
    Call<ApiResponse> getMemberGatepassList(@Field("active_gate_pass_offset") int active_gate_pass_offset,
                                            @Field("cancelled_gate_pass_offset") int cancelled_gate_pass_offset,
                                            @Field("used_gate_pass_offset") int used_gate_pass_offset);

    /**
     * The pass id goes into the URL path, while description, date and attachment data go into the
     * form body.
     */
    @FormUrlEncoded
    @POST("material_pass/m_update_material_pass_details/{Id}")
    Call<ApiResponse> updateGatePassDetails(@Path("Id") String encMatPassId,
                                            @Field("description")String desc,
                                            @Field("issued_for_date")String date,
                                            @Field("uploadedObjData")JSONObject jsonObject);

    @FormUrlEncoded
    @POST("visitor_tracking/m_cancel_intimated_visitor_pass/")
    Call<ApiResponse> cancelVisitorPass(@Field("guid") String guid, @Field("cancellation_reason") String cancellation_reason);

    /**
     * The fixed fields are written first and the fieldNumText map entries after them. Entries
     * reusing a fixed name are duplicated, not overridden. A null key or value in the map fails
     * the call.
     */
    @FormUrlEncoded
    @POST("material_pass/m_member_issue_material_pass/")
    Call<ApiResponse> createGatePass(@Field("description") String description, @Field("enc_ru_id") String enc_ru_id,
                                     @Field("issued_for_date") String issued_for_date,
                                     @Field("uploadedObjData") JSONObject uploadedObjData, @FieldMap Map<String, String> fieldNumText);

    /**
     * The encoded pass id fills the path segment and the note goes in the body. A null id fails
     * the call before anything is sent.
     */
    @FormUrlEncoded
    @POST("material_pass/m_cancel_material_pass/{enc_material_pass_id}")
    Call<ApiResponse> cancelGatePass(@Path("enc_material_pass_id") String enc_material_pass_id,
                                     @Field("cancellation_note") String cancell_note);

    /**
     * The invite id is the only input and travels in the path; the POST body is empty.
     */
    @POST("chat_invite/m_invite/{chat_group_invite_id}")
    Call<ApiResponse> joinChatGroup(@Path("chat_group_invite_id") String chat_group_invite_id);

    @POST("visitor_tracking/m_member_get_active_visitors")
    Call<ApiResponse> getVisitors();

    @POST("visitor_tracking/m_admin_get_active_visitors")
    Call<ApiResponse> getAdminVisitors();

    @POST("service_staff/m_get_service_staff")
    Call<ApiResponse> getAdminServiceStaff();

    @POST("community_v2/m_get_dashboard_static_data/")
    Call<ApiResponse> getMetaData();

    /**
     * The dates are sent exactly as the caller formats them, with no parsing here. The reply is
     * parsed into the ApiResponseDynamic model instead of ApiResponse.
     */
    @FormUrlEncoded
    @POST("money_matters_v2/m_member_view_stmt/")
    Call<ApiResponseDynamic> getStatement(@Field("ru_id") String ru_id, @Field("start_date") String start_date, @Field("end_date") String end_date);

    @FormUrlEncoded
    @POST("money_matters/m_get_member_income/")
    Call<ApiResponse> getMemberIncome(@Field("b_id") String b_id);

    /**
     * The int flag is always sent. Passing 0 still sends shall_send_finance_data=0 rather than
     * omitting the field.
     */
    @FormUrlEncoded
    @POST("community/m_get_my_units_data/")
    Call<ApiResponse> getUnPaidCharges(@Field("shall_send_finance_data") int shall_send_finance_data);

    @FormUrlEncoded
    @POST("visitor_tracking/m_get_my_visitor_passes/")
    Call<ApiResponse> getVisitorHistory(@Field("past_pass_offset") int past_pass_offset,
                                        @Field("upcoming_pass_offset") int upcoming_pass_offset);

    @POST("vehicles/m_get_vehicle_data")
    Call<ApiResponse> getVehicleHistory();

    @POST("user_rent_payments_v2/m_get_user_rental_units_details")
    Call<ApiResponse> getRentalUnits();

    @FormUrlEncoded
    @POST("user_rent_payments_v2/m_get_user_bank_and_rental_details/")
    Call<ApiResponse> getRentStatement(@Field("ru_id") String ru_id);

    /**
     * The double amount is written with Double.toString, so 1500 goes out as "1500.0" and 12345678
     * as "1.2345678E7". Values of 10,000,000 or more switch to exponent notation.
     */
    @FormUrlEncoded
    @POST("user_rent_payments/m_get_user_rental_tdr_amounts/")
    Call<ApiResponse> getRentalTDRAmount(@Field("payment_amt") double payment_amt,@Field("bank_acct_id") String bank_act_id);

    /**
     * getPartnerTDRAmount posts to the same path and differs only in sending partner_id instead of
     * service_id. The path has no module prefix, so it sits directly under the base path.
     */
    @FormUrlEncoded
    @POST("m_get_services_tdr_amounts_url")
    Call<ApiResponse> getServiceTDRAmount(@Field("payment_amt") double payment_amt,@Field("service_id") String service_id);

    @FormUrlEncoded
    @POST("m_get_services_tdr_amounts_url")
    Call<ApiResponse> getPartnerTDRAmount(@Field("payment_amt") double payment_amt,@Field("partner_id") String partner_id);

    @FormUrlEncoded
    @POST("money_matters/m_email_invoice_receipt/")
    Call<ApiResponse> getEmailInvoice(@Field("invoice_id") String invoice_id, @Field("ru_id") String ru_id);

    @FormUrlEncoded
    @POST("money_matters/m_admin_email_payment_receipt/")
    Call<ApiResponse> getEmailPayReceipt(@Field("payment_id") String payment_id);


    /**
     * The update variant identifies the existing account through bank_acct_id, while
     * addUserBankDetails sends user_type instead. Account number, IFSC and PAN travel as plain
     * form fields.
     */
    @FormUrlEncoded
    @POST("user_rent_payments_v2/m_update_user_bank_details")
    Call<ApiResponse> updateUserBankDetails(@Field("bank_acct_id") String bank_acct_id, @Field("rental_details_id") String rental_details_id,
                                     @Field("ru_id") String ru_id, @Field("acct_holder_name") String acct_holder_name,
                                     @Field("acct_number") String acct_number, @Field("ifsc") String ifsc,
                                     @Field("owner_pan_num") String owner_pan_num);

    @FormUrlEncoded
    @POST("user_rent_payments_v2/m_add_user_bank_details")
    Call<ApiResponse> addUserBankDetails(@Field("rental_details_id") String rental_details_id, @Field("user_type") String user_type,
                                         @Field("ru_id") String ru_id, @Field("acct_holder_name") String acct_holder_name,
                                         @Field("acct_number") String acct_number, @Field("ifsc") String ifsc,
                                         @Field("owner_pan_num") String owner_pan_num);

    /**
     * user_selected_option is passed through as a string; the choice between activating and
     * inactivating is encoded only in that value.
     */
    @FormUrlEncoded
    @POST("user_rent_payments/m_activate_or_inactivate_bank_details/")
    Call<ApiResponse> activateInactivateAccount(@Field("ru_id") String ru_id, @Field("bank_acct_id") String bank_acct_id,
                                        @Field("user_selected_option") String user_selected_option);

    @FormUrlEncoded
    @POST("auth/m_forgot_password")
    Call<ApiResponse> forgotPassword(@Field("email") String email);

    /**
     * new_password and confirm_new_password are both sent as given, with no comparison between
     * them in this layer. key and id accompany the email.
     */
    @FormUrlEncoded
    @POST("auth/m_password_change")
    Call<ApiResponse> changePassword(@Field("email") String email, @Field("key") String key,
                                     @Field("id") String id, @Field("new_password") String new_password,
                                     @Field("confirm_new_password") String confirm_password);

    /**
     * Only the email and key are posted. These password-reset calls use relative paths, unlike the
     * login and logout calls, which start at the host root.
     */
    @FormUrlEncoded
    @POST("auth/m_forgot_password_validate_code_authentication")
    Call<ApiResponse> verifyOtp(@Field("email") String email, @Field("key") String key);

    @FormUrlEncoded
    @POST("auth/m_register_validate_code_authentication")
    Call<ApiResponse> validateCodeAuth(@Field("email") String email, @Field("key") String key);

    @FormUrlEncoded
    @POST("auth/m_resend_account_activation_email")
    Call<ApiResponse> resendOtpCode(@Field("email") String email);

    @FormUrlEncoded
    @POST("/facilities/m_admin_get_facility_bookings_v3")
    Call<ApiResponse> getAdminApprovalBookings(@Field("offset") int offset, @Field("status") String status);

    /**
     * This uses the same endpoint as getAdminApprovalBookings and adds start_date and end_date.
     * Passing null dates omits them, which makes the request identical to the shorter method's.
     */
    @FormUrlEncoded
    @POST("/facilities/m_admin_get_facility_bookings_v3")
    Call<ApiResponse> getAdminApprovedBookings(@Field("offset") int offset, @Field("status") String status,
                                               @Field("start_date") String start_date, @Field("end_date") String end_date);

    /**
     * All paging state is carried in one JSONObject, sent as its JSON text in the offset_details
     * field.
     */
    @FormUrlEncoded
    @POST("facilities/m_get_my_bookings_v2")
    Call<ApiResponse> getMyBookings(@Field("offset_details") JSONObject offset_details);

    @FormUrlEncoded
    @POST("facilities/m_get_facility_bookings_info")
    Call<ApiResponse> getFacilityInfo(@Field("facility_id") String facility_id,
                                      @Field("calendar_type") String calendar_type,
                                      @Field("date_info") String date_info);

    /**
     * This sends the same eight fields as MakeFixedSlotBooking but to the charge-data endpoint,
     * and parses the reply into ApiResponseBean. is_moderated goes out as "true" or "false", and
     * booking_type is always present.
     */
    @FormUrlEncoded
    @POST("facilities/m_get_facility_charge_data/")
    Call<ApiResponseBean> getFacilityChargesWithFixedSlot(@Field("facility_id") String facility_id,
                                                @Field("booking_frequency") String booking_frequency,
                                                @Field("booking_date") String booking_date,
                                                @Field("booking_type") int booking_type,
                                                @Field("ru_id") String ru_id,
                                                @Field("description") String description,
                                                @Field("is_moderated") boolean is_moderated,
                                                @Field("facility_time_slot_id") String facility_time_slot_id);

    /**
     * This has the same field set as the fixed-slot charge request. The reply is parsed into
     * ApiResponsewithStatusMessage instead.
     */
    @FormUrlEncoded
    @POST("facilities/m_member_make_booking/")
    Call<ApiResponsewithStatusMessage> MakeFixedSlotBooking(@Field("facility_id") String facility_id,
                                                @Field("booking_frequency") String booking_frequency,
                                                @Field("booking_date") String booking_date,
                                                @Field("booking_type") int booking_type,
                                                @Field("ru_id") String ru_id,
                                                @Field("description") String description,
                                                @Field("is_moderated") boolean is_moderated,
                                                @Field("facility_time_slot_id") String facility_time_slot_id);

    /**
     * Times are split into four strings in the order start hours, end hours, start minutes, end
     * minutes. A slot from 18:30 to 20:00 sends "18", "20", "30", "00", with padding exactly as
     * the caller supplies it.
     */
    @FormUrlEncoded
    @POST("facilities/m_member_make_booking/")
    Call<ApiResponsewithStatusMessage> MakeDurationSlotBooking(@Field("facility_id") String facility_id,
                                                @Field("booking_frequency") String booking_frequency,
                                                @Field("booking_date") String booking_date,
                                                @Field("booking_type") int booking_type,
                                                @Field("ru_id") String ru_id,
                                                @Field("description") String description,
                                                @Field("is_moderated") boolean is_moderated,
                                                @Field("booking_start_time_hrs") String booking_start_time_hrs,
                                                @Field("booking_end_time_hrs") String booking_end_time_hrs,
                                                @Field("booking_start_time_mins") String booking_start_time_mins,
                                                @Field("booking_end_time_mins") String booking_end_time_mins);

    /**
     * This sends the same duration fields as MakeDurationSlotBooking to the charge-data endpoint,
     * so the charge can be requested with the same values before booking.
     */
    @FormUrlEncoded
    @POST("facilities/m_get_facility_charge_data/")
    Call<ApiResponseBean> getFacilityChargesWithoutFixedSlot(@Field("facility_id") String facility_id,
                                               @Field("booking_frequency") String booking_frequency,
                                               @Field("booking_date") String booking_date,
                                               @Field("booking_type") int booking_type,
                                               @Field("ru_id") String ru_id,
                                               @Field("description") String description,
                                               @Field("is_moderated") boolean is_moderated,
                                               @Field("booking_start_time_hrs") String booking_start_time_hrs,
                                               @Field("booking_end_time_hrs") String booking_end_time_hrs,
                                               @Field("booking_start_time_mins") String booking_start_time_mins,
                                               @Field("booking_end_time_mins") String booking_end_time_mins);

    @FormUrlEncoded
    @POST("facilities/m_cancel_booking/")
    Call<ApiResponse> CancelBooking(@Field("booking_id") String booking_id);

    /**
     * approveBooking and rejectBooking send the same two fields and differ only by path. A null
     * approver_response omits that field.
     */
    @FormUrlEncoded
    @POST("facilities/m_approve_booking/")
    Call<ApiResponse> approveBooking(@Field("booking_id") String booking_id,
                                     @Field("approver_response") String approver_response);

    @FormUrlEncoded
    @POST("facilities/m_reject_booking/")
    Call<ApiResponse> rejectBooking(@Field("booking_id") String booking_id,
                            @Field("approver_response") String approver_response);

    @FormUrlEncoded
    @POST("facilities/m_get_facility_rates_v2")
    Call<ApiResponse> getFacilitiesRates(@Field("facility_id") String facility_id);

    /**
     * The int offset is always sent, so the first page goes out as other_facilities_offset=0.
     */
    @FormUrlEncoded
    @POST("facilities/m_get_facility_directory_v2")
    Call<ApiResponse> getFacilitiesList(@Field("other_facilities_offset") int other_facilities_offset);

    /**
     * All three values fill path segments, and the int is converted with toString. Group "g1",
     * topic "t9" and offset 0 resolve to smart_forum/m_get_topic_replies/g1/t9/0, with an empty
     * body.
     */
    @POST("smart_forum/m_get_topic_replies/{group_id}/{topic_id}/{offset}")
    Call<ApiResponse> getPostDetails(@Path("group_id") String group_id,
                                     @Path("topic_id") String topic_id, @Path("offset") int offset);

    /**
     * This shares m_post_reply with PostReplyWithoutAttach. This variant sends uploadedObjData,
     * while the other sends comm_id in its place.
     */
    @FormUrlEncoded
    @POST("smart_forum/m_post_reply/")
    Call<ApiResponse> PostReply(@Field("reply") String reply, @Field("group_id") String group_id,
                            @Field("topic_id") String topic_id, @Field("guid") String guid,
                            @Field("uploadedObjData") JSONObject uploadedObjData);

    @FormUrlEncoded
    @POST("smart_forum/m_post_reply/")
    Call<ApiResponse> PostReplyWithoutAttach(@Field("reply") String reply, @Field("group_id") String group_id,
                                @Field("topic_id") String topic_id, @Field("guid") String guid,
                                @Field("comm_id") String comm_id);

    /**
     * The reply is parsed into MPostResponseData instead of ApiResponse. The attachment object is
     * sent as JSON text.
     */
    @FormUrlEncoded
    @POST("smart_forum/m_post_topic/")
    Call<MPostResponseData> PostTopic(@Field("group_id") String group_id, @Field("subject") String subject,
                               @Field("body") String body, @Field("guid") String guid,
                               @Field("uploadedObjData") JSONObject uploadedObjData);

    @POST("smart_forum/m_get_forum_groups")
    Call<ApiResponse> getGroupsList();

    @POST("poll_booth/m_get_poll_meta_data_v2/")
    Call<ApiResponse> getPollData();

    /**
     * The map is the only form input. Each key becomes a field name and each JSONObject value is
     * sent as its JSON text. An empty map yields an empty form body, and a null key or value fails
     * the call.
     */
    @FormUrlEncoded
    @POST("survey/m_respond_survey/")
    Call<ApiResponse> answerSurveyQuestion(@FieldMap HashMap<String, JSONObject> field_num_valueField);

    /**
     * The leading slash resolves from the host root, while the other survey call above uses a
     * relative path.
     */
    @POST("/survey/m_survey_list/")
    Call<ApiResponse> getSurveyList();

    @FormUrlEncoded
    @POST("notifications/m_record_push_notification")
    Call<ApiResponse> recordNotification(@Field("notification_id") String id, @Field("comm_id") String comm_id,
                                         @Field("notification_key") String key);

    /**
     * The amount is written with Double.toString. For example, 250.5 goes out as "250.5".
     */
    @FormUrlEncoded
    @POST("money_matters/m_get_tdr_amounts/")
    Call<ApiResponse> getTDRAmount(@Field("payment_amt") double payment_amt);

    /**
     * getConsumptionDetails sends the identical four fields to a different endpoint. Both parse
     * the reply into ApiResponseDynamic.
     */
    @FormUrlEncoded
    @POST("ext_utilities/m_utility_recharge_details")
    Call<ApiResponseDynamic> getRechargeDetails(@Field("ru_id") String ru_id, @Field("ext_utility_id") String ext_utility_id,
                                                @Field("start_date") String start_date, @Field("end_date") String end_date);

    @FormUrlEncoded
    @POST("ext_utilities/m_utility_consumption_details")
    Call<ApiResponseDynamic> getConsumptionDetails(@Field("ru_id") String ru_id, @Field("ext_utility_id") String ext_utility_id,
                                                @Field("start_date") String start_date, @Field("end_date") String end_date);

    /**
     * The utility id here is sent under the name utility_id, whereas the recharge and consumption
     * calls name it ext_utility_id.
     */
    @FormUrlEncoded
    @POST("ext_utilities/m_metadata")
    Call<ApiResponseDynamic> getUtilityMetaData(@Field("ru_id") String ru_id, @Field("utility_id") String utility_id);

    @POST("money_matters_v2/m_get_due_amount_details/")
    Call<ApiResponseDynamic> getDueAmountDetails();

    /**
     * Each of the five JSONArrays is sent as a separate JSON text field. The doubles go through
     * Double.toString, for example 1200 as "1200.0". total_online_payment_with_tdr is a String, so
     * its formatting is left entirely to the caller.
     */
    @FormUrlEncoded
    @POST("money_matters/m_complete_payment_submit/")
    Call<ApiResponseDynamic> makeFinancialPayment(@Field("ru_id_list") JSONArray ru_id_list,
                                                  @Field("payment") JSONArray payment,
                                                  @Field("idCharge") JSONArray idCharge,
                                                  @Field("ep_ct_id") JSONArray ep_ct_id,
                                                  @Field("amount") JSONArray amount,
                                                  @Field("totalPayment") double total_payment,
                                                  @Field("onlinePaymentAmount") double total_Onlinepayment,
                                                  @Field("onlinePaymentMode") String onlinePaymentMode,
                                                  @Field("tdr_amount") double tdr_amout,
                                                  @Field("total_online_payment_with_tdr") String total_online_payment_with_tdr,
                                                  @Field("payment_platform") String payment_platform);

    /**
     * makeServicePayment posts to the same path and differs only in sending service_id instead of
     * partner_id.
     */
    @FormUrlEncoded
    @POST("services_payments/m_complete_services_payment_submit/")
    Call<ApiResponse> makePartnerPayment(@Field("partner_id") String partner_id,
                                                  @Field("order_id") String order_id,
                                                  @Field("payment_amount") double payment_amount,
                                                  @Field("payment_mode") String payment_mode,
                                                  @Field("tdr_amount") double tdr_amount,
                                                  @Field("total_payment_with_tdr") String total_payment_with_tdr,
                                                  @Field("req_platform") String req_platform);

    /**
     * The two rent-period dates and the bank and rental ids are passed as strings. The amounts are
     * doubles, formatted by Double.toString.
     */
    @FormUrlEncoded
    @POST("user_rent_payments_v2/m_complete_user_rental_payment_submit")
    Call<ApiResponseDynamic> makeRentalPayment(@Field("ru_id") String ru_id,
                                               @Field("payment_amount") double payment_amount,
                                               @Field("payment_mode") String payment_mode,
                                               @Field("tdr_amount") double tdr_amount,
                                               @Field("total_payment_with_tdr") String total_payment_with_tdr,
                                               @Field("req_platform") String req_platform,
                                               @Field("bank_acct_id") String bank_acct_id,
                                               @Field("rental_details_id") String rental_details_id,
                                               @Field("rent_period_start_date") String rent_period_start_date,
                                               @Field("rent_period_end_date") String rent_period_end_date);

    @FormUrlEncoded
    @POST("services_payments/m_complete_services_payment_submit/")
    Call<ApiResponse> makeServicePayment(@Field("service_id") String service_id,
                                         @Field("order_id") String order_id,
                                         @Field("payment_amount") double payment_amount,
                                         @Field("payment_mode") String payment_mode,
                                         @Field("tdr_amount") double tdr_amount,
                                         @Field("total_payment_with_tdr") String total_payment_with_tdr,
                                         @Field("req_platform") String req_platform);

    /**
     * The charge_type_id and ext_utility_id fields tie the recharge to a utility. The amounts
     * follow the same double formatting rules as the other payment calls.
     */
    @FormUrlEncoded
    @POST("money_matters/m_complete_recharge_submit/")
    Call<ApiResponseDynamic> makeRechargePayment(@Field("ru_id") String ru_id,
                                          @Field("onlinePaymentAmount") double amount,
                                          @Field("tdr_amount") double tdr_amout,
                                          @Field("total_online_payment_with_tdr") String total_online_payment_with_tdr,
                                          @Field("req_platform") String req_platform,
                                          @Field("ext_utility_id") String ext_utility_id,
                                          @Field("onlinePaymentMode") String onlinePaymentMode,
                                          @Field("charge_type_id") String charge_type_id);

    /**
     * getMeterReading posts the same single field to the same path, so the two methods produce
     * identical requests. readings is a String the caller must serialize beforehand.
     */
    @FormUrlEncoded
    @POST("enhanced_metered_utilities/m_post_temp_readings/")
    Call<ApiResponse> postTempReadings(@Field("readings") String readings);

    @POST("ext_utilities/m_get_prepaid_meter_charge_type")
    Call<ApiResponseDynamic> getElMeasureChargeType();

    /**
     * The period ids are sent as a single string under the field name periods, formatted however
     * the caller prepares them.
     */
    @FormUrlEncoded
    @POST("enhanced_metered_utilities/m_get_temp_billing_period_status/")
    Call<ApiResponse> getBillingPeriodStatus(@Field("periods") String period_IDs);

    @FormUrlEncoded
    @POST("enhanced_metered_utilities/m_get_pending_periods/")
    Call<ApiResponse> getPendingPeriod(@Field("period_timestamp") String details);

    @FormUrlEncoded
    @POST("enhanced_metered_utilities/m_get_temp_meter_readings/")
    Call<ApiResponse> getTempReading(@Field("read_timestamp") String details);
    @FormUrlEncoded
    @POST("enhanced_metered_utilities/m_post_temp_readings/")
    Call<ApiResponse> getMeterReading(@Field("readings") String readings);
    @POST("poll_booth/m_get_admin_polls")
    @FormUrlEncoded
    Call<ApiResponse> getAllPolls(@Field("offset") int offset,
                                             @Field("poll_status") String poll_status);

    @FormUrlEncoded
    @POST("assets/m_get_asset_service_records")
    Call<ApiResponse> getAssetServiceRecord(@Field("asset_id") String asset_id);

    @FormUrlEncoded
    @POST("assets/m_get_asset_forms_detail")
    Call<ApiResponse> getAssetFormDetails(@Field("asset_id") String asset_id);
    @FormUrlEncoded
    @POST("forms/m_get_all_forms/")
    Call<ApiResponse> getAllForms(@Field("asset_group_id")String asset_group_id);

    @FormUrlEncoded
    @POST("forms/m_form_answer/")
    Call<ApiResponse> getFormAnswers(@Field("form_id") String form_id, @Field("asset_id")String asset_id);

    /**
     * The answers travel as one JSONObject serialized to text, next to the form and asset ids.
     */
    @FormUrlEncoded
    @POST("forms/m_form_answer_update/")
    Call<ApiResponse> submitFormAnswers(@Field("form_id") String form_id, @Field("user_answer")JSONObject user_answer,
                                        @Field("asset_id")String asset_id);

    @FormUrlEncoded
    @POST("poll_booth/m_poll_actions/")
    Call<ApiResponse> pollActions(@Field("poll_id") String poll_id, @Field("poll_action") String poll_action);

    /**
     * This shares m_cast_vote with submitMultipleCheckPoll. poll_option_id is a single String in
     * both, so several choices must be combined into one value by the caller.
     */
    @FormUrlEncoded
    @POST("poll_booth/m_cast_vote/")
    Call<ApiResponse> submitSingleCheckPoll(@Field("poll_id") String poll_id, @Field("poll_option_id") String poll_option_id,
                                           @Field("allow_multiple_choice") String allow_multiple_choice,
                                           @Field("ru_id") String ru_id);

    /**
     * The two extra primitive bounds are always sent. A choice of 1 to 3 options goes out as
     * minimum_mandatory_selection=1 and maximum_mandatory_selection=3.
     */
    @FormUrlEncoded
    @POST("poll_booth/m_cast_vote/")
    Call<ApiResponse> submitMultipleCheckPoll(@Field("poll_id") String poll_id,
                                           @Field("poll_option_id") String poll_option_id,
                                           @Field("allow_multiple_choice") String allow_multiple_choice,
                                           @Field("ru_id") String ru_id,
                                              @Field("minimum_mandatory_selection") int minimum_mandatory_selection,
                                              @Field("maximum_mandatory_selection") int maximum_mandatory_selection);

    @FormUrlEncoded
    @POST("poll_booth/m_reject_poll")
    Call<ApiResponseDynamic> rejectPoll(@Field("poll_id") String poll_id);

    /**
     * draftPoll posts the same fields to the same path. The only difference in the request is the
     * last field's name, save_and_publish here and save_poll there.
     */
    @FormUrlEncoded
    @POST("poll_booth/m_add_poll/")
    Call<ApiResponse> createPoll(@Field("poll_title") String poll_title, @Field("start_date") String start_date, @Field("end_date") String end_date,
                                 @Field("voting_rights") String voting_rights, @Field("poll_college") String poll_college,
                                 @Field("poll_description") String poll_description, @Field("restrict_defaulters") String restrict_defaulters,
                                 @Field("poll_display") String poll_display,@Field("allow_multiple_choice") String allow_multiple_choice,
                                 @Field("minimum_mandatory_selection") int minimum_mandatory_selection,
                                 @Field("maximum_mandatory_selection") int maximum_mandatory_selection,
                                 @Field("poll_options") String poll_options_array,
                                 @Field("group_id") String group_id,
                                 @Field("save_and_publish") String save_and_publish);

    /**
     * Although the Java parameter is named save_and_publish, the form field sent is save_poll.
     */
    @FormUrlEncoded
    @POST("poll_booth/m_add_poll/")
    Call<ApiResponse> draftPoll(@Field("poll_title") String poll_title, @Field("start_date") String start_date, @Field("end_date") String end_date,
                                 @Field("voting_rights") String voting_rights, @Field("poll_college") String poll_college,
                                 @Field("poll_description") String poll_description, @Field("restrict_defaulters") String restrict_defaulters,
                                 @Field("poll_display") String poll_display, @Field("allow_multiple_choice") String allow_multiple_choice,
                                 @Field("minimum_mandatory_selection") int minimum_mandatory_selection,
                                 @Field("maximum_mandatory_selection") int maximum_mandatory_selection,
                                 @Field("poll_options") String poll_options_array,
                                 @Field("group_id") String group_id,
                                 @Field("save_poll") String save_and_publish);

    @FormUrlEncoded
    @POST("poll_booth/m_get_admin_polls")
    Call<ApiResponse> getApprovalPolls(@Field("poll_status") String poll_status);

    /**
     * ApprovePoll and rejectPoll both parse into ApiResponseDynamic and send only the poll id.
     */
    @FormUrlEncoded
    @POST("poll_booth/m_approve_poll")
    Call<ApiResponseDynamic> ApprovePoll(@Field("poll_id") String poll_id);

    @FormUrlEncoded
    @POST("community/m_inactivate_user/")
    Call<ApiResponse> inActiveMember(@Field("user_id") String user_id, @Field("ru_id") String ru_id);

    @FormUrlEncoded
    @POST("money_matters/m_admin_view_stmt/")
    Call<ApiResponseDynamic> getAdminIncomeStatements(@Field("ru_id") String ru_id,
                                                      @Field("start_date") String start_date,
                                                      @Field("end_date") String end_date);

    /**
     * This sends the same gcm_reg_id field as attemptLogout, but to a separate endpoint.
     */
    @FormUrlEncoded
    @POST("auth/m_delete_gcm_id")
    Call<ApiResponse> deleteFCMToken(@Field("gcm_reg_id") String fcm_reg_id);

    @FormUrlEncoded
    @POST("auth/m_get_google_token_details")
    Call<ApiResponse> getGoogleToken(@Field("google_user_id") String user_id, @Field("auth_code") String auth_code);

    @FormUrlEncoded
    @POST("auth/m_activate")
    Call<ApiResponse> activateUser(@Field("email") String email, @Field("key") String activationKey);

    /**
     * The long is sent as decimal text, so 3600 goes out as "3600". No unit is defined in this
     * layer.
     */
    @FormUrlEncoded
    @POST("auth/m_get_auth_token/")
    Call<ApiResponse> getAuthToken(@Field("valid_for") long validFor);

    @FormUrlEncoded
    @POST("ext_auth/m_get_user_status/")
    Call<ApiResponseDynamic> getUserStatus(@Field("user_email_phone") String userEmailPhone,
                                           @Field("auth_token") String authToken);

    @FormUrlEncoded
    @POST("qr_code/m_get_qr_code_details/")
    Call<ApiResponse> getQrCodeDetails(@Field("guid") String guid, @Field("qr_identifier") String qr_identifier);

    /**
     * gate_pass_id, host_id and the decision status are sent as plain strings.
     */
    @FormUrlEncoded
    @POST("visitor_tracking/m_record_approval_decision")
    Call<ApiResponse> approveVisitor(@Field("gate_pass_id") String gate_pass_id,
                                     @Field("host_id") String hostId,
                                     @Field("status") String status);

    /**
     * This shares m_update_action_item with reAssignActionItem. is_reassign_req is a boxed
     * Integer, so a null value drops the field.
     */
    @FormUrlEncoded
    @POST("committee/m_update_action_item/")
    Call<ApiResponse> updateActionItem(@Field("action_item_id") String action_item_id,
                                       @Field("update_description") String update_description,
                                       @Field("revised_date_to_close") String revised_date_to_close,
                                       @Field("status") String status,
                                       @Field("is_reassign_req") Integer is_reassign_req);

    /**
     * This sends assigned_to where updateActionItem sends description and date fields. The request
     * shapes differ only by the fields present.
     */
    @FormUrlEncoded
    @POST("committee/m_update_action_item/")
    Call<ApiResponse> reAssignActionItem(@Field("action_item_id") String action_item_id,
                                         @Field("status") String status,
                                         @Field("assigned_to") String assigned_to,
                                         @Field("is_reassign_req") Integer is_reassign_req);

    @POST
    Call<SendbirdUser> createSendbirdUser(@Url String url,
                                           @Header("Api-Token") String apiToken,
                                           @Body SendbirdCreateUserRequest sendbirdCreateUserRequest);

    /**
     * The access token is forwarded as a plain form field to the app's own backend.
     */
    @FormUrlEncoded
    @POST("community_v2/m_add_send_bird_user/")
    Call<ApiResponse> saveSendbirdAccessToken(@Field("access_token") String accessToken);

    /**
     * The int flag is always sent. For example, 0 goes out as shall_disclose_email_id=0.
     */
    @FormUrlEncoded
    @POST("notifications/m_compose_message_to_admin_and_owners")
    Call<ApiResponse> sendReminder(@Field("comm_id") String comm_id,
                                   @Field("subject") String subject,
                                   @Field("body") String body,
                                   @Field("shall_disclose_email_id") int shall_disclose_email_id);
}
