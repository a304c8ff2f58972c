package com.garsazo.quickreceipt.app;

import static com.garsazo.quickreceipt.TestProgram.find;
import static com.garsazo.quickreceipt.TestProgram.later;
import static com.garsazo.quickreceipt.TestProgram.now;
import static com.garsazo.quickreceipt.TestProgram.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.support.ToolbarButton;

/**
 * The document jobs as a user does them from the main window: new, fill in, save, reopen, print (CUPS cups-pdf
 * printer, README "Printing"), export, mail, packing list from invoice/receipt, numbering, designer, preferences.
 */
class DocumentJobsTest {
	private static MainFrame frame;
	private static final long STARTED = System.currentTimeMillis() - 2000;
	private static final List<Throwable> thrown = new ArrayList<Throwable>();

	@BeforeAll
	static void start() throws Exception {
		frame = TestProgram.start();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			thrown.add(e);
		});
		AbstractButton folder = find(frame, AbstractButton.class, b -> b instanceof ToolbarButton && b.getActionCommand().startsWith("ACCOUNT_BOX"));
		// the folder that the program lists at start is filled before the toolbar lists it again (two loads at once race)
		waitUntil(() -> FolderJobsTest.settled(frame));
		now(folder::doClick);
		waitUntil(() -> FolderJobsTest.ready(frame));
	}

	/** Toolbar "New <type>": the editor of that type opens, built (its tabs and number field made). */
	static BaseDocumentFrame newDocument(String type) throws Exception {
		waitUntil(() -> find(frame, AbstractButton.class, x -> ("NEWDOC_" + type.toUpperCase()).equals(x.getActionCommand())) != null); // the toolbar built
		AbstractButton b = find(frame, AbstractButton.class, x -> ("NEWDOC_" + type.toUpperCase()).equals(x.getActionCommand()));
		later(b::doClick);
		return editor(f -> f.file.getName().endsWith("." + type) && !f.file.exists());
	}

	static BaseDocumentFrame editor(java.util.function.Predicate<BaseDocumentFrame> match) throws Exception {
		BaseDocumentFrame f = waitFor(BaseDocumentFrame.class, x -> match.test(x) && x.toolbar != null && x.previewImage != null, 20000);
		assertNotNull(f, "editor window");
		return f;
	}

	/** The editor's menu item bound to the key (Ctrl+S save, Ctrl+P print), clicked. */
	static void key(BaseDocumentFrame f, int key) throws Exception {
		JMenuItem item = find(f.getJMenuBar(), JMenuItem.class, i -> i.getAccelerator() != null && i.getAccelerator().getKeyCode() == key);
		later(item::doClick);
	}

	static void waitUntil(java.util.function.BooleanSupplier ok) throws Exception {
		for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
			Thread.sleep(200);
		}
	}

	/** The file's row selected in the folder list, as a click on it does. */
	static void select(File file) throws Exception {
		waitUntil(() -> frame.documentTable.getRowCount() > 0);
		now(() -> {
			for (int i = 0; i < frame.documentTable.getRowCount(); i++) {
				frame.documentTable.setRowSelectionInterval(i, i);
				if (frame.selectedFiles != null && frame.selectedFiles.length == 1 && frame.selectedFiles[0].equals(file)) {
					return;
				}
			}
			throw new AssertionError("no row for " + file);
		});
	}

	@Test
	void makeSaveAndReopenEachType() throws Exception {
		int uses = AppHelpers.getUsageCount();
		String[] opens = { "Edit", "Enter", "double-click" };
		String[] types = { "rec", "inv", "pks" };
		for (int t = 0; t < 3; t++) {
			String type = types[t];
			BaseDocumentFrame f = newSaved(type, "Ann's Bakery " + type); // toolbar New, Ctrl+S
			assertTrue(f.file.exists(), type + " saved");
			assertEquals("Ann's Bakery " + type, Document2.read(f.file).getCustomer().getBillTo());
			now(() -> { }); // the save's label updates are done
			assertNotNull(find(f, javax.swing.JLabel.class, l -> "--".equals(l.getText())), type + " saved, never printed: Last printed reads --");
			File file = f.file;
			now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
			waitUntil(() -> !f.isShowing());
			select(file);
			if (opens[t].equals("Edit")) {
				later(find(frame, AbstractButton.class, x -> "VIEW_DOC".equals(x.getActionCommand()))::doClick);
			} else if (opens[t].equals("Enter")) {
				later(() -> frame.documentTable.getActionMap().get("Enter").actionPerformed(new ActionEvent(frame.documentTable, 0, "Enter")));
			} else {
				later(() -> frame.documentTable.dispatchEvent(new java.awt.event.MouseEvent(frame.documentTable, java.awt.event.MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 5, 5, 2, false, java.awt.event.MouseEvent.BUTTON1)));
			}
			BaseDocumentFrame g = editor(x -> x.file.equals(file));
			assertEquals("Ann's Bakery " + type, g.billToField.getText(), opens[t]);
			// File > Properties: the file's name, place, size
			later(find(g.getJMenuBar(), JMenuItem.class, i -> "PROPERTIES".equals(i.getActionCommand()))::doClick);
			PropertiesDialog props = waitFor(PropertiesDialog.class, d -> true, 10000);
			assertNotNull(find(props, javax.swing.JLabel.class, l -> file.getName().equals(l.getText())));
			TestProgram.click(props, "Close");
			waitUntil(() -> !props.isShowing());
			now(() -> g.toolbar.actionPerformed(new ActionEvent(g, 0, "CLOSE")));
		}
		assertEquals(uses + 3, AppHelpers.getUsageCount(), "trial uses: one a new document");
		assertEquals(List.of(), thrown);
	}

	/**
	 * PDFs that the cups-pdf printer wrote (README "Printing": CUPS, default printer PDF, into ~/PDF)
	 * whose text holds the tag; other programs may print there at the same time.
	 */
	static int printed(String tag) throws Exception {
		int count = 0;
		File[] pdfs = new File(System.getProperty("user.home"), "PDF").listFiles(x -> x.getName().endsWith(".pdf") && x.lastModified() >= STARTED);
		for (File pdf : pdfs == null ? new File[0] : pdfs) {
			try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(pdf)) {
				String text = new org.apache.pdfbox.text.PDFTextStripper().getText(doc).replaceAll("\\s", "").replace('\u2212', '-');
				count += text.contains(tag) ? 1 : 0;
			} catch (java.io.IOException e) {
				// still being written
			}
		}
		return count;
	}

	static void waitPrinted(String tag, int count) throws Exception {
		for (int i = 0; i < 100 && printed(tag) < count; i++) {
			Thread.sleep(300);
		}
		assertEquals(count, printed(tag), "PDFs with " + tag + " from the cups-pdf printer");
	}

	/** A number of its own for the document, so that its printout can be told apart. */
	static String tag(BaseDocumentFrame f) throws Exception {
		String tag = "T" + System.nanoTime();
		now(() -> f.docNumberField.setText(tag));
		return tag;
	}

	@Test
	void printFromEditorAndListWithPrintAgainAlert() throws Exception {
		MainFrame.defaultPrinter = javax.print.PrintServiceLookup.lookupDefaultPrintService().getName(); // Settings > Printer
		MainFrame.alertPrintAgain = "ALERT";
		preferLoadedQtyOne();
		BaseDocumentFrame f = newDocument("inv");
		String tag = tag(f);
		// an item picked from the item list (no cost given) keeps its price on the invoice line
		com.garsazo.quickreceipt.model.Receipt2 drill = new com.garsazo.quickreceipt.model.Receipt2();
		drill.setDescription("Cordless drill");
		drill.setPrice("89.90");
		pick(f, "Load from item list", ItemListDialog.class, d -> d.selectedItems = new com.garsazo.quickreceipt.model.Receipt2[] { drill }, "Load to document");
		key(f, KeyEvent.VK_P); // Ctrl+P: saves, prints, records the print
		waitPrinted(tag, 1);
		com.garsazo.quickreceipt.model.Invoice read = (com.garsazo.quickreceipt.model.Invoice) Document2.read(f.file);
		assertEquals("89.90", ((com.garsazo.quickreceipt.model.LineItem) read.getItems().get(0)).getPrice());
		assertEquals(89.9, read.getGrandTotal(), 0.001, "the picked item counts in the invoice's total");
		assertTrue(f.document.getLastPrinted().length() > 0, "print history");
		assertEquals(1, new File(f.file.getPath() + ".files").list().length, "printed image kept");
		// the print time alone is no change: Ctrl+F4 closes it without asking to save
		File file = f.file;
		key(f, KeyEvent.VK_F4);
		waitUntil(() -> !f.isShowing());
		assertFalse(f.isShowing(), "closed without the Modified prompt");
		select(file);
		later(find(frame, AbstractButton.class, x -> "VIEW_DOC".equals(x.getActionCommand()))::doClick);
		BaseDocumentFrame g = editor(x -> x.file.equals(file));
		// printed before: PRINT_2 asks first (the print-again alert); Yes prints two copies
		later(() -> g.toolbar.actionPerformed(new ActionEvent(g, 0, "PRINT_2")));
		TestProgram.click(TestProgram.waitForTitle("Alert", 10000), "Yes");
		waitPrinted(tag, 3);
		// the print history tab lists both prints; a click on one shows the image printed then
		now(() -> g.tabbedPane.setSelectedIndex(2));
		assertEquals(2, g.recordList.getModel().getSize());
		java.awt.image.BufferedImage preview = g.previewImage;
		now(() -> {
			g.recordList.setSelectedIndex(0);
			g.recordList.dispatchEvent(new java.awt.event.MouseEvent(g.recordList, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
		assertTrue(g.previewImage != preview, "printed image shown");
		// batch print from the folder list, with the alert off; a selected file deleted meanwhile is skipped
		MainFrame.alertPrintAgain = "ALLOW";
		now(() -> g.toolbar.actionPerformed(new ActionEvent(g, 0, "CLOSE")));
		now(() -> frame.selectedFiles = new File[] { new File(file.getParentFile(), "gone" + tag + ".inv"), file });
		AbstractButton print = find(frame, AbstractButton.class, x -> "PRINT_DOC".equals(x.getActionCommand()));
		later(print::doClick);
		waitPrinted(tag, 4);
		MainFrame.alertPrintAgain = "ALERT";
		assertEquals(List.of(), thrown);
	}

	/** The export dialog of the command: the path typed in as the browse button would, then Export. */
	static File export(BaseDocumentFrame f, String command, File path) throws Exception {
		later(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, command)));
		FileExportDialog dialog = waitFor(FileExportDialog.class, d -> d.pathField != null, 10000);
		now(() -> dialog.pathField.setText(path.getPath()));
		TestProgram.click(dialog, "Export");
		TestProgram.click(waitFor(javax.swing.JDialog.class, d -> d != dialog && TestProgram.title(d).startsWith("Export"), 10000), "OK");
		return path;
	}

	@Test
	void exportPdfAndJpgAndMailDraft() throws Exception {
		BaseDocumentFrame f = newDocument("rec");
		now(() -> f.emailField.setText("ann@example.com"));
		File dir = java.nio.file.Files.createTempDirectory("docs-export").toFile();
		try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.pdmodel.PDDocument.load(export(f, "EXPORT_PDF", new File(dir, "r.pdf")))) {
			assertEquals(1, pdf.getNumberOfPages());
		}
		assertEquals(f.previewImage.getWidth(), javax.imageio.ImageIO.read(export(f, "EXPORT_JPG", new File(dir, "r.jpg"))).getWidth());
		// Mail as PDF / JPG: an .eml draft with the file attached, to the customer's address. Its hand-off
		// to the OS mail client (Desktop.open) can't be checked here.
		for (String format : new String[] { "PDF", "JPG" }) {
			String to = format.toLowerCase() + System.nanoTime() + "@example.com";
			now(() -> f.emailField.setText(to));
			now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "MAIL_" + format)));
			String[] attached = new String[1];
			waitUntil(() -> (attached[0] = attachedTo(to)) != null);
			assertTrue(attached[0] != null && attached[0].endsWith("." + format.toLowerCase()), attached[0]);
			// with no mail client on this machine the program says it could not hand the draft on
			java.awt.Window noClient = TestProgram.waitForTitle("Mail", 5000);
			if (noClient != null) {
				TestProgram.click(noClient, "OK");
				waitUntil(() -> !noClient.isShowing());
			}
		}
		// closing the changed, unsaved receipt asks first; "Don't save" closes it and frees the new name
		now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
		TestProgram.click(waitFor(java.awt.Window.class, w -> find(w, AbstractButton.class, b -> "Don't save".equals(b.getText())) != null, 10000), "Don't save");
		waitUntil(() -> !f.isShowing());
		assertTrue(!f.isShowing());
		assertEquals(List.of(), thrown);
	}

	/**
	 * The name of the file attached to the .eml draft addressed to the address (in the temp folder, as the program writes it
	 * on a thread of its own); null until that draft is whole.
	 */
	static String attachedTo(String to) {
		for (File eml : new File(System.getProperty("java.io.tmpdir")).listFiles(x -> x.getName().startsWith("draft_") && x.getName().endsWith(".eml"))) {
			try {
				if (java.nio.file.Files.readString(eml.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).contains("To: " + to)) {
					try (java.io.InputStream in = new java.io.FileInputStream(eml)) {
						return ((jakarta.mail.Multipart) new jakarta.mail.internet.MimeMessage(null, in).getContent()).getBodyPart(1).getFileName();
					}
				}
			} catch (Exception e) {
				// another program's draft, gone meanwhile, or this one still being written
			}
		}
		return null;
	}

	static BaseDocumentFrame newSaved(String type, String billTo) throws Exception {
		BaseDocumentFrame f = newDocument(type);
		now(() -> f.billToField.setText(billTo));
		key(f, KeyEvent.VK_S);
		waitUntil(() -> f.saved);
		return f;
	}

	@Test
	void packingListFromInvoiceAndReceipt() throws Exception {
		for (String type : new String[] { "inv", "rec" }) {
			BaseDocumentFrame f = newSaved(type, "Bob's Deli");
			later(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "GENERATE_PKS_FROM_" + type)));
			File pks = new File(f.file.getPath().replaceAll("\\." + type + "$", ".pks"));
			BaseDocumentFrame p = editor(x -> x.file.equals(pks));
			assertEquals("Bob's Deli", p.billToField.getText());
			key(p, KeyEvent.VK_S);
			waitUntil(() -> p.saved);
			assertEquals(f.document.getNumber(), ((com.garsazo.quickreceipt.model.PackingList) Document2.read(pks)).getRecordNumber());
			now(() -> p.toolbar.actionPerformed(new ActionEvent(p, 0, "CLOSE")));
			now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
		}
		assertEquals(List.of(), thrown);
	}

	@Test
	void fileChangedOnDiskAsksReloadOrSaveAsNew() throws Exception {
		BaseDocumentFrame f = newSaved("rec", "Carl");
		File file = f.file;
		Thread.sleep(50);
		Document2 other = Document2.read(file);
		other.getCustomer().setBillTo("Changed elsewhere");
		com.garsazo.quickreceipt.support.FileUtil.writeTextAndGetModified(file, other.serialize());
		// Save: the prompt; Save as new writes a copy beside it and leaves the other's change alone
		key(f, KeyEvent.VK_S);
		TestProgram.click(waitFor(ModifiedConfirmDialog.class, d -> true, 10000), "Save as new");
		waitUntil(() -> !f.file.equals(file) && f.file.exists());
		assertEquals("Carl", Document2.read(f.file).getCustomer().getBillTo());
		assertEquals("Changed elsewhere", Document2.read(file).getCustomer().getBillTo());
		// the copy changed on disk in turn: Reload opens it again with the disk's content
		other = Document2.read(f.file);
		other.getCustomer().setBillTo("Reloaded");
		Thread.sleep(50);
		com.garsazo.quickreceipt.support.FileUtil.writeTextAndGetModified(f.file, other.serialize());
		key(f, KeyEvent.VK_S);
		TestProgram.click(waitFor(ModifiedConfirmDialog.class, d -> true, 10000), "Reload");
		BaseDocumentFrame g = editor(x -> x != f && x.file.equals(f.file));
		assertEquals("Reloaded", g.billToField.getText());
		now(() -> g.toolbar.actionPerformed(new ActionEvent(g, 0, "CLOSE")));
		assertEquals(List.of(), thrown);
	}

	static void menu(String command) throws Exception {
		JMenuItem item = find(frame.getJMenuBar(), JMenuItem.class, i -> command.equals(i.getActionCommand()));
		later(item::doClick);
	}

	@Test
	void numberingPatternGivesTheNextNumber() throws Exception {
		menu("NUMBER_PKS");
		PatternNumberDialog dialog = waitFor(PatternNumberDialog.class, d -> d.patternField != null, 10000);
		now(() -> dialog.patternField.setText("SHIP-00#"));
		TestProgram.click(dialog, "Save");
		waitUntil(() -> !dialog.isShowing());
		BaseDocumentFrame f = newDocument("pks");
		assertTrue(f.docNumberField.getText().matches("SHIP-\\d{3}"), f.docNumberField.getText());
		now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
		assertEquals(List.of(), thrown);
	}

	@Test
	void numberingPatternTypedThenEscapeIsNotUsed() throws Exception {
		menu("NUMBER_INV");
		PatternNumberDialog dialog = waitFor(PatternNumberDialog.class, d -> d.patternField != null, 10000);
		now(() -> dialog.patternField.setText("ESC-00#"));
		now(() -> dialog.patternField.dispatchEvent(new KeyEvent(dialog.patternField, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
		waitUntil(() -> !dialog.isShowing());
		BaseDocumentFrame f = newDocument("inv");
		assertFalse(f.docNumberField.getText().startsWith("ESC-"), f.docNumberField.getText());
		now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
		assertEquals(List.of(), thrown);
	}

	/** The modal dialog's warning (its own window titled so), answered OK; then the dialog closed by its title bar. */
	static void refusedThenClosed(javax.swing.JDialog dialog, String warningTitle) throws Exception {
		javax.swing.JDialog warning = waitFor(javax.swing.JDialog.class, d -> d != dialog && warningTitle.equals(TestProgram.title(d)), 10000);
		TestProgram.click(warning, "OK");
		waitUntil(() -> !warning.isShowing());
		now(() -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		waitUntil(() -> !dialog.isShowing());
		now(() -> { }); // the editor's listener has gone on past the closed dialog
	}

	@Test
	void blankNumberRefusedThenDialogClosedKeepsTheNumber() throws Exception {
		BaseDocumentFrame f = newDocument("rec");
		String own = f.docNumberField.getText();
		press(f, DocNumberEditAction.class);
		NumberInputDialog number = waitFor(NumberInputDialog.class, x -> true, 10000);
		now(() -> find(number, javax.swing.JTextField.class, x -> true).setText(""));
		TestProgram.click(number, "OK");
		refusedThenClosed(number, "Number");
		assertEquals(own, f.docNumberField.getText());
		assertFalse(number.isConfirmed());
		now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
		assertEquals(List.of(), thrown);
	}

	@Test
	void blankSalesNameRefusedThenDialogClosedAddsNoSales() throws Exception {
		BaseDocumentFrame f = newDocument("rec");
		press(f, SalesRecordAddListener.class);
		SalesEditDialog d = waitFor(SalesEditDialog.class, x -> find(x, javax.swing.JTextField.class, t -> t.isEditable()) != null, 10000);
		TestProgram.click(d, "Save");
		refusedThenClosed(d, "Sales");
		// nothing stored, so the editor has no sales to add (nor any "already in the list" message)
		assertEquals(null, waitFor(javax.swing.JDialog.class, x -> x != d && "Sales".equals(TestProgram.title(x)), 0));
		assertFalse(d.isSaved());
		now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
		assertEquals(List.of(), thrown);
	}

	static int qrIndex(javax.swing.JList list) {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if ("[qrcode]".equals(((com.garsazo.quickreceipt.model.ReceiptProfile) list.getModel().getElementAt(i)).getValue())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	void designerSavesTheHeaderAndTestPrints() throws Exception {
		MainFrame.defaultPrinter = javax.print.PrintServiceLookup.lookupDefaultPrintService().getName();
		menu("DESIGN_REC");
		DesignFrame design = waitFor(DesignFrame.class, d -> d.companyNameField != null, 20000);
		javax.swing.JTextArea company = find(design, javax.swing.JTextArea.class, a -> a.getText().equals(design.header.getCompanyName()));
		String tag = "Tea" + System.nanoTime();
		now(() -> company.setText(tag));
		// layout components: the QR code put into the layout (from the available list, left arrow)
		javax.swing.JList available = find(design, javax.swing.JList.class, l -> qrIndex(l) >= 0);
		now(() -> available.setSelectedIndex(qrIndex(available)));
		now(() -> find(design, AbstractButton.class, b -> b.getActionListeners().length > 0 && b.getActionListeners()[0] instanceof AddItemListener).doClick());
		TestProgram.click(design, "Test print");
		waitPrinted(tag, 1);
		// paper: the narrow roll
		now(() -> find(design, javax.swing.JRadioButton.class, b -> "58mm".equals(b.getText())).doClick());
		TestProgram.click(design, "Save");
		TestProgram.click(waitFor(javax.swing.JDialog.class, d -> d.getOwner() == design, 10000), "OK");
		waitUntil(() -> !design.isShowing());
		BaseDocumentFrame f = newDocument("rec");
		assertEquals(tag, f.document.getDocumentTemplate().getHeader().getCompanyName());
		assertEquals(58, f.document.getDocumentTemplate().getPaper().getPaperWidth());
		// the editor now has the QR code row: a QR text quick-added and selected is what the receipt prints
		quickAdd(f, QrCodeAddListener.class, javax.swing.JTextArea.class, "https://shop.example/r777");
		assertEquals("https://shop.example/r777", f.document.getQrCodeText());
		now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
		assertEquals(List.of(), thrown);
	}

	@Test
	void designerColumnUntickedWithItsWidthClearedGivesTheWidthToTheDescription() throws Exception {
		menu("DESIGN_REC");
		DesignFrame design = waitFor(DesignFrame.class, d -> d.companyNameField != null, 20000);
		List<javax.swing.JCheckBox> boxes = TestProgram.findAll(design, javax.swing.JCheckBox.class,
				b -> java.util.Arrays.stream(b.getChangeListeners()).anyMatch(l -> l instanceof ColumnToggleListener));
		int i = 0;
		while (i == design.descriptionIndex || !boxes.get(i).isSelected() || !boxes.get(i).isEnabled())
			i++;
		int column = i;
		int total = design.descriptionWidth + Integer.parseInt(design.columnWidthFields[column].getText());
		// the width cleared, then the column unticked
		now(() -> {
			design.columnWidthFields[column].setText("");
			boxes.get(column).doClick();
		});
		assertEquals(String.valueOf(total), design.columnWidthFields[design.descriptionIndex].getText());
		TestProgram.click(design, "Cancel");
		waitUntil(() -> !design.isShowing());
		assertEquals(List.of(), thrown);
	}

	@Test
	void designerItalicButtonMakesTheCompanyNameItalic() throws Exception {
		menu("DESIGN_REC");
		DesignFrame design = waitFor(DesignFrame.class, d -> d.companyNameField != null, 20000);
		javax.swing.JLabel label = find(design, javax.swing.JLabel.class, l -> "Company name : ".equals(l.getText()));
		java.awt.Container row = label.getParent();
		java.awt.Container style = (java.awt.Container) row.getComponent(java.util.Arrays.asList(row.getComponents()).indexOf(label) + 1);
		// the style row ends with its bold, underline and italic buttons
		now(() -> ((AbstractButton) style.getComponent(style.getComponentCount() - 1)).doClick());
		String font = design.companyNameField.toStyleString();
		assertTrue(font.contains("underline:false;italic:true;"), font);
		TestProgram.click(design, "Cancel");
		waitUntil(() -> !design.isShowing());
		assertEquals(List.of(), thrown);
	}

	/** A picker the editor's button opens, given a selection as the user's click would make, then its load button. */
	static <T extends java.awt.Window> void pick(BaseDocumentFrame f, String button, Class<T> type, java.util.function.Consumer<T> select, String load) throws Exception {
		TestProgram.click(f, button);
		T dialog = waitFor(type, d -> true, 10000);
		now(() -> select.accept(dialog));
		TestProgram.click(dialog, load);
		Thread.sleep(500);
		if (dialog.isShowing()) {
			TestProgram.click(dialog, "Close");
		}
		waitUntil(() -> !dialog.isShowing());
	}

	/** Customize Document > Preferences: the default quantity of a loaded item, saved and used by the editors. */
	static void preferLoadedQtyOne() throws Exception {
		menu("PREFERENCES");
		PreferencesDialog2 prefs = waitFor(PreferencesDialog2.class, d -> true, 10000);
		TestProgram.click(prefs, "Default load item quantity one");
		TestProgram.click(prefs, "Save");
		waitUntil(() -> !prefs.isShowing());
		assertEquals("1", MainFrame.settings.getOrEmpty("DEFAULT_LOAD_ITEM_QTY"));
	}

	@Test
	void customerItemsAndNoteFromTheStoredLists() throws Exception {
		preferLoadedQtyOne();
		BaseDocumentFrame f = newDocument("rec");
		com.garsazo.quickreceipt.model.Customer ann = new com.garsazo.quickreceipt.model.Customer();
		ann.setBillTo("Ann's Bakery");
		ann.setEmail("ann@bakery.example");
		pick(f, "Load from customer list", CustomerListDialog.class, d -> d.selectedCustomers = new com.garsazo.quickreceipt.model.Customer[] { ann }, "Load to document");
		com.garsazo.quickreceipt.model.Receipt2 tea = new com.garsazo.quickreceipt.model.Receipt2();
		tea.setDescription("Green tea");
		tea.setPrice("3.50");
		pick(f, "Load from item list", ItemListDialog.class, d -> d.selectedItems = new com.garsazo.quickreceipt.model.Receipt2[] { tea }, "Load to document");
		com.garsazo.quickreceipt.model.ReceiptSection note = new com.garsazo.quickreceipt.model.ReceiptSection();
		note.setLabel("Thank you");
		TestProgram.click(f, "Load from note storage");
		NoteStorageDialog notes = waitFor(NoteStorageDialog.class, d -> true, 10000);
		now(() -> notes.notes = new com.garsazo.quickreceipt.model.ReceiptSection[] { note });
		TestProgram.click(notes, "Load note");
		TestProgram.click(notes, "Close");
		waitUntil(() -> !notes.isShowing());
		// and the other way: the document's note added to the note storage
		TestProgram.click(f, "Add to note storage");
		NoteDialog store = waitFor(NoteDialog.class, d -> find(d, javax.swing.JTextField.class, x -> true) != null, 10000);
		now(() -> find(store, javax.swing.JTextField.class, x -> true).setText("Thanks"));
		TestProgram.click(store, "Save");
		waitUntil(() -> !store.isShowing());
		try (java.sql.Connection con = AppHelpers.openDatabase()) {
			assertTrue(new com.garsazo.quickreceipt.dao.NoteDao().findAll(con, false).stream()
					.anyMatch(n -> "Thank you".equals(((com.garsazo.quickreceipt.model.ReceiptSection) n).getLabel())));
		}
		key(f, KeyEvent.VK_S);
		waitUntil(() -> f.saved);
		com.garsazo.quickreceipt.model.Receipt3 read = (com.garsazo.quickreceipt.model.Receipt3) Document2.read(f.file);
		assertEquals("ann@bakery.example", read.getCustomer().getEmail());
		assertEquals("Green tea", ((com.garsazo.quickreceipt.model.LineItem) read.getItems().get(0)).getDescription());
		assertEquals("Thank you", read.getNotes());
		assertEquals(3.5, read.getGrandTotal(), 0.001);
		now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
		assertEquals(List.of(), thrown);
	}

	/** The editor's button whose listener is of the type, clicked later (it opens a modal dialog). */
	static void press(BaseDocumentFrame f, Class<?> listener) {
		AbstractButton b = find(f, AbstractButton.class, x -> x.getActionListeners().length > 0 && listener.isInstance(x.getActionListeners()[0]));
		later(b::doClick);
	}

	/** A DiscountDialog (discount and tax rates) given a percent and confirmed. */
	static void percent(BaseDocumentFrame f, Class<?> listener, String percent) throws Exception {
		press(f, listener);
		DiscountDialog d = waitFor(DiscountDialog.class, x -> true, 10000);
		now(() -> d.percentField.setText(percent));
		TestProgram.click(d, "OK");
		waitUntil(() -> !d.isShowing());
	}

	static void lineMenu(BaseDocumentFrame f, int row, String item) throws Exception {
		now(() -> {
			java.awt.Rectangle cell = f.itemTable.getCellRect(row, 0, true);
			f.itemTable.dispatchEvent(new java.awt.event.MouseEvent(f.itemTable, java.awt.event.MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
		});
		JMenuItem[] found = new JMenuItem[1];
		waitUntil(() -> {
			try {
				now(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).forEach(w -> {
					JMenuItem i = find(w, JMenuItem.class, x -> item.equals(x.getText()) && x.isShowing());
					found[0] = i != null ? i : found[0];
				}));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return found[0] != null;
		});
		now(found[0]::doClick);
		Thread.sleep(300);
	}

	static void quickAdd(BaseDocumentFrame f, Class<?> listener, Class<? extends javax.swing.text.JTextComponent> field, String text) throws Exception {
		press(f, listener);
		javax.swing.JDialog d = waitFor(javax.swing.JDialog.class, x -> x.isModal() && find(x, field, t -> t.isEditable()) != null, 10000);
		now(() -> find(d, field, t -> t.isEditable()).setText(text));
		TestProgram.click(d, "Save");
		waitUntil(() -> !d.isShowing());
	}

	@Test
	void lineTaxDiscountNumberDateAndStatus() throws Exception {
		ReceiptEditorPanel r = (ReceiptEditorPanel) newDocument("rec");
		// a line typed into the table's Item, Price and Qty cells
		now(() -> {
			r.itemTable.setValueAt("Scones", 0, 0);
			r.itemTable.setValueAt("2.50", 0, 1);
			r.itemTable.setValueAt("4", 0, 2);
		});
		// the line's popup (right click): copy it, then paste it at the blank row
		lineMenu(r, 0, "Copy item");
		lineMenu(r, 1, "Paste item");
		for (javax.swing.JCheckBox check : new javax.swing.JCheckBox[] { r.ruleCheck3, r.ruleCheck5 }) {
			if (!check.isSelected()) {
				now(check::doClick);
			}
		}
		percent(r, DiscountInputListener.class, "10");
		percent(r, TaxInputListener.class, "5");
		press(r, DocNumberEditAction.class);
		NumberInputDialog number = waitFor(NumberInputDialog.class, x -> true, 10000);
		now(() -> find(number, javax.swing.JTextField.class, x -> true).setText("R-777"));
		TestProgram.click(number, "OK");
		press(r, DatePickAction.class);
		com.garsazo.quickreceipt.support.DateChooserDialog date = waitFor(com.garsazo.quickreceipt.support.DateChooserDialog.class, x -> true, 10000);
		now(() -> find(date, javax.swing.JButton.class, b -> "<<".equals(b.getText())).doClick());
		TestProgram.click(date, "15");
		waitUntil(() -> !date.isShowing());
		// sales person and QR code: quick-added to their stored lists from the editor, and selected
		quickAdd(r, SalesRecordAddListener.class, javax.swing.JTextField.class, "Dana");
		javax.swing.JComboBox status = find(r, javax.swing.JComboBox.class, c -> c.getItemListeners().length > 0 && c.getItemListeners()[0] instanceof PaymentSelectionListener);
		now(() -> status.setSelectedIndex(1));
		key(r, KeyEvent.VK_S);
		waitUntil(() -> r.saved);
		com.garsazo.quickreceipt.model.Receipt3 read = (com.garsazo.quickreceipt.model.Receipt3) Document2.read(r.file);
		assertEquals("R-777", read.getNumber());
		assertEquals("Dana", read.getSales());
		assertEquals("10.00", ((com.garsazo.quickreceipt.model.LineItem) read.getItems().get(0)).getTotal());
		assertEquals(2, read.getItems().size());
		assertEquals(2.0, read.getDiscount(), 0.001);
		assertTrue(read.getTax() > 0, "tax " + read.getTax());
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.setTime(read.getDate());
		assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1, day.get(java.util.Calendar.YEAR));
		assertEquals(15, day.get(java.util.Calendar.DATE));
		assertEquals(((com.garsazo.quickreceipt.model.LookupValue) MainFrame.statuses.get(0)).getId(), read.getStatusId());
		now(() -> r.toolbar.actionPerformed(new ActionEvent(r, 0, "CLOSE")));
		assertEquals(List.of(), thrown);
	}

	@Test
	void refusalsOneNewPerTypeUsedNumberAndPrintAgainDisallowed() throws Exception {
		MainFrame.defaultPrinter = javax.print.PrintServiceLookup.lookupDefaultPrintService().getName();
		BaseDocumentFrame saved = newSaved("pks", "Eve");
		BaseDocumentFrame f = newDocument("pks");
		// a second new packing list while one is still unsaved: refused with a notice, no trial use
		int uses = AppHelpers.getUsageCount();
		later(find(frame, AbstractButton.class, x -> "NEWDOC_PKS".equals(x.getActionCommand()))::doClick);
		TestProgram.click(TestProgram.waitForTitle("New document already open", 10000), "OK");
		assertEquals(uses, AppHelpers.getUsageCount());
		// a number another document in the folder has: refused, the number stays
		String own = f.docNumberField.getText();
		press(f, DocNumberEditAction.class);
		NumberInputDialog number = waitFor(NumberInputDialog.class, x -> true, 10000);
		now(() -> find(number, javax.swing.JTextField.class, x -> true).setText(saved.document.getNumber()));
		TestProgram.click(number, "OK");
		TestProgram.click(TestProgram.waitForTitle("Document number", 10000), "OK");
		assertEquals(own, f.docNumberField.getText());
		// printed once; with "do not allow" in the preferences, a second print is refused
		MainFrame.alertPrintAgain = "DISALLOW";
		String tag = tag(f);
		key(f, KeyEvent.VK_P);
		waitPrinted(tag, 1);
		key(f, KeyEvent.VK_P);
		TestProgram.click(TestProgram.waitForTitle("Print", 10000), "OK");
		Thread.sleep(3000);
		assertEquals(1, printed(tag));
		MainFrame.alertPrintAgain = "ALERT";
		// a note over 40 lines: Save on closing is refused with its notice, and the window stays open with the edit
		now(() -> saved.commentArea.setText("x\n".repeat(41)));
		now(() -> saved.toolbar.actionPerformed(new ActionEvent(saved, 0, "CLOSE")));
		TestProgram.click(waitFor(javax.swing.JDialog.class, d -> "Document".equals(TestProgram.title(d)), 10000), "Save");
		javax.swing.JDialog refusal = waitFor(javax.swing.JDialog.class, d -> "Packing list".equals(TestProgram.title(d)), 10000);
		TestProgram.click(refusal, "OK");
		waitUntil(() -> !refusal.isShowing());
		now(() -> { });
		assertTrue(saved.isDisplayable(), "the refused save left the window open");
		assertEquals("x\n".repeat(41), saved.commentArea.getText());
		now(() -> f.toolbar.actionPerformed(new ActionEvent(f, 0, "CLOSE")));
		now(() -> saved.toolbar.actionPerformed(new ActionEvent(saved, 0, "CLOSE")));
		TestProgram.click(waitFor(javax.swing.JDialog.class, d -> "Document".equals(TestProgram.title(d)), 10000), "Don't save");
		waitUntil(() -> !saved.isDisplayable());
		assertEquals(List.of(), thrown);
	}
}
