/*
 * Holds one key and value string pair, both starting out empty.
 */
package com.landalia.calligraph.font;

public final class FontNamePair {
	public String key = "";
	public String value = "";
}
