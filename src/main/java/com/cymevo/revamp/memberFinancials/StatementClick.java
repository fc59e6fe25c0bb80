/*
 * Declares no methods; MemberFinancialsAdapter's constructor accepts an instance of it.
 */
package com.cymevo.revamp.memberFinancials;

public interface StatementClick {
}
