package com.cymevo.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymevo.auth.ACLogin;
import com.cymevo.core.events.AcLoginEvent;
import com.cymevo.core.session.UserSession;
import com.cymevo.exception.InvalidLoginCredentials;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Sign-in and the community's static data (com.cymevo.auth.AuthRepository) under the name these
 * callers use.
 */
public class AuthRepository extends com.cymevo.auth.AuthRepository {

    private final ACLogin acLogin;

    public AuthRepository(Context context) {
        super(context);
        acLogin = new ACLogin(context);
    }

    /** Signs in again with the stored credentials, into the given community. */
    public void login(String communityId, boolean syncStaticData) throws InvalidLoginCredentials,
            ServerSystemException, IOException, NoNetworkConnException, NotAuthorizedException {
        loginToCommunity(communityId, syncStaticData);
    }

    /** Fetches the community's static data (m_sync_static_data) and stores it. */
    public void syncDashboard(boolean partialInfo, boolean forceSync) throws NotAuthorizedException, ServerSystemException, NoNetworkConnException {
        acLogin.get_sync_static_data(partialInfo, forceSync);
    }

    /**
     * The static data, then the community screens' own settings (acr/get_app_settings/) into the
     * session that UserSession reads: whether offers and the quarantine tracker are on, who may update a
     * unit's quarantine, and the forum permissions that the feed sends with each page. Until an offer
     * has been seen, the seen-offer ids are an empty list.
     * Then the sign-in counts as complete (AcLoginEvent), and a feed that waited for the permissions loads.
     */
    public void syncData(boolean partialInfo, boolean forceSync) throws NotAuthorizedException, ServerSystemException, NoNetworkConnException {
        syncDashboard(partialInfo, forceSync);
        try {
            Response<JsonElement> response = ApiClient.getService().getAppSettings().execute();
            if (!response.isSuccessful()) {
                if (response.code() == 401) throw new NotAuthorizedException(response.message());
                throw new ServerSystemException(response.message());
            }
            if (response.body() == null || !response.body().isJsonObject()) throw new ServerSystemException("Invalid app settings response");
            JsonObject settings = response.body().getAsJsonObject();
            SharedPreferences.Editor editor = UserSession.getPreferences().edit();
            for (String key : new String[]{"is_offers_enabled", "is_quarantine_enabled", "can_admin_update_unit_quarantine_info", "can_member_update_unit_quarantine_info", "can_view_quarantined_members"})
                if (settings.has(key)) editor.putBoolean(key, settings.get(key).getAsBoolean());
            if (settings.has("forum_permissions")) editor.putString("key_forum_permissions_json", settings.get("forum_permissions").toString());
            if (!UserSession.getPreferences().contains("key_old_offer_ids")) editor.putString("key_old_offer_ids", "[]");
            editor.commit();
            EventBus.getDefault().post(new AcLoginEvent());
        } catch (IOException e) {
            throw new NoNetworkConnException(e.getMessage());
        }
    }
}
