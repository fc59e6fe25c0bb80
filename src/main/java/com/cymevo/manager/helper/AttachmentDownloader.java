/*
 * Keeps its own singleton behind a static getInstance that hides the parent's. download is
 * inherited unchanged.
 */
package com.cymevo.manager.helper;

/**
 * com.cymevo.helpers.files.AttachmentDownloader under the name these callers use.
 */
public class AttachmentDownloader extends com.cymevo.helpers.files.AttachmentDownloader {

    private static final AttachmentDownloader instance = new AttachmentDownloader();

    public static AttachmentDownloader getInstance() {
        return instance;
    }
}
