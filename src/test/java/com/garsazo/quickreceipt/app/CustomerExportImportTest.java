/*
 * Runs the customer export and import workers directly on the test thread, each against a new
 * workspace that TestWorkspace.create makes current. One test exports two customers to an Excel
 * file, deletes every customer, imports the file back and checks each field. The other two build
 * sheets by hand with Apache POI: one holds a row the database rejects, the other a repeated
 * column name above the header. Every test ends by executing SHUTDOWN on the workspace database.
 */
package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.support.CustomerDao;

/** An Excel file made by the customer export (the main window's EXPORT_CUSTOMER job) imports back (IMPORT_CUSTOMER). */
class CustomerExportImportTest {

	@Test
	void exportedCustomersImportBack() throws Exception {
		Path workspace = TestWorkspace.create();
		Connection con = TestWorkspace.open();
		try {
			Category wholesale = new Category();
			wholesale.setId(AppHelpers.fetchLongValue(con, "CATEGORY"));
			wholesale.setName("Wholesale");
			wholesale.save(con);

			Customer ann = new Customer();
			ann.setId(AppHelpers.fetchLongValue(con, "CUSTOMER"));
			ann.setBillTo("Ann's Bakery");
			ann.setBillingAddress1("1 Main St");
			// An empty second address line; the check below expects the third line to come back in
			// its place.
			ann.setBillingAddress2("");
			ann.setBillingAddress3("Springfield");
			ann.setBillingTel("0123 456");
			ann.setEmail("ann@bakery.example");
			ann.setBillingVat("VAT-1");
			ann.setRemarks("Pays cash");
			ann.setNotes("Closed Mondays");
			ann.setCatId(wholesale.getId());
			// setCategoryIds takes a mutable raw list; the import is later expected to give back a
			// list equal to just this id.
			ann.setCategoryIds(new ArrayList(List.of(wholesale.getId())));
			ann.save(con);
			Customer bob = new Customer();
			bob.setId(AppHelpers.fetchLongValue(con, "CUSTOMER"));
			bob.setBillTo("Bob's Garage");
			bob.setEmail("bob@garage.example");
			bob.save(con);
			// Commits both customers before the worker exports them.
			con.commit();

			// the export dialog's worker, on the file name the dialog collects
			File file = workspace.resolve("customers.xls").toFile();
			ExportJob job = new ExportJob(file, "XLS");
			new ExportWorker(job).doInBackground();
			assertTrue(job.isStopped(), "the job is marked stopped");
			assertEquals(job.getPageCount(), job.getProgress());
			assertTrue(file.length() > 0);
			// The import is checked against the number of records the export wrote, not against a
			// fixed count of two.
			int exported = job.records.size();

			CustomerDao dao = new CustomerDao();
			// Deleting every customer through CustomerDao empties the table, so each customer
			// found after the import came from the file.
			for (Object c : Customer.loadAll(con)) {
				dao.deleteCustomer(con, (Customer) c);
			}
			con.commit();
			assertTrue(Customer.loadAll(con).isEmpty());

			// the import dialog's worker
			CustomerImporter importer = new CustomerImporter(file);
			// doInBackground is called directly, so it runs on the test thread and returns once
			// the import has ended.
			new ImportTaskFactory(importer).doInBackground();
			assertTrue(importer.isFinished());
			assertFalse(importer.isFailed());
			assertEquals(exported, importer.getImportedCount());

			ArrayList back = Customer.loadAll(con);
			assertEquals(exported, back.size());
			Customer a = only(back, "Ann's Bakery");
			assertEquals("1 Main St", a.getBillingAddress1());
			// Springfield was the third address line; the blank second line is not kept, so
			// Springfield moves up.
			assertEquals("Springfield", a.getBillingAddress2());
			assertEquals("0123 456", a.getBillingTel());
			assertEquals("ann@bakery.example", a.getEmail());
			assertEquals("VAT-1", a.getBillingVat());
			assertEquals("Pays cash", a.getRemarks());
			assertEquals("Closed Mondays", a.getNotes());
			assertEquals(List.of(wholesale.getId()), a.getCategoryIds());
			assertEquals("bob@garage.example", only(back, "Bob's Garage").getEmail());
		} finally {
			con.createStatement().execute("SHUTDOWN");
		}
	}

	@Test
	void aRowTheDatabaseRefusesEndsTheImportAsFailed() throws Exception {
		Path workspace = TestWorkspace.create();
		File file = workspace.resolve("customers.xls").toFile();
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			HSSFSheet sheet = book.createSheet();
			// Row 0 is the header and row 1 a customer the database can hold, placed before the
			// row that fails.
			sheet.createRow(0).createCell(0).setCellValue("Customer");
			sheet.createRow(1).createCell(0).setCellValue("Ann's Bakery");
			// longer than the 255 characters CUS_BILLTO holds
			sheet.createRow(2).createCell(0).setCellValue("B".repeat(300));
			book.write(out);
		}
		CustomerImporter importer = new CustomerImporter(file);
		new ImportTaskFactory(importer).doInBackground();
		assertTrue(importer.isFinished(), "the progress dialog is told the import ended");
		// Only the failure flag is checked; whether the earlier row stayed stored is not asserted.
		assertTrue(importer.isFailed());
		// A connection is opened only to send SHUTDOWN to the workspace database.
		TestWorkspace.open().createStatement().execute("SHUTDOWN");
	}

	@Test
	void aRowWithARepeatedColumnNameAboveTheHeaderIsNotImported() throws Exception {
		Path workspace = TestWorkspace.create();
		File file = workspace.resolve("customers.xls").toFile();
		try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			HSSFSheet sheet = book.createSheet();
			// Row 0 names Customer in two columns and row 1 names it once; Ann's Bakery in row 2
			// is the only row expected to become a customer.
			sheet.createRow(0).createCell(0).setCellValue("Customer");
			sheet.getRow(0).createCell(1).setCellValue("Customer");
			sheet.createRow(1).createCell(0).setCellValue("Customer");
			sheet.createRow(2).createCell(0).setCellValue("Ann's Bakery");
			book.write(out);
		}
		CustomerImporter importer = new CustomerImporter(file);
		new ImportTaskFactory(importer).doInBackground();
		assertTrue(importer.isFinished());
		assertFalse(importer.isFailed());
		assertEquals(1, importer.getImportedCount(), "only the row under the header is a customer");
		Connection con = TestWorkspace.open();
		try {
			ArrayList back = Customer.loadAll(con);
			only(back, "Ann's Bakery");
			// Neither of the rows holding the word Customer may be stored as a customer.
			assertTrue(back.stream().noneMatch(c -> "Customer".equals(((Customer) c).getBillTo())));
		} finally {
			con.createStatement().execute("SHUTDOWN");
		}
	}

	private static Customer only(ArrayList customers, String billTo) {
		// orElseThrow makes a missing bill-to fail the test with NoSuchElementException, so this
		// helper also checks that the customer exists.
		return (Customer) customers.stream().filter(c -> billTo.equals(((Customer) c).getBillTo())).findFirst().orElseThrow();
	}
}
