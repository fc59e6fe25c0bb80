/*
 * Plain holder for one successful rent payment shown as a receipt row.
 */
package com.cymevo.payrent;

public class ReceiptDetails  {
	public String TxnId;
	public String Amount;
	public String TxnDate;
	public String Details;
}
