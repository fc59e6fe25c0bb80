/*
 * Holds one meetup's details, filled from a Gson JsonObject, from an org.json JSONObject, or from
 * a Parcel, and exposes them through getters and setters. The two JSON binders read different key
 * sets. The Gson one fills nearly every field, with a default for each absent key. The org.json
 * one fills only id, text, image, title, type, request status, going count and creator, and leaves
 * the rest untouched. writeToParcel and the Parcel constructor share one fixed field order, so a
 * new field must go at the same position in both, and CREATOR routes Android unparcelling to that
 * constructor.
 */
package com.cymevo.acr.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance comes from one of three constructors taking a Parcel, a JSONObject or a
 * JsonObject; there is no no-argument constructor.
 */
public class MeetupData implements JsonBinder {

    /**
     * Reads fields in the order writeToParcel writes them. pinnedMessage is not parcelled and
     * stays null after unparcelling.
     */
    public MeetupData(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.image = in.readString();
        this.title = in.readString();
        this.meetupType = in.readString();
        // Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel writes for
        // each boolean.
        this.isMuted = in.readInt() != 0;
        this.isGoing = in.readInt() != 0;
        this.meetupRequestStatus = in.readString();
        this.entryQuestion = in.readString();
        this.endTime = in.readString();
        this.startTime = in.readString();
        this.pinnedTopic = in.readString();
        this.isOnline = in.readInt() != 0;
        this.isNew = in.readInt() != 0;
        this.hasMessaged = in.readInt() != 0;
        this.isEntryQuestionManditory = in.readInt() != 0;
        this.numGoing = in.readInt();
        this.isGroupAdmin = in.readInt() != 0;
        this.uniqueUrl = in.readString();
        this.chatAccess = in.readString();
        // Builds a new list from the data written by writeStringList, replacing the empty list set
        // at the field declaration.
        this.peopleToMeet = in.createStringArrayList();
        // Uses User's class loader to rebuild the nested creator that writeParcelable wrote last.
        this.createdBy = in.readParcelable(User.class.getClassLoader());


    }
    //Binds a Gson object to this POJO

    public void bindJsonData(JsonObject data) {
        // Each absent key falls back to a default: strings become the empty string, flags false
        // and numGoing 0. After binding even an empty object {}, all string fields set here are
        // non-null. createdBy is not touched by this binder.
        id = data.has("id") ? data.getAsJsonPrimitive("id").getAsString() : "";
        text = data.has("text") ? data.getAsJsonPrimitive("text").getAsString() : "";
        image = data.has("image") ? data.getAsJsonPrimitive("image").getAsString() : "";
        title = data.has("title") ? data.getAsJsonPrimitive("title").getAsString() : "";
        meetupType = data.has("meetup_type") ? data.getAsJsonPrimitive("meetup_type").getAsString() : "";
        isMuted = data.has("is_muted") ? data.getAsJsonPrimitive("is_muted").getAsBoolean() : false;
        // Unlike the other flags, is_going defaults to true when the key is missing.
        isGoing = data.has("is_going") ? data.getAsJsonPrimitive("is_going").getAsBoolean() : true;
        meetupRequestStatus = data.has("meetup_request_status") ? data.getAsJsonPrimitive("meetup_request_status").getAsString() : "";
        entryQuestion = data.has("entry_question") ? data.getAsJsonPrimitive("entry_question").getAsString() : "";
        endTime = data.has("end_time") ? data.getAsJsonPrimitive("end_time").getAsString() : "";
        startTime = data.has("start_time") ? data.getAsJsonPrimitive("start_time").getAsString() : "";

        pinnedTopic = data.has("pinned_topic") ? data.getAsJsonPrimitive("pinned_topic").getAsString() : "";


        isOnline = data.has("is_online") ? data.getAsJsonPrimitive("is_online").getAsBoolean() : false;
        isNew = data.has("is_new") ? data.getAsJsonPrimitive("is_new").getAsBoolean() : false;

        hasMessaged = data.has("has_messaged") ? data.getAsJsonPrimitive("has_messaged").getAsBoolean() : false;

        isEntryQuestionManditory = data.has("is_entry_question_mandatory") ? data.getAsJsonPrimitive("is_entry_question_mandatory").getAsBoolean() : false;
        uniqueUrl = data.has("unique_url") ? data.getAsJsonPrimitive("unique_url").getAsString() : "";

        chatAccess = data.has("chat_access") ? data.getAsJsonPrimitive("chat_access").getAsString() : "";

        // The array is only read below; an absent key gives an empty array, so the loop runs zero
        // times.
        JsonArray peopleToMeetArray = data.has("people_to_meet") ? data.getAsJsonArray("people_to_meet").deepCopy() : new JsonArray();

        numGoing = data.has("num_going") ? data.getAsJsonPrimitive("num_going").getAsInt() : 0;

        isGroupAdmin = data.has("is_group_admin") ? data.getAsJsonPrimitive("is_group_admin").getAsBoolean() : false;


        // A pinned_message that is JSON null is skipped the same as a missing one, so
        // pinnedMessage keeps its current value, which is null on a new object.
        if (data.has("pinned_message") && !data.get("pinned_message").isJsonNull()) {
            try {
                // ChatMessage takes an org.json JSONObject, so the Gson object is turned into JSON
                // text and parsed again; a JSONException from that parse sets pinnedMessage to
                // null.
                pinnedMessage = new ChatMessage(new JSONObject(data.get("pinned_message").getAsJsonObject().toString()));
            } catch (JSONException e) {
                pinnedMessage = null;
            }
        }


        // Each entry must be an object whose id is a number, and its integer value is stored as a
        // string, so {"id": 42} adds "42". Ids are appended after whatever the list already holds.
        for (int i = 0; i < peopleToMeetArray.size(); i++) {
            JsonObject pData = peopleToMeetArray.get(i).getAsJsonObject();
            String pid = String.valueOf(pData.getAsJsonPrimitive("id").getAsInt());
            peopleToMeet.add(pid);


        }


    }

    public String getChatAccess() {
        return chatAccess;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEntryQuestion() {
        return entryQuestion;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMeetupRequestStatus() {
        return meetupRequestStatus;
    }

    public String getMeetupType() {
        return meetupType;
    }

    public int getNumGoing() {
        return numGoing;
    }

    /**
     * Returns the list the object holds, not a copy, so a caller's changes also reach
     * writeToParcel.
     */
    public ArrayList<String> getPeopleToMeet() {
        return peopleToMeet;
    }

    public ChatMessage getPinnedMessage() {
        return pinnedMessage;
    }

    public String getPinnedTopic() {
        return pinnedTopic;
    }


    public String getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }



    public String getUniqueUrl() {
        return uniqueUrl;
    }

    public boolean isEntryQuestionManditory() {
        return isEntryQuestionManditory;
    }



    public boolean isGoing() {
        return isGoing;
    }

    public boolean isGroupAdmin() {
        return isGroupAdmin;
    }

    public boolean isHasMessaged() {
        return hasMessaged;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setChatAccess(String chatAccess) {
        this.chatAccess = chatAccess;
    }



    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEntryQuestion(String entryQuestion) {
        this.entryQuestion = entryQuestion;
    }

    public void setEntryQuestionManditory(boolean entryQuestionManditory) {
        isEntryQuestionManditory = entryQuestionManditory;
    }

    public void setGoing(boolean going) {
        isGoing = going;
    }

    public void setHasMessaged(boolean hasMessaged) {
        this.hasMessaged = hasMessaged;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMeetupRequestStatus(String meetupRequestStatus) {
        this.meetupRequestStatus = meetupRequestStatus;
    }

    public void setMeetupType(String meetupType) {
        this.meetupType = meetupType;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }



    /**
     * Stores the given list itself, not a copy; writeToParcel later writes it as a string list.
     */
    public void setPeopleToMeet(ArrayList peopleToMeet) {
        this.peopleToMeet = peopleToMeet;
    }

    public void setPinnedMessage(ChatMessage pinnedMessage) {
        this.pinnedMessage = pinnedMessage;
    }

    public void setPinnedTopic(String pinnedTopic) {
        this.pinnedTopic = pinnedTopic;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }




    private String id;

    private String text;

    private String image;

    private String title;

    /**
     * Set by the org.json binder, the Parcel constructor and nothing else shown; the Gson binder
     * leaves it as it is.
     */
    private User createdBy;

    private String meetupType;

    private boolean isMuted;

    private boolean isGoing;

    private String meetupRequestStatus;

    private String entryQuestion;

    private String endTime;


    private String startTime;


    private String pinnedTopic;

    private boolean isOnline;

    private boolean isNew;

    private boolean hasMessaged;

    private boolean isEntryQuestionManditory;

    private int numGoing;

    private boolean isGroupAdmin;

    private ChatMessage pinnedMessage;

    private String uniqueUrl;

    private String chatAccess;




    /**
     * Starts empty; the Gson binder appends to it, while the Parcel constructor and
     * setPeopleToMeet replace it.
     */
    private ArrayList<String> peopleToMeet = new ArrayList<>();

    //Constants
    /**
     * The Constant CREATOR.
     * This field must not be null and must be named CREATOR.
     * Android uses this object to unmarshal the object from a parcel.
     */
    public static final Parcelable.Creator<MeetupData> CREATOR = new Parcelable.Creator<MeetupData>() {

        public MeetupData createFromParcel(Parcel in) {
            return new MeetupData(in);
        }

        public MeetupData[] newArray(int size) {
            return new MeetupData[size];
        }
    };


    //Constructors
    /**
     * Instantiates a new MeetupData.
     *
     * @param data the data in JSONObject
     */
    public MeetupData(JSONObject data) {
        // Reads the org.json key set, which takes the id from _id and the creator from created_by.
        bindJsonData(data);
    }

    public MeetupData(JsonObject data) {
        // Reads the Gson key set, which takes the id from id and has no creator.
        bindJsonData(data);
    }

    public void bindJsonData(JSONObject postData) {
        try {
            // A JSONException, for example from a key whose value has the wrong type, stops
            // binding at that field. Fields assigned before it keep their new values, the rest
            // keep their old ones, and the exception is only printed.
            this.id = postData.has("_id") ? postData.getString("_id") : "";
            this.text = postData.has("text") ? postData.getString("text") : "";
            this.image = postData.has("image") ? postData.getString("image") : "";
            this.title = postData.has("title") ? postData.getString("title") : "";
            this.text = postData.has("text") ? postData.getString("text") : "";
            this.meetupType = postData.has("meetup_type") ? postData.getString("meetup_type") : "";
            this.meetupRequestStatus = postData.has("meetup_request_status") ? postData.getString("meetup_request_status") : "";

            this.numGoing = postData.has("num_going") ? postData.getInt("num_going") : 0;

            // getJSONObject succeeds only when created_by holds a JSON object, which is then bound
            // into a new User; when the key is absent createdBy keeps its previous value.
            if (postData.has("created_by")) {
                if (postData.getJSONObject("created_by") != null) {
                    this.createdBy = new User();
                    this.createdBy.bindJsonData(postData.getJSONObject("created_by"));
                }
                else {
                    this.createdBy = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        // Reports no special content such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.meetupType);
        // Booleans go out as 1 or 0 ints, which the Parcel constructor reads back with != 0.
        dest.writeInt(this.isMuted ? 1 : 0);
        dest.writeInt(this.isGoing ? 1 : 0);
        dest.writeString(this.meetupRequestStatus);
        dest.writeString(this.entryQuestion);
        dest.writeString(this.endTime);
        dest.writeString(this.startTime);
        dest.writeString(this.pinnedTopic);
        dest.writeInt(this.isOnline ? 1 : 0);
        dest.writeInt(this.isNew ? 1 : 0);
        dest.writeInt(this.hasMessaged ? 1 : 0);
        dest.writeInt(this.isEntryQuestionManditory ? 1 : 0);
        dest.writeInt(this.numGoing);
        dest.writeInt(this.isGroupAdmin ? 1 : 0);
        dest.writeString(this.uniqueUrl);
        dest.writeString(this.chatAccess);
        // Written as a string list so the Parcel constructor can rebuild it with
        // createStringArrayList.
        dest.writeStringList(this.peopleToMeet);
        // writeParcelable records the class name and passes flags on to User's own writeToParcel,
        // so the creator reads back last.
        dest.writeParcelable(this.createdBy, flags);
    }
}
