package com.cymevo.core.requests.feed;

/** The community screens' feed requests, under the name this package's callers use: see com.cymevo.core.data.api.FeedApi. */
public class FeedRequests extends com.cymevo.core.data.api.FeedApi {
}
