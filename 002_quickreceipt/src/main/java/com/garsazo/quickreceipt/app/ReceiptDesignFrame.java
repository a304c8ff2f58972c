/*
 * Runs a Swing editor for the print layout of one document type. The constructor loads a
 * DocumentLayout and the LayoutComponent records for that type from the database and copies each
 * setting into package-visible fields; if loading throws, it falls back to a blank DocumentLayout.
 * initializeFrame must then be called. It builds nine tabs, each seeded from those fields and
 * wired to listener objects that receive this frame, adds save and cancel buttons and a right-hand
 * preview area, and schedules a PreviewRefresher every three seconds. saveDesign reads the editors
 * created by the tab builders, copies changed images into the resource directory and writes a
 * fresh DocumentLayout, while closeDesigner stops the scheduler and re-enables the parent that the
 * constructor disabled.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.dao.LayoutComponentDao;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.ColumnDef;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.report.DocumentLayout;
import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.report.FooterInfo;
import com.garsazo.quickreceipt.report.HeaderField;
import com.garsazo.quickreceipt.report.HeaderInfo;
import com.garsazo.quickreceipt.report.Invoice;
import com.garsazo.quickreceipt.report.Label;
import com.garsazo.quickreceipt.report.LayoutComponent;
import com.garsazo.quickreceipt.report.LineItem;
import com.garsazo.quickreceipt.report.PackingDocument;
import com.garsazo.quickreceipt.report.PageSetup;
import com.garsazo.quickreceipt.report.Receipt;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.BalloonTipMouseListener;
import com.garsazo.quickreceipt.listeners.Constants;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ImageUtils;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.listeners.TabbedPanel;

/**
 * The parent must be a MainFrame: the constructor and closeDesigner cast it to that type to
 * disable and later re-enable it while this designer is open.
 */
public final class ReceiptDesignFrame extends JFrame {

    /**
     * Single worker thread per frame. initializeFrame schedules the PreviewRefresher on it and
     * closeDesigner shuts it down, so its tasks run off the Swing event thread.
     */
    private ScheduledExecutorService scheduler;
    JFrame parentFrame;
    Messages messages;
    /**
     * Right-hand panel that buildMainPanel places inside a ScrollPanel; it starts out holding only
     * a loading label.
     */
    JPanel loadingPanel;
    /**
     * Holds the absolute path of the header logo. buildHeaderPanel replaces this field with a new
     * one, and saveDesign copies the file it names only when logoChanged is set; blank text clears
     * the logo.
     */
    JTextField headerLogoField;
    /**
     * Footer counterpart of headerLogoField. buildFooterPanel replaces it, and saveDesign reads it
     * when footerImageChanged is set.
     */
    JTextField footerImageField;
    /**
     * Editors seeded from stored strings: fonts for the header, footer and line items, and plain
     * text for customer info, note and amount in words. Each stays null until its tab is built in
     * initializeFrame, and saveDesign reads their getValue results.
     */
    Constants companyNameField;
    Constants addressField;
    Constants titleField;
    Constants customerInfoField;
    Constants noteField;
    Constants amountInWordsField;
    Constants columnFontField;
    Constants fieldsFontField;
    Constants footerLine1Field;
    Constants footerLine2Field;
    Constants footerLine3Field;
    /**
     * One editor per entry of headerFields, appended in the same order by buildHeaderFieldsPanel;
     * saveDesign pairs the two lists by index.
     */
    ArrayList headerFieldWrappers;
    /**
     * Set to true only after saveDesign commits; closeDesigner resets it to false.
     */
    boolean saved;
    HeaderInfo header;
    /**
     * Newline-separated component names whose order sets the left list of the layout tab;
     * saveDesign stores the string back unchanged.
     */
    String layoutText;
    /**
     * One width field per lineItems entry of kind "column", in list order. It is a zero-length
     * array until buildLineItemPanel sizes it, so updateColumnWidths must not run before then.
     */
    JTextField[] columnWidthFields;
    boolean lineItemFullLine;
    /**
     * Width of the entry named "lifDescription", refreshed by buildLineItemPanel and
     * updateColumnWidths.
     */
    int descriptionWidth;
    /**
     * Index of that entry counted across all lineItems, not just columns; it keeps its previous
     * value (0 at start) when no entry has that name.
     */
    int descriptionIndex;
    boolean showCustomerAddress;
    boolean showCustomerPhone;
    boolean showCustomerEmail;
    boolean showCustomerBillingVat;
    boolean showCustomerRemarks;
    /**
     * HeaderField rows edited in the header field tab; saveDesign sets each one's font from the
     * editor at the same index in headerFieldWrappers.
     */
    ArrayList headerFields;
    private String customerInfo;
    /**
     * The initial values of showSubtotal, showLogo and showAmountInWords are overwritten from the
     * loaded layout in the constructor.
     */
    private boolean showSubtotal = false;
    boolean showLogo = true;
    private String note;
    boolean showAmountInWords = true;
    private String amountInWords;
    /**
     * Label entries edited by the labels tab and passed back to the layout as the same list.
     */
    ArrayList labelEntries;
    PageSetup paper;
    FooterInfo footer;
    ArrayList lineItems;
    /**
     * These flags gate the image copy steps in saveDesign; while they are false the stored file
     * names stay as loaded, whatever the path fields hold.
     */
    boolean logoChanged;
    boolean footerImageChanged;
    /**
     * The "REC" default is replaced by the constructor argument. The value keys the database loads
     * and is lowercased into the names of copied image files.
     */
    String documentType;
    private ActionListener saveListener;
    private ActionListener cancelListener;
    /**
     * Maps a column or field name to the text shown for it in the line item tab; a name with no
     * entry yields a null label text.
     */
    private HashMap displayNames;
    /**
     * All LayoutComponent records for this document type; stays the empty list if the
     * constructor's load fails.
     */
    private ArrayList components;
    private WindowListener windowListener;

    /**
     * Loads state but builds no widgets; the caller must invoke initializeFrame to show the
     * window. The parent stays disabled until closeDesigner re-enables it.
     */
    public ReceiptDesignFrame(JFrame parentFrame, Messages messages, String documentType) {
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.loadingPanel = new JPanel();
        this.headerLogoField = new JTextField(8);
        this.footerImageField = new JTextField(8);
        this.headerFieldWrappers = new ArrayList();
        this.saved = false;
        this.labelEntries = new ArrayList();
        this.columnWidthFields = new JTextField[0];
        this.descriptionWidth = 0;
        this.descriptionIndex = 0;
        this.logoChanged = false;
        this.footerImageChanged = false;
        this.documentType = "REC";
        this.displayNames = new HashMap();
        this.components = new ArrayList();
        JRootPane rootPane = this.getRootPane();
        // Input map 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and key code 27 is Escape, so pressing
        // Escape while any child has focus runs CancelDialogAction.
        InputMap inputMap = rootPane.getInputMap(1);
        inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new CancelDialogAction(this));
        // These listeners receive only this frame. initializeFrame and buildMainPanel attach them
        // later to the window and to the save and cancel buttons.
        this.saveListener = new CloseDialogAction3(this);
        this.cancelListener = new WindowExitActionListener(this);
        this.windowListener = new WindowClosingAdapter(this);
        this.parentFrame = parentFrame;
        ((MainFrame) this.parentFrame).setEnabled(false);
        this.messages = messages;
        this.documentType = documentType;
        // This blank layout is kept if opening the database or loading throws, so the assignments
        // after the try block still run, on default values.
        DocumentLayout layout = new DocumentLayout();
        Connection connection = null;
        try {
            connection = AppUtil.openDatabase();
            layout = DocumentLayout.load(connection, this.documentType);
            String type = this.documentType;
            // Loaded after the layout; a failure in either step skips the rest of the try block
            // and leaves components as the empty list made above.
            this.components = new LayoutComponentDao().findByDocumentType(connection, type);
            connection.close();
        } catch (AppException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on both paths, so the connection is released even when loading throws. On
            // success it is already closed, and calling close again on a closed JDBC connection
            // has no effect.
            closeQuietly(connection);
        }

        // The tab builders and saveDesign work only on these fields, not on the layout object.
        this.paper = layout.getPaper();
        this.header = layout.getHeader();
        this.headerFields = layout.getHeaderFields();
        this.showCustomerAddress = layout.isShowCustomerAddress();
        this.showCustomerPhone = layout.isShowCustomerPhone();
        this.showCustomerEmail = layout.isShowCustomerEmail();
        this.showCustomerBillingVat = layout.isShowCustomerBillingVat();
        this.showCustomerRemarks = layout.isShowCustomerRemarks();
        this.lineItemFullLine = layout.isLineItemFullLine();
        this.customerInfo = layout.getCustomerInfo();
        this.showSubtotal = layout.isShowSubtotal();
        this.showLogo = layout.isShowLogo();
        this.note = layout.getNote();
        this.showAmountInWords = layout.isShowAmountInWords();
        this.amountInWords = layout.getAmountInWords();
        this.lineItems = layout.getLineItems();
        this.footer = layout.getFooter();
        this.layoutText = layout.getLayoutText();
        this.labelEntries = layout.getLabelEntries();
        this.displayNames = layout.getDisplayNames();
    }

    /**
     * Builds a two-column grid: each Label's name next to a text field preset with its renameTo
     * value and bound to that entry by FieldTextSyncListener. With no entries, only the underlined
     * heading row appears.
     */
    private JScrollPane buildLabelsPanel() {
        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel("<html><u>" + messages.getString("labelFrame.label") + "</u></html>"));
        panel.add(new JLabel("<html><u>" + messages.getString("labelFrame.renameTo") + "</u></html>"));
        Iterator it = this.labelEntries.iterator();
        while (it.hasNext()) {
            Label entry = (Label) it.next();
            panel.add(new JLabel(entry.getName()));
            JTextField field = new JTextField(15);
            field.setText(entry.getRenameTo());
            field.getDocument().addDocumentListener(new FieldTextSyncListener(this, entry, field));
            panel.add(field);
        }
        return new JScrollPane(panel);
    }

    /**
     * Builds the layout tab. The left list holds the components named in layoutText, in that
     * order; the right list holds the available ones; arrow buttons hand the lists and models to
     * the move actions.
     */
    private JPanel buildLayoutPanel() {
        JPanel outerPanel = new JPanel();
        // Axis constant 3 is BoxLayout.PAGE_AXIS, stacking the message panel above the lists.
        outerPanel.setLayout(new BoxLayout(outerPanel, 3));
        String layoutTitle = "textMesg.layout";
        outerPanel.add(AppUtil.createMessagePanel("textMesg.layout", (String[]) null));
        // FlowLayout 3 is LEADING alignment.
        JPanel listsPanel = new JPanel(new FlowLayout(3));
        listsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The pattern accepts both "\n" and "\r\n" line ends, so stored text from either
        // convention splits into bare names.
        String[] comps = this.layoutText.split("\\r?\\n");
        DefaultListModel panel1Model = new DefaultListModel();
        // The lookup keeps layoutText order. A name with no matching component is dropped, and a
        // name repeated in layoutText adds its component once per repeat, because the break ends
        // only the inner scan.
        for (int i = 0; i < comps.length; ++i) {
            Iterator it = this.components.iterator();
            while (it.hasNext()) {
                LayoutComponent comp = (LayoutComponent) it.next();
                if (comp.getName().equals(comps[i])) {
                    panel1Model.addElement(comp);
                    break;
                }
            }
        }
        // Available components: SUPPORT ones always, others only when not already in the layout.
        DefaultListModel panel2Model = new DefaultListModel();
        // Example: with layout text "A\r\nB" and components A, B and C, none of type SUPPORT, the
        // left list shows A and B and the right list shows C. A SUPPORT component would appear on
        // the right even if it is also on the left.
        Iterator componentIterator = this.components.iterator();
        while (componentIterator.hasNext()) {
            LayoutComponent comp = (LayoutComponent) componentIterator.next();
            if (comp.getType().equals("SUPPORT")) {
                panel2Model.addElement(comp);
                continue;
            }
            boolean inLayout = false;
            for (int j = 0; j < comps.length; ++j) {
                if (comp.getName().equals(comps[j])) {
                    inLayout = true;
                    break;
                }
            }
            if (!inLayout) {
                panel2Model.addElement(comp);
            }
        }
        JList panel1List = new JList(panel1Model);
        JList panel2List = new JList(panel2Model);
        // The up and down actions receive only the left list and its model. The left arrow
        // receives the right list with both models, and the right arrow the left list with both
        // models, in the opposite order.
        JButton upButton = new JButton(IconLoader.load("images/arrowUp24.png"));
        upButton.addActionListener(new MoveItemUpAction(this, panel1List, panel1Model));
        JButton downButton = new JButton(IconLoader.load("images/arrowDown24.png"));
        downButton.addActionListener(new MoveItemDownAction(this, panel1List, panel1Model));
        JButton leftButton = new JButton(IconLoader.load("images/arrowLeft24.png"));
        leftButton.addActionListener(new HideItemAction(this, panel2List, panel2Model, panel1Model));
        JButton rightButton = new JButton(IconLoader.load("images/arrowRight24.png"));
        rightButton.addActionListener(new ShowItemAction(this, panel1List, panel1Model, panel2Model));
        // Blank icon stands in the right header where the left header holds the up and down
        // buttons.
        JLabel dummyButton = new JLabel(IconLoader.load("images/blank24.png"));
        ScrollPanel panel1ScrollPanel = new ScrollPanel(panel1List);
        panel1ScrollPanel.setPreferredSize(new Dimension(250, 580));
        JPanel panel1Panel = new JPanel();
        panel1Panel.setLayout(new BoxLayout(panel1Panel, 3));
        JPanel panel1HeaderPanel = new JPanel(new GridLayout(1, 2));
        panel1HeaderPanel.add(new JLabel(messages.getString("layoutFrame.layout")));
        // FlowLayout 2 is RIGHT, pushing the arrow buttons to the right half of the header grid.
        JPanel orLabel1Panel = new JPanel(new FlowLayout(2));
        orLabel1Panel.add(upButton);
        orLabel1Panel.add(downButton);
        panel1HeaderPanel.add(orLabel1Panel);
        panel1Panel.add(panel1HeaderPanel);
        panel1Panel.add(panel1ScrollPanel);
        listsPanel.add(panel1Panel);
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, 3));
        buttonPane.add(leftButton);
        buttonPane.add(rightButton);
        listsPanel.add(buttonPane);
        ScrollPanel panel2ScrollPanel = new ScrollPanel(panel2List);
        panel2ScrollPanel.setPreferredSize(new Dimension(250, 580));
        JPanel panel2Panel = new JPanel();
        panel2Panel.setLayout(new BoxLayout(panel2Panel, 3));
        JPanel panel2HeaderPanel = new JPanel(new GridLayout(1, 2));
        panel2HeaderPanel.add(new JLabel(messages.getString("layoutFrame.availComp")));
        JPanel orLabel2Panel = new JPanel(new FlowLayout(2));
        orLabel2Panel.add(dummyButton);
        panel2HeaderPanel.add(orLabel2Panel);
        panel2Panel.add(panel2HeaderPanel);
        panel2Panel.add(panel2ScrollPanel);
        listsPanel.add(panel2Panel);
        outerPanel.add(listsPanel);
        // Placing the content at NORTH of a BorderLayout keeps it at its preferred height instead
        // of stretching to fill the tab.
        JPanel formPanel = new JPanel(new BorderLayout());
        formPanel.add(outerPanel, "North");
        return formPanel;
    }

    /**
     * Builds one row per HeaderField: a caption, a font editor, then three combo boxes choosing
     * the type shown in each of the field's three columns.
     */
    private JPanel buildHeaderFieldsPanel() {
        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Display labels and stored values are index-aligned, so combo index j stands for
        // headerFieldVals[j]. All combos in every row are built from the same label vector.
        Vector headerFieldTypes = new Vector(Arrays.asList(HeaderField.getTypeLabels(this.messages, this.documentType)));
        String[] headerFieldVals = HeaderField.getTypeValues(this.documentType);

        for (int i = 0; i < this.headerFields.size(); ++i) {
            final HeaderField headerField = (HeaderField) this.headerFields.get(i);
            final JComboBox col0 = new JComboBox(headerFieldTypes);
            // Each combo's item listener is added before the initial selection below, so a stored
            // value that is not the first entry fires that listener once while the tab is built.
            col0.addItemListener(new FirstComboListener(this, headerField, headerFieldVals, col0));
            final JComboBox col1 = new JComboBox(headerFieldTypes);
            col1.addItemListener(new SecondComboListener(this, headerField, headerFieldVals, col1));
            final JComboBox col2 = new JComboBox(headerFieldTypes);
            col2.addItemListener(new ThirdComboListener(this, headerField, headerFieldVals, col2));
            panel.add(new JLabel(this.messages.getString("headerFieldFrame.headerField") + " " + (i + 1) + " : "));
            Constants txtField = new Constants(headerField.getFont());
            // Added in the same order as headerFields, so saveDesign can match editor i to field
            // i.
            this.headerFieldWrappers.add(txtField);
            panel.add(txtField.getEditor(false));
            JPanel colsPanel = new JPanel(new FlowLayout(3));
            colsPanel.add(col0);
            colsPanel.add(Box.createHorizontalStrut(20));
            colsPanel.add(col1);
            colsPanel.add(Box.createHorizontalStrut(20));
            colsPanel.add(col2);

            // A stored value with no match leaves the combo on its default first entry. The stored
            // column values must be non-null, because equals is called on them.
            for (int j = 0; j < headerFieldVals.length; ++j) {
                if (headerField.getFirstColumn().equals(headerFieldVals[j])) {
                    col0.setSelectedIndex(j);
                }

                if (headerField.getSecondColumn().equals(headerFieldVals[j])) {
                    col1.setSelectedIndex(j);
                }

                if (headerField.getThirdColumn().equals(headerFieldVals[j])) {
                    col2.setSelectedIndex(j);
                }
            }

            // Blank label takes the caption slot of the row, so the combos line up under the
            // editor column.
            panel.add(new JLabel(""));
            panel.add(colsPanel);
        }

        return panel;
    }

    /**
     * Rewrites each width field from lineItems in the same column-only order that
     * buildLineItemPanel used, and refreshes descriptionWidth. If there are now more column
     * entries than width fields, the index runs past the array and throws.
     */
    final void updateColumnWidths() {
        int m = 0;

        Iterator it = this.lineItems.iterator();
        while (it.hasNext()) {
            ColumnDef column = (ColumnDef) it.next();
            // Only entries of kind "column" (case-insensitive) advance m, so m indexes
            // columnWidthFields and skips "field" entries.
            if (column.getKind().equalsIgnoreCase("column")) {
                this.columnWidthFields[m].setText(column.getWidth() + "");
                ++m;
                if (column.getName().equalsIgnoreCase("lifDescription")) {
                    this.descriptionWidth = column.getWidth();
                }
            }
        }

    }

    /**
     * Builds the line item tab from lineItems. It lays out a grid with one column per entry of
     * kind "column" (name, enable box, width), a full-line option, and a stack of checkboxes for
     * entries of kind "field".
     */
    private JPanel buildLineItemPanel() {
        int lineItemCount = 0;
        int position = 0;

        ColumnDef column;
        // First pass counts the column entries and finds the description entry, with position
        // counting every kind. Example: for [field Total, column Code, column lifDescription],
        // lineItemCount is 2 and descriptionIndex is 2.
        for (Iterator it = this.lineItems.iterator(); it.hasNext(); ++position) {
            column = (ColumnDef) it.next();
            if (column.getKind().equalsIgnoreCase("column")) {
                ++lineItemCount;
            }

            if (column.getName().equalsIgnoreCase("lifDescription")) {
                this.descriptionIndex = position;
                this.descriptionWidth = column.getWidth();
            }
        }

        // Without a "lifDescription" entry, this falls back to the entry at the previous
        // descriptionIndex (0 at start); an empty lineItems list throws here.
        column = (ColumnDef) this.lineItems.get(this.descriptionIndex);
        this.columnWidthFields = new JTextField[lineItemCount];
        JCheckBox[] columnCheckBoxes = new JCheckBox[lineItemCount];
        String[] columnNames = new String[lineItemCount];
        // From here position counts only column entries, so it indexes the three per-column
        // arrays.
        position = 0;
        Iterator columnIterator = this.lineItems.iterator();

        while (columnIterator.hasNext()) {
            // Copy of position taken before it advances, giving each listener and verifier the
            // array index of its own column.
            int checkBoxStatListener = position;
            ColumnDef column1 = (ColumnDef) columnIterator.next();
            if (column1.getKind().equalsIgnoreCase("column")) {
                columnNames[position] = (String) this.displayNames.get(column1.getName());
                this.columnWidthFields[position] = new JTextField(2);
                this.columnWidthFields[position].setText(column1.getWidth() + "");
                // Alignment 4 is SwingConstants.RIGHT, right-aligning the numbers.
                this.columnWidthFields[position].setHorizontalAlignment(4);
                columnCheckBoxes[position] = new JCheckBox();
                // Status maps to the widgets: "fixed" is checked and locked, "false" is unchecked
                // with the width disabled, and "true" is checked with the width enabled. Any other
                // status leaves the box unchecked and the width enabled.
                if (column1.getStatus().equalsIgnoreCase("fixed")) {
                    columnCheckBoxes[position].setSelected(true);
                    columnCheckBoxes[position].setEnabled(false);
                } else if (column1.getStatus().equalsIgnoreCase("false")) {
                    columnCheckBoxes[position].setSelected(false);
                    this.columnWidthFields[position].setEnabled(false);
                } else if (column1.getStatus().equalsIgnoreCase("true")) {
                    columnCheckBoxes[position].setSelected(true);
                    this.columnWidthFields[position].setEnabled(true);
                }

                // Each listener gets the whole checkbox array, its own index, its column and the
                // description entry. It is attached after the initial state is set, so that setup
                // fires no change events.
                AmountToggleListener checkBoxStatListener4 = new AmountToggleListener(this, columnCheckBoxes, checkBoxStatListener, column1, column);
                columnCheckBoxes[position].addChangeListener(checkBoxStatListener4);
                // The width field of the description entry is disabled and
                // gets no verifier. Every other width field is checked by an AmountInputVerifier,
                // which is handed this column and the description entry.
                if (column1 == column) {
                    this.columnWidthFields[position].setEnabled(false);
                } else {
                    AmountInputVerifier amountVerifier = new AmountInputVerifier(this, column1, column, checkBoxStatListener);
                    this.columnWidthFields[position].setInputVerifier(amountVerifier);
                }

                ++position;
            }
        }

        // The column font is read from the first "column" entry and the fields font from the first
        // "field" entry, with "" when none exists. saveDesign later writes each single value back
        // to every entry of that kind.
        String columnFontName = "";

        Iterator fontIterator = this.lineItems.iterator();
        while (fontIterator.hasNext()) {
            ColumnDef column2 = (ColumnDef) fontIterator.next();
            if (column2.getKind().equalsIgnoreCase("column")) {
                columnFontName = column2.getFont();
                break;
            }
        }

        String fieldFontName1 = "";

        fontIterator = this.lineItems.iterator();
        while (fontIterator.hasNext()) {
            ColumnDef column3 = (ColumnDef) fontIterator.next();
            if (column3.getKind().equalsIgnoreCase("field")) {
                fieldFontName1 = column3.getFont();
                break;
            }
        }

        this.columnFontField = new Constants(columnFontName);
        this.fieldsFontField = new Constants(fieldFontName1);
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.gridx = 0;
        // Anchor 21 is GridBagConstraints.WEST; the font editor spans 10 grid columns.
        c.anchor = 21;
        panel.add(new JLabel(this.messages.getString("lineItemFrame.columnFont") + " : "), c);
        c.gridx = 1;
        c.gridwidth = 10;
        c.anchor = 21;
        panel.add(this.columnFontField.getEditor(false), c);
        // The next three rows hold the column names, the enable boxes and the widths. Grid column
        // 0 holds the row captions, and columns 1 to lineItemCount hold one cell per column entry.
        ++c.gridy;
        c.gridx = 0;
        c.weightx = 1.0D;
        c.gridwidth = 1;
        panel.add(new JLabel(this.messages.getString("lineItemFrame.columnName")), c);
        c.weightx = 1.0D;
        ++c.gridx;

        int checkBoxStatListener3;
        for (checkBoxStatListener3 = 0; checkBoxStatListener3 < lineItemCount; ++checkBoxStatListener3) {
            panel.add(new JLabel(columnNames[checkBoxStatListener3]), c);
            ++c.gridx;
        }

        ++c.gridy;
        c.gridx = 0;
        panel.add(new JLabel(this.messages.getString("lineItemFrame.enable")), c);
        ++c.gridx;

        for (checkBoxStatListener3 = 0; checkBoxStatListener3 < lineItemCount; ++checkBoxStatListener3) {
            panel.add(columnCheckBoxes[checkBoxStatListener3], c);
            ++c.gridx;
        }

        ++c.gridy;
        c.gridx = 0;
        panel.add(new JLabel(this.messages.getString("lineItemFrame.width")), c);
        ++c.gridx;

        for (checkBoxStatListener3 = 0; checkBoxStatListener3 < lineItemCount; ++checkBoxStatListener3) {
            panel.add(this.columnWidthFields[checkBoxStatListener3], c);
            ++c.gridx;
        }

        ++c.gridy;
        // The full-line checkbox starts at grid column 4 and spans 6 columns, below the width row.
        c.gridx = 4;
        c.gridwidth = 6;
        JCheckBox checkBoxStatListener1 = new JCheckBox(this.messages.getString("lineItemFrame.lineItemFullLine"));
        checkBoxStatListener1.setSelected(this.lineItemFullLine);
        // Item listener attached after setSelected, so the stored value fires nothing.
        SixthFlagCheckBoxListener checkBoxStatListener2 = new SixthFlagCheckBoxListener(this, checkBoxStatListener1);
        checkBoxStatListener1.addItemListener(checkBoxStatListener2);
        panel.add(checkBoxStatListener1, c);
        c.gridwidth = 1;
        ++c.gridy;
        c.gridx = 0;
        panel.add(Box.createVerticalStrut(30), c);
        ++c.gridy;
        c.gridx = 0;
        c.anchor = 21;
        panel.add(new JLabel(this.messages.getString("lineItemFrame.fieldsFont") + " : "), c);
        c.gridx = 1;
        c.gridwidth = 10;
        c.anchor = 21;
        panel.add(this.fieldsFontField.getEditor(), c);
        // gridy advances twice, leaving one empty row before the field checkboxes.
        ++c.gridy;
        c.gridx = 0;
        ++c.gridy;
        // Field checkboxes stack in grid column 7, two cells wide, one row per entry of kind
        // "field".
        c.gridx = 7;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.anchor = 21;
        Iterator itx = this.lineItems.iterator();

        while (itx.hasNext()) {
            ColumnDef column4 = (ColumnDef) itx.next();
            if (column4.getKind().equalsIgnoreCase("field")) {
                JCheckBox checkBox = new JCheckBox((String) this.displayNames.get(column4.getName()));
                checkBox.addItemListener(new LogCheckBoxListener(this, checkBox, column4));
                // The listener is already attached, so selecting a box whose status is "true"
                // fires LogCheckBoxListener once during construction.
                if (column4.getStatus().equalsIgnoreCase("true")) {
                    checkBox.setSelected(true);
                }

                panel.add(checkBox, c);
                ++c.gridy;
            }
        }

        // weighty 1 on this trailing label takes all spare height, keeping the rows packed at the
        // top.
        c.weighty = 1.0D;
        panel.add(new JLabel(" "), c);
        return panel;
    }

    /**
     * Must run once after the constructor: it creates every editor field that saveDesign reads,
     * lays out and shows the window, and starts the preview refresh. Any exception is printed and
     * leaves the frame partly built.
     */
    public final void initializeFrame() {
        try {
            this.setIconImages(ReceiptUtils.getIconImages());
            this.addWindowListener(this.windowListener);
            DocumentSequence docs = DocumentSequence.forDocumentType(this.documentType);
            this.setTitle(this.messages.getString("menu.design") + " - " + docs.getName());

            // The tab order below is fixed. TabChangeListener2 is added only after all tabs exist,
            // so adding them does not notify it.
            TabbedPanel tabbedPane = new TabbedPanel(2, 6);
            tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            JPanel panel = this.buildHeaderPanel();
            tabbedPane.add(this.messages.getString("headerFrame.header"), panel);
            JPanel headerFieldsPanel = this.buildHeaderFieldsPanel();
            tabbedPane.add(this.messages.getString("headerFieldFrame.headerField"), headerFieldsPanel);
            JPanel customerPanel = this.buildCustomerPanel();
            tabbedPane.add(this.messages.getString("customerFrame.info"), customerPanel);
            // Also creates columnFontField and fieldsFontField and sizes columnWidthFields.
            JPanel lineItemPanel = this.buildLineItemPanel();
            tabbedPane.add(this.messages.getString("lineItemFrame.lineItem"), lineItemPanel);
            JPanel miscPanel = this.buildMiscPanel();
            tabbedPane.add(this.messages.getString("layoutFrame.misc"), miscPanel);
            JPanel paperPanel = this.buildFooterPanel();
            tabbedPane.add(this.messages.getString("footerFrame.footer"), paperPanel);
            JPanel footerPanel = this.buildPaperPanel();
            tabbedPane.add(this.messages.getString("paperFrame.paper"), footerPanel);
            JPanel layoutPanel = this.buildLayoutPanel();
            tabbedPane.add(this.messages.getString("layoutFrame.layout"), layoutPanel);
            JScrollPane labelScrollPane = this.buildLabelsPanel();
            tabbedPane.add(this.messages.getString("labelFrame.label"), labelScrollPane);
            tabbedPane.addChangeListener(new TabChangeListener2(this, tabbedPane));
            this.getContentPane().add(tabbedPane, "Center");
            // Adds the south and east panels before pack, so the packed size includes them.
            this.buildMainPanel();
            this.pack();
            // Width gets 20 pixels beyond the packed width, then both sizes are capped to the
            // screen less a margin. Example: packed 1300 by 800 on a 1280 by 720 screen gives
            // width min(1320, 1260) = 1260 and height min(800, 690) = 690.
            int refreshListener = this.getWidth() + 20;
            int runnable = this.getHeight();
            if (refreshListener > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
                refreshListener = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }

            if (runnable > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
                runnable = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }

            this.setBounds(0, 0, refreshListener, runnable);
            this.setResizable(true);
            // setLocationRelativeTo runs after this call, so it sets the final position relative
            // to the parent.
            this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
            this.setLocationRelativeTo(this.parentFrame);
            this.setVisible(true);
            this.repaint();
            PreviewRefresher refreshListener1 = new PreviewRefresher(this);
            // The first refresh runs at once, then every 3 seconds on the scheduler thread rather
            // than the Swing event thread, until closeDesigner shuts the scheduler down.
            this.scheduler.scheduleAtFixedRate(refreshListener1, 0L, 3L, TimeUnit.SECONDS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Adds the save/cancel buttons at the bottom and the loading pane on the right.
    private void buildMainPanel() {
        JPanel panel = new JPanel();
        // GridLayout makes the save and cancel buttons equal in size, with 5-pixel gaps.
        JPanel formPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton saveButton = new JButton(this.messages.getString("button.save"));
        saveButton.setIcon(IconLoader.load("images/ok16.png"));
        // Save and cancel use the listeners created in the constructor.
        saveButton.addActionListener(this.saveListener);
        formPanel.add(saveButton);
        JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
        cancelButton.setIcon(IconLoader.load("images/cancel16.png"));
        cancelButton.addActionListener(this.cancelListener);
        formPanel.add(cancelButton);
        panel.add(formPanel);
        this.getContentPane().add(panel, "South");
        JPanel buttonPane = new JPanel();
        // Axis 3 is PAGE_AXIS; the scroll panel holding loadingPanel has a preferred size of 360
        // by 550.
        buttonPane.setLayout(new BoxLayout(buttonPane, 3));
        this.loadingPanel.setBackground(ReceiptUtils.parseColor("E9E9E9"));
        JLabel loadingLabel = new JLabel(this.messages.getString("ccFrame.loading"));
        this.loadingPanel.add(loadingLabel);
        ScrollPanel scrollPanel = new ScrollPanel(this.loadingPanel);
        scrollPanel.setPreferredSize(new Dimension(360, 550));
        buttonPane.add(scrollPanel);
        this.getContentPane().add(buttonPane, "East");
    }

    /**
     * Builds the customer tab: an editor for the customer info text and five checkboxes, one per
     * customer detail flag.
     */
    private JPanel buildCustomerPanel() {
        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JCheckBox showCustomerAddressBox = new JCheckBox(this.messages.getString("customerFrame.address"));
        JCheckBox showCustomerPhoneBox = new JCheckBox(this.messages.getString("customerFrame.phone"));
        JCheckBox showCustomerEmailBox = new JCheckBox(this.messages.getString("customerFrame.email"));
        JCheckBox showCustomerBillingVatBox = new JCheckBox(this.messages.getString("customerFrame.billingVat"));
        JCheckBox showCustomerRemarksBox = new JCheckBox(this.messages.getString("customerFrame.remarks"));
        panel.add(new JLabel(this.messages.getString("customerFrame.info") + " : "));
        this.customerInfoField = new Constants(this.customerInfo);
        panel.add(this.customerInfoField.getEditor());
        // Each box is set from its flag before its listener is attached, so the initial state
        // fires no listener.
        showCustomerAddressBox.setSelected(this.showCustomerAddress);
        FlagCheckBoxListener showCustomerAddressBoxListener = new FlagCheckBoxListener(this, showCustomerAddressBox);
        showCustomerAddressBox.addItemListener(showCustomerAddressBoxListener);
        showCustomerPhoneBox.setSelected(this.showCustomerPhone);
        SecondFlagCheckBoxListener showCustomerPhoneBoxListener = new SecondFlagCheckBoxListener(this, showCustomerPhoneBox);
        showCustomerPhoneBox.addItemListener(showCustomerPhoneBoxListener);
        showCustomerEmailBox.setSelected(this.showCustomerEmail);
        ThirdFlagCheckBoxListener showCustomerEmailBoxListener = new ThirdFlagCheckBoxListener(this, showCustomerEmailBox);
        showCustomerEmailBox.addItemListener(showCustomerEmailBoxListener);
        showCustomerBillingVatBox.setSelected(this.showCustomerBillingVat);
        FourthFlagCheckBoxListener showCustomerBillingVatBoxListener = new FourthFlagCheckBoxListener(this, showCustomerBillingVatBox);
        showCustomerBillingVatBox.addItemListener(showCustomerBillingVatBoxListener);
        showCustomerRemarksBox.setSelected(this.showCustomerRemarks);
        FifthFlagCheckBoxListener showCustomerRemarksBoxListener = new FifthFlagCheckBoxListener(this, showCustomerRemarksBox);
        showCustomerRemarksBox.addItemListener(showCustomerRemarksBoxListener);
        // Each blank label fills the other cell of its checkbox's row.
        panel.add(showCustomerAddressBox);
        panel.add(new JLabel(" "));
        panel.add(showCustomerPhoneBox);
        panel.add(new JLabel(" "));
        panel.add(showCustomerEmailBox);
        panel.add(new JLabel(" "));
        panel.add(showCustomerBillingVatBox);
        panel.add(new JLabel(" "));
        panel.add(showCustomerRemarksBox);
        panel.add(new JLabel(" "));
        return panel;
    }

    /**
     * Builds the footer tab: three font editors with text areas, an image button with a remove
     * button, a scale slider and alignment toggles. footer must be non-null, because its fonts and
     * image file are read before any null check.
     */
    private JPanel buildFooterPanel() {
        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(this.messages.getString("footerFrame.footer1") + " : "));
        this.footerLine1Field = new Constants(this.footer.getFooter1Font());
        panel.add(this.footerLine1Field.getEditor());
        panel.add(new JLabel(""));
        final JTextArea footerLine1TextArea = new JTextArea(5, 30);
        if (this.footer != null) {
            footerLine1TextArea.setText(this.footer.getFooter1());
        }

        // Listener added after setText, so loading the stored text raises no document events.
        footerLine1TextArea.getDocument().addDocumentListener(new FirstAreaTextListener(this, footerLine1TextArea));
        panel.add(new JScrollPane(footerLine1TextArea));
        panel.add(new JLabel(this.messages.getString("footerFrame.footer2") + " : "));
        this.footerLine2Field = new Constants(this.footer.getFooter2Font());
        panel.add(this.footerLine2Field.getEditor());
        panel.add(new JLabel(""));
        final JTextArea footerLine2TextArea = new JTextArea(5, 30);
        if (this.footer != null) {
            footerLine2TextArea.setText(this.footer.getFooter2());
        }

        footerLine2TextArea.getDocument().addDocumentListener(new SecondAreaTextListener(this, footerLine2TextArea));
        panel.add(new JScrollPane(footerLine2TextArea));
        panel.add(new JLabel(this.messages.getString("footerFrame.footer3") + " : "));
        this.footerLine3Field = new Constants(this.footer.getFooter3Font());
        panel.add(this.footerLine3Field.getEditor());
        panel.add(new JLabel(""));
        final JTextArea footerLine3TextArea = new JTextArea(5, 30);
        if (this.footer != null) {
            footerLine3TextArea.setText(this.footer.getFooter3());
        }

        footerLine3TextArea.getDocument().addDocumentListener(new ThirdAreaTextListener(this, footerLine3TextArea));
        panel.add(new JScrollPane(footerLine3TextArea));
        final JButton imageLabel = new JButton();
        JButton removeFooterImageButton = new JButton(this.messages.getString("button.remove"));
        panel.add(new JLabel(this.messages.getString("footerFrame.footerImage") + " : "));
        JPanel panel2 = new JPanel(new FlowLayout(3, 0, 5));
        panel2.add(new JLabel(this.messages.getString("footerFrame.imageSize")));
        JLabel imageSizeLabel = new JLabel("[?]");
        imageSizeLabel.addMouseListener(new BalloonTipMouseListener(imageSizeLabel, this.messages.getString("textMesg.blackwhiteImage")));
        imageSizeLabel.setForeground(AppUtil.blueColor);
        panel2.add(Box.createHorizontalStrut(5));
        panel2.add(imageSizeLabel);
        panel.add(panel2);
        JPanel buttonPane = new JPanel(new FlowLayout(3));
        // Replaces the field created in the constructor; saveDesign reads this new instance.
        this.footerImageField = new JTextField(8);
        File importfile = new File(AppPaths.getPath("resource"), this.footer.getImageFile());
        // The preview shows only when a file name is stored and that file exists under the
        // resource directory with non-zero length. Otherwise the path field is blank and the
        // button shows a click-to-add prompt.
        if (this.footer.getImageFile().length() > 0 && importfile.exists() && importfile.length() > 0L) {
            this.footerImageField.setText(importfile.getAbsolutePath());
            BufferedImage image = ImageUtils.readImage(importfile);
            if (image != null) {
                ImageIcon ix = new ImageIcon(image);
                Image imgx = ix.getImage();
                // Scale factor 120 / width makes the preview 120 pixels wide; a 480-pixel image
                // gets 0.25. If readImage returns null, the button has neither icon nor text.
                imageLabel.setIcon(ImageUtils.scaleImage(imgx, (double) 120 / (double) ix.getIconWidth()));
            }
        } else {
            this.footerImageField.setText("");
            imageLabel.setText(this.messages.getString("footerFrame.clickAddImage"));
            imageLabel.setToolTipText(this.messages.getString("footerFrame.clickAddImage"));
        }

        imageLabel.setBorderPainted(true);
        imageLabel.setMargin(new Insets(2, 2, 2, 2));
        ImageChooserAction imageFooterAction = new ImageChooserAction(this, imageLabel);
        imageLabel.addActionListener(imageFooterAction);
        imageLabel.setPreferredSize(new Dimension(200, 100));
        buttonPane.add(imageLabel);
        ClearImageAction clearImageFooterAction = new ClearImageAction(this, imageLabel);
        removeFooterImageButton.addActionListener(clearImageFooterAction);
        buttonPane.add(removeFooterImageButton);
        panel.add(new JLabel(""));
        panel.add(buttonPane);
        JPanel imagePanel = new JPanel(new FlowLayout(3, 0, 5));
        // Horizontal slider from 10 to 100. The stored scale is truncated to int, and a value
        // outside 10 to 100 is clamped by the slider's model.
        JSlider slider = new JSlider(0, 10, 100, 100);
        slider.setValue((int) this.footer.getImageScale());
        // Listener added after setValue, so the stored scale raises no change event. Snapping to
        // minor ticks of 5 makes user picks land on 10, 15, 20 and so on.
        slider.addChangeListener(new SliderChangeListener(this, slider));
        slider.setMajorTickSpacing(10);
        slider.setMinorTickSpacing(5);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        slider.setSnapToTicks(true);
        Dimension size = slider.getPreferredSize();
        // Shifting left by one doubles the preferred width.
        size.width <<= 1;
        slider.setPreferredSize(size);
        imagePanel.add(new JLabel(this.messages.getString("headerFrame.scale") + " : "));
        imagePanel.add(slider);
        panel.add(new JLabel(""));
        panel.add(imagePanel);
        panel.add(new JLabel(""));
        JPanel alignPanel = new JPanel(new FlowLayout(3, 0, 5));
        alignPanel.add(new JLabel(this.messages.getString("headerFrame.alignment") + " : "));
        JToggleButton leftRadioButton = new JToggleButton(IconLoader.load("images/aleft.png"));
        FooterAlignLeftAction alLeft = new FooterAlignLeftAction(this);
        leftRadioButton.addActionListener(alLeft);
        JToggleButton centerRadioButton = new JToggleButton(IconLoader.load("images/center.png"));
        FooterAlignCenterAction alCenter = new FooterAlignCenterAction(this);
        centerRadioButton.addActionListener(alCenter);
        JToggleButton rightRadioButton = new JToggleButton(IconLoader.load("images/aright.png"));
        FooterAlignRightAction alRight = new FooterAlignRightAction(this);
        rightRadioButton.addActionListener(alRight);
        // The ButtonGroup keeps at most one toggle selected, and an alignment other than left,
        // center or right leaves all three off. setSelected fires no ActionEvent, so the preset
        // does not run the footer align actions.
        ButtonGroup group = new ButtonGroup();
        group.add(leftRadioButton);
        group.add(centerRadioButton);
        group.add(rightRadioButton);
        if (this.footer.getAlignment().equalsIgnoreCase("left")) {
            leftRadioButton.setSelected(true);
        } else if (this.footer.getAlignment().equalsIgnoreCase("center")) {
            centerRadioButton.setSelected(true);
        } else if (this.footer.getAlignment().equalsIgnoreCase("right")) {
            rightRadioButton.setSelected(true);
        }

        alignPanel.add(leftRadioButton);
        alignPanel.add(centerRadioButton);
        alignPanel.add(rightRadioButton);
        panel.add(alignPanel);
        return panel;
    }

    /**
     * Builds the paper tab: a 58mm or 80mm width choice and left and right margin spinners.
     */
    private JPanel buildPaperPanel() {
        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(this.messages.getString("paperFrame.paperSize") + " : "));
        JPanel buttonPane = new JPanel(new FlowLayout(3));
        JRadioButton compactRadioButton = new JRadioButton("58mm");
        CompactLayoutListener aCompact = new CompactLayoutListener(this, compactRadioButton);
        // Item listeners are attached before the preset selection, so selecting the stored width
        // fires CompactLayoutListener or WideLayoutListener once.
        compactRadioButton.addItemListener(aCompact);
        JRadioButton wideRadioButton = new JRadioButton("80mm");
        WideLayoutListener aWide = new WideLayoutListener(this, wideRadioButton);
        wideRadioButton.addItemListener(aWide);
        ButtonGroup group2 = new ButtonGroup();
        group2.add(compactRadioButton);
        group2.add(wideRadioButton);
        // Any width other than 58, including 0, selects the 80mm button.
        if (this.paper.getPaperWidth() == 58) {
            compactRadioButton.setSelected(true);
        } else {
            wideRadioButton.setSelected(true);
        }

        buttonPane.add(compactRadioButton);
        buttonPane.add(wideRadioButton);
        panel.add(buttonPane);
        // Margins range from 0 to 20 in steps of 1; SpinnerNumberModel throws
        // IllegalArgumentException if a stored margin is outside that range.
        SpinnerNumberModel marginModelLeft = new SpinnerNumberModel(this.paper.getLeftMargin(), 0, 20, 1);
        SpinnerNumberModel marginModelRight = new SpinnerNumberModel(this.paper.getRightMargin(), 0, 20, 1);
        panel.add(new JLabel(this.messages.getString("paperFrame.leftMargin") + " : "));
        JPanel panel8 = new JPanel(new FlowLayout(3));
        JSpinner leftMarginSpinner = new JSpinner(marginModelLeft);
        LeftMarginSpinnerListener marginSpinnerListenerLeft = new LeftMarginSpinnerListener(this, leftMarginSpinner);
        leftMarginSpinner.addChangeListener(marginSpinnerListenerLeft);
        panel8.add(leftMarginSpinner);
        panel8.add(new JLabel(this.messages.getString("paperFrame.mm")));
        panel.add(panel8);
        panel.add(new JLabel(this.messages.getString("paperFrame.rightMargin") + " : "));
        JPanel panel11 = new JPanel(new FlowLayout(3));
        JSpinner rightMarginSpinner = new JSpinner(marginModelRight);
        // The right spinner reports through TopMarginSpinnerListener. Each listener is attached
        // after its model holds the start value, so that value fires nothing.
        TopMarginSpinnerListener marginSpinnerListenerRight = new TopMarginSpinnerListener(this, rightMarginSpinner);
        rightMarginSpinner.addChangeListener(marginSpinnerListenerRight);
        panel11.add(rightMarginSpinner);
        panel11.add(new JLabel(this.messages.getString("paperFrame.mm")));
        panel.add(panel11);
        return panel;
    }

    /**
     * Builds the misc tab: editors seeded with the note text and the amount-in-words text, which
     * saveDesign reads back.
     */
    private JPanel buildMiscPanel() {
        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(this.messages.getString("noteFrame.note") + " : "));
        this.noteField = new Constants(this.note);
        panel.add(this.noteField.getEditor());
        panel.add(new JLabel(this.messages.getString("layoutFrame.amountInWords") + " : "));
        this.amountInWordsField = new Constants(this.amountInWords);
        panel.add(this.amountInWordsField.getEditor());
        return panel;
    }

    /**
     * Builds the header tab: a logo button with preview and remove button, a scale slider,
     * alignment toggles, and font editors with text for company name, address and title. header
     * must be non-null, since its logo file and fonts are read before the null checks.
     */
    private JPanel buildHeaderPanel() {
        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(this.messages.getString("headerFrame.logo") + " : "));
        final JButton logoLabel = new JButton();
        JButton removeLogoButton = new JButton(this.messages.getString("button.remove"));
        JPanel panel1 = new JPanel(new FlowLayout(3, 0, 5));
        panel1.add(new JLabel(this.messages.getString("headerFrame.logoSize")));
        JLabel blackLabel = new JLabel("[?]");
        blackLabel.addMouseListener(new BalloonTipMouseListener(blackLabel, this.messages.getString("textMesg.blackwhiteImage")));
        blackLabel.setForeground(AppUtil.blueColor);
        panel1.add(Box.createHorizontalStrut(5));
        panel1.add(blackLabel);
        panel.add(panel1);
        JPanel buttonPane = new JPanel(new FlowLayout(3));
        this.headerLogoField = new JTextField(8);
        // Same preview rule as the footer image: the logo shows 120 pixels wide only for a stored,
        // existing, non-empty file.
        File importfile = new File(AppPaths.getPath("resource"), this.header.getLogoFile());
        if (this.header.getLogoFile().length() > 0 && importfile.exists() && importfile.length() > 0L) {
            this.headerLogoField.setText(importfile.getAbsolutePath());
            BufferedImage image = ImageUtils.readImage(importfile);
            if (image != null) {
                ImageIcon icon = new ImageIcon(image);
                Image imgx = icon.getImage();
                logoLabel.setIcon(ImageUtils.scaleImage(imgx, (double) 120 / (double) icon.getIconWidth()));
            }
        } else {
            this.headerLogoField.setText("");
            logoLabel.setText(this.messages.getString("headerFrame.clickAddLogo"));
            logoLabel.setToolTipText(this.messages.getString("headerFrame.clickAddLogo"));
        }

        logoLabel.setBorderPainted(true);
        logoLabel.setMargin(new Insets(2, 2, 2, 2));
        AddLogoAction addLogoAction = new AddLogoAction(this, logoLabel);
        logoLabel.addActionListener(addLogoAction);
        logoLabel.setPreferredSize(new Dimension(180, 90));
        buttonPane.add(logoLabel);
        RemoveLogoAction removeLogoAction = new RemoveLogoAction(this, logoLabel);
        removeLogoButton.addActionListener(removeLogoAction);
        buttonPane.add(removeLogoButton);
        panel.add(new JLabel(""));
        panel.add(buttonPane);
        panel.add(new JLabel(""));
        JPanel imagePanel = new JPanel(new FlowLayout(3, 0, 5));
        JSlider slider = new JSlider(0, 10, 100, 100);
        // Same 10 to 100 range, truncation and clamping as the footer slider;
        // LogoSizeChangeListener is attached after the stored value is set.
        slider.setValue((int) this.header.getLogoScale());
        slider.addChangeListener(new LogoSizeChangeListener(this, slider));
        slider.setMajorTickSpacing(10);
        slider.setMinorTickSpacing(5);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        slider.setSnapToTicks(true);
        Dimension size = slider.getPreferredSize();
        size.width <<= 1;
        slider.setPreferredSize(size);
        imagePanel.add(new JLabel(this.messages.getString("headerFrame.scale") + " : "));
        imagePanel.add(slider);
        panel.add(imagePanel);
        panel.add(new JLabel(""));
        JPanel alignPanel = new JPanel(new FlowLayout(3, 0, 5));
        alignPanel.add(new JLabel(this.messages.getString("headerFrame.alignment") + " : "));
        JToggleButton leftRadioButton = new JToggleButton(IconLoader.load("images/aleft.png"));
        AlignLeftAction alLeft = new AlignLeftAction(this);
        leftRadioButton.addActionListener(alLeft);
        JToggleButton centerRadioButton = new JToggleButton(IconLoader.load("images/center.png"));
        AlignCenterAction alCenter = new AlignCenterAction(this);
        centerRadioButton.addActionListener(alCenter);
        JToggleButton rightRadioButton = new JToggleButton(IconLoader.load("images/aright.png"));
        AlignRightAction alRight = new AlignRightAction(this);
        rightRadioButton.addActionListener(alRight);
        ButtonGroup group = new ButtonGroup();
        group.add(leftRadioButton);
        group.add(centerRadioButton);
        group.add(rightRadioButton);
        // The preset selection does not run the align actions, since they are action listeners and
        // setSelected fires no ActionEvent.
        if (this.header.getAlignment().equalsIgnoreCase("left")) {
            leftRadioButton.setSelected(true);
        } else if (this.header.getAlignment().equalsIgnoreCase("center")) {
            centerRadioButton.setSelected(true);
        } else if (this.header.getAlignment().equalsIgnoreCase("right")) {
            rightRadioButton.setSelected(true);
        }

        alignPanel.add(leftRadioButton);
        alignPanel.add(centerRadioButton);
        alignPanel.add(rightRadioButton);
        panel.add(alignPanel);
        panel.add(new JLabel(this.messages.getString("headerFrame.companyName") + " : "));
        this.companyNameField = new Constants(this.header.getCompanyNameFont());
        panel.add(this.companyNameField.getEditor());
        panel.add(new JLabel(""));
        final JTextArea companyNameTextArea = new JTextArea(2, 30);
        if (this.header != null) {
            companyNameTextArea.setText(this.header.getCompanyName());
        }

        // Each text listener is attached after setText, so the stored text raises no events.
        companyNameTextArea.getDocument().addDocumentListener(new HeaderTextListener(this, companyNameTextArea));
        panel.add(new JScrollPane(companyNameTextArea));
        panel.add(new JLabel(this.messages.getString("headerFrame.address") + " : "));
        this.addressField = new Constants(this.header.getAddressFont());
        panel.add(this.addressField.getEditor());
        panel.add(new JLabel(""));
        final JTextArea addressTextArea = new JTextArea(5, 30);
        if (this.header != null) {
            addressTextArea.setText(this.header.getAddress());
        }

        addressTextArea.getDocument().addDocumentListener(new TextAreaNotesListener(this, addressTextArea));
        panel.add(new JScrollPane(addressTextArea));
        panel.add(new JLabel(this.messages.getString("headerFrame.title") + " : "));
        this.titleField = new Constants(this.header.getTitleFont());
        panel.add(this.titleField.getEditor());
        panel.add(new JLabel(""));
        final JTextField titleTextField = new JTextField(30);
        if (this.header != null) {
            titleTextField.setText(this.header.getTitle());
        }

        titleTextField.getDocument().addDocumentListener(new TextFieldListener(this, titleTextField));
        panel.add(titleTextField);
        return panel;
    }

    /**
     * Copies changed images, pushes editor values into the header, header fields, footer and line
     * items, then saves a new DocumentLayout and commits. Needs initializeFrame to have run, since
     * the editor fields are null until then; any failure is printed and does not set saved.
     */
    final void saveDesign() {
        Connection newDatabase = null;
        try {
            newDatabase = AppUtil.openDatabase();
            File srcFile;
            File destFile;
            if (this.logoChanged) {
                // A non-blank path is copied to the resource directory as "header-<type in
                // lowercase>-<current millis>.<extension>", and the header stores the normalized
                // name; blank text clears the logo. Example: type REC at millis 123456 with
                // logo.png gives header-rec-123456.png.
                if (this.headerLogoField.getText().trim().length() > 0) {
                    srcFile = new File(this.headerLogoField.getText());
                    String destFile1 = "header-" + this.documentType.toLowerCase() + "-" + System.currentTimeMillis() + "." + ReceiptUtils.getFileExtension(srcFile);
                    destFile = new File(AppPaths.getPath("resource"), destFile1);
                    FileUtils2.copyFile(srcFile, destFile);
                    this.header.setLogoFile(ReceiptUtils.normalizeFileName(destFile.getName()));
                } else {
                    this.header.setLogoFile("");
                }
            }

            this.header.setCompanyNameFont(this.companyNameField.getValue());
            this.header.setAddressFont(this.addressField.getValue());
            this.header.setTitleFont(this.titleField.getValue());

            // Editor i belongs to header field i, because both lists were filled in the same
            // order.
            for (int i = 0; i < this.headerFields.size(); ++i) {
                HeaderField headerField = (HeaderField) this.headerFields.get(i);
                headerField.setFont((((Constants) this.headerFieldWrappers.get(i)).getValue()));
                this.headerFields.set(i, headerField);
            }

            // Same copy rule as the logo, with a "footer-" prefix.
            if (this.footerImageChanged) {
                if (this.footerImageField.getText().trim().length() > 0) {
                    srcFile = new File(this.footerImageField.getText());
                    String destFile2 = "footer-" + this.documentType.toLowerCase() + "-" + System.currentTimeMillis() + "." + ReceiptUtils.getFileExtension(srcFile);
                    destFile = new File(AppPaths.getPath("resource"), destFile2);
                    FileUtils2.copyFile(srcFile, destFile);
                    this.footer.setImageFile(ReceiptUtils.normalizeFileName(destFile.getName()));
                } else {
                    this.footer.setImageFile("");
                }
            }

            this.footer.setFooter1Font(this.footerLine1Field.getValue());
            this.footer.setFooter2Font(this.footerLine2Field.getValue());
            this.footer.setFooter3Font(this.footerLine3Field.getValue());
            // Every entry of kind "column" gets the single column font and every "field" entry the
            // fields font; entries of other kinds keep their own.
            Iterator layout = this.lineItems.iterator();

            ColumnDef column;
            while (layout.hasNext()) {
                column = (ColumnDef) layout.next();
                if (column.getKind().equalsIgnoreCase("column")) {
                    column.setFont(this.columnFontField.getValue());
                } else if (column.getKind().equalsIgnoreCase("field")) {
                    column.setFont(this.fieldsFontField.getValue());
                }
            }

            // A fresh layout gathers the fields. Customer info, note and amount in words come from
            // their editors, while the show flags come from the flag fields.
            DocumentLayout layout1 = new DocumentLayout();
            layout1.setDocumentType(this.documentType);
            layout1.setPaper(this.paper);
            layout1.setHeader(this.header);
            layout1.setHeaderFields(this.headerFields);
            layout1.setShowCustomerAddress(this.showCustomerAddress);
            layout1.setShowCustomerPhone(this.showCustomerPhone);
            layout1.setShowCustomerEmail(this.showCustomerEmail);
            layout1.setShowCustomerBillingVat(this.showCustomerBillingVat);
            layout1.setShowCustomerRemarks(this.showCustomerRemarks);
            layout1.setCustomerInfo(this.customerInfoField.getValue());
            layout1.setShowLogo(this.showLogo);
            layout1.setNote(this.noteField.getValue());
            layout1.setShowAmountInWords(this.showAmountInWords);
            layout1.setAmountInWords(this.amountInWordsField.getValue());
            layout1.setShowSubtotal(this.showSubtotal);
            layout1.setLineItems(this.lineItems);
            layout1.setLineItemFullLine(this.lineItemFullLine);
            layout1.setFooter(this.footer);
            layout1.setLayoutText(this.layoutText);
            layout1.setLabelEntries(this.labelEntries);
            layout1.save(newDatabase);
            // Commit must succeed before saved is set. JDBC rejects commit on a connection in
            // auto-commit mode, which would end in the catch below.
            newDatabase.commit();
            newDatabase.close();
            this.saved = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(newDatabase);
        }

    }

    /**
     * Null-safe close that prints a close failure instead of throwing it, so callers can use it in
     * finally blocks.
     */
    private static void closeQuietly(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * shutdown stops further PreviewRefresher runs but lets a running one finish. saved is reset
     * whatever its value, and focus returns to the re-enabled parent.
     */
    final void closeDesigner() {
        this.scheduler.shutdown();
        this.saved = false;
        this.dispose();
        ((MainFrame) this.parentFrame).setEnabled(true);
        ((MainFrame) this.parentFrame).requestFocus();
    }

    /**
     * Returns a new Invoice filled with fixed sample data whose figures agree. 1 × 59.95 plus 2 ×
     * 19.90 = 39.80 gives a subtotal and total of 99.75, paying 100.00 leaves change of 0.25, and
     * quantities 1 + 2 give 3.
     */
    static Invoice createSampleReceipt() {
        Invoice inv = new Invoice();
        Customer cust = new Customer();
        cust.setName("Testing Customer");
        cust.setAddress1("Unit 123, ABC Road");
        cust.setAddress2("DEF Building");
        cust.setPhone("012-3456-789");
        cust.setEmail("abcde@mail.example");
        cust.setVatNumber("987654");
        cust.setRemarks("This is a sample remarks");
        ArrayList aList = new ArrayList();
        LineItem item = new LineItem();
        item.setCode("ABC");
        item.setDescription("Sample Product A with details product information");
        item.setOption("XL");
        item.setQuantity("1");
        item.setUnitPrice("59.95");
        item.setAmount("59.95");
        aList.add(item);
        LineItem item2 = new LineItem();
        item2.setCode("ABC");
        item2.setDescription("Sample Product B");
        item2.setQuantity("2");
        item2.setUnitPrice("19.90");
        item2.setAmount("39.80");
        aList.add(item2);
        inv.setCustomer(cust);
        inv.setLineItems(aList);
        inv.setDocumentNo("R0001A");
        inv.setIssuedBy("Shop Manager");
        inv.setNote("Notes:\n- this is a sample document\n- notes line 2\n- notes line 3");
        inv.setTotalQuantity(3.0D);
        inv.setSubtotal(99.75D);
        inv.setDiscountAmount(0.0D);
        inv.setTaxAmount(0.0D);
        inv.setAdjustment(0.0D);
        inv.setServiceCharge(0.0D);
        inv.setTotal(99.75D);
        inv.setPaidAmount(100.0D);
        inv.setChangeAmount(0.25D);
        inv.setPaid(true);
        inv.setShowSubtotal(true);
        inv.setShowDiscount(true);
        inv.setShowTax(true);
        inv.setShowPaidAmount(true);
        inv.setShowChange(true);
        inv.setShowQuantity(true);
        inv.setShowNote(true);
        inv.setWebsite("https://www.vendor.example/eng/product.php");
        return inv;
    }

    /**
     * Same sample data and totals as createSampleReceipt, built as a Receipt and without customer
     * remarks.
     */
    static Receipt createSampleInvoice() {
        Receipt inv = new Receipt();
        Customer cust = new Customer();
        cust.setName("Testing Customer");
        cust.setAddress1("Unit 123, ABC Road");
        cust.setAddress2("DEF Building");
        cust.setPhone("012-3456-789");
        cust.setEmail("abcde@mail.example");
        cust.setVatNumber("987654");
        ArrayList aList = new ArrayList();
        LineItem item = new LineItem();
        item.setCode("ABC");
        item.setDescription("Sample Product A with details product information");
        item.setOption("XL");
        item.setQuantity("1");
        item.setUnitPrice("59.95");
        item.setAmount("59.95");
        aList.add(item);
        LineItem item2 = new LineItem();
        item2.setCode("ABC");
        item2.setDescription("Sample Product B");
        item2.setQuantity("2");
        item2.setUnitPrice("19.90");
        item2.setAmount("39.80");
        aList.add(item2);
        inv.setCustomer(cust);
        inv.setLineItems(aList);
        inv.setDocumentNo("R0001A");
        inv.setIssuedBy("Shop Manager");
        inv.setNote("Notes:\n- this is a sample document\n- notes line 2\n- notes line 3");
        inv.setTotalQuantity(3.0D);
        inv.setSubtotal(99.75D);
        inv.setDiscountAmount(0.0D);
        inv.setTaxAmount(0.0D);
        inv.setAdjustment(0.0D);
        inv.setServiceCharge(0.0D);
        inv.setTotal(99.75D);
        inv.setPaidAmount(100.0D);
        inv.setChangeAmount(0.25D);
        inv.setPaid(true);
        inv.setShowSubtotal(true);
        inv.setShowDiscount(true);
        inv.setShowTax(true);
        inv.setShowPaidAmount(true);
        inv.setShowChange(true);
        inv.setShowQuantity(true);
        inv.setShowNote(true);
        inv.setWebsite("https://www.vendor.example/eng/product.php");
        return inv;
    }

    /**
     * Builds a PackingDocument with the same two items. The customer gets delivery address lines
     * instead of billing ones, and among the totals only the quantity of 3 and its show flag are
     * set.
     */
    static PackingDocument createSampleSlip() {
        PackingDocument slip = new PackingDocument();
        Customer cust = new Customer();
        cust.setName("Testing Customer");
        cust.setDeliveryAddress1("Unit 123, ABC Road");
        cust.setDeliveryAddress2("DEF Building");
        cust.setPhone("012-3456-789");
        cust.setEmail("abcde@mail.example");
        cust.setVatNumber("987654");
        ArrayList aList = new ArrayList();
        LineItem item = new LineItem();
        item.setCode("ABC");
        item.setDescription("Sample Product A with details product information");
        item.setOption("XL");
        item.setQuantity("1");
        item.setUnitPrice("59.95");
        item.setAmount("59.95");
        aList.add(item);
        LineItem item2 = new LineItem();
        item2.setCode("ABC");
        item2.setDescription("Sample Product B");
        item2.setQuantity("2");
        item2.setUnitPrice("19.90");
        item2.setAmount("39.80");
        aList.add(item2);
        slip.setCustomer(cust);
        slip.setLineItems(aList);
        slip.setReferenceNo("REC-12345");
        slip.setDocumentNo("P-0001A");
        slip.setIssuedBy("Shop Manager");
        slip.setNote("Notes:\n- this is a sample document\n- notes line 2\n- notes line 3");
        slip.setTotalQuantity(3.0D);
        slip.setShowTotalQuantity(true);
        slip.setWebsite("https://www.vendor.example/eng/product.php");
        return slip;
    }
}
