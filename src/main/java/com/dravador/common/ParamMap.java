/*
 * Chainable string-keyed parameter bag backed by a Hashtable, whose methods are synchronized; put
 * returns the same map so calls chain. The typed getters parse the stored strings when read and
 * fall back to defaults when a key is absent.
 */
package com.dravador.common;

import java.util.Hashtable;

public final class ParamMap {
	private final Hashtable values = new Hashtable();

	private ParamMap() {
	}

	public static ParamMap create() {
		return new ParamMap();
	}

	// +=============================================
	// Getters
	// +=============================================
	private Object lookup(String key) {
		return values.get(key);
	}

	public final int getInt(String key, int defVal) {
		String retVal = (String) lookup(key);
		// A present but non-numeric value throws NumberFormatException instead of falling back to
		// defVal.
		return retVal == null ? defVal : Integer.parseInt(retVal);
	}

	public final long getLong(String key) {
		String retVal = (String) lookup(key);
		// A missing key gives the fixed default 5000, since no caller default can be passed.
		return retVal == null ? 5000L : Long.parseLong(retVal);
	}

	public final ParamMap put(String key, String value) {
		// Hashtable throws NullPointerException for a null key or value.
		values.put(key, value);
		return this;
	}

	public final String getString(String key) {
		String specified = (String) lookup(key);
		return specified == null ? "" : specified;
	}

	public final Object getObject(String key) {
		return lookup(key);
	}
}
