/*
 * A Swing window for editing how one document type is laid out and printed. The constructor loads
 * that type's template, its layout components and the rendered template text from the database,
 * and copies them into the frame's fields. initialize() then builds nine tabs whose editors and
 * listeners change those fields, plus a preview pane that a scheduled task is started for. save()
 * writes the fields back as a new template in one transaction, and close() stops the scheduler and
 * hands control back to the parent window. The static sample builders supply fixed demonstration
 * documents with consistent totals.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import com.garsazo.quickreceipt.dao.LayoutComponentDao;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.DocumentTemplate;
import com.garsazo.quickreceipt.model.FooterConfig;
import com.garsazo.quickreceipt.model.HeaderConfig;
import com.garsazo.quickreceipt.model.HeaderField;
import com.garsazo.quickreceipt.model.Invoice;
import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.LineItemField;
import com.garsazo.quickreceipt.model.LineItemLayout;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.PackingList;
import com.garsazo.quickreceipt.model.PaperSettings;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.model.ReceiptLabel;
import com.garsazo.quickreceipt.model.ReceiptLayout;
import com.garsazo.quickreceipt.model.ReceiptLinesRenderer;
import com.garsazo.quickreceipt.model.ReceiptProfile;
import com.garsazo.quickreceipt.support.BalloonTipListener;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.FileChooserAction;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.ImageUtils;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ReportRenderer;
import com.garsazo.quickreceipt.support.TextStyle;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * The parent window stays disabled while this frame is open. The constructor disables it and
 * close() enables it again, so the two calls must stay paired on every path that ends the frame.
 */
public final class DesignFrame extends JFrame {
    /**
     * Single-thread scheduler. initialize() uses it to run the save task every three seconds, and
     * close() shuts it down. Tasks run on this thread, not on the Swing event thread.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    JFrame parentFrame;
    Localizer bundle;
    JPanel loadingPanel = new JPanel();
    JTextField logoPathField = new JTextField(8), footerImagePathField = new JTextField(8);
    TextStyle companyNameField, addressField, titleField, customerInfoField, noteField, amountInWordsField;
    TextStyle columnFontField, fieldsFontField, footerLine1Field, footerLine2Field, footerLine3Field;
    /**
     * One TextStyle editor per header field, added in the same order as headerFields. save() reads
     * it by index, so the two lists must stay aligned.
     */
    ArrayList headerFieldEditors = new ArrayList();
    /**
     * Cleared in the constructor and in close(). Set to true only at the end of a save() that
     * threw nothing.
     */
    boolean saved;
    HeaderConfig header;
    String layoutText;
    /**
     * Toggled by the checkbox listeners in initialize() and the line-item panel. save() copies
     * them unchanged into the template.
     */
    boolean lineItemFullLine, showCustomerInfo, showCustomerAddress, showCustomerPhone, showCustomerEmail;
    boolean showCustomerVat, showCustomerRemarks;
    ArrayList headerFields;
    private String customerInfoText;
    /**
     * Loaded from the template's QR-code flag and written back through setHasQrcode in save().
     */
    private boolean headerCentered = false;
    boolean showNote = true;
    private String noteText;
    boolean showAmountInWords = true;
    private String amountInWordsText;
    PaperSettings paper;
    FooterConfig footer;
    ArrayList lineItems;
    private ActionListener saveListener, cancelListener;
    /**
     * Maps a field code to its display name. The line-item panel uses it for column headings and
     * field checkbox texts, and a code with no entry yields null.
     */
    private HashMap fieldNames = new HashMap();
    private WindowListener windowListener;
    /**
     * Empty until createLineItemPanel sizes it to the number of column-type line items. Index i is
     * the i-th column in lineItems order.
     */
    JTextField[] columnWidthFields = new JTextField[0];
    Timestamp lastModified = new Timestamp(System.currentTimeMillis());
    /**
     * descriptionIndex changes meaning during createLineItemPanel. It first holds the
     * description's position among all line items, then its index among the columns only.
     */
    int descriptionWidth = 0, descriptionIndex = 0;
    /**
     * Set only when a new image passes the size check in its chooser callback. save() copies or
     * clears an image only when its flag is set, so untouched images keep their stored file names.
     */
    boolean logoChanged = false, footerImageChanged = false;
    String documentType = "REC";
    /**
     * Filled in the constructor with the components available to this document type. Stays empty
     * if the database load fails.
     */
    private ArrayList layoutItems = new ArrayList();
    ReceiptLayout receiptLayout = new ReceiptLayout();
    ReceiptLinesRenderer linesRenderer = new ReceiptLinesRenderer();
    LineItemLayout lineItemLayout = new LineItemLayout();
    /**
     * Rendered template text captured at load time, with the same three patterns stripped that
     * save() strips. save() compares its own output against it to decide whether to show the
     * change dialog.
     */
    private String originalLayout = new String();
    /**
     * Field initializers run in order, so this starts as the default type "REC". The constructor
     * replaces it with the name from the number sequence.
     */
    private String documentName = documentType;
    /**
     * ReceiptLabel entries shown in the label tab. Their text fields hold each label's rename
     * value.
     */
    ArrayList labels = new ArrayList();

    /**
     * Needs a MainFrame as parent, because the parent is cast to MainFrame here and in close().
     */
    public DesignFrame(JFrame parent, Localizer bundle, String docType) {
        // Bind the ESC key to the escape action
        JRootPane rootPane = getRootPane();
        // The WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map makes ESC work whichever child component has
        // the focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new CloseDialogAction3(this));

        this.saved = false;
        // The save and cancel listeners are created here but attached to buttons only in
        // initialize(). The window listener is also registered there.
        this.saveListener = new ApplyDialogListener(this);
        this.cancelListener = new CloseDialogListener3(this);
        this.windowListener = new MainWindowCloseAdapter(this);

        // Disabling the parent keeps the user in this frame until close() enables it again.
        this.parentFrame = parent;
        ((MainFrame)parentFrame).setEnabled(false);
        this.bundle = bundle;
        this.documentType = docType;

        Connection con = null;
        // A default template is created first. If opening or reading the database throws, the
        // exception is printed and the fields below are filled from this empty template instead.
        DocumentTemplate template = new DocumentTemplate();
        try {
            con = AppHelpers.openDatabase();
            template = DocumentTemplate.load(con, documentType);
            // Removes the today element and two empty image elements from the rendered text.
            // save() applies the same three removals, so the comparison there ignores those parts.
            this.originalLayout = new ReportRenderer().loadTemplate(con, documentType).replaceAll("<today>.*?</today>", "").replaceAll("<logo_64></<logo_64>", "").replaceAll("<footer_logo_64></footer_logo_64>", "");
            // Loaded in the same connection as the template. After a failure layoutItems keeps its
            // empty initial list.
            this.layoutItems = new LayoutComponentDao().findByDocument(con, documentType);
            con.close();
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // Every flag, font string and list below is copied from the template. The editors built
        // later read these fields, not the template.
        this.paper = template.getPaper();
        this.header = template.getHeader();

        this.headerFields = template.getFields();

        this.showCustomerInfo = template.hasCustomerId();
        this.showCustomerAddress = template.hasCustomerAddr();
        this.showCustomerPhone = template.hasCustomerTel();
        this.showCustomerEmail = template.hasCustomerEmail();
        this.showCustomerVat = template.hasCustomerVat();
        this.showCustomerRemarks = template.hasCustomerRemarks();
        this.lineItemFullLine = template.itemFullLine();
        this.customerInfoText = template.getCustomerInfoFont();
        this.headerCentered = template.hasQrcode();

        this.showNote = template.hasNotes();
        this.noteText = template.getNotesFont();
        this.showAmountInWords = template.hasAmountInWords();
        this.amountInWordsText = template.getAmountInWordsFont();

        this.lineItems = template.getLineItemFields();
        this.footer = template.getFooter();
        this.layoutText = template.getLayout();
        this.labels = template.getLabels();
        this.fieldNames = template.getLabelMap();
        // The frame title and the save dialog messages use this name rather than the raw document
        // type.
        this.documentName = NumberSequence.forType(this.documentType).getRename();
    }

    /**
     * Builds the label tab. Two underlined headings come first, then one name and one text field
     * per label, and WrapLayout flows them in pairs.
     */
    private JPanel createLabelPanel() {
        // HTML in a JLabel renders the heading text underlined.
        JPanel panel = new JPanel(new WrapLayout());
        panel.add(new JLabel(new StringBuilder("<html><u>")
                .append(this.bundle.getString("labelFrame.label"))
                .append("</u></html>")
                .toString()));

        panel.add(new JLabel(new StringBuilder("<html><u>")
                .append(this.bundle.getString("labelFrame.renameTo"))
                .append("</u></html>")
                .toString()));

        //Build lists of document template names/labels
        for (Iterator it = this.labels.iterator(); it.hasNext(); ) {
            // The cast requires every element of labels to be a ReceiptLabel.
            ReceiptLabel label = (ReceiptLabel) it.next();
            panel.add(new JLabel(label.getName()));

            JTextField labelField = new JTextField(15);
            labelField.setText(label.getRename());
            // The listener receives the label and its field, so edits can reach that same label
            // object.
            labelField.getDocument().addDocumentListener(new DocumentTextListener2(this, label, labelField));

            panel.add(labelField);
        }
        return panel;
    }

    /**
     * Builds the layout tab. The left list holds the components in layout order, the right list
     * holds those still available, and up, down and arrow buttons sit between them.
     */
    private JPanel createLayoutPanel() {
        JPanel pnMain = new JPanel();
        pnMain.setLayout(new BoxLayout(pnMain, BoxLayout.PAGE_AXIS));
        pnMain.add(AppHelpers.createMessagePanel("textMesg.layout", (String[]) null));

        JPanel pnLayout = new JPanel(new FlowLayout(FlowLayout.LEADING));

        //Build lists of layout
        String[] layouts = layoutText.split("\\r?\\n");
        // The layout text is split on LF or CRLF. Each line adds the first component whose value
        // equals it, and lines with no matching component are dropped. A value listed twice adds
        // the same item twice.
        DefaultListModel listModel = new DefaultListModel();
        for (int j = 0; j < layouts.length; j++) {
            for (Iterator it = layoutItems.iterator(); it.hasNext(); ) {
                ReceiptProfile item = (ReceiptProfile) it.next();
                if (item.getValue().equals(layouts[j])) {
                    listModel.addElement(item);
                    break;
                }
            }
        }

        // SUPPORT components always go to the right list. Other components go there only when no
        // layout line names them. For example, layout "A\nB" with A plain, B SUPPORT and C plain
        // gives left [A, B] and right [B, C].
        DefaultListModel rListModel = new DefaultListModel();
        for (Iterator it = layoutItems.iterator(); it.hasNext(); ) {
            ReceiptProfile item = (ReceiptProfile) it.next();
            if (item.getType().equals("SUPPORT")) {
                rListModel.addElement(item);
            } else {
                boolean exist = false;
                for (int j = 0; j < layouts.length; j++) {
                    if (item.getValue().equals(layouts[j])) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    rListModel.addElement(item);
                }
            }
        }

        // The lists are final so that the listener constructors below can receive them.
        final JList listLayout = new JList(listModel);
        final JList rightListLayout = new JList(rListModel);


        // Up and down receive only the left list and its model.
        JButton btnUp = new JButton(ImageLoader.loadIcon("images/arrowUp24.png"));
        btnUp.addActionListener(new MoveItemUpListener(this, listLayout, listModel));

        JButton btnDown = new JButton(ImageLoader.loadIcon("images/arrowDown24.png"));
        btnDown.addActionListener(new MoveItemDownListener(this, listLayout, listModel));

        JButton lArrow = new JButton(ImageLoader.loadIcon("images/arrowLeft24.png"));
        // The left arrow's listener receives the right list with its model first and the left
        // model second.
        lArrow.addActionListener(new AddItemListener(this, rightListLayout, rListModel, listModel));

        JButton rArrow = new JButton(ImageLoader.loadIcon("images/arrowRight24.png"));
        // The right arrow's listener gets the opposite order: the left list and model, then the
        // right model.
        rArrow.addActionListener(new RemoveItemListener(this, listLayout, listModel, rListModel));

        // A blank icon in the right heading fills the slot where the left heading holds its
        // buttons, so the two headings line up.
        JLabel blankLabel = new JLabel(ImageLoader.loadIcon("images/blank24.png"));

        // Both list panes get the same preferred size of 250 by 580.
        FastScrollPane listScrollPane = new FastScrollPane(listLayout);
        listScrollPane.setPreferredSize(new Dimension(250, 580));

        JPanel pnVbox1 = new JPanel();
        pnVbox1.setLayout(new BoxLayout(pnVbox1, BoxLayout.PAGE_AXIS));

        JPanel pnLhead1 = new JPanel(new GridLayout(1, 2));
        pnLhead1.add(new JLabel(bundle.getString("layoutFrame.layout")));

        JPanel pnRhead1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnRhead1.add(btnUp);
        pnRhead1.add(btnDown);
        pnLhead1.add(pnRhead1);
        pnVbox1.add(pnLhead1);

        pnVbox1.add(listScrollPane);
        pnLayout.add(pnVbox1);

        JPanel pnVbox2 = new JPanel();
        pnVbox2.setLayout(new BoxLayout(pnVbox2, BoxLayout.PAGE_AXIS));
        pnVbox2.add(lArrow);
        pnVbox2.add(rArrow);
        pnLayout.add(pnVbox2);

        FastScrollPane rListScrollPane = new FastScrollPane(rightListLayout);
        rListScrollPane.setPreferredSize(new Dimension(250, 580));

        JPanel pnVbox3 = new JPanel();
        pnVbox3.setLayout(new BoxLayout(pnVbox3, BoxLayout.PAGE_AXIS));

        JPanel pnLhead2 = new JPanel(new GridLayout(1, 2));
        pnLhead2.add(new JLabel(bundle.getString("layoutFrame.availComp")));

        JPanel pnRhead2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnRhead2.add(blankLabel);
        pnLhead2.add(pnRhead2);
        pnVbox3.add(pnLhead2);

        pnVbox3.add(rListScrollPane);
        pnLayout.add(pnVbox3);

        pnMain.add(pnLayout);

        // BorderLayout.NORTH keeps the content at its preferred height at the top instead of
        // stretching it down the tab.
        JPanel pnOuter = new JPanel(new BorderLayout());
        pnOuter.add(pnMain, BorderLayout.NORTH);

        return pnOuter;
    }

    /**
     * Builds one row per header field: a font editor, then three combo boxes for the left, center
     * and right slots, each with its own listener.
     */
    private JPanel createHeaderFieldPanel() {
        JPanel pnHeaderField = new JPanel(new WrapLayout());
        // fieldLabels and placeholders must be in the same order. A combo's index k stands for
        // placeholders[k].
        final Vector fieldLabels = new Vector(Arrays.asList(HeaderField.resolveLabels(this.bundle, this.documentType)));
        final String[] placeholders = HeaderField.getPlaceholders(this.documentType);

        // Each pass adds one TextStyle to headerFieldEditors. save() relies on that order, so this
        // panel is built only once, in initialize().
        for (int i = 0; i < this.headerFields.size(); i++) {
            final HeaderField headerField = (HeaderField) this.headerFields.get(i);

            final JComboBox cbField1 = new JComboBox(fieldLabels);
            // Each listener gets the header field, the placeholder array and its own combo, so it
            // can turn the chosen index back into a placeholder.
            cbField1.addItemListener(new ComboSelectDListener(this, headerField, placeholders, cbField1));

            final JComboBox cbField2 = new JComboBox(fieldLabels);
            cbField2.addItemListener(new ComboSelectEListener(this, headerField, placeholders, cbField2));

            final JComboBox cbField3 = new JComboBox(fieldLabels);
            cbField3.addItemListener(new ComboSelectFListener(this, headerField, placeholders, cbField3));

            pnHeaderField.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("headerFieldFrame.headerField"))
                    .append(" ")
                    .append(i + 1)
                    .append(" : ")
                    .toString()));

            // The editor starts from the field's stored font string.
            // createPanelWithAlignment(false) is passed false here.
            TextStyle fontField = new TextStyle(headerField.getFont());
            this.headerFieldEditors.add(fontField);
            pnHeaderField.add(fontField.createPanelWithAlignment(false));

            final JPanel pnBox = new JPanel(new FlowLayout(FlowLayout.LEADING));
            pnBox.add(cbField1);
            pnBox.add(Box.createHorizontalStrut(20));
            pnBox.add(cbField2);
            pnBox.add(Box.createHorizontalStrut(20));
            pnBox.add(cbField3);

            // The listeners are attached before these calls. Selecting a new index fires them,
            // while re-selecting the default index 0 does not. A slot whose value matches no
            // placeholder stays at index 0.
            for (int k = 0; k < placeholders.length; k++) {
                if (headerField.getLeft().equals(placeholders[k])) {
                    cbField1.setSelectedIndex(k);
                }

                if (headerField.getCenter().equals(placeholders[k])) {
                    cbField2.setSelectedIndex(k);
                }

                if (headerField.getRight().equals(placeholders[k])) {
                    cbField3.setSelectedIndex(k);
                }
            }

            // The empty label takes the first cell in WrapLayout, so the combo row sits under the
            // font editor rather than under the row label.
            pnHeaderField.add(new JLabel(""));
            pnHeaderField.add(pnBox);
        }
        return pnHeaderField;
    }

    /**
     * Copies each column's stored width back into its text field and refreshes descriptionWidth.
     * It must run only after createLineItemPanel has sized columnWidthFields. With the initial
     * empty array, any column item would index out of range.
     */
    final void updateColumnWidths() {
        int index = 0;
        for (Iterator it = lineItems.iterator(); it.hasNext(); ) {
            LineItemField lif = (LineItemField) it.next();
            // Only column-type items advance index, so field items are skipped without breaking
            // the match with columnWidthFields.
            if (lif.getType().equalsIgnoreCase("column")) {
                this.columnWidthFields[index].setText(lif.getWidth()+"");
                index++;

                // Codes are compared ignoring case, here and throughout the line-item code.
                if (lif.getCode().equalsIgnoreCase("lifDescription")) {
                    this.descriptionWidth = lif.getWidth();
                }
            }
        }
    }

    /**
     * Builds the line-item tab: a grid of column names, enable checkboxes and width boxes, a
     * full-line option, and checkboxes for the non-column fields. Both the enable listeners and
     * the width verifiers are tied to the description column.
     */
    private JPanel createLineItemPanel() {
        // The first pass counts the columns and finds the description's position among all items.
        // With no description item, descriptionIndex keeps its current value, which is 0 on a
        // fresh frame, so the first item is used.
        int columnCount = 0, position = 0;
        for (Iterator it = lineItems.iterator(); it.hasNext(); ) {
            LineItemField lif = (LineItemField) it.next();
            if (lif.getType().equalsIgnoreCase("column")) {
                columnCount++;
            }

            if (lif.getCode().equalsIgnoreCase("lifDescription")) {
                this.descriptionIndex = position;
                this.descriptionWidth = lif.getWidth();
            }
            position++;
        }

        // The description is fetched by position in the full list, before descriptionIndex is
        // turned into a column index below.
        final LineItemField descriptionField = (LineItemField) lineItems.get(this.descriptionIndex);

        // All three arrays are indexed by column number, so index i in each refers to the same
        // column.
        this.columnWidthFields = new JTextField[columnCount];
        JCheckBox[] columnEnables = new JCheckBox[columnCount];
        String[] columnNames = new String[columnCount];

        int index = 0;
        for (Iterator it = lineItems.iterator(); it.hasNext(); ) {
            // count freezes the column index for the listeners built in this pass. For column
            // items it equals index, which grows only on columns.
            final int count = index;
            LineItemField lif = (LineItemField) it.next();

            if (lif.getType().equalsIgnoreCase("column")) {
                columnNames[index] = (String)fieldNames.get(lif.getCode());
                this.columnWidthFields[index] = new JTextField(2);
                this.columnWidthFields[index].setText(lif.getWidth()+"");
                this.columnWidthFields[index].setHorizontalAlignment(SwingConstants.RIGHT);

                columnEnables[index] = new JCheckBox();
                // "fixed" keeps the column ticked with its checkbox locked. "false" unticks it and
                // disables its width box, and "true" ticks it and enables the box. Any other value
                // leaves a new, unticked checkbox and an enabled box.
                if (lif.getEnable().equalsIgnoreCase("fixed")) {
                    columnEnables[index].setSelected(true);
                    columnEnables[index].setEnabled(false);
                } else if (lif.getEnable().equalsIgnoreCase("false")) {
                    columnEnables[index].setSelected(false);
                    this.columnWidthFields[index].setEnabled(false);
                } else if (lif.getEnable().equalsIgnoreCase("true")) {
                    columnEnables[index].setSelected(true);
                    this.columnWidthFields[index].setEnabled(true);
                }
                // The listener is added after the initial state is set, so setting it up fires
                // nothing. It gets the whole checkbox array, this column's index, its field and
                // the description field.
                columnEnables[index].addChangeListener(new ColumnToggleListener(this, columnEnables, count, lif, descriptionField));

                // This width box is disabled and gets no verifier. Every other width box is
                // checked by FieldInputVerifier against the description field. From here on
                // descriptionIndex is the description's column index, as the listeners use it.
                if (lif == descriptionField) {
                    this.descriptionIndex = index;
                    this.columnWidthFields[index].setEnabled(false);
                } else {
                    this.columnWidthFields[index].setInputVerifier(new FieldInputVerifier(this, lif, descriptionField, count));
                }
                index++;
            }
        }

        // The column font editor starts from the first column item's font, and the fields editor
        // from the first field item's font. Either is empty when no item of that type exists.
        // save() then writes one style to all items of each type.
        String columnFont = "";
        for (Iterator it = lineItems.iterator(); it.hasNext(); ) {
            LineItemField lif = (LineItemField)it.next();
            if (lif.getType().equalsIgnoreCase("column")) {
                columnFont = lif.getFont();
                break;
            }
        }
        
        String linesFont = "";
        for (Iterator it = lineItems.iterator(); it.hasNext(); ) {
            LineItemField lif = (LineItemField)it.next();
            if (lif.getType().equalsIgnoreCase("field")) {
                linesFont = lif.getFont();
                break;
            }
        }
        this.columnFontField = new TextStyle(columnFont);
        this.fieldsFontField = new TextStyle(linesFont);

        JPanel pnMain = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // GridBagLayout rows: font editor, column names, checkboxes, widths, full-line option,
        // spacer, fields font, then one row per field checkbox. Column i sits in grid column i+1.
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.anchor = GridBagConstraints.LINE_START;
        pnMain.add(new JLabel(new StringBuilder()
                .append(this.bundle.getString("lineItemFrame.columnFont"))
                .append(" : ")
                .toString()), constraints);

        constraints.gridx = 1;
        // The font editor spans ten cells so that it does not widen the first column cell.
        constraints.gridwidth = 10;
        constraints.anchor = GridBagConstraints.LINE_START;
        pnMain.add(this.columnFontField.createPanelWithAlignment(false), constraints);

        constraints.gridy++;
        constraints.gridx = 0;
        // weightx stays 1.0 for every later cell, so spare width is shared evenly across the grid
        // columns.
        constraints.weightx = 1.0;
        constraints.gridwidth = 1;
        pnMain.add(new JLabel(this.bundle.getString("lineItemFrame.columnName")), constraints);

        constraints.weightx = 1.0;
        constraints.gridx++;
        // Each column heading takes the cell above its checkbox and width box, since all three
        // rows start at gridx 1 and step by one.
        for (int i = 0; i < columnCount; i++) {
            pnMain.add(new JLabel(columnNames[i]), constraints);
            constraints.gridx++;
        }

        constraints.gridy++; constraints.gridx = 0;
        pnMain.add(new JLabel(this.bundle.getString("lineItemFrame.enable")), constraints);

        constraints.gridx++;
        for (int i = 0; i < columnCount; i++) {
            pnMain.add(columnEnables[i], constraints);
            constraints.gridx++;
        }

        constraints.gridy++; constraints.gridx = 0;
        pnMain.add(new JLabel(this.bundle.getString("lineItemFrame.width")), constraints);

        constraints.gridx++;
        for (int i = 0; i < columnCount; i++) {
            pnMain.add(this.columnWidthFields[i], constraints);
            constraints.gridx++;
        }

        // The full-line checkbox spans six cells from grid column 4. gridwidth goes back to 1
        // afterwards so that later cells are not stretched.
        constraints.gridy++;
        constraints.gridx = 4;
        constraints.gridwidth = 6;
        JCheckBox flag = new JCheckBox(this.bundle.getString("lineItemFrame.lineItemFullLine"));
        flag.setSelected(this.lineItemFullLine);
        flag.addItemListener(new FlagDToggleListener(this, flag));
        pnMain.add(flag, constraints);
        constraints.gridwidth = 1;

        constraints.gridy++;
        constraints.gridx = 0;
        pnMain.add(Box.createVerticalStrut(30), constraints);

        constraints.gridy++;
        constraints.gridx = 0;
        constraints.anchor = GridBagConstraints.LINE_START;
        pnMain.add(new JLabel(new StringBuilder()
                .append(this.bundle.getString("lineItemFrame.fieldsFont"))
                .append(" : ")
                .toString()), constraints);

        constraints.gridx = 1;
        constraints.gridwidth = 10;
        constraints.anchor = GridBagConstraints.LINE_START;
        pnMain.add(this.fieldsFontField.createPanel(), constraints);

        // This row gets no component, so the field checkboxes start one row lower.
        constraints.gridy++;
        constraints.gridx = 0;

        // Field checkboxes are stacked in grid column 7, spanning two cells, one row each.
        constraints.gridy++;
        constraints.gridx = 7;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.LINE_START;

        for (Iterator it = this.lineItems.iterator(); it.hasNext(); ) {
            LineItemField lif = (LineItemField)it.next();
            if (lif.getType().equalsIgnoreCase("field")) {
                JCheckBox field = new JCheckBox((String) fieldNames.get(lif.getCode()));
                // The listener is added before setSelected, so ticking an enabled field here fires
                // it once while the panel is built.
                field.addItemListener(new CheckBoxStateSaveListener(this, field, lif));
                if (lif.getEnable().equalsIgnoreCase("true")) {
                    field.setSelected(true);
                }
                pnMain.add(field, constraints);
                constraints.gridy++;
            }
        }

        // weighty 1.0 on the final filler label takes all extra height, which keeps the grid at
        // the top.
        constraints.weighty = 1.0;
        pnMain.add(new JLabel(" "), constraints);

        return pnMain;
    }

    /**
     * Builds the whole window, then sizes and shows it and starts the save task. Any exception is
     * printed and the window may be left partly built. It is called after the constructor, which
     * fills the fields every tab reads.
     */
    public final void initialize() {
        try {
            this.setIconImages(ReceiptUtils.loadAppIcons());
            this.addWindowListener(this.windowListener);
            this.setTitle(new StringBuilder()
                    .append(this.bundle.getString("menu.design"))
                    .append(" - ")
                    .append(this.documentName)
                    .toString());

            JMenuBar menuBar = CustomerDao.createHelpMenuBar(this.bundle, "https://www.vendor.example/app/support/kb/design-document/", "https://www.vendor.example/app/support/chi/%e6%96%87%e4%bb%b6%e8%a8%ad%e8%a8%88/", "https://www.vendor.example/app/support/s_chi/%e8%ae%be%e8%ae%a1%e6%96%87%e4%bb%b6/");
            this.setJMenuBar(menuBar);

            // Tabs are added in this order: header, header fields, customer, line items, misc,
            // footer, paper, layout, labels.
            final JTabbedPane tabbedPane = new JTabbedPane();

            final String headerTitle = this.bundle.getString("headerFrame.header");
            final JPanel headerPanel = new JPanel(new WrapLayout());
            final JButton btnLogo = new JButton();
            final JButton btnDeleteLogo = new JButton(this.bundle.getString("button.remove"));

            headerPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("headerFrame.logo"))
                    .append(" : ")
                    .toString()));

            JPanel pnLt1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
            pnLt1.add(new JLabel(this.bundle.getString("headerFrame.logoSize")));

            JLabel lblHelp = new JLabel("[?]");
            lblHelp.addMouseListener(new BalloonTipListener(lblHelp, this.bundle.getString("textMesg.blackwhiteImage")));
            lblHelp.setForeground(AppHelpers.blueColor);
            pnLt1.add(Box.createHorizontalStrut(5));
            pnLt1.add(lblHelp); //Add a [?] help text

            headerPanel.add(pnLt1);

            JPanel pnLlp1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            // The logo is shown only when the stored name is non-empty and the file exists with
            // non-zero length. Otherwise the path is cleared and the button shows prompt text.
            this.logoPathField = new JTextField(8);
            File logoPath = new File(AppPaths.getDirectory("resource"), this.header.getLogo());
            if (this.header.getLogo().length() > 0 && logoPath.exists() && logoPath.length() > 0) {
                this.logoPathField.setText(logoPath.getAbsolutePath());
                BufferedImage bi = ImageUtils.readImage(logoPath);
                if (bi != null) {
                    final ImageIcon logo = new ImageIcon(bi);
                    // Scales the preview to 120 px wide. For example, a 600 px wide image gives a
                    // factor of 120/600 = 0.2.
                    final ImageIcon iconS = ImageUtils.scaleImageIcon(logo.getImage(), (double) 120 / logo.getIconWidth());
                    btnLogo.setIcon(iconS);
                }
            } else {
                this.logoPathField.setText("");
                btnLogo.setText(this.bundle.getString("headerFrame.clickAddLogo"));
                btnLogo.setToolTipText(this.bundle.getString("headerFrame.clickAddLogo"));
            }

            btnLogo.setBorderPainted(true);
            btnLogo.setMargin(new Insets(2, 2, 2, 2));
            // The chooser callback runs only for an image that passes checkImageSize. It then
            // marks the logo changed and records its path. A newly chosen image is previewed at
            // 160 px wide, and an image that fails to read keeps its path but leaves the old icon.
            btnLogo.addActionListener(new FileChooserAction(this, this.bundle,
                    ImageUtils.getImageFormats(),
                    this.bundle.getString("headerFrame.addLogo"),
                    "",
                    (Consumer<File>) selectedFile -> {
                        if (!ImageUtils.checkImageSize(selectedFile)) return;  //Return if the image is not accepted
                        logoChanged = true;
                        logoPathField.setText(selectedFile.getAbsolutePath());
                        BufferedImage bi = ImageUtils.readImage(selectedFile);
                        if (bi != null) {
                            final ImageIcon logo = new ImageIcon(bi);
                            ImageIcon iconS = ImageUtils.scaleImageIcon(logo.getImage(), (double) 160 / logo.getIconWidth());
                            btnLogo.setIcon(iconS);
                            btnLogo.setText("");
                            btnLogo.setToolTipText(bundle.getString("headerFrame.clickAddLogo"));
                        }
                    }, 0));
            // A fixed 180 by 90 size stops the button from resizing with its icon or text.
            btnLogo.setPreferredSize(new Dimension(180, 90));
            pnLlp1.add(btnLogo);

            btnDeleteLogo.addActionListener(new ClearLogoListener(this, btnLogo));
            pnLlp1.add(btnDeleteLogo);
            headerPanel.add(new JLabel(""));
            headerPanel.add(pnLlp1);

            headerPanel.add(new JLabel(""));

            JPanel pnLt2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));

            // The range is 10 to 100. The stored scale is cast to int, and the slider's model
            // clamps it into that range.
            JSlider slider = new JSlider(JSlider.HORIZONTAL, 10, 100, 100);
            // The value is set before the listener is added, so loading does not fire it.
            slider.setValue((int) this.header.getLogoScale());
            slider.addChangeListener(new FontSizeSliderListener(this, slider));
            slider.setMajorTickSpacing(10);
            slider.setMinorTickSpacing(5);
            slider.setPaintTicks(true);
            slider.setPaintLabels(true);
            slider.setSnapToTicks(true);
            Dimension sliderPreferredSize = slider.getPreferredSize();
            // Shifting left by one doubles the preferred width. For example, 200 px becomes 400
            // px, while the height stays the same.
            slider.setPreferredSize(new Dimension(sliderPreferredSize.width << 1, sliderPreferredSize.height));
            pnLt2.add(new JLabel(new StringBuilder()
                    .append(bundle.getString("headerFrame.scale"))
                    .append(" : ")
                    .toString()));
            pnLt2.add(slider);

            headerPanel.add(pnLt2);

            headerPanel.add(new JLabel(""));

            JPanel pnLt3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
            pnLt3.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("headerFrame.alignment"))
                    .append(" : ")
                    .toString()));

            JToggleButton btnLeft = new JToggleButton(ImageLoader.loadIcon("images/aleft.png"));
            btnLeft.addActionListener(new AlignLeftListener(this));
            JToggleButton btnCenter = new JToggleButton(ImageLoader.loadIcon("images/center.png"));
            btnCenter.addActionListener(new AlignCenterListener(this));
            JToggleButton btnRight = new JToggleButton(ImageLoader.loadIcon("images/aright.png"));
            btnRight.addActionListener(new AlignRightListener(this));

            // The group makes the three buttons mutually exclusive. An alignment other than left,
            // center or right leaves none selected, and setSelected fires no action events.
            ButtonGroup btnGroup = new ButtonGroup();
            btnGroup.add(btnLeft);
            btnGroup.add(btnCenter);
            btnGroup.add(btnRight);

            if (this.header.getLogoAlign().equalsIgnoreCase("left")) {
                btnLeft.setSelected(true);
            } else if (this.header.getLogoAlign().equalsIgnoreCase("center")) {
                btnCenter.setSelected(true);
            } else if (this.header.getLogoAlign().equalsIgnoreCase("right")) {
                btnRight.setSelected(true);
            }

            pnLt3.add(btnLeft);
            pnLt3.add(btnCenter);
            pnLt3.add(btnRight);

            headerPanel.add(pnLt3);

            headerPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("headerFrame.companyName"))
                    .append(" : ")
                    .toString()));

            this.companyNameField = new TextStyle(this.header.getCompanyNameFont());
            headerPanel.add(this.companyNameField.createPanel());

            headerPanel.add(new JLabel(""));

            // Each text area gets its own document listener, built with this frame and that area,
            // so edits reach the header or footer from there.
            JTextArea fLine1 = new JTextArea(2, 30);
            if (this.header != null) {
                fLine1.setText(this.header.getCompanyName());
            }
            fLine1.getDocument().addDocumentListener(new HeaderTextSyncListener(this, fLine1));
            headerPanel.add(new JScrollPane(fLine1));

            headerPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("headerFrame.address"))
                    .append(" : ")
                    .toString()));

            this.addressField = new TextStyle(this.header.getAddressFont());
            headerPanel.add(this.addressField.createPanel());

            headerPanel.add(new JLabel(""));

            JTextArea fLine2 = new JTextArea(5, 30);
            if (this.header != null) {
                fLine2.setText(this.header.getAddress());
            }
            fLine2.getDocument().addDocumentListener(new FooterTextSyncListener(this, fLine2));
            headerPanel.add(new JScrollPane(fLine2));

            headerPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("headerFrame.title"))
                    .append(" : ")
                    .toString()));

            this.titleField = new TextStyle(this.header.getDocTitleFont());
            headerPanel.add(this.titleField.createPanel());

            headerPanel.add(new JLabel(""));

            // The document title goes in a single-line field, while company name and address use
            // multi-line areas.
            final JTextField docTypeField = new JTextField(30);
            if (this.header != null) {
                docTypeField.setText(this.header.getDocTitle());
            }
            docTypeField.getDocument().addDocumentListener(new NameSyncListener2(this, docTypeField));
            headerPanel.add(docTypeField);

            // wrapComponent is applied to every tab's panel before it is added.
            tabbedPane.add(headerTitle, CustomerDao.wrapComponent(headerPanel));

            tabbedPane.add(this.bundle.getString("headerFieldFrame.headerField"), CustomerDao.wrapComponent(createHeaderFieldPanel()));

            final String customerTitle = this.bundle.getString("customerFrame.info");
            final JPanel customerPanel = new JPanel(new WrapLayout());
            final JCheckBox cbCust = new JCheckBox(this.bundle.getString("customerFrame.customerId"));
            final JCheckBox cbCustAddr = new JCheckBox(this.bundle.getString("customerFrame.address"));
            final JCheckBox cbCustTel = new JCheckBox(this.bundle.getString("customerFrame.phone"));
            final JCheckBox cbCustEmail = new JCheckBox(this.bundle.getString("customerFrame.email"));
            final JCheckBox cbCustVat = new JCheckBox(this.bundle.getString("customerFrame.billingVat"));
            final JCheckBox cbCustRemark = new JCheckBox(this.bundle.getString("customerFrame.remarks"));

            customerPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("customerFrame.info"))
                    .append(" : ")
                    .toString()));
            // The checkbox states are set before their listeners are attached, so opening the tab
            // changes no flags.
            this.customerInfoField = new TextStyle(this.customerInfoText);
            customerPanel.add(this.customerInfoField.createPanel());
            cbCust.setSelected(this.showCustomerInfo);
            cbCust.addItemListener(new FlagEToggleListener(this, cbCust));
            cbCustAddr.setSelected(this.showCustomerAddress);
            cbCustAddr.addItemListener(new FlagFToggleListener(this, cbCustAddr));
            cbCustTel.setSelected(this.showCustomerPhone);
            cbCustTel.addItemListener(new FlagGToggleListener(this, cbCustTel));
            cbCustEmail.setSelected(this.showCustomerEmail);
            cbCustEmail.addItemListener(new FlagHToggleListener(this, cbCustEmail));
            cbCustVat.setSelected(this.showCustomerVat);
            cbCustVat.addItemListener(new FlagIToggleListener(this, cbCustVat));
            cbCustRemark.setSelected(this.showCustomerRemarks);
            cbCustRemark.addItemListener(new FlagJToggleListener(this, cbCustRemark));

            customerPanel.add(cbCust);
            customerPanel.add(new JLabel(" "));
            customerPanel.add(cbCustAddr);
            customerPanel.add(new JLabel(" "));
            customerPanel.add(cbCustTel);
            customerPanel.add(new JLabel(" "));
            customerPanel.add(cbCustEmail);
            customerPanel.add(new JLabel(" "));
            customerPanel.add(cbCustVat);
            customerPanel.add(new JLabel(" "));
            customerPanel.add(cbCustRemark);
            customerPanel.add(new JLabel(" "));

            tabbedPane.add(customerTitle, CustomerDao.wrapComponent(customerPanel));

            // The line-item panel also creates columnFontField and fieldsFontField, which save()
            // reads.
            tabbedPane.add(this.bundle.getString("lineItemFrame.lineItem"), CustomerDao.wrapComponent(createLineItemPanel()));

            final String miscTitle = this.bundle.getString("layoutFrame.misc");
            final JPanel miscPanel = new JPanel(new WrapLayout());

            miscPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("noteFrame.note"))
                    .append(" : ")
                    .toString()));
            this.noteField = new TextStyle(this.noteText); //Set the font of the note to text style
            miscPanel.add(this.noteField.createPanel());

            miscPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("layoutFrame.amountInWords"))
                    .append(" : ")
                    .toString()));
            this.amountInWordsField = new TextStyle(this.amountInWordsText);
            miscPanel.add(this.amountInWordsField.createPanel());

            tabbedPane.add(miscTitle, CustomerDao.wrapComponent(miscPanel));

            final String footerTitle = this.bundle.getString("footerFrame.footer");
            final JPanel footerPanel = new JPanel(new WrapLayout());

            footerPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("footerFrame.footer1"))
                    .append(" : ")
                    .toString()));

            // The footer lines mirror the header. Each line has a TextStyle for its font and a
            // text area with its own listener for its text.
            this.footerLine1Field = new TextStyle(this.footer.getFooter1Font());
            footerPanel.add(this.footerLine1Field.createPanel());

            footerPanel.add(new JLabel(""));

            JTextArea fLine3 = new JTextArea(5, 30);
            if (this.footer != null) {
                fLine3.setText(this.footer.getFooter1());
            }
            fLine3.getDocument().addDocumentListener(new TextAreaBListener(this, fLine3));

            footerPanel.add(new JScrollPane(fLine3));

            footerPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("footerFrame.footer2"))
                    .append(" : ")
                    .toString()));

            this.footerLine2Field = new TextStyle(this.footer.getFooter2Font());
            footerPanel.add(this.footerLine2Field.createPanel());

            footerPanel.add(new JLabel(""));

            JTextArea fLine4 = new JTextArea(5, 30);
            if (this.footer != null) {
                fLine4.setText(this.footer.getFooter2());
            }
            fLine4.getDocument().addDocumentListener(new TextAreaDListener(this, fLine4));

            footerPanel.add(new JScrollPane(fLine4));

            footerPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("footerFrame.footer3"))
                    .append(" : ")
                    .toString()));

            this.footerLine3Field = new TextStyle(this.footer.getFooter3Font());
            footerPanel.add(this.footerLine3Field.createPanel());

            footerPanel.add(new JLabel(""));

            JTextArea fLine5 = new JTextArea(5, 30);
            if (this.footer != null) {
                fLine5.setText(this.footer.getFooter3());
            }
            fLine5.getDocument().addDocumentListener(new TextAreaFListener(this, fLine5));
            footerPanel.add(new JScrollPane(fLine5));

            final JButton btnImage = new JButton();
            final JButton btnDeleteImage = new JButton(this.bundle.getString("button.remove"));

            footerPanel.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("footerFrame.footerImage"))
                    .append(" : ")
                    .toString()));

            JPanel pnLt4 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
            pnLt4.add(new JLabel(this.bundle.getString("footerFrame.imageSize")));
            JLabel lblHelp2 = new JLabel("[?]");
            lblHelp2.addMouseListener(new BalloonTipListener(lblHelp2, this.bundle.getString("textMesg.blackwhiteImage")));
            lblHelp2.setForeground(AppHelpers.blueColor);
            pnLt4.add(Box.createHorizontalStrut(5));
            pnLt4.add(lblHelp2); //Add a [?] help text

            footerPanel.add(pnLt4);

            JPanel pnLlp2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            this.footerImagePathField = new JTextField(8);
            // The footer image follows the same rules as the logo: it loads only when the name is
            // non-empty and the file exists and is non-empty, with a 120 px preview at load and
            // 160 px after a new pick.
            File logoPath2 = new File(AppPaths.getDirectory("resource"), this.footer.getLogo());
            if (this.footer.getLogo().length() > 0 && logoPath2.exists() && logoPath2.length() > 0) {
                this.footerImagePathField.setText(logoPath2.getAbsolutePath());
                BufferedImage bi = ImageUtils.readImage(logoPath2);
                if (bi != null) {
                    final ImageIcon logo2 = new ImageIcon(bi);
                    final ImageIcon iconS = ImageUtils.scaleImageIcon(logo2.getImage(), (double) 120 / logo2.getIconWidth());
                    btnImage.setIcon(iconS);
                }
            } else {
                this.footerImagePathField.setText("");
                btnImage.setText(this.bundle.getString("footerFrame.clickAddImage"));
                btnImage.setToolTipText(this.bundle.getString("footerFrame.clickAddImage"));
            }

            btnImage.setBorderPainted(true);
            btnImage.setMargin(new Insets(2, 2, 2, 2));
            // On acceptance the callback sets footerImageChanged, which save() checks before
            // copying the file.
            btnImage.addActionListener(new FileChooserAction(this, this.bundle,
                    ImageUtils.getImageFormats(),
                    this.bundle.getString("footerFrame.addImage"),
                    "",
                    (Consumer<File>) selectedFile -> {
                        if (!ImageUtils.checkImageSize(selectedFile)) return;  //Return if the image is not accepted
                        footerImageChanged = true;
                        footerImagePathField.setText(selectedFile.getAbsolutePath());
                        BufferedImage bi = ImageUtils.readImage(selectedFile);
                        if (bi != null) {
                            final ImageIcon logo2 = new ImageIcon(bi);
                            ImageIcon iconS = ImageUtils.scaleImageIcon(logo2.getImage(), (double) 160 / logo2.getIconWidth());
                            btnImage.setIcon(iconS);
                            btnImage.setText("");
                            btnImage.setToolTipText(bundle.getString("footerFrame.clickAddImage"));
                        }
                    }, 0));
            btnImage.setPreferredSize(new Dimension(200, 100));
            pnLlp2.add(btnImage);
            btnDeleteImage.addActionListener(new ImageButtonListener(this, btnImage));
            pnLlp2.add(btnDeleteImage);

            footerPanel.add(new JLabel(""));
            footerPanel.add(pnLlp2);


            JPanel pnLt5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));

            // Same range, clamping and doubled width as the header scale slider, but with its own
            // listener.
            JSlider slider2 = new JSlider(JSlider.HORIZONTAL, 10, 100, 100);
            slider2.setValue((int) this.footer.getLogoScale());
            slider2.addChangeListener(new SliderChangeListener(this, slider2));
            slider2.setMajorTickSpacing(10);
            slider2.setMinorTickSpacing(5);
            slider2.setPaintTicks(true);
            slider2.setPaintLabels(true);
            slider2.setSnapToTicks(true);
            Dimension sliderPreferredSize2 = slider2.getPreferredSize();
            slider2.setPreferredSize(new Dimension(sliderPreferredSize2.width << 1, sliderPreferredSize2.height));
            pnLt5.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("headerFrame.scale"))
                    .append(" : ")
                    .toString()));
            pnLt5.add(slider2);

            footerPanel.add(new JLabel(""));
            footerPanel.add(pnLt5);

            footerPanel.add(new JLabel(""));

            JPanel pnLt6 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
            pnLt6.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("headerFrame.alignment"))
                    .append(" : ")
                    .toString()));

            JToggleButton btnLeft2 = new JToggleButton(ImageLoader.loadIcon("images/aleft.png"));
            btnLeft2.addActionListener(new AlignLeftListener2(this));
            JToggleButton btnCenter2 = new JToggleButton(ImageLoader.loadIcon("images/center.png"));
            btnCenter2.addActionListener(new AlignCenterListener2(this));
            JToggleButton btnRight2 = new JToggleButton(ImageLoader.loadIcon("images/aright.png"));
            btnRight2.addActionListener(new AlignRightListener2(this));

            ButtonGroup btnGroup2 = new ButtonGroup();
            btnGroup2.add(btnLeft2);
            btnGroup2.add(btnCenter2);
            btnGroup2.add(btnRight2);

            // The footer's stored alignment selects one of its three buttons, and any other value
            // leaves none selected.
            if (this.footer.getLogoAlign().equalsIgnoreCase("left")) {
                btnLeft2.setSelected(true);
            } else if (this.footer.getLogoAlign().equalsIgnoreCase("center")) {
                btnCenter2.setSelected(true);
            } else if (this.footer.getLogoAlign().equalsIgnoreCase("right")) {
                btnRight2.setSelected(true);
            }

            pnLt6.add(btnLeft2);
            pnLt6.add(btnCenter2);
            pnLt6.add(btnRight2);

            footerPanel.add(pnLt6);

            tabbedPane.add(footerTitle, CustomerDao.wrapComponent(footerPanel));
            // The paper tab holds the paper width choice and the left and right margin spinners.
            final String paperTitle = this.bundle.getString("paperFrame.paper");
            final JPanel paperPanel = new JPanel();
            paperPanel.setLayout(new BoxLayout(paperPanel, BoxLayout.PAGE_AXIS));

            final JPanel row2 = new JPanel(new WrapLayout());
            row2.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("paperFrame.paperSize"))
                    .append(" : ")
                    .toString()));

            JPanel pnRow2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            // Only two widths are offered. A stored width of 58 selects the first button, and any
            // other width selects the second.
            final JRadioButton rbtnR3280 = new JRadioButton("58mm"),
                    rbtnF3295 = new JRadioButton("80mm");

            // The item listeners are added before setSelected, so the button selected below fires
            // its listener while the tab is built.
            rbtnR3280.addItemListener(new LayoutSizeOffListener(this, rbtnR3280));
            rbtnF3295.addItemListener(new LayoutSizeOnListener(this, rbtnF3295));

            final ButtonGroup btnGroup1 = new ButtonGroup();
            btnGroup1.add(rbtnR3280);
            btnGroup1.add(rbtnF3295);

            if (this.paper.getPaperWidth() == 58) {
                rbtnR3280.setSelected(true);
            } else {
                rbtnF3295.setSelected(true);
            }

            pnRow2.add(rbtnR3280);
            pnRow2.add(rbtnF3295);
            row2.add(pnRow2);

            // Margins run from 0 to 20 in steps of 1. A stored margin must lie within 0 to 20,
            // because SpinnerNumberModel throws IllegalArgumentException for a value outside its
            // bounds.
            SpinnerNumberModel spinnerModel1 = new SpinnerNumberModel(this.paper.getLeftMargin(), 0,
                    20, 1);

            SpinnerNumberModel spinnerModel2 = new SpinnerNumberModel(this.paper.getRightMargin(), 0,
                    20, 1);

            row2.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("paperFrame.leftMargin"))
                    .append(" : ")
                    .toString()));

            JPanel pnr1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final JSpinner spinner1 = new JSpinner(spinnerModel1);

            spinner1.addChangeListener(new LeftMarginSpinnerListener(this, spinner1));

            pnr1.add(spinner1);
            pnr1.add(new JLabel(this.bundle.getString("paperFrame.mm")));
            row2.add(pnr1);

            row2.add(new JLabel(new StringBuilder()
                    .append(this.bundle.getString("paperFrame.rightMargin"))
                    .append(" : ")
                    .toString()));

            JPanel pnr2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            final JSpinner spinner2 = new JSpinner(spinnerModel2);

            spinner2.addChangeListener(new RightMarginSpinnerListener(this, spinner2));

            pnr2.add(spinner2);
            pnr2.add(new JLabel(this.bundle.getString("paperFrame.mm")));
            row2.add(pnr2);

            paperPanel.add(row2);

            JPanel pnOuter2 = new JPanel(new BorderLayout());
            pnOuter2.add(paperPanel, BorderLayout.NORTH);

            tabbedPane.add(paperTitle, CustomerDao.wrapComponent(pnOuter2));

            tabbedPane.add(this.bundle.getString("layoutFrame.layout"), CustomerDao.wrapComponent(createLayoutPanel()));

            tabbedPane.add(this.bundle.getString("labelFrame.label"), CustomerDao.wrapComponent(createLabelPanel()));

            // The tab listener is added after every tab exists, so building the tabs does not fire
            // it.
            tabbedPane.addChangeListener(new TabChangeListener2(this, tabbedPane));
            this.getContentPane().add(tabbedPane, BorderLayout.CENTER);

            JButton btnSave = new JButton(this.bundle.getString("button.save"));
            btnSave.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            btnSave.addActionListener(this.saveListener);

            JButton btnCancel = new JButton(this.bundle.getString("button.cancel"));
            btnCancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            btnCancel.addActionListener(this.cancelListener);

            // Save and cancel use the listeners created in the constructor, which call save() and
            // close().
            this.getContentPane().add(CustomerDao.createButtonPanel(btnSave, btnCancel), BorderLayout.SOUTH);

            JPanel pnEast = new JPanel(new BorderLayout());
            JButton btnPrint = new JButton(this.bundle.getString("layoutFrame.testPrint"));
            btnPrint.setIcon(ImageLoader.loadIcon("images/printer16.png"));
            btnPrint.addActionListener(new PrintListener(this));
            
            JPanel pnTop = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            pnTop.setBackground(AppHelpers.lightGrayBorder);
            pnTop.add(btnPrint);
            
            JPanel pnCenter = new JPanel();
            pnCenter.setLayout(new BoxLayout(pnCenter, BoxLayout.PAGE_AXIS));
            // The east pane starts with only a loading label in a 360 by 550 scroll pane.
            loadingPanel.setBackground(AppHelpers.lightGrayBorder);
            loadingPanel.add(new JLabel(this.bundle.getString("ccFrame.loading")));
            FastScrollPane pane = new FastScrollPane(loadingPanel);
            pane.setPreferredSize(new Dimension(360, 550));
            
            pnCenter.add(pane);
            pnEast.add(pnTop, BorderLayout.NORTH);
            pnEast.add(pnCenter, BorderLayout.CENTER);

            this.getContentPane().add(pnEast, BorderLayout.EAST);

            // pack() sets the preferred size first, then the size is clamped to the screen.
            this.pack();

            // Make sure the frame isn't too big.
            int w = this.getWidth();
            int h = this.getHeight();

            // For example, on a 1366 by 768 screen a packed 1400 by 800 frame becomes 1346 by 738.
            if (w > (Toolkit.getDefaultToolkit().getScreenSize().width - 20)) {
                w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (h > (Toolkit.getDefaultToolkit().getScreenSize().height - 30)) {
                h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
            this.setBounds(0, 0, w, h);
            this.setResizable(true);
            this.setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
            // Called last, this centres the frame over the parent.
            this.setLocationRelativeTo(parentFrame);
            this.setVisible(true);
            this.repaint();

            // The task is started after the frame is visible, so its first run at delay 0 finds
            // every editor already built.
            ReceiptSaveTask helloRunnable = new ReceiptSaveTask(this);
            // It repeats every three seconds, measured from each start, until close() shuts the
            // scheduler down.
            scheduler.scheduleAtFixedRate(helloRunnable, 0, 3, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies changed images into the resource folder, collects every editor's state into a new
     * template and saves it in one transaction. It then shows a notice if the rendered result
     * differs from what was loaded. An exception leaves saved false and triggers a rollback.
     */
    final void save() {
        Connection con = null;
        try {
            con = AppHelpers.openDatabase();

            // For example, with document type "REC" and a PNG source, the logo is copied as
            // header-rec-<current millis>.png. A blank path clears the stored logo instead.
            if (this.logoChanged) {
                if (this.logoPathField.getText().trim().length() > 0) {
                    File logoFile = new File(this.logoPathField.getText());
                    String ext = ReceiptUtils.getFileExtension(logoFile);

                    String fileName = new StringBuilder().append("header-").append(this.documentType.toLowerCase()).append("-").append(System.currentTimeMillis()).append(".").append(ext).toString();
                    File destFile = new File(AppPaths.getDirectory("resource"), fileName);
                    FileUtil.copyFile(logoFile, destFile);

                    this.header.setLogo(ReceiptUtils.removeBackslashes(destFile.getName()));
                } else {
                    this.header.setLogo("");
                }
            }
            // TextStyle.toStyleString turns each editor's settings back into the font string the
            // template stores.
            this.header.setCompanyNameFont(this.companyNameField.toStyleString());
            this.header.setAddressFont(this.addressField.toStyleString());
            this.header.setDocTitleFont(this.titleField.toStyleString());

            // Editor i belongs to header field i, because createHeaderFieldPanel filled both lists
            // in the same order.
            for (int i = 0; i < this.headerFields.size(); i++) {
                HeaderField headerField = (HeaderField) this.headerFields.get(i);

                headerField.setFont(((TextStyle) this.headerFieldEditors.get(i)).toStyleString());
                this.headerFields.set(i, headerField);
            }

            if (this.footerImageChanged) {
                if (this.footerImagePathField.getText().trim().length() > 0) {
                    File logoFile = new File(this.footerImagePathField.getText());
                    String ext = ReceiptUtils.getFileExtension(logoFile);

                    String fileName = new StringBuilder().append("footer-").append(this.documentType.toLowerCase()).append("-")
                            .append(System.currentTimeMillis()).append(".").append(ext).toString();
                    File destFile = new File(AppPaths.getDirectory("resource"), fileName);
                    FileUtil.copyFile(logoFile, destFile);

                    this.footer.setLogo(ReceiptUtils.removeBackslashes(destFile.getName()));
                } else {
                    this.footer.setLogo("");
                }
            }
            this.footer.setFooter1Font(this.footerLine1Field.toStyleString());
            this.footer.setFooter2Font(this.footerLine2Field.toStyleString());
            this.footer.setFooter3Font(this.footerLine3Field.toStyleString());

            //Save column and field's font
            for (Iterator it = lineItems.iterator(); it.hasNext(); ) {
                // Every column gets the single column font and every field the single fields font,
                // so fonts that differed per item are unified on save.
                LineItemField lif = (LineItemField)it.next();
                if (lif.getType().equalsIgnoreCase("column")) {
                    lif.setFont(this.columnFontField.toStyleString());
                } else if (lif.getType().equalsIgnoreCase("field")) {
                    lif.setFont(this.fieldsFontField.toStyleString());
                }
            }

            // A fresh template is filled from the fields rather than from the one loaded in the
            // constructor. Its name is the document type.
            DocumentTemplate template = new DocumentTemplate();
            template.setName(this.documentType);
            template.setPaper(this.paper);
            template.setHeader(this.header);
            template.setFields(this.headerFields);

            template.setHasCustomerId(this.showCustomerInfo);
            template.setHasCustomerAddr(this.showCustomerAddress);
            template.setHasCustomerTel(this.showCustomerPhone);
            template.setHasCustomerEmail(this.showCustomerEmail);
            template.setHasCustomerVat(this.showCustomerVat);
            template.setHasCustomerRemarks(this.showCustomerRemarks);
            template.setCustomerInfoFont(this.customerInfoField.toStyleString());

            template.setHasNotes(this.showNote);
            template.setNotesFont(this.noteField.toStyleString());
            template.setHasAmountInWords(this.showAmountInWords);
            template.setAmountInWordsFont(this.amountInWordsField.toStyleString());
            template.setHasQrcode(this.headerCentered);

            template.setLineItemFields(this.lineItems);
            template.setItemFullLine(this.lineItemFullLine);
            template.setFooter(this.footer);
            template.setLayout(this.layoutText);
            template.setLabels(this.labels);
            // Saving and committing use one connection. Closing right after commit means the
            // finally block's rollback is skipped on success.
            template.save(con);

            con.commit();
            con.close();

            // The same three removals as in the constructor, so only real changes make the texts
            // differ. The comparison ignores case.
            String xmlText = template.toXml().replaceAll("<today>.*?</today>", "").replaceAll("<logo_64></<logo_64>", "").replaceAll("<footer_logo_64></footer_logo_64>", "");

            // For example, saving without edits yields text equal to originalLayout, and no dialog
            // is shown.
            if (!xmlText.equalsIgnoreCase(this.originalLayout)) {
                final String layoutTitle = new StringBuilder()
                        .append(bundle.getString("menu.design"))
                        .append(" - ")
                        .append(this.documentName)
                        .toString();
                final String[] messages = {bundle.getFormatted("layoutFrame.mesg1", new String[]{this.documentName}), bundle.getFormatted("layoutFrame.mesg2", new String[]{this.documentName})};
                AccountDao.showDialog(this, layoutTitle, bundle.getString("layoutFrame.title"), messages, null);
            }
            // Only reached when no earlier statement threw.
            this.saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                try {
                    // After a failure before commit, the connection is still open, so the rollback
                    // undoes the template's partial writes.
                    if (!con.isClosed()) {
                        con.rollback();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    con.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Disposes the window before re-enabling and focusing the parent. The parent must be an
     * MainFrame.
     */
    final void close() {
        // shutdown() stops further runs of the save task but lets a run in progress finish.
        this.scheduler.shutdown();
        this.saved = false;
        this.dispose();
        ((MainFrame) this.parentFrame).setEnabled(true);
        ((MainFrame) this.parentFrame).requestFocus();
    }

    /**
     * Builds a fixed sample with two items. 1 × 59.95 plus 2 × 19.90 = 39.80 gives a subtotal of
     * 99.75, and tendering 100.00 leaves change of 0.25. Discount, services and both taxes are
     * zero, and every total line is switched on.
     */
    static Invoice createSampleDocument() {
        Invoice inv = new Invoice();
        Customer cust = new Customer();
        cust.setBillTo("Testing Customer");
        cust.setBillingAddress1("Unit 123, ABC Road");
        cust.setBillingAddress2("DEF Building");
        cust.setBillingTel("012-3456-789");
        cust.setEmail("abcde@abcde.example");
        cust.setBillingVat("987654");
        cust.setRemarks("This is a sample remarks");

        ArrayList items = new ArrayList();
        LineItem li = new LineItem();
        li.setBrand("ABC");
        li.setDescription("Sample Product A with details product information");
        li.setSpec("XL");
        li.setQty("1");
        li.setCost("59.95");
        li.setTotal("59.95");
        items.add(li);

        li = new LineItem();
        li.setBrand("ABC");
        li.setDescription("Sample Product B");
        li.setQty("2");
        li.setCost("19.90");
        li.setTotal("39.80");
        items.add(li);

        inv.setCustomer(cust);
        inv.setItems(items);
        inv.setNumber("R0001A");
        inv.setSales("Shop Manager");
        inv.setNotes("Notes:\n- this is a sample document\n- notes line 2\n- notes line 3");
        // Total quantity 3.0 is the sum of the item quantities 1 and 2.
        inv.setTotalQty(3.0);
        inv.setSubtotal(99.75);
        inv.setDiscount(0.0);
        inv.setServices(0.0);
        inv.setTax(0.0);
        inv.setTax2(0.0);
        inv.setGrandTotal(99.75);
        inv.setTendered(100.00);
        inv.setChange(0.25);
        inv.setShowTotalQty(true);
        inv.setShowSubtotal(true);
        inv.setShowDiscount(true);
        inv.setShowTotal(true);
        inv.setShowTax(true);
        inv.setShowTax2(true);
        inv.setShowTendered(true);
        inv.setShowChange(true);
        inv.setQrCodeText("https://www.vendor.example/eng/receipt-software-for-thermal-printer.php");
        return inv;
    }

    /**
     * Same customer, items and totals as the invoice sample, but the customer has no remarks.
     */
    static Receipt3 createSampleDelivery() {
        Receipt3 dln = new Receipt3();
        Customer cust = new Customer();
        cust.setBillTo("Testing Customer");
        cust.setBillingAddress1("Unit 123, ABC Road");
        cust.setBillingAddress2("DEF Building");
        cust.setBillingTel("012-3456-789");
        cust.setEmail("abcde@abcde.example");
        cust.setBillingVat("987654");

        ArrayList items = new ArrayList();
        LineItem li = new LineItem();
        li.setBrand("ABC");
        li.setDescription("Sample Product A with details product information");
        li.setSpec("XL");
        li.setQty("1");
        li.setCost("59.95");
        li.setTotal("59.95");
        items.add(li);

        li = new LineItem();
        li.setBrand("ABC");
        li.setDescription("Sample Product B");
        li.setQty("2");
        li.setCost("19.90");
        li.setTotal("39.80");
        items.add(li);

        dln.setCustomer(cust);
        dln.setItems(items);
        dln.setNumber("R0001A");
        dln.setSales("Shop Manager");
        dln.setNotes("Notes:\n- this is a sample document\n- notes line 2\n- notes line 3");
        dln.setTotalQty(3.0);
        dln.setSubtotal(99.75);
        dln.setDiscount(0.0);
        dln.setServices(0.0);
        dln.setTax(0.0);
        dln.setTax2(0.0);
        dln.setGrandTotal(99.75);
        dln.setTendered(100.00);
        dln.setChange(0.25);
        dln.setShowTotalQty(true);
        dln.setShowSubtotal(true);
        dln.setShowDiscount(true);
        dln.setShowTotal(true);
        dln.setShowTax(true);
        dln.setShowTax2(true);
        dln.setShowTendered(true);
        dln.setShowChange(true);
        dln.setQrCodeText("https://www.vendor.example/eng/receipt-software-for-thermal-printer.php");
        return dln;
    }

    /**
     * Builds a sample with the same two items that uses shipping rather than billing address
     * lines. It sets a record number and only the quantity total, with no money amounts.
     */
    static PackingList createSampleReceipt() {
        PackingList rec = new PackingList();
        Customer cust = new Customer();
        cust.setBillTo("Testing Customer");
        cust.setShippingAddress1("Unit 123, ABC Road");
        cust.setShippingAddress2("DEF Building");
        cust.setBillingTel("012-3456-789");
        cust.setEmail("abcde@abcde.example");
        cust.setBillingVat("987654");

        ArrayList items = new ArrayList();
        LineItem li = new LineItem();
        li.setBrand("ABC");
        li.setDescription("Sample Product A with details product information");
        li.setSpec("XL");
        li.setQty("1");
        li.setCost("59.95");
        li.setTotal("59.95");
        items.add(li);

        li = new LineItem();
        li.setBrand("ABC");
        li.setDescription("Sample Product B");
        li.setQty("2");
        li.setCost("19.90");
        li.setTotal("39.80");
        items.add(li);

        rec.setCustomer(cust);
        rec.setItems(items);
        rec.setRecordNumber("REC-12345");
        rec.setNumber("P-0001A");
        rec.setSales("Shop Manager");
        rec.setNotes("Notes:\n- this is a sample document\n- notes line 2\n- notes line 3");
        // 3.0 is again 1 + 2 from the two items, and only the quantity total is switched on.
        rec.setTotalQty(3.0);
        rec.setShowTotalQty(true);
        rec.setQrCodeText("https://www.vendor.example/eng/receipt-software-for-thermal-printer.php");
        return rec;
    }
}
