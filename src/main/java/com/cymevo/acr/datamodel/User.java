/*
 * Models a user profile that is filled from server data in several ways and then read through
 * plain fields and getters. initialize hands a Gson JsonElement to Gson, which maps keys to fields
 * through @SerializedName or, without it, through the field's own name. The bindHashMap,
 * bindJsonData(JSONObject) and bindJsonData(JsonObject) methods copy a subset of keys by hand, and
 * each has its own rules for required and optional keys. A subset of fields travels through an
 * Android Parcel, using writeToParcel and the Parcel constructor behind CREATOR, which must read
 * and write in the same order. Equality and hashing depend only on id.
 */
package com.cymevo.acr.datamodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Class corresponding to userInfo
 */

public class User implements JsonBinder, Serializable {
    public static int INDEX_USER_FIRST_NAME = 1;


    /**
     * Package-private field, filled from ac_pin_number by each hand-written binder, written first
     * to the parcel and read back through getMemberPin.
     */
    @SerializedName("ac_pin_number")
    String memberPin;

    @SerializedName("id")
    public String id;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("username")
    public String userName;

    @SerializedName("gender")
    public String gender;

    @SerializedName("age")
    public String age;

    @SerializedName("profile_picture")
    public String profilePicture;

    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";

    @SerializedName("apartment_flat_number")
    public String apartmentFlatNumber;

    @SerializedName("apartment_tower")
    public String apartmentTower;

    @SerializedName("is_online")
    public boolean isOnline;

    /**
     * Boxed, so Gson leaves it null when the key is absent; writeToParcel turns that null into 0,
     * and the Parcel constructor reads it back as false.
     */
    @SerializedName("hide_apartment_flat_details")
    public Boolean hideApartmentFlatDetails;


    @SerializedName("college_relation")
    public String collegeRelation;


    public String collegeLocation;
    public String educationName;

    @SerializedName("college_branch")
    public String collegeBranch;
    /**
     * Set by the JsonObject binder only when education.year_of_graduation is all digits, otherwise
     * 0.
     */
    public int yearOfGraduation;
    @SerializedName("workplace_name")
    public String workplaceName;
    @SerializedName("work_designation")
    public String workDesignation;
    public boolean workStatus;

    public String headQuaName;

    @SerializedName("is_admin")
    public boolean isAdmin;



    public String schoolName;



    @SerializedName("auth_type")
    public String authType;

    @SerializedName("year_of_admission")
    public String yearOfCollegeAdmis = "0";

    /**
     * This initial value, like the ones on the next few fields, survives Gson deserialization when
     * the key is absent, because Gson builds the object through the public no-arg constructor,
     * where initializers run.
     */
    @SerializedName("community_branch")
    private String communityBranch ="";

    @SerializedName("meta_data")
    private String metaData ="";

    @SerializedName("discovery_meta_data")
    private String discoverMetaData ="";

    @SerializedName("user_tag")
    public String userTag ="";

    public boolean isGroupChatMember = false;

    @SerializedName("passion")
    private String passion;
    @SerializedName("is_medical_specialist")
    public int is_medical_specialist;
    @SerializedName("num_common_pref")
    public Float matchPercentage;

    @SerializedName("percentage_match")
    public int numCommonPrefs;

    @SerializedName("apartment_details")
    public String apartmentDetails;

    @SerializedName("landline_number")
    public String landline_number;

    @SerializedName("emergency_phone_num")
    public String emergency_phone_num;

    @SerializedName("mobile_phone")
    public String mobilePhone;

    @SerializedName("hide_mobile_num")
    public int hideMobile;

    @SerializedName("hide_email_id")
    public int hide_email_id;

    @SerializedName("alt_landline_number")
    public String alt_landline_number;
    @SerializedName("alternate_contact_number")
    public String alternate_contact_number;

    @SerializedName("website")
    public String website;

    @SerializedName("blood_group")
    public String bloodGroup;

    @SerializedName("birthday")
    public String birthday;

    @SerializedName("anniversary_date")
    public String anniversaryDate;

    @SerializedName("alt_email")
    public String altEmail;

    @SerializedName("email")
    public String email;

    @SerializedName("ru_id")
    public String ruId;

    @SerializedName("enc_ru_id")
    public String encRuId;


    @SerializedName("refferal_code")
    public String refferalCode;

    @SerializedName("quarantine_notes")
    public String quarantineNotes;

    @SerializedName("quarantine_start_date")
    public String quarantineStartDate;

    @SerializedName("quarantine_end_date")
    public String quarantineEndDate;

    @SerializedName("is_quarantined")
    public boolean isQuarantined;

    @SerializedName("has_active_covid_patient")
    public String hasActiveCovidPatient;

    @SerializedName("is_residing")
    public Boolean isResiding;

    @SerializedName("chat_status")
    public String chatStatus;


    /**
     * These lists and the JsonArray below are filled only by Gson through initialize; none of the
     * hand-written binders or the parcel touch them.
     */
    @SerializedName("documents")
    public List<MediaEntry> myDocs;

    @SerializedName("videos")
    public List<MediaEntry> myVideos;

    @SerializedName("photos")
    public List<MediaEntry> myPhotos;

    @SerializedName("user_profile_infos")
    public com.google.gson.JsonArray profileInfo;

    @SerializedName("area")
    public String area;

    /**
     * Typed as JsonElement, so it can hold an object, array, primitive or JsonNull exactly as the
     * server sent it; callers must check the kind before casting.
     */
    @SerializedName("area_place")
    public JsonElement areaPlace;

    @SerializedName("city_place")
    public JsonElement cityPlace;

    @SerializedName("hometown")
    public JsonObject homeTown;

    @SerializedName("headquarters_place")
    public JsonObject headQuatersPlace;

    @SerializedName("blocked_by")
    public String blockedBy;

    @SerializedName("workplace")
    public JsonObject workplace;

    @SerializedName("work_name")
    private String workName;

    @SerializedName("education")
    public JsonObject education;

    @SerializedName("school")
    public JsonObject school;

    @SerializedName("people_to_meet")
    public List<SearchHistoryItem> peopleToMeetList;

    /**
     * The show_* flags stay as the raw ints Gson parses; this class does not convert them to
     * booleans.
     */
    @SerializedName("show_acn1")
    public int show_acn1;

    @SerializedName("show_acn2")
    public int show_acn2;

    @SerializedName("show_acn3")
    public int show_acn3;

    @SerializedName("show_anivdate")
    public int show_anivdate;

    @SerializedName("show_blood_group")
    public int show_blood_group;

    @SerializedName("show_birthday")
    public int show_birthday;

    @SerializedName("show_mob_num")
    public int show_mob_num;

    @SerializedName("show_workplace")
    public int show_workplace;

    @SerializedName("show_hometown")
    public int show_hometown;


    @SerializedName("show_gender")
    public int show_gender;

    @SerializedName("show_education")
    public int show_education;

    @SerializedName("is_glynk_friend")
    public boolean isGlynkFriend;

    @SerializedName("popularity")
    private int popularity;

    /**
     * Builds a fresh Gson per call and deserializes reflectively, so unknown keys are ignored and
     * a null element yields null. The nested blacklistedBy is itself parsed as a User. A value
     * whose JSON type does not fit its field makes Gson throw.
     */
    public static User initialize(JsonElement element) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(element, User.class);
    }

    /**
     * Accepts either snake_case or camelCase keys for most fields, but the order in which the two
     * spellings are checked varies from field to field. There is no catch, so a failure part-way
     * leaves the fields assigned before it already changed.
     */
    public void bindHashMap(HashMap hashMap) {

        // Required key: if ac_pin_number is missing or maps to null, toString throws
        // NullPointerException before anything else is assigned.
        memberPin = hashMap.get("ac_pin_number").toString();

        id = hashMap.get("id").toString();
        // For names, the snake_case key wins when both spellings are present, e.g. first_name "A"
        // and firstName "B" gives "A".
        if (hashMap.containsKey("first_name")) {
            firstName = hashMap.get("first_name").toString();
        } else if (hashMap.containsKey("firstName")) {
            firstName = hashMap.get("firstName").toString();
        }
        if (hashMap.containsKey("last_name")) {
            lastName = hashMap.get("last_name").toString();
        } else if (hashMap.containsKey("lastName")) {
            lastName = hashMap.get("lastName").toString();
        }

        if (hashMap.containsKey("username")) {
            userName = hashMap.get("username").toString();
        } else if (hashMap.containsKey("userName")) {
            userName = hashMap.get("userName").toString();
        }
        if (hashMap.containsKey("profile_picture")) {
            profilePicture = hashMap.get("profile_picture").toString();
        } else if (hashMap.containsKey("profilePicture")) {
            profilePicture = hashMap.get("profilePicture").toString();
        }

        // Here the camelCase key is checked first, unlike the name fields above. The cast unboxes,
        // so a null or non-Boolean value throws.
        if (hashMap.containsKey("isOnline")) {
            isOnline = (boolean) hashMap.get("isOnline");
        } else if (hashMap.containsKey("is_online")) {
            isOnline = (boolean) hashMap.get("is_online");
        }

        if (hashMap.containsKey("isAdmin")) {
            isAdmin = (boolean) hashMap.get("isAdmin");
        } else if (hashMap.containsKey("is_admin")) {
            isAdmin = (boolean) hashMap.get("is_admin");
        }

        // Goes through setGroupAdmin; a stored null throws on unboxing.
        if (hashMap.containsKey("is_group_admin"))
            setGroupAdmin((boolean) hashMap.get("is_group_admin"));


        // The value must already be a Long; a map holding an Integer count throws
        // ClassCastException here.
        if (hashMap.containsKey("numPosts")) {
            numPosts = (Long) hashMap.get("numPosts");
        } else if (hashMap.containsKey("num_posts")) {
            numPosts = (Long) hashMap.get("num_posts");
        }

        if (hashMap.containsKey("num_comments")) {
            numComments = (Long) hashMap.get("num_comments");
        } else if (hashMap.containsKey("numComments")) {
            numComments = (Long) hashMap.get("numComments");
        }
        if (hashMap.containsKey("num_meetups")) {
            numMeetups = (Long) hashMap.get("num_meetups");
        } else if (hashMap.containsKey("numMeetups")) {
            numMeetups = (Long) hashMap.get("numMeetups");
        }


        // These three keys are required and are read last, so a missing location throws only after
        // every optional field has been bound.
        gender = hashMap.get("gender").toString();
        age = hashMap.get("age").toString();
        location = hashMap.get("location").toString();

    }

    /**
     * Backed by the is_follower key.
     */
    public boolean isFollowing() {
        return isFollowing;
    }

    @SerializedName("is_follower")
    private boolean isFollowing = false;

    @SerializedName("profile_picture_large")
    private String profilePictureLarge;

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    @SerializedName("last_login_time")
    private String lastLoginTime;

    public String getProfilePictureLarge() {
        return profilePictureLarge;
    }

    public void setProfilePictureLarge(String profilePictureLarge) {
        this.profilePictureLarge = profilePictureLarge;
    }

    @SerializedName("profile_pic_available")
    private boolean profilePicAvailable;

    public String getWebsite() {
        return website;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public boolean isHasMessaged() {
        return hasMessaged;
    }

    public void setHasMessaged(boolean hasMessaged) {
        this.hasMessaged = hasMessaged;
    }

    @SerializedName("has_messaged")
    private boolean hasMessaged;

    public void setPassion(String passion) {
        this.passion = passion;
    }

    public String getPassion() {
        return passion;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    @SerializedName("num_photos")
    private int photoCount;

    public void setDateJoined(String dateJoined) {
        this.dateJoined = dateJoined;
    }

    public String getDateJoined() {
        return dateJoined;
    }

    @SerializedName("date_joined")
    private String dateJoined;

    public void setProfileInfo(com.google.gson.JsonArray profileInfo) {
        this.profileInfo = profileInfo;
    }

    public com.google.gson.JsonArray getProfileInfo() {

        return profileInfo;
    }

    @SerializedName("status")
    private String userBio;

    public String getUserBio() {
        return userBio;
    }

    /**
     * Maps null to "", but Gson writes userBio directly, so getUserBio can still return null after
     * initialize.
     */
    public void setUserBio(String bio) {
        this.userBio = bio == null ? "" : bio;
    }

    public List<MediaEntry> getMyDocs() {
        return myDocs;
    }

    public List<MediaEntry> getMyVideos() {
        return myVideos;
    }

    public List<MediaEntry> getMyPhotos() {
        return myPhotos;
    }

    public void setSkills(com.google.gson.JsonArray skills) {
        this.skills = skills;
    }

    public com.google.gson.JsonArray getSkills() {
        return skills;
    }

    @SerializedName("skills")
    private com.google.gson.JsonArray skills;

    public void setCommunityBranch(String communityBranch) {
        this.communityBranch = communityBranch;
    }

    public String getCommunityBranch() {
        return communityBranch;
    }

    public void setDiscoverProfileInfo(com.google.gson.JsonArray discoverProfileInfo) {
        this.discoverProfileInfo = discoverProfileInfo;
    }

    public com.google.gson.JsonArray getDiscoverProfileInfo() {
        return discoverProfileInfo;
    }

    @SerializedName("discover_profile_infos")
    public com.google.gson.JsonArray discoverProfileInfo;

    public JsonObject getHeadQuatersPlace() {
        return headQuatersPlace;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setIsVerified(boolean verified) {
        isVerified = verified;
    }
    @SerializedName("is_verified")
    private boolean isVerified;



    @SerializedName("num_documents")
    public int documentsCount;
    @SerializedName("num_videos")
    public int videosCount;
    @SerializedName("location")
    public String location;

    /**
     * Boxed counts start at 0L, but Gson can set them to null when the key holds JSON null;
     * writeToParcel unboxes numPosts, numComments and numMeetups and would then throw.
     */
    @SerializedName("number_of_followers")
    public Long numFollowers = 0L;


    @SerializedName("num_posts")
    public Long numPosts = 0L;

    @SerializedName("total_likes")
    public Long totalLikes = 0L;

    @SerializedName("num_comments")
    public Long numComments = 0L;

    @SerializedName("num_meetups")
    private Long numMeetups = 0L;

    public boolean isGroupAdmin() {
        return isGroupAdmin;
    }

    @SerializedName("is_group_admin")
    public boolean isGroupAdmin;

    /**
     * Identity is id alone: two users with the same id are equal even if every other field
     * differs. this.id must be non-null or equals throws; a null id on the other side just gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof User)) {
            return false;
        }
        User user = (User) obj;
        return this.id.equals(user.id);
    }

    /**
     * Requires id to be a decimal int string: "42" hashes to 42, while a null, non-numeric or
     * out-of-range id throws NumberFormatException. Equal ids always parse to the same value, so
     * the hash agrees with equals, although "042" and "42" hash alike without being equal.
     */
    @Override
    public int hashCode() {
        return Integer.parseInt(id);
    }

    public void setGroupAdmin(boolean groupAdmin) {
        isGroupAdmin = groupAdmin;
    }

    /**
     * Gson uses this constructor, which is why the field initializers above apply to deserialized
     * objects.
     */
    public User() {
    }

    /**
     * Treats null and the exact string "0" as unknown: "0" returns "", "27" returns "27", and "00"
     * is returned as is.
     */
    public String getAge() {
        if (age != null && !age.equals("0")) {
            return age;
        }
        return "";
    }

    public String getMetaData() {
        return metaData;
    }

    public void setDocumentsCount(int documentsCount) {
        this.documentsCount = documentsCount;
    }

    public int getDocumentsCount() {
        return documentsCount;
    }

    public int getVideosCount() {
        return videosCount;
    }

    public void setVideosCount(int videosCount) {
        this.videosCount = videosCount;
    }


    /**
     * The nine required keys are read in order with getString, which coerces numbers to text. The
     * first missing one throws JSONException, which is swallowed, so the fields before it keep
     * their new values and all the optional keys are skipped. For example, a missing location
     * leaves memberPin through age set and profilePicture unchanged.
     */
    public void bindJsonData(JSONObject jsonObject) {
        try {
            memberPin = jsonObject.getString("ac_pin_number");
            id = jsonObject.getString("id");
            firstName = jsonObject.getString("first_name");
            lastName = jsonObject.getString("last_name");
            userName = jsonObject.getString("username");
            gender = jsonObject.getString("gender");
            age = jsonObject.getString("age");
            location = jsonObject.getString("location");
            profilePicture = jsonObject.getString("profile_picture");

            if (jsonObject.has("is_online"))
                isOnline = jsonObject.getBoolean("is_online");
            if (jsonObject.has("num_posts"))
                numPosts = jsonObject.getLong("num_posts");
            if (jsonObject.has("num_comments"))
                numComments = jsonObject.getLong("num_comments");
            if (jsonObject.has("is_admin"))
                isAdmin = jsonObject.getBoolean("is_admin");

            if (jsonObject.has("is_group_admin"))
                isGroupAdmin = jsonObject.getBoolean("is_group_admin");

            if (jsonObject.has("user_tag"))
                userTag = jsonObject.getString("user_tag");

            if (jsonObject.has("discovery_meta_data"))
                discoverMetaData = jsonObject.getString("discovery_meta_data");

            if (jsonObject.has("discovery_meta_data"))
                discoverMetaData = jsonObject.getString("discovery_meta_data");
        } catch (Exception ex) {

        }
    }

    /**
     * The argument is a Gson JsonObject, so overload resolution picks bindJsonData(JsonObject);
     * that overload has no catch, so a missing required key makes this constructor throw.
     */
    public User(JsonObject jsonObject1) {
        bindJsonData(jsonObject1);
    }

    /**
     * Rebuilds users through the protected Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };


    // Reads fields in the same order writeToParcel writes them
    protected User(Parcel in) {
        // Only the fields written by writeToParcel come back; lists, Json trees, bio, tag and the
        // other fields keep their defaults, so a parcel round trip drops them.
        memberPin = in.readString();
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        userName = in.readString();
        gender = in.readString();
        age = in.readString();
        location = in.readString();
        profilePicture = in.readString();
        apartmentFlatNumber = in.readString();
        apartmentTower = in.readString();
        // Any nonzero int reads as true, so after a round trip this Boxed field is never null.
        hideApartmentFlatDetails = in.readInt() != 0;
        isOnline = in.readByte() == 1;
        // The Long fields are autoboxed from readLong and are never null after unparceling.
        numPosts = in.readLong();
        numComments = in.readLong();
        numMeetups = in.readLong();
        collegeRelation = in.readString();
        collegeLocation = in.readString();
        educationName = in.readString();
        collegeBranch = in.readString();
        yearOfGraduation = in.readInt();
        String studyDegreeEndYear = in.readString();
        // Uses the same "0" fallback as the JsonObject binder, so an empty or null string written
        // to the parcel comes back as "0".
        yearOfCollegeAdmis = TextUtils.isEmpty(studyDegreeEndYear) ?  "0" : studyDegreeEndYear;
        workplaceName = in.readString();
        workDesignation = in.readString();
        workStatus = in.readInt() != 0;
        isAdmin = in.readByte() == 1;
        schoolName = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must stay at the same position as its read in the Parcel constructor;
        // inserting, removing or reordering one line shifts every later field on the reading side.
        dest.writeString(memberPin);
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(userName);
        dest.writeString(gender);
        dest.writeString(age);
        dest.writeString(location);
        dest.writeString(profilePicture);
        dest.writeString(apartmentFlatNumber);
        dest.writeString(apartmentTower);
        // hideApartmentFlatDetails is a Boolean; a null value is written as false.
        // The Gson JsonObject binder always assigns it, and falls back to false when the key is
        // absent.
        dest.writeInt(Boolean.TRUE.equals(hideApartmentFlatDetails) ? 1 : 0);
        // Booleans go out as bytes 1 or 0; the reader compares each with 1 or with 0 at the
        // matching position.
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeLong(numPosts);
        dest.writeLong(numComments);
        dest.writeLong(numMeetups);
        dest.writeString(collegeRelation);
        dest.writeString(collegeLocation);
        dest.writeString(educationName);
        dest.writeString(collegeBranch);
        dest.writeInt(yearOfGraduation);
        dest.writeString(yearOfCollegeAdmis);
        dest.writeString(workplaceName);
        dest.writeString(workDesignation);
        dest.writeByte((byte) (workStatus ? 1 : 0));
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeString(schoolName);
    }


    public String getDiscoverMetaData() {
        return discoverMetaData;
    }

    public void setDiscoverMetaData(String discoverMetaData) {
        this.discoverMetaData = discoverMetaData;
    }

    /**
     * Never returns null, unlike reading userTag directly.
     */
    public String getUserTag() {
        return userTag == null ? "" : userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    /**
     * Plain concatenation, so a null part prints as the text "null", e.g. firstName "x" and
     * lastName null gives "x null".
     */
    public String getName() {
        return firstName + " " + lastName;
    }

    public String getMemberPin() {
        return memberPin;
    }

    @SerializedName("reason")
    public String blacklistReason;

    /**
     * A nested User that Gson parses recursively through the same field mappings.
     */
    @SerializedName("blacklisted_by")
    public User blacklistedBy;

    @SerializedName("blacklisted_on")
    public String blacklistedOn;

    public String getBlacklistReason() {
        return blacklistReason;
    }

    public User getBlacklistedBy() {
        return blacklistedBy;
    }

    public String getBlacklistedOn() {
        return blacklistedOn;
    }

    /**
     * The eight keys read first are required: a missing key makes get return null and getAsString
     * throw NullPointerException, and a JSON null throws UnsupportedOperationException. Unlike the
     * JSONObject overload, this one does not bind location.
     */
    public void bindJsonData(JsonObject jsonObject) {
        memberPin = jsonObject.get("ac_pin_number").getAsString();
        id = jsonObject.get("id").getAsString();
        firstName = jsonObject.get("first_name").getAsString();
        lastName = jsonObject.get("last_name").getAsString();
        userName = jsonObject.get("username").getAsString();
        gender = jsonObject.get("gender").getAsString();
        age = jsonObject.get("age").getAsString();
        profilePicture = jsonObject.get("profile_picture").getAsString();

        // Absent apartment keys become "" and not null, so later string handling and the parcel
        // see an empty value.
        if (jsonObject.has("apartment_flat_number"))
            apartmentFlatNumber = jsonObject.get("apartment_flat_number").getAsString();
        else
            apartmentFlatNumber = "";
        if (jsonObject.has("apartment_tower"))
            apartmentTower = jsonObject.get("apartment_tower").getAsString();
        else
            apartmentTower = "";
        if (jsonObject.has("hide_apartment_flat_details"))
            hideApartmentFlatDetails = jsonObject.get("hide_apartment_flat_details").getAsBoolean();
        else
            hideApartmentFlatDetails = false;

        // Optional flags and counts are assigned only when present, so rebinding an existing
        // object keeps its old values for absent keys.
        if (jsonObject.has("is_online"))
            isOnline = jsonObject.get("is_online").getAsBoolean();
        if (jsonObject.has("is_admin"))
            isAdmin = jsonObject.get("is_admin").getAsBoolean();
        if (jsonObject.has("is_group_admin"))
            isGroupAdmin = jsonObject.get("is_group_admin").getAsBoolean();
        if (jsonObject.has("has_messaged"))
            hasMessaged = jsonObject.get("has_messaged").getAsBoolean();
        if (jsonObject.has("passion")) {
            passion = jsonObject.get("passion").getAsString();
        } else {
            passion = "";
        }

        if (jsonObject.has("num_posts"))
            numPosts = jsonObject.get("num_posts").getAsLong();
        if (jsonObject.has("num_comments"))
            numComments = jsonObject.get("num_comments").getAsLong();
        if (jsonObject.has("num_meetups"))
            numMeetups = jsonObject.get("num_meetups").getAsLong();

        // getAsJsonObject casts, so an education value that is JSON null or not an object throws
        // ClassCastException; school and headquarters_place below guard with isJsonObject instead.
        if (jsonObject.has("education")) {
            JsonObject nObj = jsonObject.getAsJsonObject("education");
            // Education fields are replaced only when the nested object has a name; otherwise all
            // of them keep their earlier values.
            if (nObj.has("name")) {
                String studyDegreeYear = "";
                String studyDegreeEndYear = "";
                if (nObj.has("year_of_admission")) {
                    studyDegreeYear = nObj.get("year_of_admission").getAsString();
                }
                if (nObj.has("year_of_graduation")) {
                    studyDegreeEndYear = nObj.get("year_of_graduation").getAsString();
                }
                collegeRelation = nObj.has("college_relation") ? nObj.get("college_relation").getAsString() : "";
                collegeLocation = nObj.has("college_location") ? nObj.get("college_location").getAsString() : "";
                educationName = nObj.has("name") ? nObj.get("name").getAsString() : "";
                collegeBranch = nObj.has("branch") ? nObj.get("branch").getAsString() : "";
                // "2019" gives 2019, while "2019-20" or "" give 0. A digits-only value too large
                // for int, such as "99999999999", makes parseInt throw NumberFormatException.
                yearOfGraduation = !TextUtils.isEmpty(studyDegreeEndYear) && TextUtils.isDigitsOnly(studyDegreeEndYear) ? Integer.parseInt(studyDegreeEndYear) : 0;
                yearOfCollegeAdmis = TextUtils.isEmpty(studyDegreeYear) ?  "0" : studyDegreeYear;
            }
        }
        if (jsonObject.has("workplace")) {
            JsonObject nObj = jsonObject.getAsJsonObject("workplace");
            // Once name is present, work_designation and work_status are also required; if either
            // is missing, get returns null and the call throws.
            if (nObj.has("name")) {
                workplaceName = nObj.get("name").getAsString();
                workDesignation = nObj.get("work_designation").getAsString();
                workStatus = nObj.get("work_status").getAsBoolean();
            }
        }


        if (jsonObject.has("area"))
            area = jsonObject.get("area").getAsString();

        if (jsonObject.has("auth_type")) {
            authType = jsonObject.get("auth_type").getAsString();
        }

        if (jsonObject.has("user_tag")) {
            userTag = jsonObject.get("user_tag").getAsString();
        }

        if (jsonObject.has("discovery_meta_data")) {
            discoverMetaData = jsonObject.get("discovery_meta_data").getAsString();
        }

        // The isJsonObject check skips a JSON null or a primitive, so schoolName then keeps its
        // previous value.
        if (jsonObject.has("school") && jsonObject.get("school").isJsonObject()) {
            JsonObject nObj = jsonObject.getAsJsonObject("school");
            if (!nObj.isJsonNull()) {
                if (nObj.has("name"))
                    schoolName = nObj.get("name").getAsString();
            }
        }

        if (jsonObject.has("headquarters_place") && jsonObject.get("headquarters_place").isJsonObject()) {
            JsonObject nObj = jsonObject.getAsJsonObject("headquarters_place");
            if (!nObj.isJsonNull()) {
                if (nObj.has("name"))
                    headQuaName = nObj.get("name").getAsString();
            }
        }

        if (jsonObject.has("discovery_meta_data")) {
            discoverMetaData = jsonObject.get("discovery_meta_data").getAsString();
        }
    }

    public boolean canReceiveChatRequest() {
        return receiveChatRequest;
    }

    /**
     * Gson reads this from receive_chat_request; the hand-written binders and the parcel leave it
     * false.
     */
    @SerializedName("receive_chat_request")
    private boolean receiveChatRequest;


    @SerializedName("credits")
    private int credits;

    String TowerUnitHeader;


    @SerializedName("remaining_credits")
    private int remainingCredits;

    public String getHeader() {
        return TowerUnitHeader;
    }

    public void setHeader(String header) {
        TowerUnitHeader = header;
    }

    /**
     * Prints only identity, name, demographic and apartment fields, separated by tabs; null fields
     * appear as "null".
     */
    @Override
    public String toString() {
        return "\tuserInfo -{"
                + " \tmemberPin = " + memberPin
                + " \tid = " + id
                + " \tfName = " + firstName
                + " \tlName = " + lastName
                + " \tuName = " + userName
                + " \tgender = " + gender
                + " \tage = " + age
                + " \tprofilePic = " + profilePicture
                + " \tapartmentFlatNumber = " + apartmentFlatNumber
                + " \tapartmentTower = " + apartmentTower
                + " \thideApartmentFlatDetails = " + hideApartmentFlatDetails
                + " \tlocation = " + location + "}";
    }
}
