/*
 * Shows one community member as a list card: a bold name with "(You)" for the current user, a
 * location line, a profile picture and an admin badge. It also offers either an admin popup or an
 * add/remove toggle. bindUser stores the user, fills the views and then wires the popup.
 * updateViews, showAddButton, showThreeDotMenuOnly and onClick all read that stored user, so
 * bindUser must run with a non-null user before any of them. Taps go to a MemberActionListener
 * whose default methods pass each action name on to another and end at empty methods, so a screen
 * overrides whichever name it uses.
 */
package com.cymevo.acr.features.groups;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.User;
import com.cymevo.data.session.UserSession;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.HtmlUtils;
import com.bumptech.glide.request.RequestOptions;

import com.cymevo.util.ImageLoader;

import java.text.MessageFormat;

public class CommunityMemberCardView extends LinearLayout implements View.OnClickListener {

  @BindView(R.id.user_name_tv)
  TextView userName;

  @BindView(R.id.tv_location)
  TextView userLocation;

  @BindView(R.id.user_profile_circular_img_vw)
  ImageView userProfileImage;

  @BindView(R.id.cl_user_list_layout)
  ConstraintLayout userListLayout;

  @BindView(R.id.linearlayout_add_button)
  LinearLayout addButton;

  @BindView(R.id.imageview_add_icon)
  ImageView addIcon;

  @BindView(R.id.textview_add_title)
  TextView addTitle;

  @BindView(R.id.framelayout_group_admin)
  FrameLayout frameLayoutGroupAdmin;

  @BindView(R.id.imageview_three_dot)
  ImageView threeDotMenu;

  /**
   * The member shown; only bindUser sets it, and it keeps the last non-null value passed in.
   */
  private User user;
  private MemberActionListener memberActionListener;

  public CommunityMemberCardView(Context context) {
    super(context);
    // Inflating with this card as root attaches the layout to it; the bound view fields exist only
    // after ButterKnife.bind runs on that layout.
    View layout = LayoutInflater.from(context).inflate(R.layout.cardview_community_member, this);
    ButterKnife.bind(this, layout);
    // The card and its profile image share one listener; onClick tells them apart by which view
    // was tapped.
    setOnClickListener(this);
    userProfileImage.setOnClickListener(this);
  }

  private void showAdminMenu() {
    // The viewer's own card gets no admin popup: the icon is hidden and no listener is set on it.
    if (this.user.id.equals(UserSession.getUserId())) {
      threeDotMenu.setVisibility(GONE);
      return;
    }
    Context context = new ContextThemeWrapper(getContext(), R.style.MenuStyle);
    PopupMenu popupMenu = new PopupMenu(context, threeDotMenu, Gravity.RIGHT);
    popupMenu.inflate(R.menu.menu_group_chat_admin);
    // Each handled item returns true to consume the click; an unknown id returns false. Removing
    // from this menu passes true for sendNotification.
    popupMenu.setOnMenuItemClickListener(menuItem -> {
      switch (menuItem.getItemId()) {
        case R.id.make_as_admin:
          memberActionListener.makeAdmin(user.id);
          return true;

        case R.id.remove_as_admin:
          memberActionListener.removeAdmin(user.id);
          return true;

        case R.id.remove_from_group:
          memberActionListener.removeMember(user.id, true);
          return true;
      }
      return false;
    });
    // The two items are looked up once, but their visibility is set on each tap below, so the menu
    // follows user.isGroupAdmin() at tap time.
    Menu popupMenuMeuu = popupMenu.getMenu();
    MenuItem makeAdmin = popupMenuMeuu.findItem(R.id.make_as_admin);
    MenuItem removeAdmin = popupMenuMeuu.findItem(R.id.remove_as_admin);
    // Show only the admin option that fits the member's current role
    threeDotMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        makeAdmin.setVisible(!user.isGroupAdmin());
        removeAdmin.setVisible(user.isGroupAdmin());
        popupMenu.show();
      }
    });
  }

  /**
   * A null user is ignored and leaves the previous user and views in place. updateViews runs
   * before showAdminMenu; both read this.user.
   */
  public void bindUser(User user) {
    if (user == null) {
      return;
    }
    this.user = user;
    updateViews();
    showAdminMenu();
  }

  public void updateViews() {

    // firstName and lastName must be non-null here, because both are trimmed.
    String first_name = user.firstName.trim();
    String last_name = user.lastName.trim();

    Spanned formattedName;
    // The names are HTML-escaped before they go inside the bold markup, so a name that contains
    // "<" is shown as typed and not parsed as a tag.
    if (UserSession.isCurrentUser(user.id))
      formattedName = HtmlUtils.fromHtml(MessageFormat.format("<b>{0} {1}</b> (You)", TextUtils.htmlEncode(first_name), TextUtils.htmlEncode(last_name)));
    else
      formattedName = HtmlUtils.fromHtml(MessageFormat.format("<b>{0} {1}</b>", TextUtils.htmlEncode(first_name), TextUtils.htmlEncode(last_name)));
    userName.setText(formattedName);

    String fullAddress;
    String flatnumber = user.apartmentFlatNumber;
    String apartmentName = user.apartmentTower;

    // Outside apartment mode, or when the tower is empty, the line reads "area, location": area
    // "Kerala" with location "Kochi" gives "Kerala, Kochi", and an empty area gives "Kochi". In
    // apartment mode, flat "104" with tower "T2" gives "104, T2".
    boolean isApartment = UserSession.getPreferences().getBoolean("is_apartment", false);

    if (!isApartment || apartmentName.isEmpty()) {
      String countryName = user.area;
      String city = user.location;
      fullAddress = countryName;

      if (!TextUtils.isEmpty(city))
        fullAddress = TextUtils.isEmpty(fullAddress) ? city : fullAddress + ", " + city;

    } else {
      fullAddress = TextUtils.isEmpty(flatnumber) ? apartmentName : flatnumber + ", " + apartmentName;
    }

    // A null or blank address hides the line rather than leaving an empty gap.
    if (fullAddress == null || fullAddress.trim().length() <= 0)
      userLocation.setVisibility(GONE);
    else {
      userLocation.setText(fullAddress);
      userLocation.setVisibility(VISIBLE);
    }

    String imageUrl = user.profilePicture;
    // The blank placeholder is set before the load starts, so a reused card does not show the
    // previous member's picture while the new one loads.
    userProfileImage.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
    ImageLoader.loadImage(userProfileImage, imageUrl, new RequestOptions().centerCrop());
    frameLayoutGroupAdmin.setVisibility(user.isGroupAdmin() ? VISIBLE : GONE);
  }

  /**
   * The same toggle listener goes on the image, the name, the button and the inner layout, which
   * replaces the image's route into onClick. A member is removed with sendNotification false. A
   * non-member is added and a toast names them.
   */
  public void showAddButton() {
    threeDotMenu.setVisibility(GONE);
    addButton.setVisibility(VISIBLE);
    View.OnClickListener listener = view -> {
      if (user.isGroupChatMember)
        memberActionListener.removeMember(user.id, false);
      else {
        memberActionListener.addMember(user.id);
        ToastUtils.showToast(getContext(), getResources().getString(R.string.user_added_to_group_text, user.firstName));
      }
    };
    userProfileImage.setOnClickListener(listener);
    userName.setOnClickListener(listener);
    addButton.setOnClickListener(listener);
    userListLayout.setOnClickListener(listener);
    if (user.isGroupChatMember) {
      addIcon.setVisibility(GONE);
      addIcon.setImageDrawable(null);
      addTitle.setText("Remove");
      addTitle.setTextColor(getResources().getColor(R.color.grey_700));
    } else {
      addIcon.setVisibility(VISIBLE);
      addIcon.setImageResource(R.drawable.acr_ic_add_member);
      addTitle.setText("Add");
      addTitle.setTextColor(getResources().getColor(R.color.primary_action));
    }
  }

  /**
   * Hides the add button and shows the menu icon, except on the viewer's own card.
   */
  public void showThreeDotMenuOnly() {
    if (user.id.equals(UserSession.getUserId()))
      threeDotMenu.setVisibility(GONE);
    else
      threeDotMenu.setVisibility(VISIBLE);
    addButton.setVisibility(GONE);
  }

  @Override
  public void onClick(View v) {
    // Taps before a user is bound, or with no listener set, are dropped.
    if (user == null) {
      return;
    }
    UserSession.isCurrentUser(user.id);
    if (memberActionListener == null) return;
    if (v == userProfileImage) memberActionListener.onProfileClicked(user.id);
    else memberActionListener.onMemberClicked(user.id);
  }

  /** Empties the views of a reused card before the next user is bound. */
  public void clearData() {
    userName.setText(null);
    userLocation.setText(null);
    userProfileImage.setImageDrawable(null);
    frameLayoutGroupAdmin.setVisibility(GONE);
  }

  /**
   * showAddButton also sets addButton's listener, so whichever of the two runs last decides what
   * the button does.
   */
  public void setCTAClickListener(OnClickListener clickListener) {
    addButton.setOnClickListener(clickListener);
  }

  public void setCommunityMemberCardViewListener(MemberActionListener listener) {
    this.memberActionListener = listener;
  }

  /**
   * Every method has a default, so an implementer overrides only the actions it handles; unhandled
   * ones do nothing.
   */
  public interface MemberActionListener {
    default void removeMember(String userId, boolean sendNotification) {
      onRemoveMember(userId, sendNotification);
    }

    default void addMember(String userId) {
      onAddClicked(userId);
    }

    default void makeAdmin(String userId) {
      onMakeAdmin(userId);
    }

    default void removeAdmin(String userId) {
      onDismissAdmin(userId);
    }

    // The screens name the same actions in other ways; each name passes on to the next.
    default void onRemoveMember(String userId, boolean sendNotification) {
      onRemoveClicked(userId, sendNotification);
    }

    default void onRemoveClicked(String userId, boolean sendNotification) {
    }

    default void onAddClicked(String userId) {
    }

    default void onMakeAdmin(String userId) {
    }

    default void onDismissAdmin(String userId) {
    }

    default void onProfileClicked(String userId) {
      onMemberClicked(userId);
    }

    default void onMemberClicked(String userId) {
      onMemberSelected(userId);
    }

    default void onMemberSelected(String userId) {
    }
  }
}
