package com.bit.newsabout;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one feed, in the order the handler read them.
 */
public class RSSFeed {

	private List<RSSItem> _itemlist = new ArrayList<RSSItem>();

	void addItem(RSSItem item) {
		this._itemlist.add(item);
	}

	/**
	 * Returns the live list, so clearing it also empties the adapter that holds it.
	 */
	public List<RSSItem> getAllItems() {
		return this._itemlist;
	}
}
