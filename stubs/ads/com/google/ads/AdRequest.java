/*
 * Stand-in for the old AdMob SDK's AdRequest, which no registry here serves. It only keeps what
 * the app puts on it, so that a test can read it back; no ad is ever requested.
 */
package com.google.ads;

import android.location.Location;

public class AdRequest {

	public enum Gender { MALE, FEMALE }

	private Gender _gender;
	private String _birthday;
	private Location _location;

	public void setGender(Gender gender) {
		this._gender = gender;
	}

	public Gender getGender() {
		return this._gender;
	}

	public void setBirthday(String birthday) {
		this._birthday = birthday;
	}

	public String getBirthday() {
		return this._birthday;
	}

	public void setLocation(Location location) {
		this._location = location;
	}

	public Location getLocation() {
		return this._location;
	}
}
