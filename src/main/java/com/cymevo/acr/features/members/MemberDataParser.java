/*
 * Turns the array of units into MemberRecord objects, one per unit in array order. It also
 * records, from each unit's relationship value, whether the user owns or rents any unit. The
 * constructor does all the work and the getters return its results. MemberListFragment also uses
 * parseMembers on its own to read one unit's members.
 */
package com.cymevo.acr.features.members;

import android.content.Context;

import com.cymevo.mymember.MemberDetailsModel;
import com.cymevo.mymember.MemberRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "ru_member_data" array of the member call: one MemberRecord per unit with its
 * members, and whether the user is an owner ("Registered Owner", "Family of Owner", "Co-Owner")
 * or a tenant ("Tenant") of any of the units.
 */
public class MemberDataParser {

    private final List<MemberRecord> members = new ArrayList<>();
    private boolean owner;
    private boolean tenant;

    public MemberDataParser(JSONArray unitArray, Context context) throws JSONException {
        // An entry that is not a JSON object throws JSONException out of the constructor.
        for (int index = 0; index < unitArray.length(); index++) {
            JSONObject unit = unitArray.getJSONObject(index);
            List<MemberDetailsModel> details = parseMembers(unit.optJSONArray("ru_member_details"));
            String relationship = unit.optString("user_relationship_type", "");
            // Matching is exact and case-sensitive: "Co-Owner" sets owner, but "tenant" sets
            // neither flag. The flags only ever turn on, so a user who owns one unit and rents
            // another gets both.
            if (relationship.equals("Registered Owner") || relationship.equals("Family of Owner") || relationship.equals("Co-Owner")) {
                owner = true;
            } else if (relationship.equals("Tenant")) {
                tenant = true;
            }
            members.add(new MemberRecord(unit.optString("user_enc_ru_id", ""), unit.optString("user_block_unit", ""),
                    details, relationship));
        }
    }

    /** The members of one unit; a member without an id keeps empty texts. */
    static List<MemberDetailsModel> parseMembers(JSONArray array) {
        List<MemberDetailsModel> details = new ArrayList<>();
        if (array == null) {
            return details;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject member = array.optJSONObject(i);
            if (member == null) {
                continue;
            }
            // isNull is true both for a missing key and for a JSON null. Such a member gets empty
            // texts but still keeps its e-mail flag and its residing flag. The residing flag is
            // true only for the value 1, and a missing value reads as 0.
            boolean known = !member.isNull("enc_user_id");
            details.add(new MemberDetailsModel(
                    known ? member.optString("enc_user_id") : "",
                    known ? member.optString("full_name") : "",
                    known ? member.optString("mobile_phone") : "",
                    known ? member.optString("email") : "",
                    known ? member.optString("profile_image") : "",
                    member.optBoolean("is_dummy_email"),
                    known ? member.optString("relationship_type") : "",
                    member.optInt("is_residing") == 1));
        }
        return details;
    }

    public List<MemberRecord> getMembers() {
        return members;
    }

    public boolean hasOwner() {
        return owner;
    }

    public boolean hasTenant() {
        return tenant;
    }
}
