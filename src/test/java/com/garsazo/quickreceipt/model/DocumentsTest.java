/*
 * Checks that receipts and invoices built from fixed line items total to the expected figures
 * under exclusive and inclusive line tax, and that they come back unchanged after being written to
 * a workspace file and read again. One workspace is created for the whole class, with program
 * state kept before and restored after. Before each test, the currency and settings are reloaded
 * from the workspace database and the tax is forced to exclusive at 10, so a test that switches to
 * inclusive affects only itself. saveAndRead does the write and read, and nonEmpty drops blank
 * rows before item positions are checked.
 */
package com.garsazo.quickreceipt.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.support.ConfigDao;
import com.garsazo.quickreceipt.support.CurrencyDao;
import com.garsazo.quickreceipt.support.FileUtil;

/** Receipts and invoices with known lines: totalled as the editors do, saved as the frames do and read back. */
class DocumentsTest {
	private static Path workspace;

	@BeforeAll
	static void workspace() throws Exception {
		// Program state is kept before the workspace is made, so restore() has the earlier state
		// to put back.
		TestWorkspace.keepProgramState();
		workspace = TestWorkspace.create();
	}

	@AfterAll
	static void restore() {
		TestWorkspace.restoreProgramState();
	}

	/** The settings start-up loads (MainFrameShower), with the preferences the tests rest on. */
	@BeforeEach
	void settings() throws Exception {
		try (Connection con = TestWorkspace.open()) {
			// Settings are reloaded for every test, so the puts in the inclusive-tax tests do not
			// carry over into later tests.
			MainFrame.defaultCurrency = new CurrencyDao().getDefaultCurrency(con);
			MainFrame.settings = new ConfigDao().loadAllSettings(con);
		}
		// Exclusive tax at 10 gives the worked figures below: a 13.00 subtotal plus 1.30 tax.
		MainFrame.settings.put("LINE_ITEM_TAX", "exclusive");
		MainFrame.settings.put("TAX_RATE", "10");
	}

	private static ArrayList lines() {
		ArrayList items = new ArrayList();
		// Line totals are set directly rather than worked out: 3.50 × 2 = 7.00 and 2.00 × 3 =
		// 6.00, so the subtotal is 13.00.
		items.add(line("Green tea", "3.50", "2", "7.00"));
		items.add(line("Scones", "2.00", "3", "6.00"));
		// After a read this row would shift positions, so item checks go through nonEmpty.
		items.add(new LineItem()); // a blank row, as the editors keep
		return items;
	}

	private static LineItem line(String description, String price, String qty, String total) {
		LineItem item = new LineItem();
		item.setDescription(description);
		item.setPrice(price);
		item.setQty(qty);
		item.setTotal(total);
		return item;
	}

	private static Customer customer() {
		Customer customer = new Customer();
		customer.setCustomerId("C-001");
		customer.setBillTo("Ann's Bakery");
		return customer;
	}

	/** As BaseDocumentFrame.save writes the file, and Document2.read as the main window opens it. */
	private static Document2 saveAndRead(Document2 document, String name) {
		// Files go under a "0000-0000" folder, the same prefix the ReceiptCache key uses in
		// statusAndColourChangedFromTheList.
		File file = workspace.resolve("0000-0000").resolve(name).toFile();
		// mkdirs creates the folder on the first save and does nothing on later ones.
		file.getParentFile().mkdirs();
		FileUtil.writeTextAndGetModified(file, document.serialize());
		return Document2.read(file);
	}

	@Test
	void receiptSavedAndReadBack() {
		Receipt3 receipt = new Receipt3();
		receipt.setNumber("R-0001");
		receipt.setCustomer(customer());
		receipt.setItems(lines());
		receipt.setShowSubtotal(true);
		receipt.setShowTax(true);
		receipt.setShowTotal(true);
		receipt.calculateTotals();
		// 7.00 + 6.00 = 13.00, tax 10% of that = 1.30, and the grand total is 14.30.
		assertEquals(13.0, receipt.getSubtotal(), 1e-9);
		assertEquals(1.3, receipt.getTax(), 1e-9);
		assertEquals(14.3, receipt.getGrandTotal(), 1e-9);

		// The type comes from the file alone; assertInstanceOf checks it and returns the cast
		// object.
		Receipt3 read = assertInstanceOf(Receipt3.class, saveAndRead(receipt, "r1.rec"));
		assertEquals("R-0001", read.getNumber());
		assertEquals("Ann's Bakery", read.getCustomer().getBillTo());
		assertEquals(2, nonEmpty(read.getItems()).size());
		assertEquals("Scones", ((LineItem) nonEmpty(read.getItems()).get(1)).getDescription());
		// The totals are read straight from the file, with no new totalling call, and must match
		// those worked out before the save.
		assertEquals(13.0, read.getSubtotal(), 1e-9);
		assertEquals(1.3, read.getTax(), 1e-9);
		assertEquals(14.3, read.getGrandTotal(), 1e-9);
	}

	@Test
	void invoiceWithDiscountSavedAndReadBack() {
		Invoice invoice = new Invoice();
		invoice.setNumber("INV-0001");
		invoice.setCustomer(customer());
		invoice.setItems(lines());
		invoice.setShowSubtotal(true);
		invoice.setShowDiscount(true);
		invoice.setDiscountPercent(10);
		invoice.setShowTax(true);
		invoice.setShowTotal(true);
		// Invoices total through computeTotals, while receipts use calculateTotals.
		invoice.computeTotals();
		// 10% off 13.00 is 1.30; the tax is 10% of the 11.70 left
		assertEquals(1.3, invoice.getDiscount(), 1e-9);
		assertEquals(1.17, invoice.getTax(), 1e-9);
		// 11.70 + 1.17 = 12.87.
		assertEquals(12.87, invoice.getGrandTotal(), 1e-9);

		Invoice read = assertInstanceOf(Invoice.class, saveAndRead(invoice, "i1.inv"));
		assertEquals("INV-0001", read.getNumber());
		assertEquals("Ann's Bakery", read.getCustomer().getBillTo());
		assertEquals("Green tea", ((LineItem) nonEmpty(read.getItems()).get(0)).getDescription());
		assertEquals(1.3, read.getDiscount(), 1e-9);
		assertEquals(1.17, read.getTax(), 1e-9);
		assertEquals(12.87, read.getGrandTotal(), 1e-9);
	}

	@Test
	void taxInclusivePricesHoldTheirTax() {
		MainFrame.settings.put("LINE_ITEM_TAX", "inclusive");
		Receipt3 receipt = new Receipt3();
		ArrayList items = new ArrayList();
		items.add(line("Cake", "11.00", "10", "110.00"));
		receipt.setItems(items);
		receipt.setShowSubtotal(true);
		receipt.setShowTax(true);
		receipt.calculateTotals();
		// 110.00 with 10% inside: 10.00 of it is tax, and nothing is added on top
		assertEquals(10.0, receipt.getTax(), 1e-9);
		assertEquals(100.0, receipt.getSubtotal(), 1e-9);
		assertEquals(110.0, receipt.getGrandTotal(), 1e-9);
		// with the tax line hidden no tax is added, so none comes off, however often the editor totals
		receipt.setShowTax(false);
		receipt.calculateTotals();
		assertEquals(110.0, receipt.getGrandTotal(), 1e-9);
		Invoice invoice = new Invoice();
		// The invoice gets the same list object as the receipt.
		invoice.setItems(items);
		invoice.setShowTax(false);
		invoice.computeTotals();
		invoice.computeTotals();
		assertEquals(110.0, invoice.getGrandTotal(), 1e-9);
	}

	@Test
	void taxInclusiveFixedTaxHiddenTakesNothingOff() {
		MainFrame.settings.put("LINE_ITEM_TAX", "inclusive");
		// With the rate at 0, the only tax is the fixed 10.00 set through setTaxAmount.
		MainFrame.settings.put("TAX_RATE", "0");
		ArrayList items = new ArrayList();
		items.add(line("Cake", "11.00", "10", "110.00"));
		Receipt3 receipt = new Receipt3();
		receipt.setItems(items);
		receipt.setShowTax(true);
		receipt.setTaxAmount(10);
		receipt.calculateTotals();
		// Inclusive fixed tax is already inside the 110.00, so showing it does not raise the
		// total.
		assertEquals(110.0, receipt.getGrandTotal(), 1e-9);
		// the tax line hidden: the 10.00 of the last totalling was not added, so none comes off
		receipt.setShowTax(false);
		receipt.calculateTotals();
		assertEquals(110.0, receipt.getGrandTotal(), 1e-9);
		Invoice invoice = new Invoice();
		invoice.setItems(items);
		invoice.setShowTax(true);
		invoice.setTaxAmount(10);
		invoice.computeTotals();
		invoice.setShowTax(false);
		invoice.computeTotals();
		assertEquals(110.0, invoice.getGrandTotal(), 1e-9);
	}

	@Test
	void statusAndColourChangedFromTheList() {
		Receipt3 receipt = new Receipt3();
		receipt.setNumber("R-0002");
		receipt.setCustomer(customer());
		receipt.setItems(lines());
		// The File is built here because saveAndRead returns only the read document; the name must
		// match the one on the next line.
		File file = workspace.resolve("0000-0000").resolve("r2.rec").toFile();
		saveAndRead(receipt, "r2.rec");
		// Change Status (TimedFileImporter) and Change Colour (FileImporter) rewrite the saved file in place
		String summary = ReceiptCache.firstLine(Document2.withStatusId(file, 2));
		Document2.withHighlightColor(file, "FFA0A0");
		// The cache key joins the folder name and file name with no separator.
		ReceiptCache.put("0000-0000r2.rec", summary);
		assertEquals(2, ReceiptCache.getStatus("0000-0000r2.rec"));
		// The cache is reached through static calls, so the entry is removed to keep it from
		// outlasting this test.
		ReceiptCache.remove("0000-0000r2.rec");
		// Reading from the file shows that the status from the first rewrite survived the colour
		// rewrite, and that the number and items were kept.
		Document2 read = Document2.read(file);
		assertEquals(2, read.getStatusId());
		assertEquals("FFA0A0", read.getHighlightColor());
		assertEquals("R-0002", read.getNumber());
		assertEquals("Scones", ((LineItem) nonEmpty(read.getItems()).get(1)).getDescription());
	}

	@Test
	void letterCaseEditCountsAsUnsaved() {
		Receipt3 receipt = new Receipt3();
		receipt.setCustomer(customer());
		receipt.setItems(lines());
		// toXml(false) is the text recorded as last saved.
		receipt.setSavedText(receipt.toXml(false)); // as the frames do after a save
		// Only the letter case changes, so a comparison that ignored case would wrongly report the
		// document as unchanged.
		receipt.getCustomer().setBillTo("ANN'S BAKERY");
		// MainWindowClosingListener closes without asking when isSameAs holds
		assertFalse(receipt.isSameAs(receipt.toXml(false)));
	}

	/**
	 * Keeps the rows in order and drops those whose isEmpty holds.
	 */
	private static ArrayList nonEmpty(ArrayList items) {
		ArrayList filled = new ArrayList();
		for (Object item : items) {
			if (!((LineItem) item).isEmpty()) {
				filled.add(item);
			}
		}
		return filled;
	}
}
