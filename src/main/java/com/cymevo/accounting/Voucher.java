/*
 * Holds one voucher entry's item type and balance amount as plain fields with getters and setters.
 */
package com.cymevo.accounting;

public class Voucher {
	
	String item_type;
	Double bal_amt;
	
	public Double getBal_amt() {
		return bal_amt;
	}
	public void setBal_amt(Double bal_amt) {
		this.bal_amt = bal_amt;
	}
	public String getItem_type() {
		return item_type;
	}
	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

}
