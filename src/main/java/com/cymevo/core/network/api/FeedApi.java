package com.cymevo.core.network.api;

/** The community screens' feed requests, under the name this package's callers use: see com.cymevo.core.data.api.FeedApi. */
public class FeedApi extends com.cymevo.core.data.api.FeedApi {
}
