package com.cymevo.core.helpers.text;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Turns HTML into styled text like Html.fromHtml, but lets the caller handle tags itself, with
 * their attributes: each opening and closing tag goes first to the SpanTagHandler, and only the
 * ones it declines (returns false) get Html's own treatment.
 */
public class HtmlTagParser {

    /** Gets each tag before Html does; attributes are null for closing tags. True means handled. */
    public interface SpanTagHandler {
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    protected HtmlTagParser() {
    }

    @SuppressWarnings("deprecation")
    public static Spanned parse(String html, SpanTagHandler handler) {
        // The unknown leading tag makes Html call the TagHandler once, before any other tag, so
        // that it can put itself between the XML reader and Html's own handler.
        return Html.fromHtml("<tag-parser/>" + html, null, new Interceptor(handler));
    }

    private static final class Interceptor implements Html.TagHandler, ContentHandler {
        private final SpanTagHandler handler;
        private ContentHandler html;
        private Editable output;

        Interceptor(SpanTagHandler handler) {
            this.handler = handler;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (html == null) {
                this.output = output;
                html = xmlReader.getContentHandler();
                xmlReader.setContentHandler(this);
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            if (!handler.handleTag(true, localName, output, atts)) {
                html.startElement(uri, localName, qName, atts);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (!handler.handleTag(false, localName, output, null)) {
                html.endElement(uri, localName, qName);
            }
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            html.setDocumentLocator(locator);
        }

        @Override
        public void startDocument() throws SAXException {
            html.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            html.endDocument();
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            html.startPrefixMapping(prefix, uri);
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            html.endPrefixMapping(prefix);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            html.characters(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            html.ignorableWhitespace(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            html.processingInstruction(target, data);
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            html.skippedEntity(name);
        }
    }
}
