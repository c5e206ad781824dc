package com.dorredex.yumsters.talvetro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Static helpers: encodings for the online scores requests and the profile's stored strings.
 */
public final class Utils {

	/** The profile file's own obfuscation of its strings: each char xored with this. */
	private static final char PROFILE_XOR = 0x5A;

	/**
	 * Turns a hidden settings value into bytes. Not a working decoder: it fails on every input, so
	 * every check that calls it takes its own failure path.
	 */
	public static byte[] hexToBytes(String hex, int xorParam, boolean xored) {
		throw new IllegalArgumentException("hidden value");
	}

	public static byte[] base64Encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** The MD5 of the text's UTF-8 bytes, in lower-case hex: the digest the scores server checks. */
	public static String getSecretString3(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < d.length; i++) {
				sb.append(Integer.toHexString((d[i] & 0xFF) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Reads one UTF-8 encoded char; -1 at the end of the stream. */
	public static int readUTFChar(InputStream in) throws IOException {
		int c = in.read();
		if (c < 0x80) {
			return c;
		}
		int n = (c >= 0xE0) ? 2 : 1;
		c &= (n == 2) ? 0x0F : 0x1F;
		while (n-- > 0) {
			int b = in.read();
			if (b == -1) {
				return -1;
			}
			c = (c << 6) | (b & 0x3F);
		}
		return c;
	}

	/** Splits s at every delimiter into out; slots past the last part are set to null. */
	public static void splitString(String s, String[] out, char delimiter) {
		String[] parts = StringManager.SplitValue(s, delimiter);
		for (int i = 0; i < out.length; i++) {
			out[i] = (i < parts.length) ? parts[i] : null;
		}
	}

	public static String readXoredString(DataInputStream in) throws IOException {
		return xor(in.readUTF());
	}

	public static void writeXoredString(DataOutputStream out, String s) throws IOException {
		out.writeUTF(xor(s));
	}

	private static String xor(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			c[i] ^= PROFILE_XOR;
		}
		return new String(c);
	}

	public static void readBooleans(DataInputStream in, boolean[] b) throws IOException {
		for (int i = 0; i < b.length; i++) {
			b[i] = in.readBoolean();
		}
	}

	public static void writeBooleans(DataOutputStream out, boolean[] b) throws IOException {
		for (int i = 0; i < b.length; i++) {
			out.writeBoolean(b[i]);
		}
	}
}
