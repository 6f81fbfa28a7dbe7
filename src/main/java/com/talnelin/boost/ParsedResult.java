/*
 * A plain holder for a named, untyped item list. Each ParsedItem pairs a JSON object with an
 * index.
 */
package com.talnelin.boost;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ParsedResult {
	public String name;
	public ArrayList items;
	public static final class ParsedItem {
		public JSONObject json;
		public int index;
	}
}
