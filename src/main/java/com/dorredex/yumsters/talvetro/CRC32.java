package com.dorredex.yumsters.talvetro;

/**
 * The CRC-32 of a text, and the defence's server parameters (hidden, left empty).
 */
public final class CRC32 {
	public static int DEFENCE_SMS_XOR_PARAM = 0;

	public static final byte[][] DEFENCE_SERVER = { {} };

	public static long calculate(String s) {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(s.getBytes());
		return crc.getValue();
	}
}
