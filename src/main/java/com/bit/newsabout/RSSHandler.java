package com.bit.newsabout;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the title and link of each item element into an RSSFeed; text outside items is ignored.
 */
public class RSSHandler extends DefaultHandler {

	// Feed and Article objects to use for temporary storage
	private RSSFeed _feed;
	private RSSItem _item;

	// Flag
	private boolean _isInsideItem;

	// Current characters being accumulated
	private final int RSS_TITLE = 1;
	private final int RSS_LINK = 2;
	/**
	 * Text can arrive in several characters() calls, so it is accumulated here until the end tag.
	 */
	private StringBuffer buffer = null;
	private int currentstate = 0;

	// Constructor
	public RSSHandler() {

	}

	/**
	 * Null until parsing has started.
	 */
	public RSSFeed getFeed() {
		return this._feed;
	}

	@Override
	public void startDocument() throws SAXException {
		this._feed = new RSSFeed();
		this._item = new RSSItem();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		String tagname = localName;
		// Without namespace awareness the local name is empty and the qualified name carries the
		// tag.
		if (tagname.equals("")) {
			tagname = qName;
		}

		// Start of a new item
		if (tagname.equals("item")) {
			_item = new RSSItem();
			_isInsideItem = true;
		} else {
			if (_isInsideItem) {
				if (tagname.equals("title")) {
					currentstate = RSS_TITLE;
				} else if (tagname.equals("link")) {
					currentstate = RSS_LINK;
				} else {
					// Any other child of an item stops text capture, so its content is not stored.
					currentstate = 0;
				}
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		String tagname = localName;
		if (tagname.equals("")) {
			tagname = qName;
		}

		// End of an item tag
		if (tagname.equals("item")) {
			// Add the current article object to the feed
			this._feed.addItem(_item);
			_isInsideItem = false;
		} else {
			switch (currentstate) {
			case RSS_TITLE:
				// if we are inside an item, set title, else ignore the tag!
				_item.setTitle(buffer == null ? "" : buffer.toString());
				buffer = null;
				currentstate = 0;
				break;
			case RSS_LINK:
				// if we are inside an item, set link, else the feed link -
				// ignore
				_item.setLink(buffer == null ? "" : buffer.toString());
				buffer = null;
				currentstate = 0;
				break;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (currentstate == RSS_TITLE || currentstate == RSS_LINK) {
			if (this.buffer == null) {
				this.buffer = new StringBuffer(new String(ch, start, length));
			} else {
				this.buffer.append(ch, start, length);
			}
		}
	}
}
