package com.cymevo.mymember;

import java.util.List;

/** A unit with its members as the members screen lists it: the unit id and its "block unit" name. */
public class MemberRecord extends ACMember {

    public MemberRecord(String enc_ru_id, String user_block_unit, List<MemberDetailsModel> memberDetailsList, String user_relationship_type) {
        super(enc_ru_id, user_block_unit, memberDetailsList, user_relationship_type);
    }

    public String getId() {
        return getEnc_ru_id();
    }

    public String getName() {
        return getUser_block_unit();
    }
}
