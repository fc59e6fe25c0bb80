/*
 * Plain data holder that Gson fills from one JSON object, one field per key; apart from the nested
 * adapter it has no logic of its own. Most fields are @Expose Strings named by @SerializedName, so
 * counts and flags arrive as text and absent keys stay null. Two fields need more handling.
 * poll_option_desc_array goes through OrgJsonArrayAdapter, which re-parses the raw JSON into an
 * org.json JSONArray. document_details becomes an ArrayList of NoticeAttachment. pollActions, type
 * and surveyModel carry no annotations, so a Gson built to require @Expose skips them and they
 * hold only what code passes to their setters.
 */
package com.cymevo.revamp.dashboard.fragments.models;

import com.cymevo.pollingbooth.PollActions;
import com.cymevo.revamp.dashboard.approvependings.model.NoticeAttachment;
import com.cymevo.revamp.dashboard.survey.models.SurveyModel;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedsModel {


    @SerializedName("profile_image")
    @Expose
    private String profile_image;

    /**
     * Kept as text even though it holds a count: Gson's String adapter turns a JSON 5 into "5", so
     * callers parse it themselves, and Integer.parseInt on a null, empty or non-numeric value
     * throws.
     */
    @SerializedName("reply_count")
    @Expose
    private String reply_count;

    /**
     * Date values here and below are stored exactly as the server's text; nothing in this class
     * parses or checks their format, so any ordering or comparison needs parsing first.
     */
    @SerializedName("start_date")
    @Expose
    private String start_date;
    @SerializedName("end_date")
    @Expose
    private String end_date;
    @SerializedName("ru_id")
    @Expose
    private String ru_id;
    @SerializedName("poll_display")
    @Expose
    private String poll_display;
    @SerializedName("poll_display_desc")
    @Expose
    private String poll_display_desc;
    @SerializedName("voting_rights")
    @Expose
    private String voting_rights;
    /**
     * Flags are strings too and must be compared as text: a JSON true arrives as "true" and a JSON
     * 1 as "1", and those two never compare equal.
     */
    @SerializedName("can_cast_vote")
    @Expose
    private String can_cast_vote;
    @SerializedName("is_already_voted")
    @Expose
    private String is_already_voted;
    @SerializedName("is_defaulters")
    @Expose
    private String is_defaulters;
    @SerializedName("poll_college")
    @Expose
    private String poll_college;
    @SerializedName("poll_college_desc")
    @Expose
    private String poll_college_desc;
    @SerializedName("allow_multiple_choice")
    @Expose
    private String allow_multiple_choice;
    /**
     * The two selection bounds are separate strings; nothing here parses them or compares them
     * with each other or with the number of options.
     */
    @SerializedName("minimum_mandatory_selection")
    @Expose
    private String minimum_mandatory_selection;
    @SerializedName("maximum_mandatory_selection")
    @Expose
    private String maximum_mandatory_selection;
    @SerializedName("total_vote_count")
    @Expose
    private String total_vote_count;
    @SerializedName("selected_unit")
    @Expose
    private String selected_unit;
    @SerializedName("poll_status")
    @Expose
    private String poll_status;

    /**
     * Read and written through OrgJsonArrayAdapter, so this holds an org.json JSONArray, not the
     * Gson JsonArray the callback interfaces pass around; moving options between the two needs a
     * conversion through their JSON text.
     */
    @SerializedName("poll_option_desc_array")
    @Expose
    @JsonAdapter(OrgJsonArrayAdapter.class)
    private JSONArray poll_option_desc_array;

    private List<PollActions> pollActions;

    @SerializedName("poll_title")
    @Expose
    private String poll_title;

    @SerializedName("poll_id")
    @Expose
    private String poll_id;

    @SerializedName("poll_description")
    @Expose
    private String poll_description;

    @SerializedName("notice_id")
    @Expose
    private String notice_id;
    @SerializedName("expiry_date")
    @Expose
    private String expiry_date;

    /**
     * Returns the held JSONArray itself, so changes a caller makes to it show up in this model and
     * in any later serialization.
     */
    public JSONArray getPoll_option_desc_array() {
        return poll_option_desc_array;
    }

    public void setPoll_option_desc_array(JSONArray poll_option_desc_array) {
        this.poll_option_desc_array = poll_option_desc_array;
    }

    /**
     * May be null; see the note on the field.
     */
    public List<PollActions> getPollActions() {
        return pollActions;
    }

    public void setPollActions(List<PollActions> pollActions) {
        this.pollActions = pollActions;
    }

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getPoll_title() {
        return poll_title;
    }

    public void setPoll_title(String poll_title) {
        this.poll_title = poll_title;
    }

    public String getPoll_description() {
        return poll_description;
    }

    public void setPoll_description(String poll_description) {
        this.poll_description = poll_description;
    }


    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRu_id() {
        return ru_id;
    }

    public void setRu_id(String ru_id) {
        this.ru_id = ru_id;
    }

    public String getPoll_display() {
        return poll_display;
    }

    public void setPoll_display(String poll_display) {
        this.poll_display = poll_display;
    }

    public void setPoll_display_desc(String poll_display_desc) {
        this.poll_display_desc = poll_display_desc;
    }

    public String getVoting_rights() {
        return voting_rights;
    }

    public void setVoting_rights(String voting_rights) {
        this.voting_rights = voting_rights;
    }

    public String getCan_cast_vote() {
        return can_cast_vote;
    }

    public void setCan_cast_vote(String can_cast_vote) {
        this.can_cast_vote = can_cast_vote;
    }

    public String getIs_already_voted() {
        return is_already_voted;
    }

    public void setIs_already_voted(String is_already_voted) {
        this.is_already_voted = is_already_voted;
    }

    public String getIs_defaulters() {
        return is_defaulters;
    }

    public void setIs_defaulters(String is_defaulters) {
        this.is_defaulters = is_defaulters;
    }

    public String getPoll_college() {
        return poll_college;
    }

    public void setPoll_college(String poll_college) {
        this.poll_college = poll_college;
    }

    public void setPoll_college_desc(String poll_college_desc) {
        this.poll_college_desc = poll_college_desc;
    }

    public String getAllow_multiple_choice() {
        return allow_multiple_choice;
    }

    public void setAllow_multiple_choice(String allow_multiple_choice) {
        this.allow_multiple_choice = allow_multiple_choice;
    }

    public String getMinimum_mandatory_selection() {
        return minimum_mandatory_selection;
    }

    public void setMinimum_mandatory_selection(String minimum_mandatory_selection) {
        this.minimum_mandatory_selection = minimum_mandatory_selection;
    }

    public String getMaximum_mandatory_selection() {
        return maximum_mandatory_selection;
    }

    public void setMaximum_mandatory_selection(String maximum_mandatory_selection) {
        this.maximum_mandatory_selection = maximum_mandatory_selection;
    }

    public String getTotal_vote_count() {
        return total_vote_count;
    }

    public void setTotal_vote_count(String total_vote_count) {
        this.total_vote_count = total_vote_count;
    }

    public String getSelected_unit() {
        return selected_unit;
    }

    public void setSelected_unit(String selected_unit) {
        this.selected_unit = selected_unit;
    }

    public String getPoll_status() {
        return poll_status;
    }

    public void setPoll_status(String poll_status) {
        this.poll_status = poll_status;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }



    public void setNotice_access_level(String notice_access_level) {
        this.notice_access_level = notice_access_level;
    }


    /**
     * Gson matches fields by annotation name, not by where they are declared, so fields placed
     * after their setters, like this one, map the same as the rest.
     */
    @SerializedName("notice_access_level")
    @Expose
    private String notice_access_level;




    @SerializedName("shall_sms_subject")
    @Expose
    private String shall_sms_subject;

    public void setShall_sms_subject(String shall_sms_subject) {
        this.shall_sms_subject = shall_sms_subject;
    }

    public void setIs_special_notice(String is_special_notice) {
        this.is_special_notice = is_special_notice;
    }

    @SerializedName("is_special_notice")
    @Expose
    private String is_special_notice;




    @SerializedName("status")
    @Expose
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }


    public void setAttachment_id(String attachment_id) {
        this.attachment_id = attachment_id;
    }

    public void setApproved_by(String approved_by) {
        this.approved_by = approved_by;
    }

    public void setApproved_on(String approved_on) {
        this.approved_on = approved_on;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setApproved_by_name(String approved_by_name) {
        this.approved_by_name = approved_by_name;
    }

    @SerializedName("attachment_id")
    @Expose
    private String attachment_id;



    @SerializedName("approved_by")
    @Expose
    private String approved_by;

    @SerializedName("approved_on")
    @Expose
    private String approved_on;

    @SerializedName("approved_by_name")
    @Expose
    private String approved_by_name;



    @SerializedName("notice_type")
    @Expose
    private String notice_type;

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }



    /**
     * Taken from the key of the same name as an opaque string, like enc_posted_by, enc_user_id and
     * enc_topic_id; this class does not transform any of them.
     */
    @SerializedName("enc_notice_id")
    @Expose
    private String enc_notice_id;

    public String getEnc_notice_id() {
        return enc_notice_id;
    }

    public void setEnc_notice_id(String enc_notice_id) {
        this.enc_notice_id = enc_notice_id;
    }

    public String getEnc_posted_by() {
        return enc_posted_by;
    }

    public void setEnc_posted_by(String enc_posted_by) {
        this.enc_posted_by = enc_posted_by;
    }

    @SerializedName("enc_posted_by")
    @Expose
    private String enc_posted_by;

    public void setOrig_name(String orig_name) {
        this.orig_name = orig_name;
    }


    @SerializedName("orig_name")
    @Expose
    private String orig_name;

    @SerializedName("posted_by")
    @Expose
    private String posted_by;

    public void setPosted_by(String posted_by) {
        this.posted_by = posted_by;
    }

    public String getPosted_on() {
        return posted_on;
    }

    public void setPosted_on(String posted_on) {
        this.posted_on = posted_on;
    }

    public void setAccess_level(String access_level) {
        this.access_level = access_level;
    }

    public void setTopic_num(String topic_num) {
        this.topic_num = topic_num;
    }

    public void setTopic_status(String topic_status) {
        this.topic_status = topic_status;
    }

    public void setLast_updated_by(String last_updated_by) {
        this.last_updated_by = last_updated_by;
    }

    public void setLast_updated_on(String last_updated_on) {
        this.last_updated_on = last_updated_on;
    }

    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }



    /**
     * posted_on, posted_on_date and posted_on_ymd are three independent keys; setting one does not
     * update the others, so a change to the posting date must be made to each form that is read.
     */
    @SerializedName("posted_on")
    @Expose
    private String posted_on;

    public void setPosted_on_date(String posted_on_date) {
        this.posted_on_date = posted_on_date;
    }

    @SerializedName("posted_on_date")
    @Expose
    private String posted_on_date;



    @SerializedName("posted_on_ymd")
    @Expose
    private String posted_on_ymd;

    public void setPosted_on_ymd(String posted_on_ymd) {
        this.posted_on_ymd = posted_on_ymd;
    }

    @SerializedName("access_level")
    @Expose
    private String access_level;



    @SerializedName("topic_num")
    @Expose
    private String topic_num;

    @SerializedName("topic_status")
    @Expose
    private String topic_status;

    @SerializedName("last_updated_by")
    @Expose
    private String last_updated_by;


    @SerializedName("last_updated_on")
    @Expose
    private String last_updated_on;


    @SerializedName("rejection_reason")
    @Expose
    private String rejection_reason;

    @SerializedName("notification_id")
    @Expose
    private String notification_id;

    public void setLast_updated_on_date(String last_updated_on_date) {
        this.last_updated_on_date = last_updated_on_date;
    }

    /**
     * A separate key from last_updated_on; the two are filled independently, and setting one
     * leaves the other unchanged.
     */
    @SerializedName("last_updated_on_date")
    @Expose
    private String last_updated_on_date;



    /**
     * Returns the stored ArrayList typed as List. It is the same instance, so adding to it changes
     * this model. It is null rather than empty when the key was absent or JSON null.
     */
    public List<NoticeAttachment> getDocument_details() {
        return document_details;
    }

    /**
     * Takes an ArrayList to match the field type, so a caller holding another kind of List must
     * copy it into an ArrayList first.
     */
    public void setDocument_details(ArrayList<NoticeAttachment> document_details) {
        this.document_details = document_details;
    }

    /**
     * Gson builds an ArrayList and fills each element using NoticeAttachment's own mapping. An
     * empty JSON array gives an empty list, while a missing key leaves this null, so check for
     * null before iterating.
     */
    @SerializedName("document_details")
    @Expose
    private ArrayList<NoticeAttachment> document_details;



    @SerializedName("posted_by_user_name")
    @Expose
    private String posted_by_user_name;

    public String getPosted_by_user_name() {
        return posted_by_user_name;
    }

    public void setPosted_by_user_name(String posted_by_user_name) {
        this.posted_by_user_name = posted_by_user_name;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getGroup_category_id() {
        return group_category_id;
    }

    public void setGroup_category_id(String group_category_id) {
        this.group_category_id = group_category_id;
    }

    public void setGroup_category_name(String group_category_name) {
        this.group_category_name = group_category_name;
    }

    @SerializedName("group_category_id")
    @Expose
    private String group_category_id;





    @SerializedName("group_category_name")
    @Expose
    private String group_category_name;

    public String getEnc_user_id() {
        return enc_user_id;
    }

    public void setEnc_user_id(String enc_user_id) {
        this.enc_user_id = enc_user_id;
    }

    public String getEnc_topic_id() {
        return enc_topic_id;
    }

    public void setEnc_topic_id(String enc_topic_id) {
        this.enc_topic_id = enc_topic_id;
    }

    @SerializedName("enc_user_id")
    @Expose
    private String enc_user_id;



    @SerializedName("enc_topic_id")
    @Expose
    private String enc_topic_id;


    public void setPost_textLoaded(boolean post_textLoaded) {
    }

    public void setNotice_textLoaded(boolean notice_textLoaded) {
    }

    public void setPolls_textLoaded(boolean polls_textLoaded) {
    }



    public void setUser_profile_img_url(String user_profile_img_url) {
        this.user_profile_img_url = user_profile_img_url;
    }

    @SerializedName("user_profile_img_url")
    @Expose
    private String user_profile_img_url;

    public String getUser_profile_img_url_full() {
        return user_profile_img_url_full;
    }

    public void setUser_profile_img_url_full(String user_profile_img_url_full) {
        this.user_profile_img_url_full = user_profile_img_url_full;
    }

    @SerializedName("user_profile_img_url_full")
    @Expose
    private String user_profile_img_url_full;


    public String getCreated_by_name() {
        return created_by_name;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public String getCreated_by_profile_image() {
        return created_by_profile_image;
    }

    public void setCreated_by_profile_image(String created_by_profile_image) {
        this.created_by_profile_image = created_by_profile_image;
    }

    @SerializedName("created_by_name")
    @Expose
    private String created_by_name;



    @SerializedName("created_by_profile_image")
    @Expose
    private String created_by_profile_image;








    @SerializedName("created_on")
    @Expose
    private String created_on;



    @SerializedName("group_name")
    @Expose
    private String group_name;

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * Unannotated like pollActions, so an expose-only Gson does not read it from the feed JSON; it
     * holds whatever setType was given, else null.
     */
    private String type;

    public SurveyModel getSurveyModel() {
        return surveyModel;
    }

    public void setSurveyModel(SurveyModel surveyModel) {
        this.surveyModel = surveyModel;
    }

    /**
     * Also unannotated; it holds a whole SurveyModel object rather than a string, and it stays
     * null until setSurveyModel is called.
     */
    private SurveyModel surveyModel;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public void setPost_uuid(String post_uuid) {
        this.post_uuid = post_uuid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @SerializedName("topic_id")
    @Expose
    private String topic_id;

    @SerializedName("community_id")
    @Expose
    private String community_id;

    @SerializedName("post_uuid")
    @Expose
    private String post_uuid;

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("body")
    @Expose
    private String body;

    public String getPosted_by_user_id() {
        return posted_by_user_id;
    }

    public void setPosted_by_user_id(String posted_by_user_id) {
        this.posted_by_user_id = posted_by_user_id;
    }

    @SerializedName("posted_by_user_id")
    @Expose
    private String posted_by_user_id;

    /** Reads and writes poll_option_desc_array as the JSON array it is, held in org.json's type. */
    static class OrgJsonArrayAdapter extends TypeAdapter<JSONArray> {
        @Override
        public void write(JsonWriter out, JSONArray value) throws IOException {
            // JSONArray.toString yields its JSON text, and jsonValue emits it raw, so the array
            // nests in the output as an array instead of a quoted string.
            out.jsonValue(value.toString());
        }

        @Override
        public JSONArray read(JsonReader in) throws IOException {
            try {
                // Consumes exactly one JSON value from the stream, leaving the reader at the next
                // field, turns it back into text and hands that to org.json; for example
                // [{"id":"1"}] becomes a one-element JSONArray holding a JSONObject.
                return new JSONArray(JsonParser.parseReader(in).toString());
            } catch (JSONException e) {
                // An object or a string in place of the array makes the org.json constructor
                // throw. read may throw only IOException or unchecked exceptions, so the checked
                // JSONException is rethrown as Gson's unchecked JsonParseException and surfaces
                // from the surrounding fromJson call.
                throw new JsonParseException(e);
            }
        }
    }
}
