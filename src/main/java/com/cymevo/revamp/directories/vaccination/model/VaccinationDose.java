/*
 * Holds one vaccine dose record for JSON, with each field mapped to a snake_case key through
 * Gson's SerializedName. Every value, including the dose number and the dates, is kept as a plain
 * String with no parsing or checks. Several audit fields have only setters here, so they can be
 * set directly or filled by Gson but are not read back through this class. The certificates list
 * is stored by reference and handed back by its getter.
 */
package com.cymevo.revamp.directories.vaccination.model;

import com.cymevo.forums.AttachmentPreview;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VaccinationDose
{
	/**
	 * Expose only takes effect when the Gson instance is built with
	 * excludeFieldsWithoutExposeAnnotation; otherwise SerializedName alone decides the JSON key.
	 */
	@SerializedName("vaccination_info_id")
	@Expose
	private String vaccinationInfoId;
	@SerializedName("vaccine_type_id")
	@Expose
	private String vaccineTypeId;
	@SerializedName("vaccine_name")
	@Expose
	private String vaccineName;
	/**
	 * Kept as text, so String.compareTo would place "10" before "2".
	 */
	@SerializedName("dose_number")
	@Expose
	private String doseNumber; 
	@SerializedName("dose_date")
	@Expose
	private String doseDate; 	
	@SerializedName("verification_type")
	@Expose
	private String verificationType; 	
	@SerializedName("verified_by")
	@Expose
	private String verifiedBy; 	
	@SerializedName("verified_by_full_name")
	@Expose
	private String verifiedByFullName; 	
	@SerializedName("inserted_by")
	@Expose
	private String insertedBy; 	
	@SerializedName("inserted_by_full_name")
	@Expose
	private String insertedByFullName; 	
	@SerializedName("inserted_on")
	@Expose
	private String insertedOn; 	
	@SerializedName("last_updated_by")
	@Expose
	private String lastUpdatedBy; 	
	@SerializedName("last_updated_by_full_name")
	@Expose
	private String lastUpdatedByFullName; 	
	@SerializedName("last_updated_on")
	@Expose
	private String lastUpdatedOn;
	/**
	 * The wildcard lets a list of any AttachmentPreview subtype be stored without copying.
	 */
	@SerializedName("vaccination_certificates")
	@Expose
	private List<? extends AttachmentPreview> vaccinationCertificates;

	public final String getVaccinationInfoId()
	{
		return vaccinationInfoId;
	}

	public final void setVaccinationInfoId(String vaccinationInfoId)
	{
		this.vaccinationInfoId = vaccinationInfoId;
	}

	public final String getVaccineTypeId()
	{
		return vaccineTypeId;
	}

	public final void setVaccineTypeId(String vaccineTypeId)
	{
		this.vaccineTypeId = vaccineTypeId;
	}

	public final String getVaccineName()
	{
		return vaccineName;
	}

	public final void setVaccineName(String vaccineName)
	{
		this.vaccineName = vaccineName;
	}

	public final String getDoseNumber()
	{
		return doseNumber;
	}

	public final void setDoseNumber(String doseNumber)
	{
		this.doseNumber = doseNumber;
	}

	public final String getDoseDate()
	{
		return doseDate;
	}

	public final void setDoseDate(String doseDate)
	{
		this.doseDate = doseDate;
	}

	public final void setVerificationType(String verification_type)
	{
		this.verificationType = verification_type;
	}

	public final void setVerifiedBy(String verified_by)
	{
		this.verifiedBy = verified_by;
	}

	public final void setVerifiedByFullName(String verified_by_full_name)
	{
		this.verifiedByFullName = verified_by_full_name;
	}

	public final void setInsertedBy(String inserted_by)
	{
		this.insertedBy = inserted_by;
	}

	public final String getInsertedByFullName()
	{
		return insertedByFullName;
	}

	public final void setInsertedByFullName(String insertedByFullName)
	{
		this.insertedByFullName = insertedByFullName;
	}

	public final void setInsertedOn(String inserted_on)
	{
		this.insertedOn = inserted_on;
	}

	public final void setLastUpdatedBy(String last_updated_by)
	{
		this.lastUpdatedBy = last_updated_by;
	}

	public final void setLastUpdatedByFullName(String last_updated_by_full_name)
	{
		this.lastUpdatedByFullName = last_updated_by_full_name;
	}

	public final String getLastUpdatedOn()
	{
		return lastUpdatedOn;
	}

	public final void setLastUpdatedOn(String last_updated_on)
	{
		this.lastUpdatedOn = last_updated_on;
	}

	/**
	 * Returns the stored list itself, not a copy, viewed through an unchecked cast as
	 * List<AttachmentPreview>. Changes made through it reach this object, and it is null if
	 * nothing was set.
	 */
	public final List<AttachmentPreview> getVaccinationCertificates()
	{
		return (List<AttachmentPreview>)(this.vaccinationCertificates);
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through the getter.
	 */
	public final void setVaccinationCertificates(List<? extends AttachmentPreview> vaccinationCertificates)
	{
		this.vaccinationCertificates = vaccinationCertificates;
	}
}
