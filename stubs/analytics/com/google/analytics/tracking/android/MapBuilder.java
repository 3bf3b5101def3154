/*
 * Stand-in for Google Analytics v3's MapBuilder, which no registry here serves: builds the
 * parameters of an event hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> parametros = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.parametros.put("&t", "event");
		builder.parametros.put("&ec", category);
		builder.parametros.put("&ea", action);
		builder.parametros.put("&el", label);
		builder.parametros.put("&ev", String.valueOf(value));
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(parametros);
	}
}
