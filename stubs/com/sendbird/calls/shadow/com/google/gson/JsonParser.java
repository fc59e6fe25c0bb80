// Part of the SendBird Calls stand-in: the SDK's shaded copy of Gson's JsonParser
// (com.sendbird.calls.shadow.com.google.gson), here passing through to the served Gson.
package com.sendbird.calls.shadow.com.google.gson;

import com.google.gson.JsonElement;

public final class JsonParser {
    private JsonParser() {
    }

    public static JsonElement parseString(String json) {
        return com.google.gson.JsonParser.parseString(json);
    }
}
