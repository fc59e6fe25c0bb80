/*
 * Voucher subtype holding an invoice's id, number, dates, description and amount, plus its charge
 * details as a nested map; it has plain getters and setters with no validation.
 */
package com.cymevo.accounting;

import java.util.TreeMap;

public class Invoice extends Voucher{
    String invoice_id;
    String invoice_date;
    String invoice_due_date;
    String invoice_desc;
    /**
     * This is a boxed Double, so getInvoice_amt returns null until an amount has been set.
     */
    Double invoice_amt;
    String invoice_num;
    /**
     * Both levels are TreeMaps keyed by String, so iteration runs in ascending string order; for
     * example, "10" sorts before "9".
     */
    TreeMap<String, TreeMap<String, String>> invoice_charges;

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getInvoice_due_date() {
        return invoice_due_date;
    }

    public void setInvoice_due_date(String invoice_due_date) {
        this.invoice_due_date = invoice_due_date;
    }

    public String getInvoice_desc() {
        return invoice_desc;
    }

    public void setInvoice_desc(String invoice_desc) {
        this.invoice_desc = invoice_desc;
    }

    public Double getInvoice_amt() {
        return invoice_amt;
    }

    public void setInvoice_amt(Double invoice_amt) {
        this.invoice_amt = invoice_amt;
    }

    public String getInvoice_num() {
        return invoice_num;
    }

    public void setInvoice_num(String invoice_num) {
        this.invoice_num = invoice_num;
    }

    public TreeMap<String, TreeMap<String, String>> getInvoice_charges() {
        return invoice_charges;
    }

    /**
     * The caller's map reference is stored as is, so later changes the caller makes to it show up
     * here too.
     */
    public void setInvoice_charges(TreeMap<String, TreeMap<String, String>> invoice_charges) {
        this.invoice_charges = invoice_charges;
    }
}
