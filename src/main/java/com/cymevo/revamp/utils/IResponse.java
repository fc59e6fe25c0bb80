/*
 * Declares an interface with no methods and no constants.
 */
package com.cymevo.revamp.utils;

public interface IResponse {
}
