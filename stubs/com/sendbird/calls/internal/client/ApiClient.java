// Part of the SendBird Calls stand-in (com.sendbird.calls.internal.client): the HTTP side. Nothing goes
// over the network here; CommandRouter answers in process.
package com.sendbird.calls.internal.client;

public final class ApiClient {
    private final String apiHost;
    private final String clientId;

    public ApiClient(String apiHost, String clientId) {
        this.apiHost = apiHost;
        this.clientId = clientId;
    }
}
