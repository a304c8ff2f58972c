package com.garsazo.quickreceipt.support;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File-chooser filter that always lists directories, so the user can navigate, plus files whose
 * extension is in the list (every file when the list is empty).
 */
public final class ExtensionFileFilter extends FileFilter
{
	private ArrayList extensions;
	private String description;

	public ExtensionFileFilter(ArrayList extensions, String description)
	{
		this.extensions = extensions;
		this.description = description;
	}

	public final boolean accept(File file)
	{
		if (file.isDirectory() || this.extensions.isEmpty())
			return true;

		String name = ReceiptUtils.getFileExtension(file);

		if ((name != null) && (this.extensions.contains(name)))
			return true;

		return false;
	}
	
	public final String getDescription()
	{
		return this.description;
	}
}
