package com.cymevo.payrent;

/** The rent tab of the financials screen: the tenant's rent payment, PayRentFragment. */
public class RentFragment extends PayRentFragment {
}
