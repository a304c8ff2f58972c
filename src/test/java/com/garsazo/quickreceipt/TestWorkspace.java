package com.garsazo.quickreceipt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.stream.Stream;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainLauncher;
import com.garsazo.quickreceipt.model.DbPatcher;

/** A new workspace for a test: a copy of the shipped data/ template, opened and patched as start-up does. */
public final class TestWorkspace {
	private TestWorkspace() {
	}

	/** Copies data/ into a temporary folder, makes it the current workspace and runs the patcher on it. */
	public static Path create() throws IOException {
		Path target = Files.createTempDirectory("qr-workspace");
		Path template = Paths.get("data");
		try (Stream<Path> files = Files.walk(template)) {
			for (Path source : (Iterable<Path>) files::iterator) {
				Path copy = target.resolve(template.relativize(source).toString());
				if (Files.isDirectory(source)) {
					Files.createDirectories(copy);
				} else {
					Files.copy(source, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		MainLauncher.dataFolder = target.toString();
		new DbPatcher().applyPatches();
		return target;
	}

	/** The workspace database, opened the program's way. */
	public static Connection open() {
		return AppHelpers.openDatabase();
	}
}
