/*
 * Filename filter for the AWT file dialog. A name is accepted exactly when
 * ReceiptUtils.getExtension of it is contained, by equals, in the extension list given at
 * construction.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class ImageFileFilter implements FilenameFilter {
	ImageFileFilter(ImageChooserAction paramImageChooserAction,
			ArrayList paramArrayList) {
		files = paramArrayList;
	}

	public final boolean accept(File paramFile, String paramString) {
		if (files.contains(ReceiptUtils.getExtension(paramString))) {
			return true;
		}
		return false;
	}

	private final ArrayList files;
}
