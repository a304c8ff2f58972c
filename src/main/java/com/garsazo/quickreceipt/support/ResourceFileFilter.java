package com.garsazo.quickreceipt.support;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts folders and the xml, ttf and otf files of the resource folder, the files the report
 * renderer copies to its working folder.
 */
final class ResourceFileFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		return name.endsWith(".xml") || name.endsWith(".ttf") || name.endsWith(".otf");
	}
}
