/*
 * Builds the full editing window for an InvoiceFrame from its loaded invoice and template. It lays
 * out a header of template tokens with an optional customer panel, the line-item table with
 * per-column widths and renderers, a row of item buttons, optional notes, and a template-driven
 * column of summary amounts. It then adds the tabs, the menu bar, the toolbar and a horizontal
 * split with a loading panel. Nearly every component is stored in or taken from fields of the
 * shared frame, and each listener created here receives this initializer so it can act on that
 * same frame later. The steps run in a fixed order: load, refresh, build the header, table and
 * form, add tabs and window chrome, show, size and place the window, start a background thread,
 * and record the saved-text baseline.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.HeaderField;
import com.garsazo.quickreceipt.model.LineItemField;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.GradientPanel;
import com.garsazo.quickreceipt.support.HighlightCellRenderer;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.listeners.ItemTable;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

/**
 * Runnable whose single run() performs the whole setup; its only state is the target frame.
 */
final class DocumentFrameInitializer implements Runnable {
	/**
	 * Package-visible so the listener objects built in run(), which receive this initializer, can
	 * reach the frame they act on.
	 */
	final InvoiceFrame frame;

	DocumentFrameInitializer(InvoiceFrame invoiceFrame) {
		frame = invoiceFrame;
	}

	@Override
	public final void run() {
		// Called outside the try block, so an exception from load() reaches whoever invoked run()
		// instead of being printed and swallowed.
		frame.load();

		try { 
			// From here on, any exception is printed by the outer catch and ends setup at the
			// point where it was thrown, leaving the window partly built.
			frame.refreshIfNeeded();

			// Collects each header field's left, center and right token once, in first-seen order.
			// For example, fields (left "{date}", center "", right "{date}") and (left "{time}",
			// center "", right "") give ["{date}", "", "{time}"].
			ArrayList tokenList = new ArrayList();
			ArrayList<HeaderField> headerFields = frame.invoice.getDocumentTemplate().getFields();
			for (HeaderField headerField : headerFields) {
				if (!tokenList.contains(headerField.getLeft()))
					tokenList.add(headerField.getLeft());
				if (!tokenList.contains(headerField.getCenter()))
					tokenList.add(headerField.getCenter());
				if (!tokenList.contains(headerField.getRight()))
					tokenList.add(headerField.getRight());
			}

			// WrapLayout lets the caption and token-panel pairs flow onto further lines when the
			// header is narrower than their combined width.
			JPanel headerPanel = new JPanel(new WrapLayout());
			for (Iterator tokenIterator = tokenList.iterator(); tokenIterator.hasNext();) {
				String token = (String) tokenIterator.next();
				// Blank tokens, such as the "" from empty header slots, add neither a label nor a
				// panel.
				if (token.trim().length() > 0) {
					// Placeholder tokens show their configured caption, or the default caption when none is set
					String tokenLabel;
					switch (token) {
					case "{date}":
						tokenLabel = frame.fieldValues.get("docDate");
						if (tokenLabel == null || tokenLabel.trim().length() == 0) {
							tokenLabel = frame.messages.getString("documentFrame.date");
						}
						break;
					case "{time}":
						tokenLabel = frame.fieldValues.get("docTime");
						if (tokenLabel == null || tokenLabel.trim().length() == 0) {
							tokenLabel = frame.messages.getString("documentFrame.time");
						}
						break;
					case "{docnumber}":
						tokenLabel = frame.fieldValues.get("docNumber");
						if (tokenLabel == null || tokenLabel.trim().length() == 0) {
							tokenLabel = frame.messages.getString("documentFrame.docNumber");
						}
						break;
					case "{sales}":
						tokenLabel = frame.fieldValues.get("docSales");
						if (tokenLabel == null || tokenLabel.trim().length() == 0) {
							tokenLabel = frame.messages.getString("documentFrame.sales");
						}
						break;
					case "{datetime}":
						tokenLabel = frame.fieldValues.get("docDate");
						if (tokenLabel == null || tokenLabel.trim().length() == 0) {
							tokenLabel = frame.messages.getString("documentFrame.dateTime");
						}
						break;
					default:
						tokenLabel = token;
						break;
					}
					headerPanel.add(new JLabel(tokenLabel));
					// The raw token, not its caption, is passed, so createTokenPanel decides what
					// to show from the placeholder text itself.
					headerPanel.add(frame.createTokenPanel(token));
				}
			}

			// The QR code entry is driven by the template layout string rather than by a header
			// field, and it always comes after all token pairs.
			if (frame.invoice.getDocumentTemplate().getLayout().contains("[qrcode]")) {
				headerPanel.add(new JLabel(frame.messages.getString("qrcodeFrame.qrcode")));
				headerPanel.add(frame.createQRCodePanel());
			}

			Box hBox;
			(hBox = Box.createHorizontalBox()).add(headerPanel);
			// Places the customer panel to the right of the header panel in the same horizontal
			// box, only when the template asks for customer info.
			if (frame.invoice.getDocumentTemplate().hasCustomerInfo()) {
				hBox.add(frame.createCustomerPanel());
			}

			// Twenty columns: 1 and 2 hold the up and down buttons, the even columns 4 to 10 hold
			// the text buttons, 12 holds the notes buttons, 13 is the only growing column, 14
			// holds the tax-mode combo, 15 the summary check boxes, 16 to 17 the summary captions,
			// 19 the amounts and 20 the small edit buttons.
			String layoutColumns = "pref, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 1dlu, pref, pref:grow, pref, pref, 3dlu, 55dlu, 3dlu, 55dlu, 10dlu";
			// Nine preferred-height rows follow whatever rows ReceiptUtils supplies; the button
			// row, the notes rows and the summary rows all share these.
			String layoutRows = ReceiptUtils.getLayoutSpec() + ", p, p, p, p, p, p, p, p, p";
			FormLayout layout = new FormLayout(layoutColumns, layoutRows);
			try {
				// If the model constructor throws, only the stack trace is printed and the table
				// below is built with whatever itemTableModel already holds.
				frame.itemTableModel = new InvoiceTableModel(frame, frame.messages,
						frame.invoice.getItems(), frame.fieldValues, frame.invoice.isTaxExclusive());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			frame.itemTable = new ItemTable(frame.itemTableModel);

			frame.selectionModel = frame.itemTable.getSelectionModel();
			// The selection model is kept on the frame so other code can query the selected item
			// rows.
			frame.selectionModel.addListSelectionListener(new ItemSelectionListener(this));

			// Sums the widths of template entries of type "column" whose enable flag is anything
			// other than "false", ignoring case, to serve as the denominator for the proportional
			// widths below.
			int totalWidth = 0;
			int i = 0;
			for (i = 0; i < frame.invoice.getDocumentTemplate().getLineItemFields().size(); i++) {
				LineItemField tcf = frame.invoice.getDocumentTemplate().getLineItemFields().get(i);
				if ((tcf.getType().equalsIgnoreCase("column")) && (!tcf.getEnable().equalsIgnoreCase("false"))) {
					totalWidth += tcf.getWidth();
				}
			}
			TableColumnModel cm = frame.itemTable.getColumnModel();
			for (i = 0; i < cm.getColumnCount(); i++) {
				TableColumn tc = cm.getColumn(i);
				// Column i gets its share of 500 units by template width. For example, enabled
				// widths 10, 30 and 60 give a total of 100, so the column with width 30 gets
				// 500*30/100 = 150. This pairs table column i with template entry i, so the
				// template must hold at least as many entries as the column model has columns.
				int columnWidth = (int) ReceiptUtils.roundToWhole(500 * (frame.invoice
						.getDocumentTemplate().getLineItemFields().get(i)).getWidth() / totalWidth, 0);
				tc.setPreferredWidth(columnWidth);
				// Every column except COLUMN_3 is capped at its computed width, while COLUMN_3
				// gets it as a minimum, so COLUMN_3 is the column that absorbs any extra table
				// width.
				if (i == InvoiceFrame.COLUMN_0) {
					tc.setMaxWidth(columnWidth);
					tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.CENTER, true));
				} else if (i == InvoiceFrame.COLUMN_1) {
					tc.setMaxWidth(columnWidth);
					tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.LEFT));
				} else if (i == InvoiceFrame.COLUMN_2) {
					tc.setMaxWidth(columnWidth);
					tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.LEFT));
				} else if (i == InvoiceFrame.COLUMN_3) {
					if (MainFrame.isFirstRun == true) {
					}
					tc.setMinWidth(columnWidth);
					tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.LEFT));
				} else if (i == InvoiceFrame.COLUMN_4) {
					tc.setMaxWidth(columnWidth);
					tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.LEFT));
				} else if (i == InvoiceFrame.COLUMN_5) {
					tc.setMaxWidth(columnWidth);
					tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.CENTER));
				} else if (i == InvoiceFrame.COLUMN_6) {
					tc.setMaxWidth(columnWidth);
					tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.RIGHT));
				} else if (i == InvoiceFrame.COLUMN_7) {
					tc.setMaxWidth(columnWidth);
					tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.CENTER));
				} else if (i == InvoiceFrame.COLUMN_8) {
					tc.setMaxWidth(columnWidth);
					// The last column's renderer takes the extra true flag only for tax-exclusive
					// invoices, the same flag the first column always gets.
					if (frame.invoice.isTaxExclusive()) {
						tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.RIGHT, true));
					} else {
						tc.setCellRenderer(new HighlightCellRenderer(SwingConstants.RIGHT));
					}
				}
			}
			// Walks the template backwards so that removing a disabled column never shifts the
			// indices of the lower columns still to be checked.
			for (i = frame.invoice.getDocumentTemplate().getLineItemFields().size() - 1; i >= 0; i--) {
				LineItemField tcf = frame.invoice.getDocumentTemplate().getLineItemFields().get(i);
				if ((tcf.getType().equalsIgnoreCase("column")) && (tcf.getEnable().equalsIgnoreCase("false"))) {
					cm.removeColumn(cm.getColumn(i));
				}
			}

			// Matching the viewport background to the table hides the empty area below the last
			// row.
			frame.scrollPane.getViewport().setBackground(frame.itemTable.getBackground());
			frame.scrollPane.getViewport().add(frame.itemTable);

			if (MainFrame.isFirstRun == true) {
			}
			// The 20-pixel row height is passed through scaleForDisplay so rows keep a similar
			// visual height on scaled displays.
			frame.itemTable.setRowHeight(ReceiptUtils.scaleForDisplay(20));
			ReceiptUtils.fitTableViewport(frame.itemTable, 10);

			frame.panelBuilder = new PanelBuilder(layout);
			CellConstraints cc = new CellConstraints();
			// The table's scroll pane spans all 20 columns of the first form row.
			frame.panelBuilder.add(frame.scrollPane, cc.xyw(1, 1, 20));

			JButton upButton;
			(upButton = new JButton()).setToolTipText(frame.messages.getString("tip2.up"));
			upButton.setMargin(new Insets(2, 5, 2, 5));
			upButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
			upButton.addActionListener(new ItemRemover(this));
			frame.panelBuilder.add(upButton, cc.xy(1, 2));

			JButton downButton;
			(downButton = new JButton()).setToolTipText(frame.messages.getString("tip2.down"));
			downButton.setMargin(new Insets(2, 5, 2, 5));
			downButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
			downButton.addActionListener(new MoveRowsDownListener2(this));
			frame.panelBuilder.add(downButton, cc.xy(2, 2));

			JButton loadListButton;
			(loadListButton = new JButton(frame.messages.getString("reportFrame.loadFromItemList")))
					.setToolTipText(frame.messages.getString("tip2.add"));
			loadListButton.addActionListener(new OpenSettingsListener2(this));
			frame.panelBuilder.add(loadListButton, cc.xy(4, 2));

			JButton deleteButton;
			(deleteButton = new JButton(frame.messages.getString("button.remove")))
					.setToolTipText(frame.messages.getString("tip2.remove"));
			deleteButton.addActionListener(new DeleteRowsListener(this));
			frame.panelBuilder.add(deleteButton, cc.xy(6, 2));

			JButton clearButton;
			(clearButton = new JButton(frame.messages.getString("button.clear")))
					.setToolTipText(frame.messages.getString("tip2.clear"));
			clearButton.addActionListener(new ClearRowsListener(this));
			frame.panelBuilder.add(clearButton, cc.xy(8, 2));

			JButton clearAllButton;
			(clearAllButton = new JButton(frame.messages.getString("button.clearAll")))
					.setToolTipText(frame.messages.getString("tip2.clearAll"));
			clearAllButton.addActionListener(new ClearAllListener2(this));
			frame.panelBuilder.add(clearAllButton, cc.xy(10, 2));

			// The inclusive or exclusive choice appears only when taxes are not hidden
			// application-wide.
			if (!MainFrame.hideAllTax) {
				Vector taxInclusionModes = new Vector();
				taxInclusionModes.add(frame.messages.getString("taxRateFrame.lineItemPriceInclusive"));
				taxInclusionModes.add(frame.messages.getString("taxRateFrame.lineItemPriceExclusive"));
				JComboBox taxModeCombo = new JComboBox(taxInclusionModes);
				// Index 0 is the inclusive caption and index 1 the exclusive one, matching the
				// order in which they were added to the vector.
				if (frame.invoice.isTaxExclusive()) {
					taxModeCombo.setSelectedIndex(1);
				} else {
					taxModeCombo.setSelectedIndex(0);
				}
				// Registered after the initial selection is set, so preselecting the current mode
				// does not fire the listener.
				taxModeCombo.addItemListener(new ComboSelectionListener4(this, taxModeCombo));
				frame.panelBuilder.add(taxModeCombo, cc.xy(14, 2));
			}
			// Summary rows start at row 2, so the first enabled summary field shares the row of
			// the action buttons, in columns 15 to 20.
			int rowIndex = 2;
			// The notes area and its buttons are created only when the template layout contains
			// "[notes]"; otherwise commentArea is left untouched.
			if (frame.invoice.getDocumentTemplate().getLayout().contains("[notes]")) {
				frame.panelBuilder.add(new JLabel(frame.messages.getString("noteFrame.note")), cc.xyw(1, 3, 4));

				frame.commentArea.addFocusListener(new FocusHighlightListener2(this));
				Document commentDoc = frame.commentArea.getDocument();
				// Because this listener is attached before setText loads the saved notes, that
				// initial load is itself reported to the listener as a document change.
				commentDoc.addDocumentListener(new InvoiceTextListener(this));

				JScrollPane scrollPane;
				(scrollPane = new JScrollPane(frame.commentArea)).setSize(new Dimension(200, 300));
				// The notes scroll pane spans columns 1 to 10 and rows 4 to 8, beside the two
				// notes buttons in column 12.
				frame.panelBuilder.add(scrollPane, cc.xywh(1, 4, 10, 5));

				JButton loadButton = new JButton(frame.messages.getString("noteFrame.loadFromNoteStorage"));
				JButton addToDbButton = new JButton(frame.messages.getString("noteFrame.addToNoteStorage"));

				frame.commentArea.setText(frame.invoice.getNotes());

				loadButton.addActionListener(new OpenDialogAction2(this));
				addToDbButton.addActionListener(new ReviewAction(this));

				frame.panelBuilder.add(loadButton, cc.xy(12, 4));
				frame.panelBuilder.add(addToDbButton, cc.xy(12, 5));
				// Blank labels give rows 6 to 8 of column 12 a line of content each, so those
				// preferred-height rows are not empty.
				frame.panelBuilder.add(new JLabel(" "), cc.xy(12, 6));
				frame.panelBuilder.add(new JLabel(" "), cc.xy(12, 7));
				frame.panelBuilder.add(new JLabel(" "), cc.xy(12, 8));
			}

			// Adds one summary row per template entry of type "field" whose enable flag equals
			// "true", ignoring case. A flag such as "yes" therefore hides a summary field, while
			// the same flag on a column entry counts as enabled.
			for (i = 0; i < frame.invoice.getDocumentTemplate().getLineItemFields().size(); i++) {
				LineItemField tcf = frame.invoice.getDocumentTemplate().getLineItemFields().get(i);
				if ((tcf.getType().equalsIgnoreCase("field")) && (tcf.getEnable().equalsIgnoreCase("true"))) {
					// Every enabled field advances rowIndex, even when its code matches no case
					// here, so an unknown code leaves a blank summary row.
					switch (tcf.getCode()) {
					// The grand total has no check box; it shows the caption from fieldValues and
					// a read-only amount in column 19.
					case "lifTotal":
						frame.panelBuilder.addLabel(frame.fieldValues.get("lifTotal"),
								cc.xyw(16, rowIndex, 2));
						frame.spareField.setEditable(false);
						frame.spareField.setForeground(Color.BLACK);
						frame.spareField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
						// TRAILING right-aligns the amount in left-to-right locales.
						frame.spareField.setHorizontalAlignment(SwingConstants.TRAILING);
						frame.spareField.setText(ReceiptUtils.formatCurrency(frame.invoice.getGrandTotal(), false));
						frame.panelBuilder.add(frame.spareField, cc.xy(19, rowIndex));
						break;
					case "lifTax1":
						// The "..." button starts enabled only when tax 1 is shown. The toggle
						// listener receives this button so it can change the button's state when
						// the box is clicked.
						final JButton tax1Button = new JButton("...");
						tax1Button.setToolTipText(frame.messages.getString("tip2.editTax"));

						if (frame.invoice.isShowTax()) {
							frame.tax1Check.setSelected(true);
						}
						frame.tax1Check.addActionListener(new Tax1Toggle(this, tax1Button));
						frame.panelBuilder.add(frame.tax1Check, cc.xy(15, rowIndex));

						// The percentage is shown in the caption field across columns 16 to 17,
						// styled as borderless read-only text so it looks like a label.
						frame.showTax1Amount(frame.invoice.getTaxPercent());
						frame.tax1DisplayField.setToolTipText(
								AppHelpers.getTaxRateLabel(frame.messages, frame.invoice.getTaxCalc()));
						frame.tax1DisplayField.setEditable(false);
						frame.tax1DisplayField.setBackground(frame.getBackground());
						frame.tax1DisplayField.setBorder(new EmptyBorder(0, 0, 0, 0));
						frame.tax1DisplayField.setMargin(new Insets(0, 0, 0, 0));
						frame.panelBuilder.add(frame.tax1DisplayField, cc.xyw(16, rowIndex, 2));

						frame.tax1Field.setHorizontalAlignment(SwingConstants.TRAILING);
						// Shown amounts use the light yellow background and hidden ones are
						// blanked and grey. The amount field stays read-only either way, so it is
						// edited only through the "..." button.
						if (frame.invoice.isShowTax()) {
							frame.tax1Field
									.setText(ReceiptUtils.formatCurrency(frame.invoice.getTax(), false));
							frame.tax1Field.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
							tax1Button.setEnabled(true);
						} else {
							frame.tax1Field.setText("");
							frame.tax1Field.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
							tax1Button.setEnabled(false);
						}
						frame.panelBuilder.add(frame.tax1Field, cc.xy(19, rowIndex));
						frame.tax1Field.setEditable(false);
						frame.tax1Field.setForeground(Color.BLACK);

						tax1Button.addActionListener(new Tax1Editor(this));
						frame.panelBuilder.add(tax1Button, cc.xy(20, rowIndex));
						break;
					case "lifTax2":
						// Same layout as tax 1 (check box, rate caption, read-only amount, edit
						// button) but driven by the tax 2 flags, rate and amount.
						final JButton tax2ChkPanelBuilder = new JButton("...");
						tax2ChkPanelBuilder.setToolTipText(frame.messages.getString("tip2.editTax"));
						if (frame.invoice.isShowTax2()) {
							frame.tax2Check.setSelected(true);
						}
						frame.tax2Check.addActionListener(new Tax2Toggle(this, tax2ChkPanelBuilder));
						frame.panelBuilder.add(frame.tax2Check, cc.xy(15, rowIndex));

						frame.showTax2Amount(frame.invoice.getTaxPercent2());
						frame.tax2DisplayField.setToolTipText(
								AppHelpers.getTaxRateLabel(frame.messages, frame.invoice.getTaxCalc2()));
						frame.tax2DisplayField.setEditable(false);
						frame.tax2DisplayField.setBackground(frame.getBackground());
						frame.tax2DisplayField.setBorder(new EmptyBorder(0, 0, 0, 0));
						frame.tax2DisplayField.setMargin(new Insets(0, 0, 0, 0));
						frame.panelBuilder.add(frame.tax2DisplayField, cc.xyw(16, rowIndex, 2));

						frame.tax2Field.setHorizontalAlignment(SwingConstants.TRAILING);
						if (frame.invoice.isShowTax2()) {
							frame.tax2Field
									.setText(ReceiptUtils.formatCurrency(frame.invoice.getTax2(), false));
							frame.tax2Field.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
							tax2ChkPanelBuilder.setEnabled(true);
						} else {
							frame.tax2Field.setText("");
							frame.tax2Field.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
							tax2ChkPanelBuilder.setEnabled(false);
						}
						frame.panelBuilder.add(frame.tax2Field, cc.xy(19, rowIndex));
						frame.tax2Field.setEditable(false);
						frame.tax2Field.setForeground(Color.BLACK);

						tax2ChkPanelBuilder.addActionListener(new Tax2Editor(this));
						frame.panelBuilder.add(tax2ChkPanelBuilder, cc.xy(20, rowIndex));
						break;
					case "lifDiscount":
						// The discount row follows the tax row pattern, except that its caption
						// field gets no tooltip.
						final JButton discountEdit = new JButton("...");
						discountEdit.setToolTipText(frame.messages.getString("tip2.editDiscount"));
						if (frame.invoice.isShowDiscount()) {
							frame.surchargeCheck.setSelected(true);
						}
						frame.surchargeCheck.addActionListener(new SurchargeToggle(this, discountEdit));
						frame.panelBuilder.add(frame.surchargeCheck, cc.xy(15, rowIndex));

						frame.showDiscountAmount(frame.invoice.getDiscountPercent());
						frame.discountDisplayField.setEditable(false);
						frame.discountDisplayField.setBackground(frame.getBackground());
						frame.discountDisplayField.setBorder(new EmptyBorder(0, 0, 0, 0));
						frame.discountDisplayField.setMargin(new Insets(0, 0, 0, 0));
						frame.panelBuilder.add(frame.discountDisplayField, cc.xyw(16, rowIndex, 2));

						frame.surchargeField.setHorizontalAlignment(SwingConstants.TRAILING);
						if (frame.invoice.isShowDiscount()) {
							frame.surchargeField.setText(
									ReceiptUtils.formatCurrency(frame.invoice.getDiscount(), false));
							frame.surchargeField.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
							discountEdit.setEnabled(true);
						} else {
							frame.surchargeField.setText("");
							frame.surchargeField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
							discountEdit.setEnabled(false);
						}
						frame.panelBuilder.add(frame.surchargeField, cc.xy(19, rowIndex));
						frame.surchargeField.setEditable(false);
						frame.surchargeField.setForeground(Color.BLACK);

						discountEdit.addActionListener(new DiscountEditor(this));
						frame.panelBuilder.add(discountEdit, cc.xy(20, rowIndex));
						break;
					case "lifService":
						// Unlike the computed totals, this amount is typed by the user: it is
						// white and editable when shown, and it is checked by
						// ExtraDiscountVerifier when the field is left.
						if (frame.invoice.isShowServices()) {
							frame.extraDiscountCheck.setSelected(true);
						}
						frame.extraDiscountCheck.addActionListener(new ExtraDiscountToggle(this));
						frame.panelBuilder.add(frame.extraDiscountCheck, cc.xy(15, rowIndex));
						frame.panelBuilder.addLabel(frame.fieldValues.get("lifService"),
								cc.xyw(16, rowIndex, 2));

						frame.extraDiscountField.setHorizontalAlignment(SwingConstants.TRAILING);
						frame.extraDiscountField.setInputVerifier(new ExtraDiscountVerifier(this));
						// The stored amount is written first and then cleared if the row is
						// hidden, so a hidden row always starts empty.
						frame.extraDiscountField
								.setText(ReceiptUtils.formatCurrency(frame.invoice.getServices(), false));
						if (frame.invoice.isShowServices()) {
							frame.extraDiscountField.setBackground(Color.WHITE);
							frame.extraDiscountField.setEditable(true);
						} else {
							frame.extraDiscountField.setText("");
							frame.extraDiscountField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
							frame.extraDiscountField.setEditable(false);
						}
						frame.extraDiscountField.setForeground(Color.BLACK);
						frame.panelBuilder.add(frame.extraDiscountField, cc.xy(19, rowIndex));
						break;
					case "lifChange":
						// The change amount is read-only and formatted from the invoice; when
						// hidden it is blanked and greyed like the other computed rows.
						if (frame.invoice.isShowChange()) {
							frame.paymentCheck.setSelected(true);
						}
						frame.paymentCheck.addActionListener(new TaxToggleListener2(this));
						frame.panelBuilder.add(frame.paymentCheck, cc.xy(15, rowIndex));
						frame.panelBuilder.addLabel(frame.fieldValues.get("lifChange"),
								cc.xyw(16, rowIndex, 2));

						frame.paymentField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
						frame.paymentField.setEditable(false);
						frame.paymentField.setForeground(Color.BLACK);

						frame.paymentField.setHorizontalAlignment(SwingConstants.TRAILING);
						frame.paymentField
								.setText(ReceiptUtils.formatCurrency(frame.invoice.getChange(), false));
						if (frame.invoice.isShowChange()) {
							frame.paymentField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
						} else {
							frame.paymentField.setText("");
							frame.paymentField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
						}
						frame.panelBuilder.add(frame.paymentField, cc.xy(19, rowIndex));
						break;
					// The tendered amount is editable when shown. It is handled both by an action
					// listener, fired by Enter in a text field, and by an input verifier that runs
					// when focus leaves.
					case "lifTendered":
						if (frame.invoice.isShowTendered()) {
							frame.feeCheck.setSelected(true);
						}
						frame.feeCheck.addActionListener(new FeeToggle(this));
						frame.panelBuilder.add(frame.feeCheck, cc.xy(15, rowIndex));
						frame.panelBuilder.addLabel(frame.fieldValues.get("lifTendered"),
								cc.xyw(16, rowIndex, 2));

						frame.feeField.setHorizontalAlignment(SwingConstants.TRAILING);
						frame.feeField.addActionListener(new FeeVerifier(this));
						frame.feeField.setInputVerifier(new AmountInputVerifier(this));
						frame.feeField.setText(ReceiptUtils.formatCurrency(frame.invoice.getTendered(), false));
						if (frame.invoice.isShowTendered()) {
							frame.feeField.setBackground(Color.WHITE);
							frame.feeField.setEditable(true);
						} else {
							frame.feeField.setText("");
							frame.feeField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
							frame.feeField.setEditable(false);
						}
						frame.feeField.setForeground(Color.BLACK);
						frame.panelBuilder.add(frame.feeField, cc.xy(19, rowIndex));
						break;
					// Here the listener is added before the initial selection is set, the reverse
					// of the other rows. The total quantity is formatted with the same currency
					// formatter as the amounts.
					case "lifTotalQty":
						frame.itemDiscountCheck.addActionListener(new ItemDiscountToggle(this));
						if (frame.invoice.isShowTotalQty()) {
							frame.itemDiscountCheck.setSelected(true);
						}
						frame.panelBuilder.add(frame.itemDiscountCheck, cc.xy(15, rowIndex));
						frame.panelBuilder.addLabel(frame.fieldValues.get("lifTotalQty"),
								cc.xyw(16, rowIndex, 2));

						frame.itemDiscountField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
						frame.itemDiscountField.setEditable(false);
						frame.itemDiscountField.setForeground(Color.BLACK);

						frame.itemDiscountField.setHorizontalAlignment(SwingConstants.TRAILING);
						frame.itemDiscountField
								.setText(ReceiptUtils.formatCurrency(frame.invoice.getTotalQty(), false));
						if (frame.invoice.isShowTotalQty()) {
							frame.itemDiscountField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
						} else {
							frame.itemDiscountField.setText("");
							frame.itemDiscountField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
						}
						frame.panelBuilder.add(frame.itemDiscountField, cc.xy(19, rowIndex));
						break;
					// The subtotal row is read-only and follows the same show-or-grey pattern as
					// the total quantity row.
					case "lifSubTotal":
						frame.invoiceDiscountCheck.addActionListener(new InvoiceDiscountToggle(this));
						if (frame.invoice.isShowSubtotal()) {
							frame.invoiceDiscountCheck.setSelected(true);
						}
						frame.panelBuilder.add(frame.invoiceDiscountCheck, cc.xy(15, rowIndex));
						frame.panelBuilder.addLabel(frame.fieldValues.get("lifSubTotal"),
								cc.xyw(16, rowIndex, 2));

						frame.invoiceDiscountField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
						frame.invoiceDiscountField.setEditable(false);
						frame.invoiceDiscountField.setForeground(Color.BLACK);

						frame.invoiceDiscountField.setHorizontalAlignment(SwingConstants.TRAILING);
						frame.invoiceDiscountField.setText(
								ReceiptUtils.formatCurrency(frame.invoice.getSubtotal(), false));
						if (frame.invoice.isShowSubtotal()) {
							frame.invoiceDiscountField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
						} else {
							frame.invoiceDiscountField.setText("");
							frame.invoiceDiscountField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
						}
						frame.panelBuilder.add(frame.invoiceDiscountField, cc.xy(19, rowIndex));
						break;
					}
					// rowIndex counts form rows, so the enabled summary fields must not outnumber
					// the rows left in the layout spec.
					rowIndex++;
				}
			}
			// The header and customer box sit above the item and summary form.
			JSplitPane topSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, CustomerDao.wrapComponent(hBox),
					CustomerDao.wrapPanel(frame.panelBuilder.getPanel(), true));

			JPanel reportPanel;
			(reportPanel = new JPanel(new BorderLayout())).add(topSplitPane, "Center");

			// The Info and Private tabs are wrapped by LayerLock with the frame's save permission;
			// the Printed Records tab is added without that wrapper.
			frame.tabbedPane.add(frame.messages.getString("documentFrame.info"),
					LayerLock.wrapWithLock(reportPanel, frame.isSaveAllowed()));
			final JPanel privateInfoPanel = frame.createInfoPanel();
			frame.tabbedPane.add(frame.messages.getString("documentFrame.private"),
					LayerLock.wrapWithLock(CustomerDao.wrapPanel(privateInfoPanel, false), frame.isSaveAllowed()));

			final JPanel printedRecordsPanel = frame.createPrintedRecordsPanel();
			frame.tabbedPane.add(frame.messages.getString("documentFrame.printedRecords"),
					CustomerDao.wrapPanel(printedRecordsPanel, false));

			// The same ReportActionListener is handed to both the menu bar and the toolbar, so
			// menu items and toolbar buttons share one action handler.
			frame.toolbar = new ReportActionListener(frame, frame.messages,
					frame.invoice.getType());
			MenuBarBuilder menuBuilder;
			(menuBuilder = new MenuBarBuilder(frame.invoice.getHighlightColor(), frame.isSaveAllowed()))
					.setFormat(frame.invoice.getType());

			frame.setJMenuBar(menuBuilder.buildMenuBar(frame.messages, frame.toolbar));

			DocumentToolBar3 invoiceToolBar = new DocumentToolBar3(frame.isSaveAllowed());
			invoiceToolBar.setDocumentType(frame.invoice.getType());
			JPanel topContainer;
			(topContainer = new JPanel()).setLayout(new GridBagLayout());
			topContainer.setBackground(AppHelpers.slateColor);

			// weightx 1.0 lets each component take the container's full width.
			GridBagConstraints gbc;
			(gbc = new GridBagConstraints()).weightx = 1.0D;
			// Each component added with gbc fills the width on its own row.
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			topContainer.setBackground(AppHelpers.slateColor);
			if (ReceiptUtils.isMac()) {
				// Only on macOS. Document2.highlightColors and frame.tabPanels must each hold
				// at least five entries.
				for (i = 0; i < 5; i++) {
					frame.tabPanels[i] = new GradientPanel(ReceiptUtils.hexToColor(
							Document2.highlightColors[i]));
					topContainer.add(frame.tabPanels[i], gbc);
				}
			}
			// Called after the gradient strips exist and before the toolbar is added.
			frame.updateTabVisibility();

			JToolBar wrapper = invoiceToolBar.build(frame.messages, frame.toolbar);
			topContainer.add(wrapper, gbc);
			frame.getContentPane().add(topContainer, "North");
			// The table's scroll pane already sits inside the form panel; from here on
			// frame.scrollPane refers to the new loading panel, which becomes the right side of
			// the main split.
			frame.scrollPane = frame.createLoadingPanel();
			frame.scrollPane.setVisible(true);

			// With a resize weight of 0, extra width goes to the loading panel on the right and
			// the tabbed pane keeps the divider's position.
			JSplitPane mainInvoicePane;
			(mainInvoicePane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, frame.tabbedPane, frame.scrollPane))
					.setResizeWeight(0.0D);
			mainInvoicePane.setDividerSize(2);
			mainInvoicePane.setOneTouchExpandable(false);
			// The divider starts at the shared MainLauncher value, and DividerListener is notified
			// of each later move of the divider.
			mainInvoicePane.setDividerLocation(MainLauncher.splitPaneRec);
			mainInvoicePane.addPropertyChangeListener("dividerLocation", new DividerListener(this,
					mainInvoicePane));
			frame.getContentPane().add(mainInvoicePane, "Center");

			// Packing and showing happen before any sizing, so the size read below is the packed
			// size unless a saved size replaces it.
			frame.pack();
			frame.setResizable(true);
			frame.setVisible(true);
			frame.revalidate();
			frame.repaint();
			// A maximized window keeps its packed size. Otherwise a saved size is used when both
			// values are positive, then clamped to the screen minus 20 pixels in width and 30 in
			// height. For example, a saved 1500x800 on a 1366x768 screen becomes 1346x738.
			if (!frame.windowState.equalsIgnoreCase("MAX")) {
				if ((frame.windowX > 0) && (frame.windowY > 0)) {
					frame.setSize(frame.windowX, frame.windowY);
				}
				int frameWidth = frame.getWidth();
				int frameHeight = frame.getHeight();
				if (frameWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
					frameWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
				}
				if (frameHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
					frameHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
				}
				frame.setBounds(0, 0, frameWidth, frameHeight);
				// This computes a position from the screen and the parent's size, but
				// setLocationRelativeTo on the next line then moves the window, so the window ends
				// up placed over the parent.
				frame.setLocation(
						frame.parentFrame.getToolkit().getScreenSize().width / 2
								- frame.parentFrame.getWidth() / 2,
						frame.parentFrame.getToolkit().getScreenSize().height / 2
								- frame.parentFrame.getHeight() / 2);
				frame.setLocationRelativeTo(frame.parentFrame);
			}
			// Started only after the window is visible, so this thread runs alongside the already
			// displayed frame.
			Thread refreshThread = new Thread(new RefreshRunnable2(this));
			refreshThread.start();

			// When no saved text exists yet, the document's current XML is stored as its saved
			// text, after every field and the notes have been loaded into the window.
			if (frame.document.getSavedText().length() == 0) {
				frame.document.setSavedText(frame.document.toXml(false));
			}
		} catch (Exception ex) {
			// Prints and ignores any failure after load(), so run() always returns normally past
			// that point.
			ex.printStackTrace();
		}
	}
}
