/*
 * Builds one workspace for the class and keeps its connection open until close. It loads that
 * workspace's settings and accounts, then writes three receipts into the first account's folder.
 * Each test points a report model at that folder and checks its totals, read either from the group
 * elements of the report's XML or from the exported Excel sheet. Across the receipts, Apple sells
 * 2 + 3 + 1 = 6 for 15.00, Plum sells 4 for 8.00, and Pear sells 1 for 7.50.
 */
package com.garsazo.quickreceipt.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.support.ConfigDao;

/** Receipts saved into an account folder of a new workspace, totalled by the report models. */
class ReportsTest {
	/**
	 * Shared by all tests and closed only by the SHUTDOWN in close().
	 */
	private static Connection con;
	private static File folder;

	@BeforeAll
	static void workspace() throws Exception {
		TestWorkspace.keepProgramState();
		TestWorkspace.create();
		con = TestWorkspace.open();
		MainFrame.settings = new ConfigDao().loadAllSettings(con); // the workspace's own tax settings, not another test's
		MainFrame.allAccounts = Receipt.loadAll(con);
		// The first account's file is the folder the reports read, and it may not exist yet, hence
		// mkdirs.
		folder = ((Receipt) MainFrame.allAccounts.get(0)).getFile();
		folder.mkdirs();
		// Each row is item, quantity, price; R-1 is 2 × 2.50 + 1 × 7.50 = 12.50, R-2 is 3 × 2.50 +
		// 4 × 2.00 = 15.50, and R-3 is 2.50.
		TestWorkspace.saveReceipt(folder, "R-1", "Ann", Timestamp.valueOf("2024-03-01 10:00:00"), new String[][] { { "Apple", "2", "2.50" }, { "Pear", "1", "7.50" } });
		TestWorkspace.saveReceipt(folder, "R-2", "Ann", Timestamp.valueOf("2024-03-02 10:00:00"), new String[][] { { "Apple", "3", "2.50" }, { "Plum", "4", "2.00" } });
		TestWorkspace.saveReceipt(folder, "R-3", "Bob", Timestamp.valueOf("2024-03-03 10:00:00"), new String[][] { { "Apple", "1", "2.50" } });
	}

	@AfterAll
	static void close() throws Exception {
		// SHUTDOWN closes the database behind the connection before program state is put back.
		con.createStatement().execute("SHUTDOWN");
		TestWorkspace.restoreProgramState();
	}

	/** The group elements of a report's XML, each as a map of its child elements. */
	private static List<Map<String, String>> groups(String xml) {
		List<Map<String, String>> groups = new ArrayList<>();
		// The lazy match takes each group on its own, and because "." does not cross line breaks,
		// a group is found only if it sits on one line.
		Matcher group = Pattern.compile("<group>(.*?)</group>").matcher(xml);
		while (group.find()) {
			Map<String, String> fields = new HashMap<>();
			// The backreference makes each closing tag match its opening one; only elements named
			// group_ are kept, and a repeated name keeps its last value.
			Matcher field = Pattern.compile("<(group_\\w+)>(.*?)</\\1>").matcher(group.group(1));
			while (field.find())
				fields.put(field.group(1), field.group(2));
			groups.add(fields);
		}
		return groups;
	}

	@Test
	void itemSalesTotalsQuantitiesAndAmountsPerItem() {
		ItemSalesReport report = new ItemSalesReport();
		report.setFolder(folder.getAbsolutePath());
		// Pear is not selected, so only two groups are expected.
		report.items.addAll(List.of("Apple", "Plum"));
		List<Map<String, String>> groups = groups(report.toXml(true, true));
		assertEquals(2, groups.size());
		assertEquals("Apple", groups.get(0).get("group_item"));
		assertEquals(6.0, Double.parseDouble(groups.get(0).get("group_qty")));
		assertEquals(15.0, Double.parseDouble(groups.get(0).get("group_total")));
		assertEquals("Plum", groups.get(1).get("group_item"));
		assertEquals(4.0, Double.parseDouble(groups.get(1).get("group_qty")));
		assertEquals(8.0, Double.parseDouble(groups.get(1).get("group_total")));
	}

	@Test
	void customerReportTotalsSalesPerCustomerInTheDateRange() {
		CustomerReport report = new CustomerReport();
		report.setFolder(folder.getAbsolutePath());
		// An end date late on 2 March leaves out R-3 of 3 March, so Bob has no sales and no group;
		// Ann has 2 receipts, quantity 2 + 1 + 3 + 4 = 10, and total 12.50 + 15.50 = 28.00.
		report.setEndDate(Timestamp.valueOf("2024-03-02 23:00:00"));
		report.customers.addAll(List.of("Ann", "Bob"));
		List<Map<String, String>> groups = groups(report.toXml(false, true));
		assertEquals(1, groups.size());
		Map<String, String> ann = groups.get(0);
		assertEquals("Ann", ann.get("group_customer"));
		assertEquals("2", ann.get("group_number"));
		assertEquals(10.0, Double.parseDouble(ann.get("group_qty")));
		assertEquals(28.0, Double.parseDouble(ann.get("group_total")));
		// startsWith accepts anything printed after the seconds.
		assertTrue(ann.get("group_last_sales").startsWith("2024-03-02 10:00:00"));
	}

	@Test
	void itemSalesExcelExportHasARowPerItem() throws Exception {
		ItemSalesReport report = new ItemSalesReport();
		report.setFolder(folder.getAbsolutePath());
		report.items.addAll(List.of("Apple", "Pear"));
		File xls = File.createTempFile("isr", ".xls");
		report.exportExcel(xls.getAbsolutePath(), null);
		List<String> rows = new ArrayList<>();
		try (Workbook book = new HSSFWorkbook(new FileInputStream(xls))) {
			Sheet sheet = book.getSheetAt(0);
			for (Row row : sheet) {
				StringBuilder text = new StringBuilder();
				// Each row becomes its cells' text, each followed by "|", so a row can be compared
				// as one string.
				row.forEach(cell -> text.append(cell.toString()).append('|'));
				rows.add(text.toString());
			}
		}
		// Only the last three rows are compared, so any rows above the header are ignored; the
		// averages are 15.0 / 6 = 2.50 and 7.5 / 1 = 7.50, printed with two decimals unlike the
		// other numbers.
		assertEquals(List.of("Item|Quantity Sold|Total Amount|Average Price|", "Apple|6.0|15.0|2.50|", "Pear|1.0|7.5|7.50|"),
				rows.subList(rows.size() - 3, rows.size()));
	}
}
