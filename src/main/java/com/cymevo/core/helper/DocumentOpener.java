package com.cymevo.core.helper;

/** Documents attached to posts, under the name this package's callers use: see com.cymevo.core.helpers.DocumentOpener. */
public class DocumentOpener extends com.cymevo.core.helpers.DocumentOpener {
}
