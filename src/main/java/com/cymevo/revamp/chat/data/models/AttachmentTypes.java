package com.cymevo.revamp.chat.data.models;

import java.io.Serializable;

/**
 * {@code AttachmentTypes} types of attachments
 */
public enum AttachmentTypes implements Serializable {
    /**
     * Document attachments; the constants after the next comment are media types.
     */
    ATTACHMENT_DOC,
    // media types
    ATTACHMENT_IMAGE,
    ATTACHMENT_VIDEO,
}
