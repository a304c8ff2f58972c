package com.garsazo.quickreceipt.support;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Base64 notation: file to text and text to file, and the 3-byte/4-character steps that
 * Base64InputStream and Base64OutputStream use.
 */
public final class Base642 {

	private static final byte EQUALS_SIGN = (byte) '=';
	private static final byte WHITE_SPACE_ENC = -5;
	private static final byte EQUALS_SIGN_ENC = -1;
	private static final byte BAD_ENC = -9;

	private static final byte[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);

	private static final byte[] DECODABET = new byte[128];

	static {
		java.util.Arrays.fill(DECODABET, BAD_ENC);
		for (int i = 0; i < ALPHABET.length; i++) {
			DECODABET[ALPHABET[i]] = (byte) i;
		}
		DECODABET['\t'] = WHITE_SPACE_ENC;
		DECODABET['\n'] = WHITE_SPACE_ENC;
		DECODABET['\r'] = WHITE_SPACE_ENC;
		DECODABET[' '] = WHITE_SPACE_ENC;
		DECODABET['\f'] = WHITE_SPACE_ENC;
		DECODABET[EQUALS_SIGN] = EQUALS_SIGN_ENC;
	}

	private Base642() {
	}

	/**
	 * Table from character to 6-bit value: -5 marks white space, -1 the padding sign, -9 any other
	 * character. The options select nothing; there is one alphabet.
	 */
	static byte[] getDecodabet(int options) {
		return DECODABET;
	}

	static byte[] encode3to4(byte[] b4, byte[] threeBytes, int numSigBytes, int options) {
		encode3to4(threeBytes, 0, numSigBytes, b4, 0, options);
		return b4;
	}

	/**
	 * Encodes 1 to 3 bytes from source into 4 characters in destination, padded with '='.
	 */
	static byte[] encode3to4(byte[] source, int srcOffset, int numSigBytes, byte[] destination,
			int destOffset, int options) {
		int inBuff = (numSigBytes > 0 ? ((source[srcOffset] << 24) >>> 8) : 0)
				| (numSigBytes > 1 ? ((source[srcOffset + 1] << 24) >>> 16) : 0)
				| (numSigBytes > 2 ? ((source[srcOffset + 2] << 24) >>> 24) : 0);
		destination[destOffset] = ALPHABET[(inBuff >>> 18) & 0x3f];
		destination[destOffset + 1] = ALPHABET[(inBuff >>> 12) & 0x3f];
		destination[destOffset + 2] = numSigBytes > 1 ? ALPHABET[(inBuff >>> 6) & 0x3f] : EQUALS_SIGN;
		destination[destOffset + 3] = numSigBytes > 2 ? ALPHABET[inBuff & 0x3f] : EQUALS_SIGN;
		return destination;
	}

	/**
	 * Decodes 4 characters from source into destination and returns how many bytes they held.
	 */
	static int decode4to3(byte[] source, int srcOffset, byte[] destination, int destOffset, int options)
			throws IOException {
		for (int i = 0; i < 4; i++) {
			int c = source[srcOffset + i];
			if (c < 0 || (DECODABET[c] < 0 && !(c == EQUALS_SIGN && i >= 2))) {
				throw new IOException("Invalid character in Base64 data.");
			}
		}
		int outBuff = (DECODABET[source[srcOffset]] << 18) | (DECODABET[source[srcOffset + 1]] << 12);
		destination[destOffset] = (byte) (outBuff >>> 16);
		if (source[srcOffset + 2] == EQUALS_SIGN) {
			return 1;
		}
		outBuff |= DECODABET[source[srcOffset + 2]] << 6;
		destination[destOffset + 1] = (byte) (outBuff >>> 8);
		if (source[srcOffset + 3] == EQUALS_SIGN) {
			return 2;
		}
		outBuff |= DECODABET[source[srcOffset + 3]];
		destination[destOffset + 2] = (byte) outBuff;
		return 3;
	}

	/**
	 * Reads the file and returns its content in Base64 notation.
	 */
	public static String encodeFile(String filename) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (Base64InputStream in = new Base64InputStream(new BufferedInputStream(new FileInputStream(filename)), 1)) {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer, 0, buffer.length)) > 0) {
				out.write(buffer, 0, n);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.US_ASCII);
	}

	/**
	 * Decodes the Base64 text and writes the bytes to the file.
	 */
	public static void decodeToFile(String dataToDecode, String filename) throws IOException {
		Base64OutputStream out = new Base64OutputStream(new BufferedOutputStream(new FileOutputStream(filename)), 0);
		try {
			out.write(dataToDecode.getBytes(StandardCharsets.US_ASCII));
			out.flush();
		} finally {
			out.close();
		}
	}
}
