/*
 * Holds one playlist channel: toString returns its name for list display, and getStreamURL returns
 * the address to play.
 */
package com.pritario.iptvplayer;

public class M3UItem {

	private String name;
	private String streamURL;

	public M3UItem(String name, String streamURL) {
		this.name = name;
		this.streamURL = streamURL;
	}

	public String getStreamURL() {
		return streamURL;
	}

	@Override
	public String toString() {
		return name;
	}
}
