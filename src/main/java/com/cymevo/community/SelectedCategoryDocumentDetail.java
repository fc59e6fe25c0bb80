/*
 * Holds the details of one document in a category and carries them between components, either as a
 * Parcel or by Java serialization. Most fields have a getter and setter pair; the alias getters
 * map other names onto the same fields, and getCategoryId picks between the two category ids.
 * writeToParcel and the private Parcel constructor handle the same fields in the same order, and
 * CREATOR calls that constructor. The public no-argument constructor leaves every field at its
 * default for filling by setters.
 */
package com.cymevo.community;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SelectedCategoryDocumentDetail implements Parcelable, Serializable {

	/**
	 * Has a setter but no plain getter; it is read through getCategoryId.
	 */
	private String category_id;
	private String category_name;
	private String document_id;
	private long milli_date;
	private String document_description;
	private String formatted_uploaded_on;
	private String prof_img_url;
	private String orig_name;
	private String encoded_document_id;
	private String document_category_id;
	private String display_file_size;
	private String file_ext;
	private String document_access_level;
	private String created_by;
	private String file_type;
	/**
	 * Set only by the Parcel constructor and carried on through writeToParcel.
	 */
	private String document_date;
	/**
	 * Boxed, so getFile_size throws NullPointerException if the size was never set; writeToParcel
	 * writes 0 for an unset size.
	 */
	private Float file_size;

	public String getProf_img_url() {
		return prof_img_url;
	}
	public void setProf_img_url(String v_prof_img_url) {
		prof_img_url = v_prof_img_url;
	}

	public void setcategory_id(String v_category_id) {
		category_id = v_category_id;
	}

	public String getDocument_id() {
		return document_id;
	}
	public void setDocument_id(String v_document_id) {
		document_id = v_document_id;
	}

	public String getcategory_name() {
		return category_name;
	}
	public void setcategory_name(String v_category_name) {
		category_name = v_category_name;
	}

	public long getMilli_date() {
		return milli_date;
	}

	public void setMilli_date(long v_milli_date) {
		milli_date = v_milli_date;
	}

	public String getDocument_description() {
		return document_description;
	}
	public void setDocument_description(String v_description) {
		document_description = v_description;
	}

	public String getFormatted_uploaded_on() {
		return formatted_uploaded_on;
	}
	public void setFormatted_uploaded_on(String v_formatted_uploaded_on) {
		formatted_uploaded_on = v_formatted_uploaded_on;
	}

	public String getOrig_name() {
		return orig_name;
	}

	public void setOrig_name(String v_orig_name) {
		orig_name = v_orig_name;
	}
	public String getEncoded_document_id() {
		return encoded_document_id;
	}

	public void setEncoded_document_id(String v_encoded_document_id) {
		encoded_document_id = v_encoded_document_id;
	}

	/**
	 * Unboxes file_size; on an instance built from a Parcel it is never null, because the
	 * constructor reads a float.
	 */
	public float getFile_size() {
		return file_size;
	}
	public void setFile_size(float v_file_size) {
		file_size = v_file_size;
	}

	public String getDocument_category_id() {
		return document_category_id;
	}
	public void setDocument_category_id(String v_category_id) {
		document_category_id = v_category_id;
	}

	public String getFile_ext() {
		return file_ext;
	}
	public void setFile_ext(String v_file_ext) {
		file_ext = v_file_ext;
	}
	public String getDocument_access_level() {
		return document_access_level;
	}
	public void setDocument_access_level(String v_document_access_level) {
		document_access_level = v_document_access_level;
	}
	public String getCreated_by() {
		return created_by;
	}
	public void setCreated_by(String v_created_by) {
		created_by = v_created_by;
	}
	public String getFile_type() {
		return file_type;
	}
	public void setFile_type(String v_file_type) {
		file_type = v_file_type;
	}
	public String getDisplay_file_size() {
		return display_file_size;
	}
	public void setDisplay_file_size(String v_display_file_size) {
		display_file_size = v_display_file_size;
	}

	/** The names the acr documents screens use: the title is the description, the id the encoded id. */
	public String getTitle() {
		return document_description;
	}
	public void setTitle(String title) {
		document_description = title;
	}
	/**
	 * Follows getTitle, so setTitle changes the name as well.
	 */
	public String getName() {
		return getTitle();
	}
	public String getSubTitle() {
		return formatted_uploaded_on;
	}
	public String getExtension() {
		return file_ext;
	}
	public String getFileName() {
		return orig_name;
	}
	/**
	 * getId and getEncDocId both return the encoded id, while getDocId returns the plain
	 * document_id.
	 */
	public String getId() {
		return encoded_document_id;
	}
	public String getEncDocId() {
		return encoded_document_id;
	}
	public String getDocId() {
		return document_id;
	}
	public String getCategoryId() {
		// Prefers category_id and falls back to document_category_id when the first is null; for
		// example, with only setDocument_category_id called, that value is returned.
		return category_id != null ? category_id : document_category_id;
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor exactly, since
		// Parcel values carry no names; moving one line on either side shifts every later field.
		dest.writeLong(milli_date);
		dest.writeString(category_id);
		dest.writeString(document_id);
		dest.writeString(category_name);
		dest.writeString(document_description);
		dest.writeString(formatted_uploaded_on);
		dest.writeString(orig_name);
		dest.writeString(prof_img_url);
		dest.writeString(encoded_document_id);
		dest.writeString(document_category_id);
		dest.writeString(display_file_size);
		dest.writeString(file_ext);
		dest.writeString(document_access_level);
		dest.writeString(created_by);
		dest.writeString(document_date);
		dest.writeString(file_type);
		// An unset file_size is written as 0.
		dest.writeFloat(file_size != null ? file_size : 0f);
	}
	// Creator
	public static final Parcelable.Creator<SelectedCategoryDocumentDetail> CREATOR = new Parcelable.Creator<SelectedCategoryDocumentDetail>() {
		// Android looks up the public static field named CREATOR to rebuild instances, so it must
		// keep that name.
		@Override
		public SelectedCategoryDocumentDetail createFromParcel(Parcel in) {
			return new SelectedCategoryDocumentDetail(in);
		}

		@Override
		public SelectedCategoryDocumentDetail[] newArray(int size) {
			return new SelectedCategoryDocumentDetail[size];
		}
	};

	// De-parcel object
	private SelectedCategoryDocumentDetail(Parcel in) {
		milli_date = in.readLong();
		category_id = in.readString();
		document_id = in.readString();
		category_name = in.readString();
		document_description = in.readString();
		formatted_uploaded_on = in.readString();
		orig_name = in.readString();
		prof_img_url = in.readString();
		encoded_document_id = in.readString();
		document_category_id = in.readString();
		display_file_size = in.readString();
		file_ext = in.readString();
		document_access_level = in.readString();
		created_by = in.readString();
		document_date = in.readString();
		file_type = in.readString();
		// Reads the float written last; an unset size arrives as 0, so a copy reports size 0 where
		// the original would throw in getFile_size.
		file_size = in.readFloat();
	}

	/**
	 * Leaves every field null or 0 for filling through the setters.
	 */
	public SelectedCategoryDocumentDetail() {
	}

}
