/*
 * Renders one incoming chat request as a card and turns taps into accept or decline calls against
 * the API. bind fills the card from a request JSON object and stores the requester's id, User
 * model and list position in fields that onClick reads later, so bind must run before any button
 * is tapped. Accepting shows the loader and waits for the server; on success it opens the chat
 * screen, posts a list refresh event and reports to the callback. Declining reports to the
 * callback at once and sends the decline call without waiting, and a tap on the avatar or any
 * other view routed here opens the requester's profile.
 */
package com.cymevo.acr.features.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.HexagonImageViewType2;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.common.ToastUtils;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.events.ChatListRefreshEvent;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.cymevo.util.ImageLoader;

import retrofit2.Call;
import retrofit2.Response;

public class ChatRequestCardView extends FrameLayout implements View.OnClickListener {

    /**
     * Receives the outcome for the card at a given list position; the accept path passes the
     * requester's user id as the first argument.
     */
    public interface ChatRequestCallback {
        void onRequestDeclined(int pos);

        void onRequestAccepted(String autoResponse, int pos);
    }

    @BindView(R.id.accept)
    TextView acceptButtonText;

    @BindView(R.id.accept_check)
    ImageView acceptButtonCheck;

    /**
     * Looked up by id in init and wired to onClick, so a tap on it opens the requester's profile.
     */
    HexagonImageViewType2 userImage;

    TextView userName;
    /**
     * Set by bind and handed back unchanged through the callback so the owner can locate this
     * card's entry.
     */
    int position;
    String userId;
    JsonObject requestData;
    User user;

    @BindView(R.id.user_block)
    TextView userBlock;

    @BindView(R.id.tv_user_unit_number)
    TextView tvUserUnitNumber;

    @BindView(R.id.progress_bar_approve_loader)
    HexLoader progressBar;

    private ChatRequestCallback chatRequestCallBack;

    public ChatRequestCardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.acr_chat_request_card, this);

        // Fills the annotated fields, so it must run after the inflate above, because the views it
        // looks up live in that layout.
        ButterKnife.bind(this);

        userImage = findViewById(R.id.user_img);
        userImage.setOnClickListener(this);

        userName = findViewById(R.id.user_name);

        // Both buttons and the avatar share this instance as their listener, and onClick tells
        // them apart by view id.
        findViewById(R.id.accept_btn).setOnClickListener(this);
        findViewById(R.id.decline_btn).setOnClickListener(this);
    }

    /**
     * Passing VISIBLE shows the loader and hides the label and check as INVISIBLE, so the button
     * keeps its size. Passing GONE or INVISIBLE hides the loader and shows them again.
     */
    private void setLoading(int visibility) {
        progressBar.setVisibility(visibility);
        acceptButtonText.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        acceptButtonCheck.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Expects a 'user' object plus 'timestamp' and 'urlized_message' primitives, and a missing one
     * makes the reads fail. Every call replaces all per-card state, so a reused card reflects only
     * the last bind.
     */
    public void bind(JsonObject data, int pos) {
        position = pos;
        JsonObject userData = data.getAsJsonObject("user");
        this.requestData = data;
        user = new User(userData);
        userId = user.id;

        userName.setText(user.firstName + " " + user.lastName);
        ImageLoader.loadImage(userImage,user.profilePicture);
        // Tower and flat are only written when present and not hidden. Otherwise both views are
        // left empty.
        userBlock.setText("");
        tvUserUnitNumber.setText("");
        if (!user.hideApartmentFlatDetails) {
            {
                if (!TextUtils.isEmpty(user.apartmentTower)) {
                    userBlock.setText(user.apartmentTower);
                }

                if (!TextUtils.isEmpty(user.apartmentFlatNumber)) {
                    tvUserUnitNumber.setText(user.apartmentFlatNumber);
                }
            }

        }

        // Timestamp and message are read but not displayed.
        requestData.getAsJsonPrimitive("timestamp").getAsString();
        requestData.getAsJsonPrimitive("urlized_message").getAsString().length();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept_btn: {
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Accept Friend Request");
                event.send();

                final String successMsg = "Accept Friend Request";
                ToastUtils.logEvent(getContext().getApplicationContext(), successMsg);
                // The loader stays up on success; only the two failure branches call
                // setLoading(GONE).
                setLoading(View.VISIBLE);

                ApiClient.getApi().acceptChatRequest(userId).enqueue(new ApiCallback<JsonElement>() {
                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        ToastUtils.showToast(getContext().getApplicationContext(), "Something went wrong. Try again!");
                        setLoading(View.GONE);
                    }

                    @Override
                    public void onSuccess(JsonElement payload, Response<JsonElement> response) {
                        // A delivered response can still count as a failure;
                        // ApiClient.isSuccessful decides, and a false result is handled like a
                        // network failure.
                        if (ApiClient.isSuccessful(payload, response)) {
                            ToastUtils.showToast(getContext().getApplicationContext(), "Connection request approved...");

                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra("argUserID", userId);
                            // The cast requires User to implement Parcelable; otherwise it throws
                            // ClassCastException.
                            intent.putExtra("user_obj", (Parcelable) user);
                            intent.putExtra("SHOW_ACCEPT_MESSAGE", true);
                            getContext().startActivity(intent);
                            // Asks chat lists listening on the event bus to reload, since the
                            // request is now a chat.
                            ToastUtils.eventBus.post(new ChatListRefreshEvent(true));
                            if (chatRequestCallBack != null) {
                                // Called only after the chat screen has been started and the
                                // refresh event posted.
                                chatRequestCallBack.onRequestAccepted(userId, position);
                            }

                        } else {
                            ToastUtils.showToast(getContext().getApplicationContext(), "Something went wrong. Try again!");
                            setLoading(View.GONE);
                        }
                    }
                });


                break;
            }

            case R.id.decline_btn: {
                Analytics.AnalyticsEvent event = Analytics.newEvent();
                event.setName("Reject Friend Request");
                event.send();

                // The toast and the callback fire before the server answers, and this card does
                // nothing with the server's reply.
                ToastUtils.showToast(getContext().getApplicationContext(), "Connection request declined...");
                if (chatRequestCallBack != null) {
                    chatRequestCallBack.onRequestDeclined(position);
                }

                ApiClient.getApi().declineChatRequest(userId).enqueue(new ApiCallback<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement payload, Response<JsonElement> response) {

                    }
                });
                break;
            }

            // The avatar falls through to default, so any click not matched above also opens the
            // profile of userId.
            case R.id.user_img:

            default: {
                ProfileActivity.startWithUserId(getContext(), userId);
            }
        }
    }


    public void setChatRequestCallBack(ChatRequestCallback chatRequestCallBack) {
        this.chatRequestCallBack = chatRequestCallBack;
    }
}
