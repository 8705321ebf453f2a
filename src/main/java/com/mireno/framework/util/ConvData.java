package com.mireno.framework.util;

import java.nio.charset.Charset;

/**
 * Packet body conversions: little-endian ints and EUC-KR text, the layout of the peer's C structs.
 */
public class ConvData {
	private static final Charset EUCKR = Charset.forName("EUC-KR");

	public static int getint(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	public static byte[] setint(byte[] b, int off, int n) {
		for (int i = 0; i < 4; i++)
			b[off + i] = (byte) (n >> (8 * i));
		return b;
	}

	// len bytes from off, ending at the first NUL or at the end of b; "" from off at or past the end
	public static String byte2string(byte[] b, int off, int len) {
		if (off >= b.length)
			return "";
		int nEnd = off;
		while (nEnd < off + len && nEnd < b.length && b[nEnd] != 0)
			nEnd++;
		return new String(b, off, nEnd - off, EUCKR);
	}

	public static String byte2string(byte[] b) {
		return byte2string(b, 0, b.length);
	}

	public static byte[] setbytes(byte[] b, int off, String s) {
		byte[] bySrc = string2byte(s);
		System.arraycopy(bySrc, 0, b, off, bySrc.length);
		return b;
	}

	public static byte[] string2byte(String s) {
		return s.getBytes(EUCKR);
	}

	// The longest left part of s that fits in n bytes, never half a two-byte character
	public static String LeftHangle(String s, int n) {
		int nBytes = 0;
		for (int i = 0; i < s.length(); i++) {
			nBytes += string2byte(s.substring(i, i + 1)).length;
			if (nBytes > n)
				return s.substring(0, i);
		}
		return s;
	}
}
