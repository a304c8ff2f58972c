/*
 * Builds the whole packing-list window on the event thread after DocumentFrame2.scheduleBuild
 * queues it. run loads the frame and then builds, in order: the header tokens, an optional QR code
 * and customer panel, the item table with template-driven column widths, the action buttons, an
 * optional notes area, the total-quantity field, the tabs, the menu bar and toolbar, and the split
 * panes. It then sizes the window and starts a refresh thread. The listeners created here receive
 * this builder and reach the frame through its frame field.
 */
package com.garsazo.quickreceipt.app;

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

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.garsazo.quickreceipt.listeners.ItemTable;
import com.garsazo.quickreceipt.model.HeaderField;
import com.garsazo.quickreceipt.model.LineItemField;
import com.garsazo.quickreceipt.support.WrapLayout;
import com.garsazo.quickreceipt.support.HighlightCellRenderer;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.GradientPanel;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.model.Document2;

final class DocumentFrameBuilder2 implements Runnable {
	final DocumentFrame2 frame;

	DocumentFrameBuilder2(DocumentFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		// Loads frame data first, so the document, fieldValues and the template are ready before
		// any widget reads them.
		frame.load();
		frame.saveIfNeeded();

		// Collects the left, centre and right keys of every header field, keeping the first-seen
		// order and dropping duplicates. A key used in several slots therefore gets only one label
		// and one token panel.
		ArrayList<String> keys = new ArrayList<String>();
		for (HeaderField fields : frame.document2.getDocumentTemplate().getFields()) {
			if (!keys.contains(fields.getLeft()))
				keys.add(fields.getLeft());

			if (!keys.contains(fields.getCenter()))
				keys.add(fields.getCenter());

			if (!keys.contains(fields.getRight()))
				keys.add(fields.getRight());
		}

		JPanel headerPanel = new JPanel(new WrapLayout());
		for (String key : keys) {
			// Blank keys, including the whitespace-only ones produced by empty slots, add nothing
			// to the header.
			if (key.trim().length() <= 0) {
				continue;
			}

			// By default the key itself is the label. The placeholder cases below use the
			// fieldValues entry instead, or the localized default when that entry is missing or
			// blank. Both {date} and {datetime} read docDate and differ only in the fallback.
			String value = key;

			switch (key) {

			case "{recnumber}":
				if ((value = frame.fieldValues.get("pksRecNumber")) == null || value.trim().length() == 0) {
					value = frame.messages.getString("receiptFrame.docNumber");
				}
				break;

			case "{docnumber}":
				if ((value = frame.fieldValues.get("docNumber")) == null || value.trim().length() == 0) {
					value = frame.messages.getString("packingListFrame.docNumber");
				}
				break;

			case "{sales}":
				if ((value = frame.fieldValues.get("docSales")) == null || value.trim().length() == 0) {
					value = frame.messages.getString("documentFrame.sales");
				}
				break;

			case "{date}":
				if ((value = frame.fieldValues.get("docDate")) == null || value.trim().length() == 0) {
					value = frame.messages.getString("documentFrame.date");
				}
				break;

			case "{datetime}":
				if ((value = frame.fieldValues.get("docDate")) == null || value.trim().length() == 0) {
					value = frame.messages.getString("documentFrame.dateTime");
				}
				break;

			}
			headerPanel.add(new JLabel(value));
			headerPanel.add(frame.createTokenPanel(key));
		}

		// The QR code panel appears only when the template layout text contains the [qrcode]
		// token.
		if (frame.document2.getDocumentTemplate().getLayout().contains("[qrcode]")) {
			headerPanel.add(new JLabel(frame.messages.getString("qrcodeFrame.qrcode")));
			headerPanel.add(frame.createQRCodePanel());
		}

		Box infoPanel;
		(infoPanel = Box.createHorizontalBox()).add(headerPanel);

		if (frame.document2.getDocumentTemplate().hasCustomerInfo()) {
			infoPanel.add(frame.createCustomerPanel());
		}

		// Twenty columns, so xyw(1, 1, 20) below spans the full width. The 3dlu columns separate
		// the buttons placed in columns 1, 2, 4, 6, 8 and 10, and columns 15 to 19 hold the
		// total-quantity controls. The rows come from getLayoutSpec followed by nine preferred
		// rows.
		FormLayout layout = new FormLayout(
				"pref, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 1dlu, pref, pref:grow, pref, pref, 3dlu, 55dlu, 3dlu, 55dlu, 10dlu",
				new StringBuilder(String.valueOf(ReceiptUtils.getLayoutSpec())).append(", p, p, p, p, p, p, p, p, p").toString());

		// Replaces the ItemTable made in the constructor and sets up the model that applyLines
		// later inserts into.
		frame.itemTableModel = new PackingListTableModel(frame, frame.messages, frame.document2.getItems(),
				frame.fieldValues);
		frame.itemTable = new ItemTable(frame.itemTableModel);
		frame.selectionModel = frame.itemTable.getSelectionModel();
		frame.selectionModel.addListSelectionListener(new ItemSelectionListener3(this));

		int totalWidth = 0;

		// Sums the widths of enabled column entries only. Disabled and non-column entries do not
		// count toward the total used for scaling.
		for (int i = 0; i < frame.document2.getDocumentTemplate().getLineItemFields().size(); i++) {
			LineItemField itemField = frame.document2.getDocumentTemplate().getLineItemFields().get(i);

			if (itemField.getType().equalsIgnoreCase("column") && !itemField.getEnable().equalsIgnoreCase("false")) {
				totalWidth += itemField.getWidth();
			}
		}

		TableColumnModel columnModel = frame.itemTable.getColumnModel();

		// Scales each column so the enabled widths share about 500 units. For example, widths 10,
		// 40 and 50 with a total of 100 give 50, 200 and 250. Column i is matched to line-item
		// field i, so the template must list its fields in column order with at least as many
		// entries as there are columns.
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn tableColumn = columnModel.getColumn(i);
			int itemWidth;
			itemWidth = (int) ReceiptUtils
					.roundToWhole((double) (frame.document2.getDocumentTemplate().getLineItemFields().get(i).getWidth() * 500 / totalWidth), 0);

			tableColumn.setPreferredWidth(itemWidth);

			if (i == DocumentFrame2.COLUMN_INDEX_0) {
				tableColumn.setMaxWidth(itemWidth);
				tableColumn.setCellRenderer(new HighlightCellRenderer(SwingConstants.CENTER, true));
			} else if (i == DocumentFrame2.COLUMN_INDEX_1) {
				tableColumn.setMaxWidth(itemWidth);
				tableColumn.setCellRenderer(new HighlightCellRenderer(SwingConstants.LEFT));
			} else if (i == DocumentFrame2.COLUMN_INDEX_2) {
				tableColumn.setMaxWidth(itemWidth);
				tableColumn.setCellRenderer(new HighlightCellRenderer(SwingConstants.LEFT));
			} else if (i == DocumentFrame2.COLUMN_INDEX_3) {
				boolean useBrSubDesc = MainFrame.isFirstRun;

				// The fourth column gets a minimum width where the others get a maximum, so this
				// column alone can grow wider than its share.
				tableColumn.setMinWidth(itemWidth);
				tableColumn.setCellRenderer(new HighlightCellRenderer(SwingConstants.LEFT));
			} else if (i == DocumentFrame2.COLUMN_INDEX_4) {
				tableColumn.setMaxWidth(itemWidth);
				tableColumn.setCellRenderer(new HighlightCellRenderer(SwingConstants.LEFT));
			} else if (i == DocumentFrame2.COLUMN_INDEX_5) {
				tableColumn.setMaxWidth(itemWidth);
				tableColumn.setCellRenderer(new HighlightCellRenderer(SwingConstants.CENTER));
			} else if (i == DocumentFrame2.COLUMN_INDEX_6) {
				tableColumn.setMaxWidth(itemWidth);
				tableColumn.setCellRenderer(new HighlightCellRenderer(SwingConstants.CENTER));
			}
		}

		// Removes disabled columns only after all columns have been sized. Going from the last
		// index down keeps the lower indexes valid while columns are dropped.
		for (int i = frame.document2.getDocumentTemplate().getLineItemFields().size() - 1; i >= 0; i--) {
			LineItemField itemField = frame.document2.getDocumentTemplate().getLineItemFields().get(i);

			if (itemField.getType().equalsIgnoreCase("column") && itemField.getEnable().equalsIgnoreCase("false")) {
				columnModel.removeColumn(columnModel.getColumn(i));
			}
		}

		frame.contentPane.getViewport().setBackground(frame.itemTable.getBackground());
		frame.contentPane.getViewport().add(frame.itemTable);

		boolean useBrSubDesc = MainFrame.isFirstRun;
		frame.itemTable.setRowHeight(ReceiptUtils.scaleForDisplay(20));

		// Fits the viewport to the table, passing a count of 10.
		ReceiptUtils.fitTableViewport(frame.itemTable, 10);

		frame.panelBuilder = new PanelBuilder(layout);
		CellConstraints constraints = new CellConstraints();
		frame.panelBuilder.add(frame.contentPane, constraints.xyw(1, 1, 20));

		// Initialize move actions.
		JButton moveUpButton;
		(moveUpButton = new JButton()).setToolTipText(frame.messages.getString("tip2.up"));
		moveUpButton.setMargin(new Insets(2, 5, 2, 5));
		moveUpButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
		moveUpButton.addActionListener(new MoveUpListener(this));
		frame.panelBuilder.add(moveUpButton, constraints.xy(1, 2));

		JButton moveDownButton;
		(moveDownButton = new JButton()).setToolTipText(frame.messages.getString("tip2.down"));
		moveDownButton.setMargin(new Insets(2, 5, 2, 5));
		moveDownButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
		moveDownButton.addActionListener(new MoveDownListener(this));
		frame.panelBuilder.add(moveDownButton, constraints.xy(2, 2));

		JButton addItemButton;
		(addItemButton = new JButton(frame.messages.getString("reportFrame.loadFromItemList")))
				.setToolTipText(frame.messages.getString("tip2.add"));
		addItemButton.addActionListener(new OpenOptionsListener(this));
		frame.panelBuilder.add(addItemButton, constraints.xy(4, 2));

		JButton removeButton;
		(removeButton = new JButton(frame.messages.getString("button.remove")))
				.setToolTipText(frame.messages.getString("tip2.remove"));
		removeButton.addActionListener(new RemoveSelectedListener2(this));
		frame.panelBuilder.add(removeButton, constraints.xy(6, 2));

		JButton clearButton;
		(clearButton = new JButton(frame.messages.getString("button.clear")))
				.setToolTipText(frame.messages.getString("tip2.clear"));
		clearButton.addActionListener(new ClearSelectedListener(this));
		frame.panelBuilder.add(clearButton, constraints.xy(8, 2));

		JButton clearAllButton;
		(clearAllButton = new JButton(frame.messages.getString("button.clearAll")))
				.setToolTipText(frame.messages.getString("tip2.clearAll"));
		clearAllButton.addActionListener(new ClearAllListener3(this));
		frame.panelBuilder.add(clearAllButton, constraints.xy(10, 2));

		// Row counter for the right-hand field controls. Every enabled entry of type field moves
		// it down one row from row 2, even when its code has no case below.
		int row = 2;

		if (frame.document2.getDocumentTemplate().getLayout().contains("[notes]")) {
			frame.panelBuilder.add(new JLabel(frame.messages.getString("noteFrame.note")), constraints.xyw(1, 3, 4));
			frame.commentArea.addFocusListener(new FieldFocusListener(this));
			// Notes widgets are created only when the layout contains [notes]. The text area fills
			// rows 4 to 8, and the blank labels in rows 6 to 8 fill out the column beside it.
			frame.commentArea.getDocument().addDocumentListener(new NameFieldListener2(this));

			JScrollPane commentPane;
			(commentPane = new JScrollPane(frame.commentArea)).setSize(new Dimension(200, 300));
			frame.panelBuilder.add(commentPane, constraints.xywh(1, 4, 10, 5));

			JButton loadFromNoteStorageButton = new JButton(
					frame.messages.getString("noteFrame.loadFromNoteStorage"));
			JButton addToNoteStorageButton = new JButton(frame.messages.getString("noteFrame.addToNoteStorage"));

			// The text is set after the document listener is added, so loading the stored notes
			// notifies NameFieldListener2.
			frame.commentArea.setText(frame.document2.getNotes());

			loadFromNoteStorageButton.addActionListener(new OpenDialogListener(this));

			addToNoteStorageButton.addActionListener(new GenerateReportListener(this));

			frame.panelBuilder.add(loadFromNoteStorageButton, constraints.xy(12, 4));
			frame.panelBuilder.add(addToNoteStorageButton, constraints.xy(12, 5));
			frame.panelBuilder.add(new JLabel(" "), constraints.xy(12, 6));
			frame.panelBuilder.add(new JLabel(" "), constraints.xy(12, 7));
			frame.panelBuilder.add(new JLabel(" "), constraints.xy(12, 8));

		}

		for (int i = 0; i < frame.document2.getDocumentTemplate().getLineItemFields().size(); i++) {
			LineItemField itemField = frame.document2.getDocumentTemplate().getLineItemFields().get(i);

			if (itemField.getType().equalsIgnoreCase("field") && itemField.getEnable().equalsIgnoreCase("true")) {
				switch (itemField.getCode()) {

				case "lifTotalQty":
					frame.totalQtyCheckBox.addActionListener(new DiscountToggleListener2(this));
					if (frame.document2.isShowTotalQty()) {
						frame.totalQtyCheckBox.setSelected(true);
					}
					frame.panelBuilder.add(frame.totalQtyCheckBox, constraints.xy(15, row));
					frame.panelBuilder.addLabel(frame.fieldValues.get("lifTotalQty"),
							constraints.xyw(16, row, 2));

					// The field is always filled with the formatted total first. When the document
					// hides the total, the text is then cleared and the background turns grey.
					frame.totalQtyField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
					frame.totalQtyField.setEditable(false);
					frame.totalQtyField.setForeground(Color.BLACK);
					frame.totalQtyField.setHorizontalAlignment(SwingConstants.TRAILING);
					frame.totalQtyField.setText(ReceiptUtils.formatCurrency(frame.document2.getTotalQty(), false));

					if (frame.document2.isShowTotalQty()) {
						frame.totalQtyField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
					} else {
						frame.totalQtyField.setText("");
						frame.totalQtyField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
					}
					frame.panelBuilder.add(frame.totalQtyField, constraints.xy(19, row));
					break;
				}
				row++;
			}
		}

		// Wrap up the main panel.
		JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, CustomerDao.wrapComponent(infoPanel),
				CustomerDao.wrapPanel(frame.panelBuilder.getPanel(), true));

		JPanel panel;
		(panel = new JPanel(new BorderLayout())).add(pane, BorderLayout.CENTER);

		// Create the "Info" tab.

		frame.tabbedPane.add(frame.messages.getString("documentFrame.info"), LayerLock.wrapWithLock(panel, frame.isSaveAllowed()));

		// Both the Info and private tabs are wrapped with a lock driven by isSaveAllowed. The
		// printed-records tab is not.
		frame.tabbedPane.add(frame.messages.getString("documentFrame.private"),
				LayerLock.wrapWithLock(CustomerDao.wrapPanel(frame.createInfoPanel(), false), frame.isSaveAllowed()));

		// Create the "Printed Records" tab.
		frame.tabbedPane.add(frame.messages.getString("documentFrame.printedRecords"),
				CustomerDao.wrapPanel(frame.createPrintedRecordsPanel(), false));

		// Configure the menu bar.
		frame.toolbar = new ReportActionListener(frame, frame.messages, frame.document2.getType());

		MenuBarBuilder menuBarBuilder;

		(menuBarBuilder = new MenuBarBuilder(frame.document2.getHighlightColor(), frame.isSaveAllowed())).setFormat(frame.document2.getType());
		frame.setJMenuBar(menuBarBuilder.buildMenuBar(frame.messages, frame.toolbar));

		// Put together the toolbar.
		DocumentToolBar3 bar;
		(bar = new DocumentToolBar3(frame.isSaveAllowed())).setDocumentType(frame.document2.getType());

		JPanel topContainer;
		(topContainer = new JPanel()).setLayout(new GridBagLayout());
		topContainer.setBackground(AppHelpers.slateColor);

		GridBagConstraints gbc;
		(gbc = new GridBagConstraints()).weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		topContainer.setBackground(AppHelpers.slateColor);

		if (ReceiptUtils.isMac()) {
			// Uses the first five highlight colours, so tabPanels and Document2.highlightColors
			// each need at least five entries.
			for (int i = 0; i < 5; i++) {
				frame.tabPanels[i] = new GradientPanel(ReceiptUtils.hexToColor(Document2.highlightColors[i]));
				topContainer.add(frame.tabPanels[i], gbc);
			}
		}

		frame.updateTabVisibility();
		topContainer.add(bar.build(frame.messages, frame.toolbar), gbc);

		frame.getContentPane().add(topContainer, BorderLayout.NORTH);

		frame.scrollPane = frame.createLoadingPanel();
		frame.scrollPane.setVisible(true);

		JSplitPane splitPaneSearch;
		(splitPaneSearch = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new FastScrollPane(frame.tabbedPane),
				frame.scrollPane)).setResizeWeight(0);
		splitPaneSearch.setDividerSize(2);
		splitPaneSearch.setOneTouchExpandable(false);
		// The divider starts at the stored MainLauncher.splitPanePks, and DividerChangeListener2
		// receives every later change of the dividerLocation property.
		splitPaneSearch.setDividerLocation(MainLauncher.splitPanePks);
		splitPaneSearch.addPropertyChangeListener("dividerLocation", new DividerChangeListener2(this, splitPaneSearch));

		frame.getContentPane().add(splitPaneSearch, BorderLayout.CENTER);

		// The frame is packed and shown first, so getWidth and getHeight below start from the
		// packed size unless a stored size overrides them.
		frame.pack();
		frame.setResizable(true);
		frame.setVisible(true);
		frame.revalidate();
		frame.repaint();

		// Skipped for the MAX window state. Otherwise a stored size is used only when both
		// dimensions are positive, and the result is clamped to the screen less 20 by 30 pixels.
		// The final position comes from setLocationRelativeTo on the parent.
		if (!frame.windowState.equalsIgnoreCase("MAX")) {
			if (frame.windowX > 0 && frame.windowY > 0) {
				frame.setSize(frame.windowX, frame.windowY);
			}
			int width = frame.getWidth();
			int height = frame.getHeight();

			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}

			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}

			frame.setBounds(0, 0, width, height);
			frame.setLocation(
					frame.parentFrame.getToolkit().getScreenSize().width / 2 - frame.parentFrame.getWidth() / 2,
					(frame.parentFrame.getToolkit().getScreenSize().height / 2
							- frame.parentFrame.getHeight() / 2));
			frame.setLocationRelativeTo(frame.parentFrame);
		}

		// The refresh runs on a separate thread, not the event thread.
		Thread thread;
		(thread = new Thread(new RefreshRunnable3(this))).start();

		// Records the XML of the fully built document as the saved text only when none has been
		// stored, and leaves an existing value unchanged.
		if (frame.document.getSavedText().length() == 0) {
			frame.document.setSavedText(frame.document.toXml(false));
		}
	}
}
