/*
 * Caches the current user's permitted uris in a hashtable and mirrors them into ACAuthDataSource.
 * store replaces both the stored rows and the cache with a new list. isAllowed reads the cache,
 * filling it from storage whenever it is empty, while checkAllowed and getPermissions go to
 * storage on every call. isAcUserAdmin counts the user as an admin when any of a fixed set of
 * admin uris, looked up in a resource bundle, appears in the stored permissions.
 */
package com.cymevo.auth;

import com.cymevo.ACAndroidApplication;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * This class will REFLECT, PERSIST & provide interface to check the state of all uris this user has privileges on.
 */
public class ACAuthorization {

    private static ACAuthorization authObject;
    private ACAuthDataSource authDS;
    /**
     * Both ids are set only by store, so they stay null until store is called.
     */
    private String currentUserId;
    private String currentCommId;

    /*
    uritable maps each permitted uri to true
    */
    private Hashtable<String, Boolean> uritable = new Hashtable<String, Boolean>();

    private ACAuthorization () {
        this.authDS = ACAuthDataSource.getInstanceDatasource(ACAndroidApplication.getContext());
    }

    public static synchronized ACAuthorization getAuthorization() {
        if (authObject == null) {
            authObject = new ACAuthorization();
        }

        return authObject;
    }

    /**
     * @param uri, the uri being inquired of
     * @return true if the uri is present in it's permissions table
     * Lookups use an in-memory hashtable, filled from the stored permissions when empty
     */
    public boolean isAllowed(String uri) {

        // An empty stored list leaves the cache empty, so with no stored permissions every call
        // queries the database again.
        if (uritable.isEmpty()) {
            ArrayList<String> permissionUris = this.authDS.getPermissions(currentUserId, currentCommId);
            for(int i=0; i < permissionUris.size(); i++) {
                uritable.put(permissionUris.get(i), Boolean.TRUE);
            }
        }

        if (uritable.containsKey(uri)) {
            // Every cached value is Boolean.TRUE, so a present key always returns true.
            return uritable.get(uri);
        }

        return false;
    }

    public void store(String user_id, String comm_id, ArrayList<String> permissions) {

        currentUserId = user_id;
        currentCommId = comm_id;

        // Storage and cache are both cleared first so the new list fully replaces the old one
        // rather than merging with it.
        this.authDS.clearPermissionUris(user_id, comm_id);
        uritable.clear();

        // A uri listed twice becomes one hashtable key but two database rows, so getPermissions
        // then returns it twice; a null entry makes Hashtable.put throw NullPointerException.
        for(int i=0; i<permissions.size(); i++) {
            String permission = permissions.get(i);
            this.uritable.put(permission, Boolean.TRUE);
            this.authDS.savePermissions(user_id, comm_id, permission);
        }
    }

    public boolean isAcUserAdmin() {
        // ResourceBundle.getString throws MissingResourceException for an absent key, but the ||
        // chain stops at the first match, so keys after it are never looked up.
        ResourceBundle rb=ResourceBundle.getBundle("com.cymevo.url");
        ArrayList<String> userPermissionsList=getPermissions();
        return userPermissionsList.contains(rb.getString("m_admin_post_notice"))
                || userPermissionsList.contains(rb.getString("m_admin_search"))
                || userPermissionsList.contains(rb.getString("m_pending_for_approval_bookings_url"))
                || userPermissionsList.contains(rb.getString("m_get_member_income_url"))
                || userPermissionsList.contains(rb.getString("m_get_admin_poll_list"))
                || userPermissionsList.contains(rb.getString("m_sms_send_url"))
                || userPermissionsList.contains(rb.getString("m_send_app_broadcast_message"))
                || userPermissionsList.contains(rb.getString("m_admin_issue_material_pass_url"))
                || userPermissionsList.contains(rb.getString("m_get_asset_groups_with_form_details_url"))
                || userPermissionsList.contains(rb.getString("m_get_pending_approval_members_url"))
                || userPermissionsList.contains(rb.getString("m_reject_user_url"))
                || userPermissionsList.contains(rb.getString("m_approve_user_url"))
                || userPermissionsList.contains(rb.getString("m_upload_meter_readings"))
                || userPermissionsList.contains(rb.getString("m_admin_complaint_box_check_admin_url"))
                || userPermissionsList.contains(rb.getString("m_admin_complaint_box_check_category_admin_url"))
                || userPermissionsList.contains(rb.getString("m__view_facility_bookings"))
                || userPermissionsList.contains(rb.getString("m_get_serviced_by_complaint_list"))
                || userPermissionsList.contains(rb.getString("m_move_in_move_out"));
    }

    /* checks whether particular permission is present in the stored permissions */
    public boolean checkAllowed(String uri) {
        // Reads the table on each call instead of the cache, so the result reflects the stored
        // rows even when the cache is empty.
        ArrayList<String> permissionUris = this.authDS.getPermissions(currentUserId, currentCommId);
        if(permissionUris.contains(uri)){
            return true;
        }else{
            return false;
        }
    }

    public ArrayList<String> getPermissions() {
        return this.authDS.getPermissions(currentUserId, currentCommId);
    }
}
