package com.cymevo.app.helper;

/**
 * com.cymevo.helpers.files.DocumentOpener under the name these callers use.
 */
public class DocumentOpener extends com.cymevo.helpers.files.DocumentOpener {
}
