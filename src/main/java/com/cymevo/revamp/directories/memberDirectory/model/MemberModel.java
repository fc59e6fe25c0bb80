/*
 * Gson model for one page of the member directory: the offset value, the members on that page and
 * a vaccination summary. Each Members entry and the nested VaccinationInfo are parsed from the
 * same response object.
 */
package com.cymevo.revamp.directories.memberDirectory.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberModel {

    /**
     * A primitive int, so it reads 0 rather than null when the key is missing.
     */
    @SerializedName("offset")
    @Expose
    private int offset;
    @SerializedName("members")
    @Expose
    private List<Members> members = null;
    @SerializedName("vaccination_info")
    @Expose
    private VaccinationInfo vaccinationInfo;

    public int getOffset() {
        return offset;
    }


    /**
     * Returns the parsed list, or null when the response had no members, so callers must check for
     * null before iterating.
     */
    public List<Members> getMembers() {
        if (members != null) {
            return members;
        }
        return null;
    }

    public VaccinationInfo getVaccinationInfo() {
        return vaccinationInfo;
    }


    @Keep
    public class VaccinationInfo {

        /**
         * Counts and the percentage arrive as Strings and must be parsed before any arithmetic.
         */
        @SerializedName("total_members")
        @Expose
        private String totalMembers;
        @SerializedName("vaccinated_members")
        @Expose
        private String vaccinatedMembers;
        @SerializedName("total_vaccination_percentage")
        @Expose
        private String totalVaccinationPercentage;

        public String getTotalMembers() {
            return totalMembers;
        }

        public void setTotalMembers(String totalMembers) {
            this.totalMembers = totalMembers;
        }

        public String getVaccinatedMembers() {
            return vaccinatedMembers;
        }

        public void setVaccinatedMembers(String vaccinatedMembers) {
            this.vaccinatedMembers = vaccinatedMembers;
        }

        public String getTotalVaccinationPercentage() {
            return totalVaccinationPercentage;
        }

        public void setTotalVaccinationPercentage(String totalVaccinationPercentage) {
            this.totalVaccinationPercentage = totalVaccinationPercentage;
        }

    }
}
