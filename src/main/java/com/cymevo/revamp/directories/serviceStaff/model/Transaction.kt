/*
 * Gson-mapped record of one staff payment, in which every field is nullable and starts as null, so
 * a key absent from the JSON stays null. Value equality is written by hand: equals and hashCode
 * walk the same nine fields in the same order, so two instances with matching field values compare
 * equal and hash alike. toString prints all nine fields, including the private ones.
 */
package com.cymevo.revamp.directories.serviceStaff.model

import com.google.gson.annotations.SerializedName

class Transaction {
    @SerializedName("amount")
    val amount: String? = null

    @SerializedName("notes")
    val notes: String? = null

    @SerializedName("paid_by_full_name")
    val paidByFullName: String? = null

    /**
     * Private, so outside code never reads it directly; Gson still fills it by reflection, and it
     * takes part in equals, hashCode and toString.
     */
    @SerializedName("payment_id")
    private val paymentId: String? = null

    @SerializedName("payment_mode")
    val paymentMode: String? = null

    @SerializedName("payment_status")
    val paymentStatus: String? = null

    @SerializedName("transaction_date")
    private val transactionDate: String? = null

    @SerializedName("transaction_month_year")
    private val transactionMonthYear: String? = null

    @SerializedName("transaction_timestamp")
    val transactionTimestamp: String? = null

    /**
     * Each field check treats two nulls as equal and a null against a non-null as different, and
     * otherwise uses String equality; the first mismatch returns false.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Transaction) return false
        val that = o
        if (if (amount != null) amount != that.amount else that.amount != null) return false
        if (if (notes != null) notes != that.notes else that.notes != null) return false
        if (if (paidByFullName != null) paidByFullName != that.paidByFullName else that.paidByFullName != null) return false
        if (if (paymentId != null) paymentId != that.paymentId else that.paymentId != null) return false
        if (if (paymentMode != null) paymentMode != that.paymentMode else that.paymentMode != null) return false
        if (if (paymentStatus != null) paymentStatus != that.paymentStatus else that.paymentStatus != null) return false
        if (if (transactionDate != null) transactionDate != that.transactionDate else that.transactionDate != null) return false
        if (if (transactionMonthYear != null) transactionMonthYear != that.transactionMonthYear else that.transactionMonthYear != null) return false
        // A mismatch on the last field gives false; reaching the end means all nine fields
        // matched.
        return if (if (transactionTimestamp != null) transactionTimestamp != that.transactionTimestamp else that.transactionTimestamp != null) false else true
    }

    /**
     * Folds each field's hash into the running total multiplied by 31, with null counting as 0; an
     * instance whose fields are all null therefore hashes to 0, because every step is 31 * 0 + 0.
     */
    override fun hashCode(): Int {
        var result = if (amount != null) amount.hashCode() else 0
        result = 31 * result + if (notes != null) notes.hashCode() else 0
        result = 31 * result + if (paidByFullName != null) paidByFullName.hashCode() else 0
        result = 31 * result + if (paymentId != null) paymentId.hashCode() else 0
        result = 31 * result + if (paymentMode != null) paymentMode.hashCode() else 0
        result = 31 * result + if (paymentStatus != null) paymentStatus.hashCode() else 0
        result = 31 * result + if (transactionDate != null) transactionDate.hashCode() else 0
        result = 31 * result + if (transactionMonthYear != null) transactionMonthYear.hashCode() else 0
        result = 31 * result + if (transactionTimestamp != null) transactionTimestamp.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return ("Transaction(" +
                "amount=" + amount +
                ", notes=" + notes +
                ", paidByFullName=" + paidByFullName +
                ", paymentId=" + paymentId +
                ", paymentMode=" + paymentMode +
                ", paymentStatus=" + paymentStatus +
                ", transactionDate=" + transactionDate +
                ", transactionMonthYear=" + transactionMonthYear +
                ", transactionTimestamp=" + transactionTimestamp +
                ")")
    }
}
