package com.garsazo.quickreceipt;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.app.MainLauncher;
import com.garsazo.quickreceipt.model.Currency;
import com.garsazo.quickreceipt.model.DbPatcher;
import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.model.StringMap;
import com.garsazo.quickreceipt.support.FileUtil;

/** A new workspace for a test: a copy of the shipped data/ template, opened and patched as start-up does. */
public final class TestWorkspace {
	private TestWorkspace() {
	}

	/** Copies data/ into a temporary folder, makes it the current workspace and runs the patcher on it. */
	public static Path create() throws IOException {
		Path target = copyTemplate();
		MainLauncher.dataFolder = target.toString();
		new DbPatcher().applyPatches();
		return target;
	}

	/** A temporary folder holding a copy of data/, made as the program copies a workspace. */
	public static Path copyTemplate() throws IOException {
		Path target = Files.createTempDirectory("qr-workspace");
		FileUtil.copyTree(new File("data"), target.toFile());
		return target;
	}

	/** The workspace database, opened the program's way. */
	public static Connection open() {
		return AppHelpers.openDatabase();
	}

	private static Object[] kept;

	/** Remembers the program-wide state a data test changes (workspace folder, settings, folder list, currency). */
	public static void keepProgramState() {
		kept = new Object[] {MainLauncher.dataFolder, MainFrame.settings, MainFrame.allAccounts, MainFrame.defaultCurrency};
	}

	/** Puts that state back, so a program TestProgram started in this JVM goes on with its own workspace. */
	public static void restoreProgramState() {
		MainLauncher.dataFolder = (String) kept[0];
		MainFrame.settings = (StringMap) kept[1];
		MainFrame.allAccounts = (ArrayList) kept[2];
		MainFrame.defaultCurrency = (Currency) kept[3];
	}

	/** A receipt as the editor saves one: lines {description, qty, price}, totals worked out, its XML written to the folder. */
	public static File saveReceipt(File folder, String number, String billTo, Timestamp date, String[][] lines) {
		Receipt3 receipt = new Receipt3();
		receipt.setNumber(number);
		receipt.setDate(date);
		receipt.getCustomer().setBillTo(billTo);
		for (String[] line : lines) {
			LineItem item = new LineItem();
			item.setDescription(line[0]);
			item.setQty(line[1]);
			item.setPrice(line[2]);
			receipt.getItems().add(item);
		}
		receipt.calculateTotals();
		File file = new File(folder, number + ".rec");
		FileUtil.writeTextAndGetModified(file, receipt.serialize());
		return file;
	}
}
