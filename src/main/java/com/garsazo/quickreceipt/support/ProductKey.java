/*
 * Normalizes a product key: the key is split on colons, or else dashes, its first six segments are
 * permuted by slotOrder, joined, encrypted with AppHelpers.encrypt and upper-cased, and characters
 * other than ASCII digits and letters are replaced. The implementation title and version are read
 * once from the package manifest at class load.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;

public class ProductKey {

	public static String implementationTitle;
	public static String implementationVersion;

	/**
	 * Input segment i is stored at position slotOrder[i]; input A-B-C-D-E-F becomes B F E C A D.
	 */
	public static final int[] slotOrder = { 4, 0, 3, 5, 2, 1 };

	static {
		implementationTitle = ProductKey.class.getPackage()
				.getImplementationTitle();
		implementationVersion = ProductKey.class.getPackage()
				.getImplementationVersion();
	}

	public static String normalizeKey(String key) {

		String[] split = null;

		if (key.indexOf(":") >= 0) {

			split = key.split(":");

		} else if (key.indexOf("-") >= 0) {

			split = key.split("-");

		}

		// A key with neither separator returns null.
		if (split == null) {
			return null;
		}

		String[] tmp = new String[split.length];

		// reorder segments
		for (int i = 0;

		i < split.length;

		i++) {
			if (i < 6) {
				tmp[slotOrder[i]] = split[i];
			}

		}

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < tmp.length; i++) {
			sb.append(tmp[i]);
			if (i != tmp.length - 1) {
				sb.append(":");
			}
		}

		char[] chars = null;

		try {

			String srcString = sb.toString();
			// The joining colons are stripped again before encryption, so only the reordered
			// segment text is encrypted.
			srcString = ReceiptUtils.replaceAll(srcString, ":", "");
			srcString = AppHelpers.encrypt(srcString);
			srcString = srcString.toUpperCase(); // convert to upper case
			char[] srcChars = srcString.toCharArray();
			chars = new char[srcChars.length];

			// iterate through chars and replace the invalid ones
			for (int i = 0; i < srcChars.length; i++) {

				// 30 to 7A
				if (srcChars[i] < 48 || srcChars[i] > 122
						|| (srcChars[i] > 57 && srcChars[i] < 65)
						|| (srcChars[i] > 90 && srcChars[i] < 97)) {
					// A replaced character depends on its index mod 3: 0 gives '0', 1 gives '-', 2
					// gives '1'. A '+' at index 4 becomes '-'.
					if (i % 3 == 0) {
						chars[i] = '0';
					} else if (i % 3 == 1) {
						chars[i] = '-';
					} else if (i % 3 == 2) {
						chars[i] = '1';
					}
				}

				else {
					chars[i] = srcChars[i];
				}

			}

		}

		catch (DatabaseException e) {
			e.printStackTrace();
		}

		if (chars == null) {
			return null;
		}

		return new String(chars);

	}

}
