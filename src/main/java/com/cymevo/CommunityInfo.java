package com.cymevo;

/**
 * One entry of a community's "allowed_identifiers" list (sync data of the acr home), as Gson reads
 * it; the screens keep the list but read no field of it.
 */
public class CommunityInfo {
}
