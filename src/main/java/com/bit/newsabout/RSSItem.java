/*
 * Holds one feed entry's title and link, filled in by RSSHandler, plus a selection flag; toString
 * yields only the title.
 */
package com.bit.newsabout;

public class RSSItem {

	private String _title = null;
	private String _link = null;
	private boolean _isSelected;

	void setSelected(boolean isSelected) {
		this._isSelected = isSelected;
	}

	boolean isSelected() {
		return this._isSelected;
	}

	void setTitle(String title) {
		this._title = title;
	}

	void setLink(String link) {
		this._link = link;
	}

	String getTitle() {
		return _title;
	}

	public String getLink() {
		return _link;
	}

	@Override
	public String toString() {
		return this._title;
	}
}
