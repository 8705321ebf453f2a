package com.mireno.framework.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a resident registration number (six digits, an optional '-', then seven digits whose
 * first is 1 to 4) in a text.
 */
public class FindOutCustInfo {
	private static final Pattern RRN = Pattern.compile("(?<!\\d)\\d{6}-?[1-4]\\d{6}(?!\\d)");

	// The number found by the last findNum, or null
	public String rrn = null;

	public String findNum(String strText) {
		Matcher m = RRN.matcher(strText);
		rrn = m.find() ? m.group() : null;
		return rrn;
	}
}
