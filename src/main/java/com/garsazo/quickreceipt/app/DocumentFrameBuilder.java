/*
 * Builds the complete receipt editor window for a ReceiptEditorPanel when run, and writes each
 * piece it creates back into that panel's fields. The header area lists the template's placeholder
 * fields with token panels, plus an optional QR code panel and customer panel. Below it sit the
 * line-item table, with widths scaled from the template, a row of editing buttons, an optional
 * notes area and the summary rows the template enables. These are then placed in tabs, a menu bar,
 * a toolbar, a split pane and a sized window. Every listener receives this builder and reaches the
 * shared panel state through it. A refresh thread then starts, even if building threw, and a
 * saved-text snapshot is stored when none exists yet.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.HeaderField;
import com.garsazo.quickreceipt.model.LineItemField;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FastScrollPane;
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
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Runnable that does the building in run, so the caller decides which thread it runs on; it keeps
 * no state besides the target panel.
 */
final class DocumentFrameBuilder implements Runnable {
    
    /**
     * Target panel whose fields are both read (receipt, messages, fieldValues) and filled in
     * (itemTable, panelBuilder, toolbar and others); listeners created below reach it through this
     * builder.
     */
    final ReceiptEditorPanel frame;


    DocumentFrameBuilder(ReceiptEditorPanel frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
    
        // Any exception from here to the window sizing is only printed, which leaves the window
        // partly built; the refresh thread and saved-text step after the catch still run.
        try {

            // Initialize components
            this.frame.load();
            // Both calls come before anything reads the receipt, template or fieldValues below.
            this.frame.refreshIfChanged();

            // Collects the left, center and right entries of every header row once each, keeping
            // first-seen order; for rows {date}/X/{date} and {date}/Y/"" the list becomes {date},
            // X, Y, "".
            ArrayList<String> backgroundFields = new ArrayList<String>();
            for (HeaderField header : this.frame.receipt.getDocumentTemplate().getFields()) {
                if (!backgroundFields.contains(header.getLeft())) backgroundFields.add(header.getLeft());
                if (!backgroundFields.contains(header.getCenter())) backgroundFields.add(header.getCenter());
                if (!backgroundFields.contains(header.getRight())) backgroundFields.add(header.getRight());
            }

            // WrapLayout lets the label and token pairs flow onto further lines when the row gets
            // too narrow.
            final JPanel fieldsPanel = new JPanel(new WrapLayout());
            for (final String key : backgroundFields) {
                // Blank entries, such as an empty center cell in a header row, get no label or
                // token panel.
                if (key.trim().length() <= 0) continue;
                // Placeholders take the document's own value, or a default caption when it is blank
                String label;
                // Known placeholders show the document's own value, and both {date} and {datetime}
                // read the same docDate entry; any other key is shown as its literal text.
                switch (key) {
                    case "{date}" :
                        label = this.frame.fieldValues.get("docDate");
                        if (label == null || label.trim().length() == 0)
                            label = this.frame.messages.getString("documentFrame.date");
                        break;
                    case "{docnumber}" :
                        label = this.frame.fieldValues.get("docNumber");
                        if (label == null || label.trim().length() == 0)
                            label = this.frame.messages.getString("documentFrame.docNumber");
                        break;
                    case "{sales}" :
                        label = this.frame.fieldValues.get("docSales");
                        if (label == null || label.trim().length() == 0)
                            label = this.frame.messages.getString("documentFrame.sales");
                        break;
                    case "{datetime}" :
                        label = this.frame.fieldValues.get("docDate");
                        if (label == null || label.trim().length() == 0)
                            label = this.frame.messages.getString("documentFrame.dateTime");
                        break;
                    default :
                        label = key;
                        break;
                }
                // Each field adds two components, a caption and the token panel for that key, so
                // the wrap layout keeps them adjacent.
                fieldsPanel.add(new JLabel(label));
                fieldsPanel.add(this.frame.createTokenPanel(key));
            }

            // The QR code panel is added only when the template layout string contains the
            // [qrcode] marker.
            if (this.frame.receipt.getDocumentTemplate().getLayout().contains("[qrcode]")) {
                fieldsPanel.add(new JLabel(this.frame.messages.getString("qrcodeFrame.qrcode")));
                fieldsPanel.add(this.frame.createQRCodePanel());
            }

            // Horizontal box that becomes the top half of the vertical split: fields on the left,
            // customer panel to the right when the template asks for customer info.
            Box border = Box.createHorizontalBox();
            border.add(fieldsPanel);
            if (this.frame.receipt.getDocumentTemplate().hasCustomerInfo()) border.add(this.frame.createCustomerPanel());
            
            // Twenty columns: 1 and 2 hold the arrow buttons, 4 to 10 the action buttons, 13 is
            // the only growing column, 15 the checkboxes, 16 and 17 the captions, 19 the values
            // and 20 the "..." buttons. The rows are the spec from ReceiptUtils followed by nine
            // pref rows.
            FormLayout layout = new FormLayout("pref, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, " +
                    "pref, 1dlu, pref, pref:grow, pref, pref, 3dlu, 55dlu, 3dlu, 55dlu, 10dlu",
                    ReceiptUtils.getLayoutSpec() + ", p, p, p, p, p, p, p, p, p");

            // The model is stored on the panel before the table is built, because the ItemTable
            // below and the listeners read it from there.
            try {
                this.frame.itemTableModel = new ReceiptTableModel(
                        this.frame,
                        this.frame.messages,
                        this.frame.receipt.getItems(),
                        this.frame.fieldValues,
                        this.frame.receipt.isTaxExclusive());
            } catch (Exception e) {
                throw e;
            }
            this.frame.itemTable = new ItemTable(this.frame.itemTableModel);
            this.frame.selectionModel = this.frame.itemTable.getSelectionModel();
            // Selection changes are handed to SelectedRowsListener, which reaches the panel
            // through this builder.
            this.frame.selectionModel.addListSelectionListener(
                    new SelectedRowsListener(this));

            // Sums the widths of enabled column-type line-item fields only, so the visible columns
            // share the 500-unit budget below.
            int columnSum = 0;
            for (int i = 0; i < this.frame.receipt.getDocumentTemplate().getLineItemFields().size(); i++) {
                final LineItemField info = this.frame.receipt.getDocumentTemplate().getLineItemFields().get(i);
                if (info.getType().equalsIgnoreCase("column") && !info.getEnable().equalsIgnoreCase("false"))
                    columnSum += info.getWidth();
            }

            // Table column i is paired with template line-item field i, so the model must expose
            // columns in template order, including disabled ones.
            TableColumnModel columnModel = this.frame.itemTable.getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                TableColumn column = columnModel.getColumn(i);
                // Scales each template width to a share of 500: widths 10, 30 and 60 with a sum of
                // 100 give 50, 150 and 300. Math.max keeps the divisor at 1 when no column is
                // enabled, so each width is then multiplied by 500.
                int columnWidth = (int) ReceiptUtils.roundToWhole((
                        (double) this.frame.receipt.getDocumentTemplate().getLineItemFields().get(i).getWidth() * 500 / Math.max(columnSum, 1)), 0);

                column.setPreferredWidth(columnWidth);
                // Every configured column except COLUMN_INDEX_3 is capped at its computed width,
                // and that one only gets a floor, so it is the column that can widen when the
                // table grows.
                if (i == ReceiptEditorPanel.COLUMN_INDEX_0) {
                    column.setMaxWidth(columnWidth);
                    column.setCellRenderer(new HighlightCellRenderer(0, true));
                } else if (i == ReceiptEditorPanel.COLUMN_INDEX_1) {
                    column.setMaxWidth(columnWidth);
                    column.setCellRenderer(new HighlightCellRenderer(2));
                } else if (i == ReceiptEditorPanel.COLUMN_INDEX_2) {
                    column.setMaxWidth(columnWidth);
                    column.setCellRenderer(new HighlightCellRenderer(2));
                } else if (i == ReceiptEditorPanel.COLUMN_INDEX_3) {
                    boolean check = MainFrame.isFirstRun;
                    column.setMinWidth(columnWidth);
                    column.setCellRenderer(new HighlightCellRenderer(2));
                } else if (i == ReceiptEditorPanel.COLUMN_INDEX_4) {
                    column.setMaxWidth(columnWidth);
                    column.setCellRenderer(new HighlightCellRenderer(2));
                } else if (i == ReceiptEditorPanel.COLUMN_INDEX_5) {
                    column.setMaxWidth(columnWidth);
                    column.setCellRenderer(new HighlightCellRenderer(0));
                } else if (i == ReceiptEditorPanel.COLUMN_INDEX_6) {
                    column.setMaxWidth(columnWidth);
                    column.setCellRenderer(new HighlightCellRenderer(4));
                } else if (i == ReceiptEditorPanel.COLUMN_INDEX_7) {
                    column.setMaxWidth(columnWidth);
                    column.setCellRenderer(new HighlightCellRenderer(0));
                } else if (i == ReceiptEditorPanel.COLUMN_INDEX_8) {
                    column.setMaxWidth(columnWidth);
                    // The renderer for this column is chosen by the receipt's tax-exclusive flag.
                    if (this.frame.receipt.isTaxExclusive()) {
                        column.setCellRenderer(new HighlightCellRenderer(4, true));
                    } else {
                        column.setCellRenderer(new HighlightCellRenderer(4));
                    }
                }
            }

            // Remove hidden columns
            for (int j = this.frame.receipt.getDocumentTemplate().getLineItemFields().size() - 1; j >= 0; j--) {
                LineItemField field = this.frame.receipt.getDocumentTemplate().getLineItemFields().get(j);
                if (!field.getType().equalsIgnoreCase("column")) {
                    // Skip
                } else if (field.getEnable().equalsIgnoreCase("false")) {
                    int columnNumber = j;
                    columnModel.removeColumn(columnModel.getColumn(columnNumber));
                }
            }

            // Matching the viewport color to the table avoids a differently colored band below the
            // last row.
            this.frame.contentPane.getViewport().setBackground(this.frame.itemTable.getBackground());
            this.frame.contentPane.getViewport().add(this.frame.itemTable);

            boolean check = MainFrame.isFirstRun;
            // Row height goes through the display scaling helper before the viewport is fitted to
            // ten rows.
            this.frame.itemTable.setRowHeight(ReceiptUtils.scaleForDisplay(20));
            ReceiptUtils.fitTableViewport(this.frame.itemTable, 10);
            this.frame.panelBuilder = new PanelBuilder(layout);
            CellConstraints cc = new CellConstraints();

            // The table scroll pane fills row 1 across all twenty layout columns.
            this.frame.panelBuilder.add(this.frame.contentPane, cc.xyw(1, 1, 20));
            // Both arrow buttons carry only an icon and a tooltip, and the narrow margins keep
            // them small in columns 1 and 2.
            JButton moveUpButton = new JButton();
            moveUpButton.setToolTipText(this.frame.messages.getString("tip2.up"));
            moveUpButton.setMargin(new Insets(2, 5, 2, 5));
            moveUpButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
            moveUpButton.addActionListener(
                    new RemoveRowsListener(this));
            this.frame.panelBuilder.add(moveUpButton, cc.xy(1, 2));

            JButton moveDownButton = new JButton();
            moveDownButton.setToolTipText(this.frame.messages.getString("tip2.down"));
            moveDownButton.setMargin(new Insets(2, 5, 2, 5));
            moveDownButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
            moveDownButton.addActionListener(
                    new MoveRowsDownListener(this));
            this.frame.panelBuilder.add(moveDownButton, cc.xy(2, 2));

            // Load item information
            JButton addButton = new JButton(frame.messages.getString("reportFrame.loadFromItemList"));
            addButton.setToolTipText(frame.messages.getString("tip2.add"));
            addButton.addActionListener(new ShowOptionsListener(this));
            this.frame.panelBuilder.add(addButton, cc.xy(4, 2));

            // Remove selected item information
            JButton removeButton = new JButton(frame.messages.getString("button.remove"));
            removeButton.setToolTipText(frame.messages.getString("tip2.remove"));
            removeButton.addActionListener(new RemoveSelectedListener(this));
            this.frame.panelBuilder.add(removeButton, cc.xy(6, 2));

            // Clear selected item information
            JButton clearButton = new JButton(frame.messages.getString("button.clear"));
            clearButton.setToolTipText(frame.messages.getString("tip2.clear"));
            clearButton.addActionListener(new DeleteSelectedListener(this));
            this.frame.panelBuilder.add(clearButton, cc.xy(8, 2));

            // Clear all item information
            JButton clearAllButton = new JButton(frame.messages.getString("button.clearAll"));
            clearAllButton.setToolTipText(frame.messages.getString("tip2.clearAll"));
            clearAllButton.addActionListener(new ClearAllListener(this));
            this.frame.panelBuilder.add(clearAllButton, cc.xy(10, 2));

            // Combo box selection, Tax rate
            if (!MainFrame.hideAllTax) {
                Vector<String> items = new Vector<String>();
                items.add(frame.messages.getString("taxRateFrame.lineItemPriceInclusive"));
                items.add(frame.messages.getString("taxRateFrame.lineItemPriceExclusive"));
                final JComboBox comboBox = new JComboBox(items);
                // Index 0 is price-inclusive and index 1 price-exclusive, matching the order the
                // items were added. The selection is set before the item listener is attached, so
                // the initial choice does not fire it.
                if (this.frame.receipt.isTaxExclusive())
                    comboBox.setSelectedIndex(1);
                else
                    comboBox.setSelectedIndex(0);
                comboBox.addItemListener(new ComboSelectionListener(
                        this, comboBox));

                this.frame.panelBuilder.add(comboBox, cc.xy(14, 2));
            }

            // Note area
            int line = 2;
            // The notes area is built only when the template layout contains the [notes] marker;
            // otherwise rows 3 to 8 hold only summary rows.
            if (this.frame.receipt.getDocumentTemplate().getLayout().contains("[notes]")) {
                this.frame.panelBuilder.add(new JLabel(frame.messages.getString("noteFrame.note")), cc.xyw(1, 3, 4));
                // Both listeners are attached before setText below, so loading the stored notes
                // already fires the document listener.
                this.frame.commentArea.addFocusListener(
                        new FocusTrackListener(this));
                this.frame.commentArea.getDocument().addDocumentListener(
                        new TitleFieldListener(this));

                JScrollPane scrollPane = new JScrollPane(this.frame.commentArea);
                scrollPane.setSize(new Dimension(200, 300));
                // The notes scroll pane covers columns 1 to 10 and rows 4 to 8, next to the two
                // note-storage buttons in column 12.
                this.frame.panelBuilder.add(scrollPane, cc.xywh(1, 4, 10, 5));

                JButton loadFromNoteButton = new JButton(frame.messages.getString("noteFrame.loadFromNoteStorage"));
                JButton saveToNoteButton = new JButton(frame.messages.getString("noteFrame.addToNoteStorage"));

                this.frame.commentArea.setText(this.frame.receipt.getNotes());

                loadFromNoteButton.addActionListener(new OpenDialogAction(this));
                saveToNoteButton.addActionListener(new ExportAction(this));

                this.frame.panelBuilder.add(loadFromNoteButton, cc.xy(12, 4));
                this.frame.panelBuilder.add(saveToNoteButton, cc.xy(12, 5));
                // Blank labels fill column 12 in rows 6 to 8 beside the rest of the notes area.
                this.frame.panelBuilder.add(new JLabel(" "), cc.xy(12, 6));
                this.frame.panelBuilder.add(new JLabel(" "), cc.xy(12, 7));
                this.frame.panelBuilder.add(new JLabel(" "), cc.xy(12, 8));
            }

            // Each enabled field-type entry gets one summary row in template order, so reordering
            // the template reorders the rows. Disabled entries take no row.
            for (int i = 0; i < this.frame.receipt.getDocumentTemplate().getLineItemFields().size(); i++) {
                final LineItemField info = this.frame.receipt.getDocumentTemplate().getLineItemFields().get(i);
                if (info.getType().equalsIgnoreCase("field")) {
                    if (info.getEnable().equalsIgnoreCase("true")) {
                        switch (info.getCode()) {

                            case "lifSubTotal" :
                                // JCheckBox.setSelected does not fire action events, so in this
                                // and the other cases it makes no difference whether the listener
                                // is added before or after setting the initial state.
                                this.frame.ruleCheck2.addActionListener(
                                        new SecondRuleToggleListener(this));
                                if (this.frame.receipt.isShowSubtotal())
                                    this.frame.ruleCheck2.setSelected(true);
                                this.frame.panelBuilder.add(this.frame.ruleCheck2, cc.xy(15, line));
                                this.frame.panelBuilder.addLabel(
                                        this.frame.fieldValues.get("lifSubTotal"), cc.xyw(16, line, 2));
                                // Summary value fields share one pattern: when shown they hold the
                                // formatted amount on a pale yellow background; when hidden the
                                // text is cleared and the background turns grey #E3E3E3.
                                this.frame.ruleField2.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
                                this.frame.ruleField2.setEditable(false);
                                this.frame.ruleField2.setForeground(Color.BLACK);
                                this.frame.ruleField2.setHorizontalAlignment(SwingConstants.TRAILING);
                                this.frame.ruleField2.setText(
                                        ReceiptUtils.formatCurrency(this.frame.receipt.getSubtotal(), false));
                                if (this.frame.receipt.isShowSubtotal()) {
                                    this.frame.ruleField2.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
                                } else {
                                    this.frame.ruleField2.setText("");
                                    this.frame.ruleField2.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
                                }
                                this.frame.panelBuilder.add(this.frame.ruleField2, cc.xy(19, line));
                                break;

                            case "lifDiscount" :
                                // The "..." button is local; the toggle listener gets a reference
                                // so it can enable or disable the button when the checkbox
                                // changes.
                                JButton discountButton = new JButton("...");
                                discountButton.setToolTipText(frame.messages.getString("tip2.editDiscount"));
                                if (this.frame.receipt.isShowDiscount())
                                    this.frame.ruleCheck3.setSelected(true);
                                this.frame.ruleCheck3.addActionListener(new DiscountToggleListener(
                                        this, discountButton));
                                this.frame.panelBuilder.add(this.frame.ruleCheck3, cc.xy(15, line));
                                // The discount rate goes into a borderless, non-editable field
                                // that spans caption columns 16 and 17 and is painted in the panel
                                // background, so it reads like a label.
                                this.frame.showDiscount(this.frame.receipt.getDiscountPercent());
                                this.frame.discountField.setEditable(false);
                                this.frame.discountField.setBackground(this.frame.getBackground());
                                this.frame.discountField.setBorder(new EmptyBorder(0, 0, 0, 0));
                                this.frame.discountField.setMargin(new Insets(0, 0, 0, 0));
                                this.frame.panelBuilder.add(this.frame.discountField, cc.xyw(16, line, 2));
                                this.frame.ruleField3.setHorizontalAlignment(SwingConstants.TRAILING);
                                // The discount amount is shown and the edit button enabled only
                                // while the discount is switched on.
                                if (this.frame.receipt.isShowDiscount()) {
                                    this.frame.ruleField3.setText(
                                            ReceiptUtils.formatCurrency(this.frame.receipt.getDiscount(), false));
                                    this.frame.ruleField3.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
                                    discountButton.setEnabled(true);
                                } else {
                                    this.frame.ruleField3.setText("");
                                    this.frame.ruleField3.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
                                    discountButton.setEnabled(false);
                                }
                                this.frame.panelBuilder.add(this.frame.ruleField3, cc.xy(19, line));
                                this.frame.ruleField3.setEditable(false);
                                this.frame.ruleField3.setForeground(Color.BLACK);
                                discountButton.addActionListener(
                                        new DiscountInputListener(this));
                                this.frame.panelBuilder.add(discountButton, cc.xy(20, line));
                                break;

                            // The services amount, unlike subtotal or discount, can be typed in,
                            // but only while its checkbox is on, and the verifier checks what is
                            // entered.
                            case "lifService" :
                                if (this.frame.receipt.isShowServices())
                                    this.frame.ruleCheck4.setSelected(true);
                                this.frame.ruleCheck4.addActionListener(
                                        new ToggleFieldEditableListener(this));
                                this.frame.panelBuilder.add(this.frame.ruleCheck4, cc.xy(15, line));
                                this.frame.panelBuilder.addLabel(
                                        this.frame.fieldValues.get("lifService"), cc.xyw(16, line, 2));
                                this.frame.ruleField4.setHorizontalAlignment(SwingConstants.TRAILING);
                                // Editable fields in this block get an input verifier, which Swing
                                // consults before focus leaves the field.
                                this.frame.ruleField4.setInputVerifier(new DoubleFieldVerifier(this));
                                this.frame.ruleField4.setText(
                                        ReceiptUtils.formatCurrency(this.frame.receipt.getServices(), false));
                                if (this.frame.receipt.isShowServices()) {
                                    this.frame.ruleField4.setBackground(Color.WHITE);
                                    this.frame.ruleField4.setEditable(true);
                                } else {
                                    this.frame.ruleField4.setText("");
                                    this.frame.ruleField4.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
                                    this.frame.ruleField4.setEditable(false);
                                }
                                this.frame.ruleField4.setForeground(Color.BLACK);
                                this.frame.panelBuilder.add(
                                        this.frame.ruleField4, cc.xy(19, line));
                                break;

                            // Same layout as the discount row: checkbox, rate field with the tax
                            // calculation label as its tooltip, amount field and a "..." button
                            // that is usable only while tax is shown.
                            case "lifTax1" :
                                JButton tax1Button = new JButton("...");
                                tax1Button.setToolTipText(frame.messages.getString("tip2.editTax"));
                                if (this.frame.receipt.isShowTax())
                                    this.frame.ruleCheck5.setSelected(true);
                                this.frame.ruleCheck5.addActionListener(new AmountToggleListener(
                                        this, tax1Button));
                                this.frame.panelBuilder.add(this.frame.ruleCheck5, cc.xy(15, line));
                                this.frame.showTax1(this.frame.receipt.getTaxPercent());
                                this.frame.tax1Field.setToolTipText(AppHelpers.getTaxRateLabel(this.frame.messages, this.frame.receipt.getTaxCalc()));
                                this.frame.tax1Field.setEditable(false);
                                this.frame.tax1Field.setBackground(this.frame.getBackground());
                                this.frame.tax1Field.setBorder(new EmptyBorder(0, 0, 0, 0));
                                this.frame.tax1Field.setMargin(new Insets(0, 0, 0, 0));
                                this.frame.panelBuilder.add(this.frame.tax1Field, cc.xyw(16, line, 2));
                                this.frame.ruleField5.setHorizontalAlignment(SwingConstants.TRAILING);
                                if (this.frame.receipt.isShowTax()) {
                                    this.frame.ruleField5.setText(
                                            ReceiptUtils.formatCurrency(this.frame.receipt.getTax(), false));
                                    this.frame.ruleField5.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
                                    tax1Button.setEnabled(true);
                                } else {
                                    this.frame.ruleField5.setText("");
                                    this.frame.ruleField5.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
                                    tax1Button.setEnabled(false);
                                }
                                this.frame.panelBuilder.add(this.frame.ruleField5, cc.xy(19, line));
                                this.frame.ruleField5.setEditable(false);
                                this.frame.ruleField5.setForeground(Color.BLACK);
                                tax1Button.addActionListener(
                                        new TaxInputListener(this));
                                this.frame.panelBuilder.add(tax1Button, cc.xy(20, line));
                                break;

                            // Mirrors the first tax row but reads and writes the second tax rate,
                            // amount, flag and calculation.
                            case "lifTax2" :
                                JButton tax2Button = new JButton("...");
                                tax2Button.setToolTipText(frame.messages.getString("tip2.editTax"));
                                if (this.frame.receipt.isShowTax2())
                                    this.frame.ruleCheck6.setSelected(true);
                                this.frame.ruleCheck6.addActionListener(new TaxToggleListener(
                                        this, tax2Button));
                                this.frame.panelBuilder.add(this.frame.ruleCheck6, cc.xy(15, line));
                                this.frame.showTax2(this.frame.receipt.getTaxPercent2());
                                this.frame.tax2Field.setToolTipText(AppHelpers.getTaxRateLabel(this.frame.messages, this.frame.receipt.getTaxCalc2()));
                                this.frame.tax2Field.setEditable(false);
                                this.frame.tax2Field.setBackground(this.frame.getBackground());
                                this.frame.tax2Field.setBorder(new EmptyBorder(0, 0, 0, 0));
                                this.frame.tax2Field.setMargin(new Insets(0, 0, 0, 0));
                                this.frame.panelBuilder.add(this.frame.tax2Field, cc.xyw(16, line, 2));
                                this.frame.ruleField6.setHorizontalAlignment(SwingConstants.TRAILING);
                                if (this.frame.receipt.isShowTax2()) {
                                    this.frame.ruleField6.setText(
                                            ReceiptUtils.formatCurrency(this.frame.receipt.getTax2(), false));
                                    this.frame.ruleField6.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
                                    tax2Button.setEnabled(true);
                                } else {
                                    this.frame.ruleField6.setText("");
                                    this.frame.ruleField6.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
                                    tax2Button.setEnabled(false);
                                }
                                this.frame.panelBuilder.add(this.frame.ruleField6, cc.xy(19, line));
                                this.frame.ruleField6.setEditable(false);
                                this.frame.ruleField6.setForeground(Color.BLACK);
                                tax2Button.addActionListener(
                                        new SecondTaxInputListener(this));
                                this.frame.panelBuilder.add(tax2Button, cc.xy(20, line));
                                break;

                            // The grand total has no checkbox and is always filled in, so its row
                            // has nothing in column 15.
                            case "lifTotal" :
                                this.frame.panelBuilder.addLabel(
                                        this.frame.fieldValues.get("lifTotal"), cc.xyw(16, line, 2));
                                this.frame.ruleField7.setEditable(false);
                                this.frame.ruleField7.setForeground(Color.BLACK);
                                this.frame.ruleField7.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
                                this.frame.ruleField7.setHorizontalAlignment(SwingConstants.TRAILING);
                                this.frame.ruleField7.setText(
                                        ReceiptUtils.formatCurrency(this.frame.receipt.getGrandTotal(), false));
                                this.frame.panelBuilder.add(this.frame.ruleField7, cc.xy(19, line));
                                break;

                            // The change row stays read-only; only its checkbox decides whether
                            // the amount or an empty grey field is shown.
                            case "lifChange" :
                                if (this.frame.receipt.isShowChange()) this.frame.ruleCheck8.setSelected(true);
                                this.frame.ruleCheck8.addActionListener(new NoteToggleListener(this));
                                this.frame.panelBuilder.add(this.frame.ruleCheck8, cc.xy(15, line));
                                this.frame.panelBuilder.addLabel(
                                        this.frame.fieldValues.get("lifChange"), cc.xyw(16, line, 2));
                                this.frame.ruleField9.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
                                this.frame.ruleField9.setEditable(false);
                                this.frame.ruleField9.setForeground(Color.BLACK);
                                this.frame.ruleField9.setHorizontalAlignment(SwingConstants.TRAILING);
                                this.frame.ruleField9.setText(ReceiptUtils.formatCurrency(this.frame.receipt.getChange(), false));
                                if (this.frame.receipt.isShowChange()) {
                                    this.frame.ruleField9.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
                                } else {
                                    this.frame.ruleField9.setText("");
                                    this.frame.ruleField9.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
                                }
                                this.frame.panelBuilder.add(this.frame.ruleField9, cc.xy(19, line));
                                break;

                            // The total quantity also goes through formatCurrency, so it is shown
                            // in the same number format as the money amounts.
                            case "lifTotalQty" :
                                this.frame.ruleCheck1.addActionListener(new FirstRuleToggleListener(this));
                                if (this.frame.receipt.isShowTotalQty())
                                    this.frame.ruleCheck1.setSelected(true);
                                this.frame.panelBuilder.add(this.frame.ruleCheck1, cc.xy(15, line));
                                this.frame.panelBuilder.addLabel(
                                        this.frame.fieldValues.get("lifTotalQty"), cc.xyw(16, line, 2));
                                this.frame.ruleField1.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
                                this.frame.ruleField1.setForeground(Color.BLACK);
                                this.frame.ruleField1.setEditable(false);
                                this.frame.ruleField1.setHorizontalAlignment(SwingConstants.TRAILING);
                                this.frame.ruleField1.setText(ReceiptUtils.formatCurrency(this.frame.receipt.getTotalQty(), false));
                                if (this.frame.receipt.isShowTotalQty()) {
                                    this.frame.ruleField1.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
                                } else {
                                    this.frame.ruleField1.setText("");
                                    this.frame.ruleField1.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
                                }
                                this.frame.panelBuilder.add(this.frame.ruleField1, cc.xy(19, line));
                                break;

                            // The tendered amount is editable when shown; pressing Enter fires the
                            // FieldCommitListener, and the verifier runs when focus leaves.
                            case "lifTendered" :
                                if (this.frame.receipt.isShowTendered())
                                    this.frame.ruleCheck7.setSelected(true);
                                this.frame.ruleCheck7.addActionListener(new ToggleShippingEditableListener(this));
                                this.frame.panelBuilder.add(this.frame.ruleCheck7, cc.xy(15, line));
                                this.frame.panelBuilder.addLabel(
                                        this.frame.fieldValues.get("lifTendered"), cc.xyw(16, line, 2));
                                this.frame.ruleField8.setHorizontalAlignment(SwingConstants.TRAILING);
                                this.frame.ruleField8.addActionListener(
                                        new FieldCommitListener(this));
                                this.frame.ruleField8.setInputVerifier(
                                        new SecondFieldVerifier(this));
                                this.frame.ruleField8.setText(
                                        ReceiptUtils.formatCurrency(this.frame.receipt.getTendered(), false));
                                if (this.frame.receipt.isShowTendered()) {
                                    this.frame.ruleField8.setBackground(Color.WHITE);
                                    this.frame.ruleField8.setEditable(true);
                                } else {
                                    this.frame.ruleField8.setText("");
                                    this.frame.ruleField8.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
                                    this.frame.ruleField8.setEditable(false);
                                }
                                this.frame.ruleField8.setForeground(Color.BLACK);
                                this.frame.panelBuilder.add(this.frame.ruleField8, cc.xy(19, line));
                                break;

                        }
                        // The row advances for every enabled field entry, including a code the
                        // switch does not handle, so such an entry leaves an empty row.
                        line++;
                    }
                }
            }

            // Header fields above and the table form below share a vertical split; both halves go
            // through CustomerDao's wrapping helpers first.
            JSplitPane primarySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                    CustomerDao.wrapComponent(border),
                    CustomerDao.wrapPanel(this.frame.panelBuilder.getPanel(), true));
            JPanel infoPanel = new JPanel(new BorderLayout());
            infoPanel.add(primarySplitPane, BorderLayout.CENTER);
            // The info and private tabs are wrapped with a lock that depends on isSaveAllowed,
            // while the printed-records tab is added without one.
            this.frame.tabbedPane.add(this.frame.messages.getString("documentFrame.info"),
                    LayerLock.wrapWithLock(infoPanel, this.frame.isSaveAllowed()));
            JPanel panel = this.frame.createInfoPanel();
            this.frame.tabbedPane.add(this.frame.messages.getString("documentFrame.private"),
                    LayerLock.wrapWithLock(CustomerDao.wrapPanel(panel, false), this.frame.isSaveAllowed()));
            JPanel printedPanel = this.frame.createPrintedRecordsPanel();
            this.frame.tabbedPane.add(this.frame.messages.getString("documentFrame.printedRecords"),
                    CustomerDao.wrapPanel(printedPanel, false));

            // The action handler is stored on the panel as its toolbar field and is passed to both
            // the menu bar and the toolbar, so menu items and toolbar buttons use the same
            // handler.
            this.frame.toolbar = new ReportActionListener(this.frame, this.frame.messages, this.frame.receipt.getType());
            MenuBarBuilder menuBarBuilder = new MenuBarBuilder(this.frame.receipt.getHighlightColor(), this.frame.isSaveAllowed());
            menuBarBuilder.setFormat(this.frame.receipt.getType());
            this.frame.setJMenuBar(menuBarBuilder.buildMenuBar(this.frame.messages, this.frame.toolbar));

            DocumentToolBar3 toolBar = new DocumentToolBar3(this.frame.isSaveAllowed());
            toolBar.setDocumentType(this.frame.receipt.getType());

            JPanel toolBarPanel = new JPanel();
            toolBarPanel.setLayout(new GridBagLayout());
            toolBarPanel.setBackground(AppHelpers.slateColor);
            GridBagConstraints gridConstraints = new GridBagConstraints();
            gridConstraints.weightx = 1.0;
            gridConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
            toolBarPanel.setBackground(AppHelpers.slateColor);
            // On macOS five gradient strips, colored from the first five highlight colors, are
            // stacked above the toolbar and stored in tabPanels; on other systems those slots are
            // not filled here.
            if (ReceiptUtils.isMac()) {
                for (int i = 0; i < 5; i++) {
                    this.frame.tabPanels[i] = new GradientPanel(
                            ReceiptUtils.hexToColor(Document2.highlightColors[i]));
                    toolBarPanel.add(this.frame.tabPanels[i], gridConstraints);
                }
            }

            // Runs after the optional gradient panels are created and before the toolbar is added
            // below them.
            this.frame.updateTabVisibility();
            toolBarPanel.add(toolBar.build(this.frame.messages, this.frame.toolbar), gridConstraints);
            this.frame.getContentPane().add(toolBarPanel,
                    BorderLayout.NORTH);
            this.frame.scrollPane = this.frame.createLoadingPanel();
            this.frame.scrollPane.setVisible(true);
            // Tabs sit on the left and the loading panel on the right. With a resize weight of 0,
            // extra width goes to the right side, and the divider starts at the position saved in
            // MainLauncher.splitPaneRec.
            JSplitPane containerPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                    new FastScrollPane(this.frame.tabbedPane), this.frame.scrollPane);
            containerPane.setResizeWeight(0);
            containerPane.setDividerSize(2);
            containerPane.setOneTouchExpandable(false);
            containerPane.setDividerLocation(MainLauncher.splitPaneRec);
            containerPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
                    new DividerChangeListener(this, containerPane));

            this.frame.getContentPane().add(containerPane, BorderLayout.CENTER);
            // Packs before any stored size is applied, so a window with no saved size keeps its
            // preferred size.
            this.frame.pack();
            this.frame.setResizable(true);
            this.frame.setVisible(true);
            this.frame.revalidate();
            this.frame.repaint();

            // Apply the stored window size, limited to the screen, unless maximized
            if (!this.frame.windowState.equalsIgnoreCase("MAX")) {
                if (this.frame.windowX > 0 && this.frame.windowY > 0)
                    this.frame.setSize(this.frame.windowX, this.frame.windowY);
                int width = this.frame.getWidth();
                int height = this.frame.getHeight();
                // Limits the window to the screen minus 20 pixels across and 30 down: on a 1920 by
                // 1080 screen a stored 2500 by 900 becomes 1900 by 900.
                if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
                    width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
                if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
                    height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;

                this.frame.setBounds(0, 0, width, height);
                this.frame.setLocation(
                        this.frame.parentFrame.getToolkit().getScreenSize().width / 2 - this.frame.parentFrame.getWidth() / 2,
                        this.frame.parentFrame.getToolkit().getScreenSize().height / 2 - this.frame.parentFrame.getHeight() / 2);
                // This call runs last, so the window ends up centered over the parent frame and
                // the earlier setLocation position is replaced.
                this.frame.setLocationRelativeTo(this.frame.parentFrame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started after the try block, so the refresh runs even when building failed part way.
        Thread thread = new Thread(new RefreshRunnable(this));
        thread.start();

        // Stores the document's XML as its saved text only when none is stored yet, so an existing
        // saved text is kept.
        if (this.frame.document.getSavedText().length() == 0) {
            this.frame.document.setSavedText(this.frame.document.toXml(false));
        }
    }
}
