package com.garsazo.quickreceipt.support;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingWorker;

/**
 * Backup archives of the data folder: a zip of every file under the folder (lock files left
 * out), with entry names relative to the folder and a comment naming the version that wrote it.
 * Restoring extracts such an archive into a folder.
 */
public final class BackupManager {

	private static final String COMMENT_PREFIX = "Created by Quick Receipt software v";

	private BackupManager() {
	}

	/**
	 * Zips the folder into zipFile. With verbose, each file is printed as it is added. Errors are
	 * printed and leave no archive.
	 */
	public static void createBackup(File folder, File zipFile, boolean verbose) {
		createBackupWithWorker(folder, zipFile, verbose, null);
	}

	/**
	 * As createBackup; the worker, when given, receives the progress in percent and stops the
	 * backup when it is cancelled.
	 */
	public static void createBackupWithWorker(File folder, File zipFile, boolean verbose, SwingWorker worker) {
		ArrayList files = new ArrayList();
		FileUtil.collectFilesExcludingLocks(folder, files);
		String root = folder.getAbsolutePath();
		boolean complete = false;
		try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
			zip.setComment(COMMENT_PREFIX + ProductKey.implementationVersion);
			int progress = 0;
			for (int i = 0; i < files.size(); i++) {
				if (worker != null && worker.isCancelled()) {
					break;
				}
				File file = (File) files.get(i);
				if (file.getAbsolutePath().equals(zipFile.getAbsolutePath())) {
					continue;
				}
				String name = file.getAbsolutePath().substring(root.length() + 1).replace(File.separatorChar, '/');
				if (verbose) {
					System.out.println("...add " + name);
				}
				ZipEntry entry = new ZipEntry(name);
				entry.setTime(file.lastModified());
				zip.putNextEntry(entry);
				try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
					in.transferTo(zip);
				}
				zip.closeEntry();
				if (worker != null) {
					int percent = (i + 1) * 100 / files.size();
					worker.firePropertyChange("progress", progress, percent);
					progress = percent;
				}
			}
			complete = worker == null || !worker.isCancelled();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!complete) {
			zipFile.delete();
		}
	}

	/**
	 * Extracts the archive into the folder, replacing files of the same name. With verbose, each
	 * file is printed as it is written. Entries that would land outside the folder are skipped.
	 */
	public static void restoreBackup(File zipFile, File folder, boolean verbose) {
		try (ZipFile zip = new ZipFile(zipFile)) {
			String root = folder.getCanonicalPath() + File.separator;
			Enumeration entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File target = new File(folder, entry.getName());
				if (!target.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				if (verbose) {
					System.out.println("...extract " + entry.getName());
				}
				try (InputStream in = zip.getInputStream(entry);
						OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
					in.transferTo(out);
				}
				if (entry.getTime() > 0) {
					target.setLastModified(entry.getTime());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The archive's comment, or "" when it has none or cannot be read.
	 */
	public static String readArchiveComment(File zipFile) {
		try (ZipFile zip = new ZipFile(zipFile)) {
			String comment = zip.getComment();
			return comment == null ? "" : comment;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

}
