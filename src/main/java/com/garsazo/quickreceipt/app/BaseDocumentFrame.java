/*
 * Builds the shared window for editing one receipt-style document that is stored as a file, and
 * links the on-screen fields, the database-backed number counter and the main window's list of
 * documents. A subclass sets the document field and then calls load, which reads settings,
 * currencies and the window size. The create...Panel methods then build the tabs, and each
 * listener they attach holds a reference to this frame. Saving runs through save, which asks the
 * subclass's canSave, may advance the shared number counter, writes the serialized document to
 * disk and then refreshes the file list, the receipt cache and the main window. The
 * isModifiedExternally, reopen and saveAsCopy methods work with the same file field and the main
 * window's registry of open paths.
 */
package com.garsazo.quickreceipt.app;

import com.jgoodies.forms.builder.PanelBuilder;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.model.Currency;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.model.StringMap;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.DocumentChangeTimer;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.HostIdentifier;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.listeners.ItemTable;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.VectorComboBox;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Abstract base frame whose subclasses supply refresh, canSave, applyLines, applyState and,
 * optionally, a replacement for createExtraPanel. Many fields are package-private so that the
 * listener and action classes built with this frame can read and change them.
 */
public abstract class BaseDocumentFrame extends JFrame {

    /**
     * The document being edited. Nearly every method reads it, so a subclass must assign it before
     * calling load or any create...Panel method.
     */
    Document2 document;
    JFrame parentFrame;
    /**
     * Backing file. saveAsCopy replaces it with a new path before saving, and the file extension
     * chooses the numbering sequence.
     */
    File file;
    int[] activeSalesTypeIds;
    ListSelectionModel selectionModel;
    Localizer messages;
    NumberSequence numbering;
    /**
     * Set to true once save has written the file. It is only set here and never cleared.
     */
    boolean saved;
    /**
     * Set by createDocNumberPanel when it generates a number for an unnumbered document. save
     * reads it to decide whether the shared counter may need advancing.
     */
    private boolean numberAssigned = false;
    /**
     * Currencies loaded in load. addToRecentList may insert the document's currency at the front
     * of this list.
     */
    private ArrayList currencies = new ArrayList();
    /**
     * Starts empty and is replaced in load by the template's label map. It stays empty if the
     * database cannot be opened.
     */
    HashMap<String, String> fieldValues = new HashMap<String, String>();
    /**
     * Shows the file's last-modified time. createInfoPanel replaces this label and save updates
     * whichever label is current.
     */
    private JLabel modifiedLabel = new JLabel();
    private JLabel printedLabel = new JLabel();
    FastScrollPane contentPane;
    JTabbedPane tabbedPane;
    PanelBuilder panelBuilder;
    JTextField docNumberField;
    JTextField billToField;
    JTextField customerIdField;
    JTextField addressField1;
    JTextField addressField2;
    JTextField addressField3;
    JTextField telField;
    JTextField emailField;
    JTextField vatField;
    JTextField remarksField;
    JTextArea commentArea;
    ItemTable itemTable;
    /**
     * Either "ORIGINAL" (the default set in the constructor) or the value saved per file
     * extension. Only "MAX", compared case-insensitively, has any effect: it maximizes the window
     * in load.
     */
    String windowState;
    private WindowListener windowListener;
    /**
     * Filled in load from the size stored for this extension, using loadWidth and loadHeight.
     * saveWindowSize writes that size back.
     */
    int windowX = 0;
    int windowY = 0;
    ArrayList salesTypes = new ArrayList();
    ArrayList qrCodeTypes = new ArrayList();
    /**
     * Five slots that match the five entries updateTabVisibility compares against
     * Document2.highlightColors. They must be filled before that method runs.
     */
    JPanel[] tabPanels = new JPanel[5];
    ReportActionListener toolbar;
    /**
     * Created in the constructor with a 1000 delay value and a RefreshActionListener bound to this
     * frame.
     */
    DocumentChangeTimer autoSaveTimer;
    private FocusListener focusListener;
    JScrollPane scrollPane = new JScrollPane();
    JPanel loadingPanel = new JPanel();
    /**
     * Index of the selected row in the printed-records list, with -1 meaning nothing is selected.
     * SelectedIndexTracker receives this frame, so it can keep this in step.
     */
    int selectedRecordIndex = -1;
    /**
     * Selected rows of the line item table, in ascending order.
     */
    int[] indices = new int[0];
    /**
     * Placeholder list. createPrintedRecordsPanel replaces it with a list built from the
     * document's print history.
     */
    JList recordList = new JList();
    boolean busy = false;
    Receipt context = null;
    BufferedImage previewImage;
    BufferedImage thumbnail;
    /**
     * Scale factor for the preview image, starting at 1 for actual size.
     */
    double zoom = 1;

    /**
     * Sets up the fields and key bindings but reads nothing from the document, so it can run
     * before a subclass assigns the document. Escape is bound to a NewWindowAction and F2 to a
     * CommitCellEditAction, both on the root pane. The database-dependent setup is left for load.
     */
    public BaseDocumentFrame(JFrame parentFrame, Localizer messages, File file, Receipt context) {
        windowState = "ORIGINAL";
        windowStateListener = new WindowStateListener2(this);
        docNumberField = new JTextField(10);
        billToField = new JTextField(18);
        customerIdField = new JTextField(8);
        addressField1 = new JTextField(8);
        addressField2 = new JTextField(8);
        addressField3 = new JTextField(8);
        telField = new JTextField(18);
        emailField = new JTextField(18);
        vatField = new JTextField(18);
        remarksField = new JTextField(18);
        commentArea = new JTextArea(5, 30);
        JRootPane root = getRootPane();
        // The keys work from any focused child.
        InputMap inputMap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "edit");
        ActionMap actionMap = root.getActionMap();
        actionMap.put("escape", new NewWindowAction(this));
        actionMap.put("edit", new CommitCellEditAction(this));
        numbering = new NumberSequence();
        saved = false;
        windowListener = new MainWindowClosingListener(this);
        this.parentFrame = parentFrame;
        this.messages = messages;
        this.file = file;
        this.context = context;
        // The timer reports to a RefreshActionListener that holds this frame.
        autoSaveTimer = new DocumentChangeTimer(1000, new RefreshActionListener(this), true);
        focusListener = new FocusHighlightListener(this);
        addWindowStateListener(windowStateListener);
    }

    /**
     * Reads everything that needs the database or settings, then prepares the tab pane and closing
     * behaviour. A SQLException or DatabaseException is printed and load carries on with the
     * values it already has: the default numbering, an empty label map and no currencies. Every
     * path that finishes returns true.
     */
    public final boolean load() {
        try {
            // The numbering sequence is chosen by the file extension, so documents with different
            // extensions draw numbers from different counters.
            numbering = NumberSequence.forType(ReceiptUtils.getFileExtension(file));

            Connection conn = AppHelpers.openDatabase();
            try {

                fieldValues = document.getDocumentTemplate().getLabelMap();
                StringMap settings = MainFrame.settings;
                windowX = ReceiptUtils.loadWidth(numbering.getExt());
                windowY = ReceiptUtils.loadHeight(numbering.getExt());
                // A stored window state is used only when it is non-empty, so an absent setting
                // keeps the "ORIGINAL" default from the constructor.
                if (settings.getOrEmpty("WINDOW_STATE_" + numbering.getExt()).length() > 0) {
                    windowState = settings.getOrEmpty("WINDOW_STATE_" + numbering.getExt());
                }
                currencies = Currency.loadAll(conn);
            } finally {
                // Closing in finally releases the connection even when loading the label map or
                // the currencies throws.
                conn.close();
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        // For example, a stored value of "max" also maximizes, because the comparison ignores
        // case.
        if (windowState.equalsIgnoreCase("MAX")) {
            setExtendedState(MAXIMIZED_BOTH);
        }

        contentPane = new FastScrollPane();

        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(new Font("Dialog", Font.PLAIN, ReceiptUtils.scaleForDisplay(13)));

        tabbedPane.addChangeListener(new TabChangeListener(this));
        setIconImages(ReceiptUtils.loadAppIcons());
        // Closing is left to the window listener added next.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(windowListener);

        // The title is the sequence's display name followed by the document number. It stays blank
        // after the name when the document has no number yet.
        setTitle(numbering.getRename() + " " + document.getNumber());
        return true;
    }

    /**
     * Has an effect only on macOS. There it hides every tab panel except the ones whose slot
     * matches the document's highlight colour in Document2.highlightColors. For example, if the
     * colour equals entry 2, only tabPanels[2] stays visible. On other platforms the visibility is
     * left unchanged.
     */
    final void updateTabVisibility() {
        if (ReceiptUtils.isMac()) {
            for (int i = 0; i < 5; i++) {
                tabPanels[i].setVisible(false);
                if (document.getHighlightColor().equals(Document2.highlightColors[i])) {
                    tabPanels[i].setVisible(true);
                }
            }
        }
    }

    /**
     * Builds the tab with the status selector, the free-text comment and the last-modified and
     * last-printed times. The comment editor's listener is attached before its text is set, so
     * loading the stored comment also fires that listener.
     */
    final JPanel createInfoPanel() {
        JTextArea edit = new JTextArea(6, 50);
        edit.getDocument().addDocumentListener(new DocumentTextListener(this, edit));
        edit.setText(document.getComment());
        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // Each component takes its own row.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        String messageKey = "textMesg.privateTab";
        // The explanatory message sits alone on the top row with zero weight. The panel added at
        // the end receives all the extra space.
        infoPanel.add(AppHelpers.createMessagePanel(messageKey, (String[]) null), constraints);
        JPanel panel = new JPanel(new WrapLayout());
        panel.add(new JLabel(messages.getString("statusFrame.status")));

        Vector paymentLabels = new Vector();
        // An empty LookupValue is placed first so the combo box can show "no status". Entry i of
        // MainFrame.statuses therefore sits at index i + 1.
        paymentLabels.add(new LookupValue());
        paymentLabels.addAll(MainFrame.statuses);
        VectorComboBox paidComboBox = new VectorComboBox(paymentLabels);
        Dimension preferredSize = paidComboBox.getPreferredSize();
        // Only the width is fixed, at 186. The height keeps the combo box's natural value.
        paidComboBox.setPreferredSize(new Dimension(186, preferredSize.height));
        int width = preferredSize.width;
        paidComboBox.setToolTipText(messages.getString("tip.selectStatus"));
        // Selects the first status whose id equals the document's status id. If none matches, no
        // explicit selection is made.
        for (int i = 0; i < MainFrame.statuses.size(); i++) {
            LookupValue status = (LookupValue) MainFrame.statuses.get(i);
            if (status.getId() == document.getStatusId()) {
                paidComboBox.setSelectedIndex(i + 1);
                break;
            }
        }

        JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        rowPanel.add(paidComboBox);
        paidComboBox.addItemListener(new PaymentSelectionListener(this, paidComboBox));
        panel.add(rowPanel);
        panel.add(new JLabel(messages.getString("documentFrame.comment")));
        panel.add(new FastScrollPane(edit));
        panel.add(Box.createVerticalStrut(20));
        panel.add(Box.createVerticalStrut(20));
        panel.add(new JLabel(messages.getString("documentFrame.lastModified")));
        try {
            // Reads the modification time through NIO. If that throws, the fallback uses
            // File.lastModified, which returns 0 for a file that does not exist.
            FileTime fileTime = Files.getLastModifiedTime(file.toPath());
            modifiedLabel = new JLabel(ReceiptUtils.formatFileTime(fileTime, MainFrame.dateFormat + " h:m:s"));
        } catch (IOException e) {
            modifiedLabel = new JLabel(ReceiptUtils.formatTimestamp(new Timestamp(file.lastModified()), MainFrame.dateFormat + " h:m:s"));
        }
        panel.add(modifiedLabel);
        panel.add(new JLabel(messages.getString("documentFrame.lastPrinted")));
        // Times earlier than ReceiptUtils.minValidTimestamp count as "never printed" and are shown
        // as "--".
        if (document.getLastPrintedTime().getTime() < ReceiptUtils.minValidTimestamp) {
            printedLabel = new JLabel("--");
        } else {
            printedLabel = new JLabel(ReceiptUtils.formatTimestamp(document.getLastPrintedTime(), MainFrame.dateFormat + " h:m:s"));
        }
        panel.add(printedLabel);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        infoPanel.add(panel, constraints);
        return infoPanel;
    }

    /**
     * Builds the customer form. Which fields appear depends on the template's has... flags. Each
     * visible field gets the shared focus listener and its own document listener before its text
     * is set, so the initial values pass through those listeners. The fields are shared instance
     * fields, so calling this twice would attach a second set of listeners to them.
     */
    final JPanel createCustomerPanel() {
        JPanel formPanel = new JPanel(new WrapLayout());
        formPanel.add(new JLabel(messages.getString("customerFrame.billto")));
        JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        billToField.addFocusListener(focusListener);
        billToField.getDocument().addDocumentListener(new DescriptionSyncListener(this));
        // The bill-to field and its two buttons always appear, whatever the template flags say.
        billToField.setText(document.getCustomer().getBillTo());
        rowPanel.add(billToField);
        JButton updateButton = new JButton(messages.getString("documentFrame.addToCustomerList"));
        JButton loadButton;
        loadButton = new JButton(messages.getString("documentFrame.loadFromCustomerList"));
        loadButton.addActionListener(new ShowCustomerListAction(this));
        updateButton.addActionListener(new OpenCustomerDialogAction(this));
        rowPanel.add(loadButton);
        rowPanel.add(updateButton);
        formPanel.add(rowPanel);
        if (document.getDocumentTemplate().hasCustomerId()) {
            formPanel.add(new JLabel(messages.getString("customerFrame.customerId")));
            customerIdField.addFocusListener(focusListener);
            customerIdField.getDocument().addDocumentListener(new NameSyncListener(this));
            customerIdField.setText(document.getCustomer().getCustomerId());
            formPanel.add(customerIdField);
        }
        if (document.getDocumentTemplate().hasCustomerAddr()) {
            formPanel.add(new JLabel(messages.getString("customerFrame.address")));
            formPanel.add(addressField1);
            addressField1.addFocusListener(focusListener);
            addressField1.getDocument().addDocumentListener(new QuantitySyncListener(this));
            // The address lines are fetched with the document's isPks flag, so the customer record
            // can supply different lines depending on that flag.
            addressField1.setText(document.getCustomer().getAddress1(document.isPks()));

            formPanel.add(new JLabel(" "));
            formPanel.add(addressField2);
            addressField2.addFocusListener(focusListener);
            addressField2.getDocument().addDocumentListener(new RateSyncListener(this));
            addressField2.setText(document.getCustomer().getAddress2(document.isPks()));

            formPanel.add(new JLabel(" "));
            formPanel.add(addressField3);
            addressField3.addFocusListener(focusListener);
            addressField3.getDocument().addDocumentListener(new AmountSyncListener(this));
            addressField3.setText(document.getCustomer().getAddress3(document.isPks()));
        }
        // telephone and e-mail share one row when both are shown
        if ((document.getDocumentTemplate().hasCustomerTel()) && (document.getDocumentTemplate().hasCustomerEmail())) {
            formPanel.add(new JLabel(messages.getString("customerFrame.billingTel")));
            telField.addFocusListener(focusListener);
            telField.getDocument().addDocumentListener(new NoteSyncListener(this));
            telField.setText(document.getCustomer().getBillingTel());
            emailField.addFocusListener(focusListener);
            emailField.getDocument().addDocumentListener(new TaxSyncListener(this));
            emailField.setText(document.getCustomer().getEmail());
            rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            rowPanel.add(telField);
            rowPanel.add(Box.createHorizontalStrut(20));
            rowPanel.add(new JLabel(messages.getString("customerFrame.email")));
            rowPanel.add(Box.createHorizontalStrut(10));
            rowPanel.add(emailField);
            formPanel.add(rowPanel);
        } else {
            if (document.getDocumentTemplate().hasCustomerTel()) {
                formPanel.add(new JLabel(messages.getString("customerFrame.billingTel")));
                telField.addFocusListener(focusListener);
                telField.getDocument().addDocumentListener(new NoteSyncListener2(this));
                telField.setText(document.getCustomer().getBillingTel());
                formPanel.add(telField);
            }
            if (document.getDocumentTemplate().hasCustomerEmail()) {
                formPanel.add(new JLabel(messages.getString("customerFrame.email")));
                emailField.addFocusListener(focusListener);
                emailField.getDocument().addDocumentListener(new TaxSyncListener2(this));
                emailField.setText(document.getCustomer().getEmail());
                formPanel.add(emailField);
            }
        }
        // VAT and remarks follow the same rule as telephone and e-mail: one shared row when both
        // are enabled, otherwise a separate cell for whichever one is enabled.
        if ((document.getDocumentTemplate().hasCustomerVat()) && (document.getDocumentTemplate().hasCustomerRemarks())) {
            formPanel.add(new JLabel(messages.getString("customerFrame.billingVat")));
            vatField.addFocusListener(focusListener);
            vatField.getDocument().addDocumentListener(new DiscountSyncListener(this));
            vatField.setText(document.getCustomer().getBillingVat());
            remarksField.addFocusListener(focusListener);
            remarksField.getDocument().addDocumentListener(new ContactSyncListener(this));
            remarksField.setText(document.getCustomer().getRemarks());
            rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            rowPanel.add(vatField);
            rowPanel.add(Box.createHorizontalStrut(20));
            rowPanel.add(new JLabel(messages.getString("customerFrame.remarks")));
            rowPanel.add(Box.createHorizontalStrut(10));
            rowPanel.add(remarksField);
            formPanel.add(rowPanel);
        } else {
            if (document.getDocumentTemplate().hasCustomerVat()) {
                formPanel.add(new JLabel(messages.getString("customerFrame.billingVat")));
                formPanel.add(vatField);
                vatField.addFocusListener(focusListener);
                vatField.getDocument().addDocumentListener(new DiscountSyncListener2(this));
                vatField.setText(document.getCustomer().getBillingVat());
            }
            if (document.getDocumentTemplate().hasCustomerRemarks()) {
                formPanel.add(new JLabel(messages.getString("customerFrame.remarks")));
                formPanel.add(remarksField);
                remarksField.addFocusListener(focusListener);
                remarksField.getDocument().addDocumentListener(new ContactSyncListener2(this));
                remarksField.setText(document.getCustomer().getRemarks());
            }
        }
        return formPanel;
    }

    /**
     * Maps a template placeholder to the panel that edits it. An unrecognized token returns an
     * empty centered panel. The switch uses the token's hashCode, and each case then checks the
     * exact text with equals, so a different token with the same hash falls through to the empty
     * panel.
     */
    final JPanel createTokenPanel(String token) {
        JPanel tokenPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        String messageKey = token;
        switch (token.hashCode()) {
            case -2039679361:
                {
                    if (messageKey.equals("{recnumber}")) {
                        // createExtraPanel returns an empty panel unless a subclass overrides it.
                        tokenPanel = createExtraPanel();
                    }
                    break;
                }
            case 879055148:
                {
                    if (messageKey.equals("{sales}")) {
                        tokenPanel = createSalesPanel();
                    }
                    break;
                }
            case 1368854087:
                {
                    if (messageKey.equals("{datetime}")) {
                        tokenPanel = createDatePanel(true);
                    }
                    break;
                }
            case -678225164:
                {
                    if (messageKey.equals("{date}")) {
                        tokenPanel = createDatePanel(false);
                    }
                    break;
                }
            case -183165737:
                {
                    if (messageKey.equals("{docnumber}")) {
                        tokenPanel = createDocNumberPanel();
                    }
                    break;
                }
            case -663217227:
                {
                    if (messageKey.equals("{time}")) {
                        // Shows the time as three read-only two-character fields separated by
                        // colons. Unlike the datetime panel, it has no picker button.
                        JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
                        JTextField hourField = new JTextField(2);
                        JTextField minuteField = new JTextField(2);
                        JTextField secondField = new JTextField(2);
                        hourField.setHorizontalAlignment(SwingConstants.CENTER);
                        minuteField.setHorizontalAlignment(SwingConstants.CENTER);
                        secondField.setHorizontalAlignment(SwingConstants.CENTER);
                        // Dates earlier than minValidTimestamp leave all three fields blank
                        // instead of showing a meaningless time.
                        if (document.getDate().getTime() < ReceiptUtils.minValidTimestamp) {
                            hourField.setText("");
                            minuteField.setText("");
                            secondField.setText("");
                        } else {
                            // Hour of day, minute and second, each padded to two digits.
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(document.getDate().getTime());
                            hourField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)));
                            minuteField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.MINUTE)));
                            secondField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.SECOND)));
                        }
                        hourField.setEditable(false);
                        minuteField.setEditable(false);
                        secondField.setEditable(false);
                        timePanel.add(hourField);
                        timePanel.add(new JLabel(":"));
                        timePanel.add(minuteField);
                        timePanel.add(new JLabel(":"));
                        timePanel.add(secondField);
                        tokenPanel = timePanel;
                    }
                    break;
                }
        }

        return tokenPanel;
    }
    
    /**
     * Shows the document number as read-only text, with a button that runs DocNumberEditAction.
     * For an unnumbered document it draws the next number from the sequence, and it keeps skipping
     * forward while the main window's document table already holds that number. The listener is
     * attached before setText, so both the stored number and a generated one fire it.
     */
    private JPanel createDocNumberPanel() {
        JPanel referencePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

        docNumberField.setText(document.getNumber());
        docNumberField.getDocument().addDocumentListener(new ReferenceSyncListener(this));
        // Only an empty number triggers generation. numberAssigned then tells save that the shared
        // counter may need advancing.
        if (document.getNumber().length() == 0) {
            numberAssigned = true;
            String docNumber = numbering.nextNumber();
            try {
                Connection conn = AppHelpers.openDatabase();
                try {
                    // skip numbers already used by existing documents
                    while (((MainFrame) parentFrame).documentTableModel.containsValue(docNumber)) {
                        // Each skipped number is written to the database and committed at once, so
                        // the counter has advanced even if a later step fails. For example, if the
                        // next number is already used, the counter is bumped by 1, saved and drawn
                        // again until an unused value comes up.
                        numbering.setCurrNumber(numbering.getCurrNumber() + 1L);
                        NumberSequence.saveCounter(conn, numbering);
                        conn.commit();
                        docNumber = numbering.nextNumber();
                    }
                } finally {
                    conn.close();
                }
                
            } catch (DatabaseException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            docNumberField.setText(docNumber);
        }
        docNumberField.setEditable(false);
        referencePanel.add(docNumberField);
        JButton refButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
        refButton.setToolTipText(messages.getString("tip2.editNumber"));
        refButton.addActionListener(new DocNumberEditAction(this));
        // The 20 by 20 size and zero insets keep the icon button compact. Disabling request-focus
        // means clicking it does not take focus from the field being edited.
        refButton.setSize(20, 20);
        refButton.setMargin(new Insets(0, 0, 0, 0));
        refButton.setRequestFocusEnabled(false);
        referencePanel.add(refButton);

        return referencePanel;
    }

    /**
     * Loads the sales options fresh from the database each time it is called. If that fails, the
     * list from the previous call is kept, which is empty on the first call. The option whose name
     * matches the document's sales value, ignoring case, is preselected.
     */
    private JPanel createSalesPanel() {
        try {
            Connection conn = AppHelpers.openDatabase();
            try {
                salesTypes = SelectableOption.loadAll(conn, true);
            } finally {
                conn.close();
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        JPanel salesPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        VectorComboBox salesComboBox = new VectorComboBox(new Vector(salesTypes));
        Dimension preferredSize = salesComboBox.getPreferredSize();
        int width = preferredSize.width;
        // Selects only the first match. If nothing matches, no explicit selection is made.
        for (int i = 0; i < salesTypes.size(); i++) {
            SelectableOption salesType = (SelectableOption) salesTypes.get(i);
            if (salesType.getName().equalsIgnoreCase(document.getSales())) {
                salesComboBox.setSelectedIndex(i);
                break;
            }
        }
        salesComboBox.addItemListener(new ReceiptComboSelectionListener(this, salesComboBox));
        salesComboBox.setToolTipText(messages.getString("tip.selectSales"));
        salesPanel.add(salesComboBox);
        JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        addButton.setToolTipText(messages.getString("tip.quickAddSales"));
        addButton.setSize(20, 20);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setRequestFocusEnabled(false);
        // The quick-add button receives the combo box so it can work on the same list that is
        // shown.
        addButton.addActionListener(new SalesRecordAddListener(this, salesComboBox));
        salesPanel.add(addButton);
        return salesPanel;
    }

    /**
     * Same pattern as createSalesPanel, for QR code choices matched against the document's QR code
     * text. The combo box is fixed at a width of 250.
     */
    final JPanel createQRCodePanel() {
        try {
            Connection conn = AppHelpers.openDatabase();
            try {
                qrCodeTypes = Choice.loadAll(conn, true);
            } finally {
                conn.close();
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        JPanel qrCodePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        VectorComboBox qrCodeComboBox = new VectorComboBox(new Vector(qrCodeTypes));
        Dimension preferredSize = qrCodeComboBox.getPreferredSize();
        int width = preferredSize.width;        
        qrCodeComboBox.setPreferredSize(new Dimension(250, preferredSize.height));
        for (int i = 0; i < qrCodeTypes.size(); i++) {
            Choice choice = (Choice) qrCodeTypes.get(i);
            if (choice.getName().equalsIgnoreCase(document.getQrCodeText())) {
                qrCodeComboBox.setSelectedIndex(i);
                break;
            }
        }
        qrCodeComboBox.addItemListener(new QrCodeSelectionListener(this, qrCodeComboBox));
        qrCodeComboBox.setToolTipText(messages.getString("tip.selectQRCode"));
        qrCodePanel.add(qrCodeComboBox);
        JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        addButton.setToolTipText(messages.getString("tip.quickAddQRCode"));
        addButton.setSize(20, 20);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setRequestFocusEnabled(false);
        addButton.addActionListener(new QrCodeAddListener(this, qrCodeComboBox));
        qrCodePanel.add(addButton);
        return qrCodePanel;
    }

    /**
     * Lays out read-only year, month and day fields in the order given by the first five
     * characters of the document's date format, with time fields added when timeVisible is true.
     * The format must have at least five characters. For example, "D/M/Y" gives day, "/", month,
     * "/", year.
     */
    private JPanel createDatePanel(boolean timeVisible) {
        int monthWidth = 2;
        // A format containing 'F' widens the month field from 2 to 6 columns, which leaves room
        // for a month name instead of a number.
        if (document.getDateFormat().indexOf("F") >= 0) {
            monthWidth = 6;
        }
        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JTextField yearField = new JTextField(4);
        JTextField monthField = new JTextField(monthWidth);
        JTextField dayField = new JTextField(2);
        JTextField hourField = new JTextField(2);
        JTextField minuteField = new JTextField(2);
        JTextField secondField = new JTextField(2);
        yearField.setHorizontalAlignment(SwingConstants.CENTER);
        monthField.setHorizontalAlignment(SwingConstants.CENTER);
        dayField.setHorizontalAlignment(SwingConstants.CENTER);
        hourField.setHorizontalAlignment(SwingConstants.CENTER);
        minuteField.setHorizontalAlignment(SwingConstants.CENTER);
        secondField.setHorizontalAlignment(SwingConstants.CENTER);
        // Dates earlier than minValidTimestamp leave every field blank.
        if (document.getDate().getTime() < ReceiptUtils.minValidTimestamp) {
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
            hourField.setText("");
            minuteField.setText("");
            secondField.setText("");
        } else {
            // The month is 0-based when passed to formatMonthByStyle.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(document.getDate().getTime());
            yearField.setText(cal.get(Calendar.YEAR) + "");
            monthField.setText(ReceiptUtils.formatMonthByStyle(cal.get(Calendar.MONTH), document.getDateFormat()));
            dayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
            hourField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)));
            minuteField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.MINUTE)));
            secondField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.SECOND)));
        }
        yearField.setEditable(false);
        monthField.setEditable(false);
        dayField.setEditable(false);
        hourField.setEditable(false);
        minuteField.setEditable(false);
        secondField.setEditable(false);
        for (int i = 0; i < 5; i++) {
            switch (document.getDateFormat().charAt(i)) {
                // 'C', 'F' and 'M' all place the same month field. Their differences show only in
                // how formatMonthByStyle renders the text.
                case 'C':
                case 'F':
                case 'M':
                    {
                        datePanel.add(monthField);
                        break;
                    }
                case 'D':
                    {
                        datePanel.add(dayField);
                        break;
                    }
                case 'Y':
                    {
                        datePanel.add(yearField);
                        break;
                    }
                // Any other character, such as a separator, is shown as a literal label in the
                // same position.
                default:
                    {
                        datePanel.add(new JLabel(document.getDateFormat().charAt(i) + ""));
                        break;
                    }
            }
        }
        JButton dateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        dateButton.setToolTipText(messages.getString("tip2.pickDate"));
        // The picker receives the three date fields so it can update them in place. The time
        // fields are not passed to it.
        dateButton.addActionListener(new DatePickAction(this, yearField, monthField, dayField));
        datePanel.add(dateButton);
        if (timeVisible) {
            datePanel.add(Box.createHorizontalStrut(6));
            datePanel.add(hourField);
            datePanel.add(new JLabel(":"));
            datePanel.add(minuteField);
            datePanel.add(new JLabel(":"));
            datePanel.add(secondField);
        }
        return datePanel;
    }

    /**
     * Builds the tab listing each recorded print time, formatted with the application's date
     * format. The list replaces the recordList field, and a selection tracker and a click listener
     * are attached to it.
     */
    final JPanel createPrintedRecordsPanel() {
        JPanel recordsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        String messageKey = "textMesg.printedRecordsTab";
        recordsPanel.add(AppHelpers.createMessagePanel(messageKey, (String[]) null), constraints);

        JPanel listingPanel = new JPanel();
        DefaultListModel model = new DefaultListModel();
        if (document.getLastPrinted().length() > 0) {
            // print times are stored as epoch millis joined by ":_:_:"
            String[] timeStrings = document.getLastPrinted().split(":_:_:");
            for (int i = 0; i < timeStrings.length; i++) {
                try {
                    long timeMS = Long.parseLong(timeStrings[i]);
                    model.addElement(ReceiptUtils.formatTimestamp(new Timestamp(timeMS), MainFrame.dateFormat + " h:m:s"));
                } catch (Exception ex) {
                }
            }
        }
        recordList = new JList(model);
        recordList.addListSelectionListener(new SelectedIndexTracker(this));
        recordList.addMouseListener(new ReceiptImageClickListener(this));
        FastScrollPane listScrollPane = new FastScrollPane(recordList);
        listScrollPane.setPreferredSize(new Dimension(250, 400));
        listingPanel.add(listScrollPane);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        recordsPanel.add(listingPanel, constraints);
        return recordsPanel;
    }

    /**
     * Builds a grey placeholder with a loading message, sized 360 by 550, for use while other
     * content is being prepared.
     */
    final FastScrollPane createLoadingPanel() {
        loadingPanel.setBackground(AppHelpers.lightGrayBorder);
        loadingPanel.add(new JLabel(messages.getString("ccFrame.loading")));
        FastScrollPane loadingScrollPane = new FastScrollPane(loadingPanel);
        loadingScrollPane.setPreferredSize(new Dimension(360, 550));
        return loadingScrollPane;
    }

    private WindowStateListener windowStateListener;

    
    /**
     * Stops quietly when the subclass's canSave says no. Otherwise it records this host as the
     * editor, serializes the document and writes it, creating any missing folders and the file. It
     * then updates the main window, the recent-files list and the receipt cache. A failure in I/O
     * or the database is printed and ends the save early, leaving saved and the stored baseline
     * text unchanged.
     */
    public final void save() {
        if (!canSave()) {
            return;
        }
        try {
            document.setEditor(HostIdentifier.getHostName2());
            if (numberAssigned) {
                Connection conn = AppHelpers.openDatabase();
                try {
                    // The counter advances only when the document still carries the number that
                    // would be drawn next. This consumes the number generated for it. A number
                    // edited by hand leaves the counter alone.
                    if (document.getNumber().trim().equalsIgnoreCase(numbering.nextNumber().trim())) {
                        numbering.setCurrNumber(numbering.getCurrNumber() + 1L);
                        NumberSequence.saveCounter(conn, numbering);
                        conn.commit();
                    }
                } finally {
                    conn.close();
                }
            }
            String data = document.serialize();
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            setTitle(numbering.getRename() + " " + document.getNumber());
            // The modification time returned by the write is stored on the document.
            // isModifiedExternally later compares the file's time against it.
            FileTime ft = FileUtil.writeTextAndGetModified(file, data);
            ArrayList openDocs = new ArrayList();
            openDocs.add(file);
            FileListManager.addToFileList(openDocs);
            document.setFilePath(file.getAbsolutePath());
            document.setModifiedTime(ft);
            ((MainFrame) parentFrame).releaseNewName(ReceiptUtils.getFileExtension(file), file.getName());
            // The cache key joins the parent folder name and the file name, so files with the same
            // name in different folders get separate entries.
            ReceiptCache.put(file.getParentFile().getName() + file.getName(), ReceiptCache.readFile(file));
            saved = true;
            modifiedLabel.setText(ReceiptUtils.formatFileTime(document.getModifiedTime(), MainFrame.dateFormat + " h:m:s"));
            printedLabel.setText(document.getLastPrintedTime().getTime() < ReceiptUtils.minValidTimestamp ? "--"
                    : ReceiptUtils.formatTimestamp(document.getLastPrintedTime(), MainFrame.dateFormat + " h:m:s"));
            validate();
            repaint();
            refresh();
            ((MainFrame) parentFrame).updateDocument(file);
            ((MainFrame) parentFrame).addDocuments(new File[]{file});
            // The saved-text baseline is recorded last, so it is set only when every earlier step
            // has succeeded.
            document.setSavedText(document.toXml(false));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true and shows ModifiedConfirmDialog when the file on disk has a different
     * modification time from the one recorded at the last save. A missing file counts as
     * unmodified. Times within 1,000,000 nanoseconds (1 ms) are treated as equal, so for example a
     * 0.4 ms difference is ignored.
     */
    public final boolean isModifiedExternally() {
        try {
            if (!Files.exists(file.toPath())) {
                return false;
            }
            FileTime fileTime = Files.getLastModifiedTime(file.toPath());

            FileTime diskTime = FileTime.from(fileTime.toInstant());

            FileTime memoryTime = FileTime.from(document.getModifiedTime().toInstant());
            if (Math.abs(Duration.between(memoryTime.toInstant(), diskTime.toInstant()).toNanos()) <= 1000000) 
                return false;
            
            ModifiedConfirmDialog dialog = new ModifiedConfirmDialog(this, messages);
            dialog.showDialog();
            return true;
            
        } catch (IOException e1) {
            // The fallback compares whole milliseconds exactly, with no tolerance. A lastModified
            // of 0 means the file cannot be read or does not exist, and returns false.
            e1.printStackTrace();
            if (file.lastModified() == 0L) {
                return false;
            }
            if (file.lastModified() != new Timestamp(document.getModifiedTime().toMillis()).getTime()) {
                ModifiedConfirmDialog dialog = new ModifiedConfirmDialog(this, messages);
                dialog.showDialog();
                return true;
            }
            return false;
        }
    }

    /**
     * Disposes this window and removes its path from the main window's open set. It opens a fresh
     * DocumentFrame on the same file only if registering the path again succeeds.
     */
    public final void reopen() {
        dispose();
        ((MainFrame) parentFrame).closeDocumentPath(file.getAbsolutePath());
        if (((MainFrame) parentFrame).registerOpenPath(file.getAbsolutePath())) {
            new DocumentFrame(parentFrame, messages, file, ReceiptUtils.getFileExtension(file), false, context);
        }
    }

    /**
     * Saves the document under a new, unused name in the same folder and prefixes the number with
     * "(New)". The old name's text up to the first dot gets "00" appended, and one more "0" is
     * added until the name is free. For example, "R12.rcp" tries "R1200.rcp", then "R12000.rcp".
     * The frame then points at the new file, and the original file is left as it was.
     */
    public final void saveAsCopy() {
        String newName;
        String oldName = file.getName();
        newName = oldName.substring(0, oldName.indexOf("."));
        newName += "0";
        File newFile;
        do {
            newName += "0";
            newFile = new File(file.getParent(), newName + "." + ReceiptUtils.getFileExtension(file));
        } while (newFile.exists());
        ((MainFrame) parentFrame).closeDocumentPath(file.getAbsolutePath());
        ((MainFrame) parentFrame).registerOpenPath(newFile.getAbsolutePath());
        // The file is switched before save, so the write, the title and the cache entry all use
        // the new path.
        file = newFile;
        document.setNumber("(New)" + document.getNumber());
        docNumberField.setText(document.getNumber());
        save();
    }

    /**
     * Adds the document's currency to the front of the currencies list unless an entry with the
     * same toString text, ignoring case, is already there. A duplicate is therefore never inserted
     * twice.
     */
    public final void addToRecentList() {
        boolean found = false;
        for (int i = 0; i < currencies.size(); i++) {
            Currency currency = (Currency) currencies.get(i);
            if (currency.toString().equalsIgnoreCase(document.getCurrency().toString())) {
                found = true;
                break;
            }
        }
        if (!found) {
            currencies.add(0, document.getCurrency());
        }
    }

    /**
     * Stores the current size under this extension's key. load reads it back through loadWidth and
     * loadHeight.
     */
    public final void saveWindowSize() {
        ReceiptUtils.saveWidth(numbering.getExt(), getWidth());
        ReceiptUtils.saveHeight(numbering.getExt(), getHeight());
    }

    /**
     * Returns false only when LayerLock is not locked and the context status is not "OK_ARCHIVE".
     * When unlocked, context must be non-null.
     */
    public final boolean isSaveAllowed() {
        if (!LayerLock.isLocked()) {
            if (!context.getStatus().equals("OK_ARCHIVE")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called at the end of every successful save.
     */
    abstract void refresh();

    /**
     * Checked first in save. Returning false skips the save without any message.
     */
    abstract boolean canSave();

    abstract void applyLines(Receipt2[] lines);

    abstract void applyState(Customer customer);

    /**
     * Returns an empty panel by default. Subclasses can override it to fill the {recnumber} slot.
     */
    JPanel createExtraPanel() {
        return new JPanel();
    }

    /**
     * Number of fraction digits for amounts, taken from the document's currency.
     */
    public final int getDecimals() {
        return document.getCurrency().getDigits();
    }

    /**
     * Returns the currency symbol, not its name.
     */
    public final String getCurrencyCode() {
        return document.getCurrency().getSymbol();
    }

    public String getCurrencyName() {
        return document.getCurrency().getName();
    }
}
