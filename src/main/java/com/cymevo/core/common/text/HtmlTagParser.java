package com.cymevo.core.common.text;

/** HTML with caller-handled tags, under the name this package's callers use: see com.cymevo.core.helpers.text.HtmlTagParser. */
public class HtmlTagParser extends com.cymevo.core.helpers.text.HtmlTagParser {
}
