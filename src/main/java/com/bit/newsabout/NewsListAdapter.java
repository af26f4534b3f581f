/*
 * Shows a list of RSSItem objects as rows of R.layout.item, where ArrayAdapter writes each item's
 * text into the R.id.textitem view. getView then gives every row a click listener that opens that
 * item's link in another app through an ACTION_VIEW intent.
 */
package com.bit.newsabout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bit.newsabout.mlb.R;

import java.util.List;

/**
 * Shows each item's title in a row; tapping a row opens the item's link.
 */
public class NewsListAdapter extends ArrayAdapter<RSSItem> {

	public NewsListAdapter(Context context, List<RSSItem> items) {
		super(context, R.layout.item, R.id.textitem, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final RSSItem item = getItem(position);

		// A new listener is set on every call, so a row view that the list reuses for another
		// position opens the link of the item now shown, not the old one.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
				getContext().startActivity(browse);
			}
		});
		return row;
	}
}
