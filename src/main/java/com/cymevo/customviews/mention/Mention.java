package com.cymevo.customviews.mention;

/**
 * One @mention in a text: whom it names (id, type such as "USER", display name) and where it
 * stands (offset and length in the text). Sent to and read from the server as JSON.
 */
public class Mention {

    private String id;
    private int offset;
    private int length;
    private String type;
    private String name;

    public Mention(String id, int offset, int length, String type) {
        this.id = id;
        this.offset = offset;
        this.length = length;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    /** The mentioned item's id (the same as {@link #getId()}). */
    public String getItemId() {
        return id;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
