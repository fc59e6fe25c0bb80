/*
 * Holds one poll as Gson reads it from the server JSON, with most flags kept as strings and read
 * through boolean helpers, plus fields that the screen sets itself. isClosed feeds isReadOnly,
 * which in turn feeds isResultVisible and isVotingEnabled, so changing the closed or voted strings
 * changes all of them. setVoteStatus, addVotedOption and setSelectedOptions change the server-read
 * fields in place, so after a vote this object no longer matches what the server sent. The nested
 * PollOption carries one answer's id, text and vote count.
 */
package com.cymevo.acr.features.polls;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll of the member poll list, as the server sends it (Gson), plus the state the screen keeps
 * while the member votes: the options chosen, whether the vote can be submitted, the section
 * header shown above it and the highest option count (for the vote bars).
 */
public class Poll {

    /**
     * Gson matches the JSON keys named in the annotations, not the Java names, so renaming a key
     * means changing the annotation.
     */
    @SerializedName("poll_id")
    private String pollId;
    @SerializedName("poll_title")
    private String question;
    @SerializedName("poll_description")
    private String description;
    @SerializedName("end_date")
    private String expiryDate;
    @SerializedName("poll_display_desc")
    private String visibleTo;
    @SerializedName("groups_name")
    private String groupsName;
    @SerializedName("poll_type")
    private String pollType;
    @SerializedName("poll_header")
    private String pollHeader;
    @SerializedName("status")
    private String status;
    @SerializedName("poll_status")
    private String pollStatus;
    @SerializedName("ru_id")
    private String ruId;
    @SerializedName("selected_unit")
    private String votingUnit;
    @SerializedName("poll_option_id")
    private String optionId;
    /**
     * A string, not a boolean; isMultipleChoice decides which spellings mean yes.
     */
    @SerializedName("allow_multiple_choice")
    private String multipleChoice;
    /**
     * Stays 0 when the key is absent; addVotedOption adds one for each new option id.
     */
    @SerializedName("total_vote_count")
    private int totalVotes;
    /**
     * Null means the server sent no restriction; any value other than "1" makes the poll
     * read-only.
     */
    @SerializedName("can_cast_vote")
    private String canCastVote;
    @SerializedName("show_result")
    private String showResult;
    @SerializedName("poll_options")
    private List<PollOption> options = new ArrayList<>();
    @SerializedName("voted_options")
    private JsonArray votedOptions = new JsonArray();
    @SerializedName("voted_option")
    private String votedOption;
    @SerializedName("vote_status")
    private String voteStatus;
    @SerializedName("voted_status")
    private String votedStatus;

    /**
     * Holds "Yes" or "No" from setVoted(boolean), or any string from setVoted(String); only "Yes",
     * in any case, counts in isReadOnly.
     */
    private String voted;
    private JsonArray selectedOptions;
    private JsonArray memberDetails;
    /**
     * Set by the screen once something is picked; voting is enabled only while this is true and
     * the poll is not read-only.
     */
    private boolean submittable;
    /**
     * True on the first poll of a header group; isHeaderVisible returns it unchanged.
     */
    private boolean headerChanged;
    /**
     * Set by the caller and never computed here.
     */
    private int maxVotes;

    /** One answer of a poll and the votes it got. */
    public static class PollOption {

        @SerializedName("poll_option_id")
        private String id;
        @SerializedName("poll_option_desc")
        private String text;
        @SerializedName("vote_count")
        private int voteCount;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public int getVoteCount() {
            return voteCount;
        }

        public void setVoteCount(int voteCount) {
            this.voteCount = voteCount;
        }

        /**
         * Returns the same value as getVoteCount.
         */
        public int getVotes() {
            return voteCount;
        }

        @Override
        public String toString() {
            // An option prints as its text, which is null when the key was missing.
            return text;
        }
    }

    public String getPollId() {
        return pollId;
    }

    public String getQuestion() {
        return question;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * A missing value reads as "", so callers can compare it without a null check; getPollType,
     * getPollHeader and getStatus do the same.
     */
    public String getVisibleTo() {
        return visibleTo == null ? "" : visibleTo;
    }

    public String getGroupsName() {
        return groupsName;
    }

    public String getPollType() {
        return pollType == null ? "" : pollType;
    }

    public String getPollHeader() {
        return pollHeader == null ? "" : pollHeader;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getRuId() {
        return ruId;
    }

    public String getVotingUnit() {
        return votingUnit;
    }

    public String getOptionId() {
        return optionId;
    }

    public List<PollOption> getOptions() {
        return options;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    public JsonArray getVotedOptions() {
        return votedOptions;
    }

    public int getMaxVotes() {
        return maxVotes;
    }

    public void setMaxVotes(int maxVotes) {
        this.maxVotes = maxVotes;
    }

    public boolean isHeaderChanged() {
        return headerChanged;
    }

    public void setHeaderChanged(boolean headerChanged) {
        this.headerChanged = headerChanged;
    }

    /** The section header shows above the first poll of each header group. */
    public boolean isHeaderVisible() {
        return headerChanged;
    }

    public boolean isMultipleChoice() {
        // "1" must match exactly, while "true" and "yes" match in any case; null or any other
        // value means single choice.
        return "1".equals(multipleChoice) || "true".equalsIgnoreCase(multipleChoice) || "yes".equalsIgnoreCase(multipleChoice);
    }

    public boolean allowsMultipleVotes() {
        return isMultipleChoice();
    }

    /** A poll that no longer takes votes: ended, or not active. */
    public boolean isClosed() {
        // Closed when pollStatus is "Closed" or "Expired" in any case, or status is "closed".
        // setVoteStatus also writes status, so a vote status of "closed" closes the poll too.
        return "Closed".equalsIgnoreCase(pollStatus) || "Expired".equalsIgnoreCase(pollStatus) || "closed".equalsIgnoreCase(status);
    }

    /** Shown without vote buttons: closed, or the member (or unit) has voted. */
    public boolean isReadOnly() {
        // For example, canCastVote "0" makes the poll read-only, while a missing canCastVote does
        // not. "already_voted" must match exactly.
        return isClosed() || "Yes".equalsIgnoreCase(voted) || "already_voted".equals(voteStatus)
                || (canCastVote != null && !"1".equals(canCastVote));
    }

    public boolean isResultVisible() {
        // A read-only poll always shows its results, even when showResult is "0".
        return showResult == null || "1".equals(showResult) || "yes".equalsIgnoreCase(showResult) || isReadOnly();
    }

    /** Voting is on while the member may vote and has picked something to submit. */
    public boolean isVotingEnabled() {
        return !isReadOnly() && submittable;
    }

    public void setVoted(boolean voted) {
        // Stored as a string so that isReadOnly handles a locally set vote and the server value in
        // the same way.
        this.voted = voted ? "Yes" : "No";
    }

    public void setVoted(String voted) {
        this.voted = voted;
    }

    public void setVoteStatus(String voteStatus) {
        // Writes status as well, which getStatus and isClosed read.
        this.voteStatus = voteStatus;
        this.status = voteStatus;
    }

    public void setVotedStatus(String votedStatus) {
        this.votedStatus = votedStatus;
    }

    public void setVotedOption(String votedOption) {
        this.votedOption = votedOption;
    }

    public void addVotedOption(PollOption option) {
        if (votedOptions == null) {
            votedOptions = new JsonArray();
        }
        // Option ids are stored as JSON strings, so contains matches an id already present.
        JsonPrimitive id = new JsonPrimitive(option.getId());
        // A repeat adds nothing. For example, totalVotes 5, adding A gives 6, and adding A again
        // leaves 6. The option's own voteCount is not changed here.
        if (!votedOptions.contains(id)) {
            votedOptions.add(id);
            totalVotes++;
        }
    }

    public void setSelectedOptions(JsonArray selectedOptions) {
        this.selectedOptions = selectedOptions;
        // optionId becomes the first selected id; a null or empty array leaves the previous
        // optionId in place.
        if (selectedOptions != null && selectedOptions.size() > 0) {
            optionId = selectedOptions.get(0).getAsString();
        }
    }

    public void setMemberDetails(JsonArray memberDetails) {
        this.memberDetails = memberDetails;
    }

    public void setSubmittable(boolean submittable) {
        this.submittable = submittable;
    }
}
