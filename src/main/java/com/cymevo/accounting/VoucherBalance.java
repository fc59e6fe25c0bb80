/*
 * Adds an integer type to Voucher and keeps its balance in its own bal_amt, which hides Voucher's
 * field.
 */
package com.cymevo.accounting;

public class VoucherBalance extends Voucher {
	Double bal_amt;

	@Override
	public Double getBal_amt() {
		return bal_amt;
	}

	@Override
	public void setBal_amt(Double bal_amt) {
		this.bal_amt = bal_amt;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	Integer type;
}
