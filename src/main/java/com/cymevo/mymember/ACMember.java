/*
 * Holds one unit's group of members: an encoded unit id, a user_block_unit string, a relationship
 * type and the list of member detail records. It also keeps a selection flag that any caller can
 * change.
 */
package com.cymevo.mymember;

import java.util.List;

public class ACMember {
    /**
     * The constructor does not set this flag, so it starts false and changes only through
     * setSelected.
     */
    private boolean IsSelected;
    private List<MemberDetailsModel> memberDetailsList;
    private String enc_ru_id;
    private String user_block_unit;
    private String user_relationship_type;



    public ACMember(String enc_ru_id,String user_block_unit, List<MemberDetailsModel> memberDetailsList,String user_relationship_type) {
        this.enc_ru_id = enc_ru_id;
        this.user_block_unit = user_block_unit;
        // The list reference is stored as passed, so the getter returns the caller's list and
        // later changes to it show through here.
        this.memberDetailsList = memberDetailsList;
        this.user_relationship_type = user_relationship_type;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

    public String getUser_relationship_type() {
        return user_relationship_type;
    }

    public String getEnc_ru_id() {
        return enc_ru_id;
    }

    public  String getUser_block_unit() { return user_block_unit; }

    public List<MemberDetailsModel> getMemberDetailsList() {
        return memberDetailsList;
    }
}
