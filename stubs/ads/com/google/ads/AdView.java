/*
 * Stand-in for the old AdMob SDK's AdView, which no registry here serves. An empty view that
 * layouts can inflate; it counts the requests it is given and whether it was destroyed, and shows
 * no ads and uses no network.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest _request;
	private int _loads;
	private boolean _destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this._request = request;
		this._loads++;
	}

	public AdRequest getRequest() {
		return this._request;
	}

	public int getLoadCount() {
		return this._loads;
	}

	public void destroy() {
		this._destroyed = true;
	}

	public boolean isDestroyed() {
		return this._destroyed;
	}
}
