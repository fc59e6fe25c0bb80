/*
 * Holds the settings for one notification-tone screen as groups of string fields (header, alert
 * tone, notification sound, default volume, default tone duration) plus two nested lists, and
 * moves them across Android Parcels. writeToParcel and the Parcel constructor walk the fields in
 * the same fixed order, and the Parcel is read back only by position. CREATOR is what Android uses
 * to rebuild instances from a Parcel. ToneOptions is a nested Parcelable list element that packs
 * two nullable Booleans into one byte each.
 */
package com.cymevo.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NotificationToneModel implements Parcelable {
  /**
   * Fields are package-private and only some have accessors, so other code in this package can
   * read or assign the rest directly.
   */
  String headerTitle;
  String headerDescription;
  String headerUserSelection;
  String headerId;
  String headerType;
  String alertToneTitle;
  String alertToneDescription;
  String alertToneUserSelection;
  String alertToneId;
  String alertToneType;
  /**
   * Flattened with writeTypedList, so each ToneOptions element is written through its own
   * writeToParcel.
   */
  List<ToneOptions> toneOptionsList;
  String notificationSoundTitle;
  String notificationSoundDesc;
  String notificationSoundUserSelection;
  String notificationSoundId;
  String notificationSoundType;
  String defaultVolumeTitle;
  String defaultVolumeDesc;
  String defaultVolumeUserSelection;
  /**
   * NotificationModel has to provide a CREATOR, because the Parcel constructor rebuilds this list
   * with it.
   */
  List<NotificationModel> notificationModelList;
  String defaultToneDurationSelection;
  String defaultToneDurationId;
  String defaultToneDurationIdentifier;

  /**
   * Reads every value in exactly the order writeToParcel wrote it. A Parcel carries no field
   * names, so adding, removing or reordering a field here without the same change in writeToParcel
   * shifts every later read onto the wrong value.
   */
  protected NotificationToneModel(Parcel in) {
    headerTitle = in.readString();
    headerDescription = in.readString();
    headerUserSelection = in.readString();
    headerId = in.readString();
    headerType = in.readString();
    alertToneTitle = in.readString();
    alertToneDescription = in.readString();
    alertToneUserSelection = in.readString();
    alertToneId = in.readString();
    alertToneType = in.readString();
    // createTypedArrayList returns null when the writer stored a null list, so a null
    // toneOptionsList comes back as null rather than as an empty list.
    toneOptionsList = in.createTypedArrayList(ToneOptions.CREATOR);
    notificationSoundTitle = in.readString();
    notificationSoundDesc = in.readString();
    notificationSoundUserSelection = in.readString();
    notificationSoundId = in.readString();
    notificationSoundType = in.readString();
    defaultVolumeTitle = in.readString();
    defaultVolumeDesc = in.readString();
    defaultVolumeUserSelection = in.readString();
    notificationModelList = in.createTypedArrayList(NotificationModel.CREATOR);
    defaultToneDurationSelection = in.readString();
    defaultToneDurationId = in.readString();
    defaultToneDurationIdentifier = in.readString();
  }

  /**
   * Rebuilds instances from a Parcel by calling the protected constructor; newArray only allocates
   * an array of the requested size with every slot null.
   */
  public static final Creator<NotificationToneModel> CREATOR = new Creator<NotificationToneModel>() {
    @Override
    public NotificationToneModel createFromParcel(Parcel in) {
      return new NotificationToneModel(in);
    }

    @Override
    public NotificationToneModel[] newArray(int size) {
      return new NotificationToneModel[size];
    }
  };

  /**
   * Returning 0 declares no special contents, such as file descriptors, in the flattened form.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes fields in the order the Parcel constructor reads them. The flags argument is not used,
   * and both lists go through writeTypedList.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(headerTitle);
    dest.writeString(headerDescription);
    dest.writeString(headerUserSelection);
    dest.writeString(headerId);
    dest.writeString(headerType);
    dest.writeString(alertToneTitle);
    dest.writeString(alertToneDescription);
    dest.writeString(alertToneUserSelection);
    dest.writeString(alertToneId);
    dest.writeString(alertToneType);
    dest.writeTypedList(toneOptionsList);
    dest.writeString(notificationSoundTitle);
    dest.writeString(notificationSoundDesc);
    dest.writeString(notificationSoundUserSelection);
    dest.writeString(notificationSoundId);
    dest.writeString(notificationSoundType);
    dest.writeString(defaultVolumeTitle);
    dest.writeString(defaultVolumeDesc);
    dest.writeString(defaultVolumeUserSelection);
    dest.writeTypedList(notificationModelList);
    dest.writeString(defaultToneDurationSelection);
    dest.writeString(defaultToneDurationId);
    dest.writeString(defaultToneDurationIdentifier);
  }

  /**
   * Creates an empty model for building field by field through the setters; every field starts out
   * null.
   */
  public NotificationToneModel() {
  }

  public List<ToneOptions> getToneOptionsList() {
    return toneOptionsList;
  }

  public void setToneOptionsList(List<ToneOptions> toneOptionsList) {
    this.toneOptionsList = toneOptionsList;
  }

  public void setNotificationSoundTitle(String notificationSoundTitle) {
    this.notificationSoundTitle = notificationSoundTitle;
  }

  public String getNotificationSoundUserSelection() {
    return notificationSoundUserSelection;
  }

  public void setNotificationSoundUserSelection(String notificationSoundUserSelection) {
    this.notificationSoundUserSelection = notificationSoundUserSelection;
  }

  public String getNotificationSoundId() {
    return notificationSoundId;
  }

  public void setNotificationSoundId(String notificationSoundId) {
    this.notificationSoundId = notificationSoundId;
  }

  public String getDefaultToneDurationSelection() {
    return defaultToneDurationSelection;
  }

  public void setDefaultToneDurationSelection(String defaultToneDurationSelection) {
    this.defaultToneDurationSelection = defaultToneDurationSelection;
  }

  public String getDefaultToneDurationId() {
    return defaultToneDurationId;
  }

  public void setDefaultToneDurationId(String defaultToneDurationId) {
    this.defaultToneDurationId = defaultToneDurationId;
  }

  public void setDefaultToneDurationIdentifier(String defaultToneDurationIdentifier) {
    this.defaultToneDurationIdentifier = defaultToneDurationIdentifier;
  }

  @Override
  public String toString() {
    // Debug text only: the two lists print through their elements' own toString, so each
    // ToneOptions appears in full.
    return "NotificationToneModel{" +
        "headerTitle='" + headerTitle + '\'' +
        ", headerDescription='" + headerDescription + '\'' +
        ", headerUserSelection='" + headerUserSelection + '\'' +
        ", headerId='" + headerId + '\'' +
        ", headerType='" + headerType + '\'' +
        ", alertToneTitle='" + alertToneTitle + '\'' +
        ", alertToneDescription='" + alertToneDescription + '\'' +
        ", alertToneUserSelection='" + alertToneUserSelection + '\'' +
        ", alertToneId='" + alertToneId + '\'' +
        ", alertToneType='" + alertToneType + '\'' +
        ", toneOptionsList=" + toneOptionsList +
        ", notificationSoundTitle='" + notificationSoundTitle + '\'' +
        ", notificationSoundDesc='" + notificationSoundDesc + '\'' +
        ", notificationSoundUserSelection='" + notificationSoundUserSelection + '\'' +
        ", notificationSoundId='" + notificationSoundId + '\'' +
        ", notificationSoundType='" + notificationSoundType + '\'' +
        ", defaultVolumeTitle='" + defaultVolumeTitle + '\'' +
        ", defaultVolumeDesc='" + defaultVolumeDesc + '\'' +
        ", defaultVolumeUserSelection='" + defaultVolumeUserSelection + '\'' +
        ", notificationModelList=" + notificationModelList +
        ", defaultToneDurationSelection='" + defaultToneDurationSelection + '\'' +
        ", defaultToneDurationId='" + defaultToneDurationId + '\'' +
        ", defaultToneDurationIdentifier='" + defaultToneDurationIdentifier + '\'' +
        '}';
  }

  /**
   * One selectable tone choice with label, value and key strings and two Boolean flags that may
   * also be null, which gives three states each.
   */
  public static class ToneOptions implements Parcelable {
    String option_label;
    String option_value;
    String option_key;
    Boolean is_tone_playing;
    Boolean user_selected_tone;

    protected ToneOptions(Parcel in) {
      option_label = in.readString();
      option_value = in.readString();
      option_key = in.readString();
      byte tmpIs_tone_playing = in.readByte();
      // Decodes the byte written by writeToParcel: 0 means null, 1 means true, and any other value
      // means false. For example, a stored 2 is not 0 and not 1, so it reads back as false.
      is_tone_playing = tmpIs_tone_playing == 0 ? null : tmpIs_tone_playing == 1;
      byte tmpUser_selected_tone = in.readByte();
      user_selected_tone = tmpUser_selected_tone == 0 ? null : tmpUser_selected_tone == 1;
    }

    public static final Creator<ToneOptions> CREATOR = new Creator<ToneOptions>() {
      @Override
      public ToneOptions createFromParcel(Parcel in) {
        return new ToneOptions(in);
      }

      @Override
      public ToneOptions[] newArray(int size) {
        return new ToneOptions[size];
      }
    };

    public String getOption_label() {
      return option_label;
    }

    public String getOption_value() {
      return option_value;
    }

    public String getOption_key() {
      return option_key;
    }

    /**
     * Maps an unset (null) flag to false so callers get a plain true or false; the field itself
     * stays null until setIs_tone_playing assigns it.
     */
    public Boolean getIs_tone_playing() {
      return is_tone_playing != null ? is_tone_playing : false;
    }

    public void setIs_tone_playing(Boolean is_tone_playing) {
      this.is_tone_playing = is_tone_playing;
    }

    @Override
    public String toString() {
      return "ToneOptions{" +
          "option_label='" + option_label + '\'' +
          ", option_value='" + option_value + '\'' +
          ", option_key='" + option_key + '\'' +
          ", is_tone_playing=" + is_tone_playing +
          ", user_selected_tone=" + user_selected_tone +
          '}';
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(option_label);
      dest.writeString(option_value);
      dest.writeString(option_key);
      // Encodes each nullable Boolean as a byte so the reader can tell unset apart from false:
      // null becomes 0, true 1, false 2. For example, is_tone_playing = false writes 2, which the
      // constructor turns back into false.
      dest.writeByte((byte) (is_tone_playing == null ? 0 : is_tone_playing ? 1 : 2));
      dest.writeByte((byte) (user_selected_tone == null ? 0 : user_selected_tone ? 1 : 2));
    }
  }
}
