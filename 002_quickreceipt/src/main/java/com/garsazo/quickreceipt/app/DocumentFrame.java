/*
 * Base Swing window for editing one receipt-style document that is stored in a file. The shared
 * panels are built here, every field edit is mirrored straight into the document, and the document
 * is saved back to disk. The constructor leaves document null, so it must be assigned before
 * initialize, which reads its profile and number to load the number sequence, the saved window
 * size and state, and the tab pane. The panel builders then read the same document, and each field
 * or combo listener writes back into it and clears saved. Closing by the title bar or by Escape
 * goes through SaveOnCloseListener, which saves unsaved work before disposing. save writes the
 * file, advances the auto-number sequence when its number was used, archives the file, stores a
 * checksum and updates MainFrame.
 */
package com.garsazo.quickreceipt.app;

import com.jgoodies.forms.builder.PanelBuilder;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.Archiver;
import com.garsazo.quickreceipt.listeners.Clock;
import com.garsazo.quickreceipt.listeners.DelayedTask;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.Flags;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ItemComboBox;
import com.garsazo.quickreceipt.listeners.ItemTable;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.ChecksumUtils;
import com.garsazo.quickreceipt.report.Currency;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.report.Document2;
import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.report.Item;
import com.garsazo.quickreceipt.report.Properties2;
import com.garsazo.quickreceipt.report.QrCode;
import com.garsazo.quickreceipt.report.Sale;
import com.garsazo.quickreceipt.report.Status;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Abstract frame holding one document and its widgets. The four abstract hooks let each document
 * kind decide when saving is allowed, how a chosen customer or item list is applied, and how the
 * view is redrawn.
 */
public abstract class DocumentFrame extends JFrame {
	/**
	 * Holds "ORIGINAL" unless initialize reads another value from layout settings. initialize
	 * maximizes the frame only when this equals "MAX", compared ignoring case.
	 */
	String windowState;
	Document2 document;
	JFrame mainFrame;
	File file;
	int[] selectedIndices;
	ListSelectionModel selectionModel;
	Messages messages;
	/**
	 * Set by createDocNumberPanel when the document arrives with an empty number and the
	 * sequence's next number is filled in. save then advances the sequence, but only if the
	 * document still carries that number.
	 */
	private boolean autoNumbered;
	/**
	 * Starts as an empty sequence and is replaced in initialize by the one looked up from the file
	 * extension. Its key prefixes the layout-setting names for size and window state.
	 */
	DocumentSequence numberSequence;
	/**
	 * Cleared by every field listener on each edit and set by save once the file is written.
	 * SaveOnCloseListener closes without saving only while this is true.
	 */
	boolean saved;
	private WindowListener windowCloseListener;
	/**
	 * Holds the list returned by Currency.loadAll in initialize. addToRecentList prepends the
	 * document's currency to it when that currency is not already present.
	 */
	private ArrayList recentCustomers;
	/**
	 * Replaced in initialize by the document profile's settings map.
	 */
	HashMap settings;
	private JLabel lastModifiedLabel;
	private JLabel lastPrintedLabel;
	ScrollPanel tabHolder;
	JTabbedPane tabbedPane;
	PanelBuilder panelBuilder;
	JTextField docNumberField;
	JTextField customerNameField;
	JTextField address1Field;
	JTextField address2Field;
	JTextField address3Field;
	JTextField billingTelField;
	JTextField emailField;
	JTextField vatField;
	JTextField remarksField;
	JTextArea commentArea;
	/**
	 * Item table whose table the F2 binding commits when the item tab is selected.
	 */
	ItemTable contentLayout;
	/**
	 * Width and height read from layout settings in initialize. They stay 0 when either setting is
	 * empty.
	 */
	int windowWidth;
	int windowHeight;
	/**
	 * Sales records in the same order as the sales combo's items. SalesComboListener turns the
	 * combo's selected index straight into a position in this list, so both must change together.
	 */
	ArrayList salesList;
	/**
	 * QR codes in the same order as the QR combo's items, indexed by QrComboListener the same way
	 * as salesList.
	 */
	ArrayList qrCodeList;
	/**
	 * Five tab panels, matched by position to Document2.layoutNames in showActiveTab.
	 */
	JPanel[] tabPanels;
	ReportActionListener formPanel;
	/**
	 * Delayed task wrapping RefreshActionListener, so each firing calls refresh. FocusHandler
	 * starts it when a bill-to field loses focus and stops it when one gains focus.
	 */
	DelayedTask autoSaveTimer;
	private FocusListener fieldFocusListener;
	JScrollPane scrollPane;
	JPanel loadingPanel;
	/**
	 * Index of the last non-negative selection in printedList, or -1 until the first selection.
	 * The double-click handler reads it.
	 */
	int selectedRow;
	JList printedList;
	/**
	 * True while the print-image dialog is up. The close handler refuses to close and shows a busy
	 * message while it is set.
	 */
	boolean busy;
	Account session;
	BufferedImage logoImage;
	BufferedImage stampImage;
	double zoomFactor;

	/**
	 * Sets defaults, the fixed text fields, the key bindings and the listeners. Nothing is read
	 * from the document here, so this runs while document is still null; loading happens in
	 * initialize and in the panel builders.
	 */
	public DocumentFrame(JFrame mainFrame, Messages messages, File file, Account session) {
		this.windowState = "ORIGINAL";
		recentCustomers = new ArrayList();
		this.settings = new HashMap();
		this.lastModifiedLabel = new JLabel();
		this.lastPrintedLabel = new JLabel();
		this.windowWidth = 0;
		this.windowHeight = 0;
		this.salesList = new ArrayList();
		this.qrCodeList = new ArrayList();
		this.tabPanels = new JPanel[5];
		this.scrollPane = new JScrollPane();
		this.loadingPanel = new JPanel();
		this.selectedRow = -1;
		this.printedList = new JList();
		this.busy = false;
		this.session = null;
		this.zoomFactor = 1.0D;

		// windowStateListener is declared further down the class. It has to be created here
		// because it is registered at the end of this constructor.
		this.windowStateListener = new DocumentFrame.WindowStateListener2();
		
		this.docNumberField = new JTextField(10);
		this.customerNameField = new JTextField(15);
		this.address1Field = new JTextField(8);
		this.address2Field = new JTextField(8);
		this.address3Field = new JTextField(8);
		this.billingTelField = new JTextField(8);
		this.emailField = new JTextField(8);
		this.vatField = new JTextField(8);
		this.remarksField = new JTextField(8);
		this.commentArea = new JTextArea(5, 30);
		
		JRootPane rootPane = this.getRootPane();
		
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape and F2 work from any focused control
		// inside the frame, not only from the root pane itself.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "edit");
		
		ActionMap actionMap = rootPane.getActionMap();
		// Escape goes through the same close listener as the title-bar button, so unsaved work is
		// saved before the frame closes.
		actionMap.put("escape", new DocumentFrame.CloseWindowAction());
		
		actionMap.put("edit", new DocumentFrame.CommitCellEditAction());
		
		this.autoNumbered = false;
		// Placeholder sequence; initialize replaces it with the one matching the file extension
		// before anything reads its key.
		this.numberSequence = new DocumentSequence();
		this.saved = false;
		this.windowCloseListener = new DocumentFrame.SaveOnCloseListener();
		this.mainFrame = mainFrame;
		this.messages = messages;
		this.file = file;
		this.session = session;
		// Wraps RefreshActionListener so that each firing of the task calls refresh.
		this.autoSaveTimer = new DelayedTask(1000, new DocumentFrame.RefreshActionListener(), true);
		this.fieldFocusListener = new DocumentFrame.FocusHandler();
		this.addWindowStateListener(this.windowStateListener);
	}

	/**
	 * Must run after document is assigned, since it reads the document's profile and number. It
	 * loads the number sequence, the saved size and state, and the recent currency list, then
	 * builds the tab pane and hooks up the close listener. SQLException and AppException are
	 * printed and the method carries on with the defaults. Every path that completes returns true.
	 */
	public final boolean initialize() {
		try {
			// The sequence is chosen by the file's extension, as returned by
			// ReceiptUtils.getFileExtension.
			this.numberSequence = DocumentSequence.lookup(ReceiptUtils.getFileExtension(this.file));
			
			// The connection is closed in the finally block even when one of the reads below
			// throws.
			Connection connection = AppUtil.openDatabase();
			try {
			this.settings = this.document.getProfile().getSettings();
			
			Properties2 props2;
			// Width and height are taken only when both settings are non-empty, so a half-saved
			// pair leaves both at 0. The values must parse as integers, because
			// NumberFormatException is not among the exceptions caught here.
			if ((props2 = MainFrame.layoutSettings).getProperty(this.numberSequence.getKey() + "_WIDTH").length() > 0 
				&& props2.getProperty(this.numberSequence.getKey() + "_HEIGHT").length() > 0) {
				this.windowWidth = Integer.parseInt(props2.getProperty(this.numberSequence.getKey() + "_WIDTH"));
				this.windowHeight = Integer.parseInt(props2.getProperty(this.numberSequence.getKey() + "_HEIGHT"));
			}

			// The setting is named WINDOW_STATE_ plus the sequence key, the same name
			// WindowStateListener2 writes "MAX" under.
			if (props2.getProperty("WINDOW_STATE_" + this.numberSequence.getKey()).length() > 0) {
				this.windowState = props2.getProperty("WINDOW_STATE_" + this.numberSequence.getKey());
			}

			this.recentCustomers = Currency.loadAll(connection);
			} finally {
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}

		// 6 is Frame.MAXIMIZED_BOTH, the horizontal bit 2 plus the vertical bit 4.
		if (this.windowState.equalsIgnoreCase("MAX")) {
			this.setExtendedState(6);
		}

		this.tabHolder = new ScrollPanel();
		this.tabbedPane = new JTabbedPane();
		// Font style 0 is plain, and the size of 13 is scaled for the screen by ReceiptUtils.
		this.tabbedPane.setFont(new Font("Dialog", 0, ReceiptUtils.scaleForScreen(13)));
		this.tabbedPane.addChangeListener(new DocumentFrame.TabChangeListener());
		this.setIconImages(ReceiptUtils.loadAppIcons());
		// 0 is DO_NOTHING_ON_CLOSE, so the frame never closes by itself and SaveOnCloseListener
		// decides whether to save and dispose.
		this.setDefaultCloseOperation(0);
		this.addWindowListener(this.windowCloseListener);
		// The title is the sequence's display name followed by the document number; save sets it
		// again so a changed number shows.
		this.setTitle(this.numberSequence.getDisplayName() + " " + this.document.getNumber());
		return true;
	}

	/**
	 * Acts only on Mac. It hides each of the five tab panels and shows the one whose position in
	 * Document2.layoutNames matches the document's layout name; if none matches, all stay hidden.
	 * tabPanels must hold five non-null panels.
	 */
	final void showActiveTab() {
		if (ReceiptUtils.isMac()) {
			for (int i = 0; i < 5; ++i) {
				this.tabPanels[i].setVisible(false);
				if (this.document.getLayoutName().equals(Document2.layoutNames[i])) {
					this.tabPanels[i].setVisible(true);
				}
			}

		}
	}

	/**
	 * Builds the private notes tab: a header message, a status combo, an editable comment area,
	 * and the read-only last-modified and last-printed times.
	 */
	final JPanel createNotesPanel() {
		// This local area shadows the commentArea field. The panel shows this one, and its edits
		// reach the document through TextAreaListener.
		JTextArea commentArea = new JTextArea(6, 50);
		// The listener is attached before setText. A non-empty stored comment therefore fires
		// insertUpdate, writes the same text back and sets saved to false.
		commentArea.getDocument().addDocumentListener(new DocumentFrame.TextAreaListener(commentArea));
		commentArea.setText(this.document.getComment());
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridConstraints = new GridBagConstraints();
		// Anchor 18 is NORTHWEST, fill 0 is NONE and gridwidth 0 is REMAINDER, so each added
		// component starts its own row at the top left.
		gridConstraints.anchor = 18;
		gridConstraints.fill = 0;
		gridConstraints.weightx = 0.0D;
		gridConstraints.weighty = 0.0D;
		gridConstraints.gridwidth = 0;
		String headerText = "textMesg.privateTab";
		JPanel headerPanel = AppUtil.createMessagePanel("textMesg.privateTab", (String[]) null);
		mainPanel.add(headerPanel, gridConstraints);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		JPanel contentPanel = new JPanel(new FormLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.add(new JLabel(this.messages.getString("statusFrame.status")));
		// Index 0 holds an empty Status, so the combo offers a blank choice ahead of
		// MainFrame.statuses.
		Vector statusItems = new Vector();
		statusItems.add(new Status());
		statusItems.addAll(MainFrame.statuses);
		ItemComboBox statusCombo = new ItemComboBox(statusItems);
		Dimension comboSize = statusCombo.getPreferredSize();
		statusCombo.setPreferredSize(new Dimension(186, comboSize.height));
		int comboWidth = comboSize.width;
		statusCombo.setToolTipText(this.messages.getString("tip.selectStatus"));

		// Combo positions sit one above MainFrame.statuses because of the blank entry; for
		// example, a match at idx 2 selects combo index 3. With no match, the combo's initial
		// selection is kept.
		for (int idx = 0; idx < MainFrame.statuses.size(); ++idx) {
			Status status = (Status) MainFrame.statuses.get(idx);
			if (status.getId() == this.document.getStatusId()) {
				statusCombo.setSelectedIndex(idx + 1);
				break;
			}
		}

		// FlowLayout alignment 3 is LEADING, with no horizontal gap and a vertical gap of 5.
		JPanel statusComboPanel = new JPanel(new FlowLayout(3, 0, 5));
		statusComboPanel.add(statusCombo);
		// The listener is added after the initial selection, so preselecting the stored status
		// does not write it back.
		statusCombo.addItemListener(new DocumentFrame.ItemSelectionListener2(statusCombo));
		contentPanel.add(statusComboPanel);
		contentPanel.add(new JLabel(this.messages.getString("documentFrame.comment")));
		ScrollPanel commentScrollPanel = new ScrollPanel(commentArea);
		contentPanel.add(commentScrollPanel);
		contentPanel.add(Box.createVerticalStrut(20));
		contentPanel.add(Box.createVerticalStrut(20));
		contentPanel.add(new JLabel(this.messages.getString("documentFrame.lastModified")));
		// Shows the file's timestamp on disk rather than a document field. For a file that does
		// not exist yet, File.lastModified gives 0.
		this.lastModifiedLabel = new JLabel(ReceiptUtils.formatTimestamp(new Timestamp(this.file.lastModified()),
				MainFrame.dateFormatPattern + " h:m:s"));
		contentPanel.add(this.lastModifiedLabel);
		contentPanel.add(new JLabel(this.messages.getString("documentFrame.lastPrinted")));
		// Print times earlier than ReceiptUtils.minTimestamp count as never printed and are shown
		// as "--".
		if (this.document.getLastPrinted().getTime() < ReceiptUtils.minTimestamp) {
			this.lastPrintedLabel = new JLabel("--");
		} else {
			this.lastPrintedLabel = new JLabel(ReceiptUtils.formatTimestamp(this.document.getLastPrinted(),
					MainFrame.dateFormatPattern + " h:m:s"));
		}

		contentPanel.add(this.lastPrintedLabel);
		// The content row receives all the extra space and the header row none.
		gridConstraints.weightx = 1.0D;
		gridConstraints.weighty = 1.0D;
		mainPanel.add(contentPanel, gridConstraints);
		return mainPanel;
	}

	/**
	 * Builds the bill-to form: the name field with load and add buttons always, then the address,
	 * telephone, email, VAT and remarks rows only when the profile enables each. Every field gets
	 * the shared focus listener and a document listener that copies its text into the bill-to
	 * record. Listeners are attached before setText, so loading any non-empty value marks the
	 * document unsaved.
	 */
	final JPanel createCustomerPanel() {
		JPanel billToPanel = new JPanel(new FormLayout());
		JLabel billToLabel = new JLabel(this.messages.getString("customerFrame.billto"));
		billToPanel.add(billToLabel);
		JPanel buttonsPanel = new JPanel(new FlowLayout(3, 0, 5));
		this.customerNameField.addFocusListener(this.fieldFocusListener);
		this.customerNameField.getDocument().addDocumentListener(new DocumentFrame.TextUpdateListener());
		this.customerNameField.setText(this.document.getBillTo().getName());
		buttonsPanel.add(this.customerNameField);
		JButton saveButton = new JButton(this.messages.getString("documentFrame.addToCustomerList"));
		JButton loadButton = new JButton(this.messages.getString("documentFrame.loadFromCustomerList"));
		// Load opens a customer picker and applies the choice through applyRecord. The add button
		// only opens the customer editor.
		loadButton.addActionListener(new DocumentFrame.OpenDialogAction());
		saveButton.addActionListener(new DocumentFrame.SaveRecordAction());
		buttonsPanel.add(loadButton);
		buttonsPanel.add(saveButton);
		billToPanel.add(buttonsPanel);
		if (this.document.getProfile().showAddress()) {
			JLabel addressLabel = new JLabel(this.messages.getString("customerFrame.address"));
			billToPanel.add(addressLabel);
			billToPanel.add(this.address1Field);
			this.address1Field.addFocusListener(this.fieldFocusListener);
			this.address1Field.getDocument().addDocumentListener(new DocumentFrame.PrimaryFieldListener());
			// Address lines are read here, and written by the matching listeners, with the
			// document's address format passed along.
			this.address1Field.setText(this.document.getBillTo().getAddress1(this.document.getAddressFormat()));
			JLabel spacer1 = new JLabel(" ");
			billToPanel.add(spacer1);
			billToPanel.add(this.address2Field);
			this.address2Field.addFocusListener(this.fieldFocusListener);
			this.address2Field.getDocument().addDocumentListener(new DocumentFrame.SecondaryFieldListener());
			this.address2Field.setText(this.document.getBillTo().getAddress2(this.document.getAddressFormat()));
			JLabel spacer2 = new JLabel(" ");
			billToPanel.add(spacer2);
			billToPanel.add(this.address3Field);
			this.address3Field.addFocusListener(this.fieldFocusListener);
			this.address3Field.getDocument().addDocumentListener(new DocumentFrame.TertiaryFieldListener());
			this.address3Field.setText(this.document.getBillTo().getAddress3(this.document.getAddressFormat()));
		}

		if (this.document.getProfile().showBillingTel()) {
			JLabel label = new JLabel(this.messages.getString("customerFrame.billingTel"));
			billToPanel.add(label);
			this.billingTelField.addFocusListener(this.fieldFocusListener);
			this.billingTelField.getDocument().addDocumentListener(new DocumentFrame.BillingTelListener());
			this.billingTelField.setText(this.document.getBillTo().getBillingTel());
			billToPanel.add(this.billingTelField);
		}

		if (this.document.getProfile().showEmail()) {
			JLabel emailLabel = new JLabel(this.messages.getString("customerFrame.email"));
			billToPanel.add(emailLabel);
			this.emailField.addFocusListener(this.fieldFocusListener);
			this.emailField.getDocument().addDocumentListener(new DocumentFrame.EmailListener());
			this.emailField.setText(this.document.getBillTo().getEmail());
			billToPanel.add(this.emailField);
		}

		if (this.document.getProfile().showBillingVat()) {
			JLabel vatLabel = new JLabel(this.messages.getString("customerFrame.billingVat"));
			billToPanel.add(vatLabel);
			billToPanel.add(this.vatField);
			this.vatField.addFocusListener(this.fieldFocusListener);
			this.vatField.getDocument().addDocumentListener(new DocumentFrame.VatListener());
			this.vatField.setText(this.document.getBillTo().getBillingVat());
		}

		if (this.document.getProfile().showRemarks()) {
			JLabel remarksLabel = new JLabel(this.messages.getString("customerFrame.remarks"));
			billToPanel.add(remarksLabel);
			billToPanel.add(this.remarksField);
			this.remarksField.addFocusListener(this.fieldFocusListener);
			this.remarksField.getDocument().addDocumentListener(new DocumentFrame.RemarksListener());
			this.remarksField.setText(this.document.getBillTo().getRemarks());
		}

		return billToPanel;
	}

	/**
	 * Maps a template placeholder to its panel. Each case compares String hash codes first and
	 * then confirms with equals, since two strings can share a hash. For example, "{datetime}"
	 * yields createDatePanel(true), while an unknown placeholder such as "{foo}" gets an empty
	 * centered FlowLayout panel.
	 */
	final JPanel createPlaceholderPanel(String placeholder) {
		JPanel result = new JPanel(new FlowLayout(1));
		switch(placeholder.hashCode()) {
			case -2039679361:
				if (placeholder.equals("{recnumber}")) {
					// {recnumber} goes through createNumberPanel, which a subclass may override.
					result = this.createNumberPanel();
				}
				break;
			case -663217227:
				if (placeholder.equals("{time}")) {
					JPanel timeDisplayPanel = this.createTimePanel();
					result = timeDisplayPanel;
				}
				break;
			case -678225164:
				if (placeholder.equals("{date}")) {
					JPanel dateDisplayPanel = this.createDatePanel(false);
					result = dateDisplayPanel;
				}
				break;
			case -183165737:
				if (placeholder.equals("{docnumber}")) {
					JPanel docNumberPanel = this.createDocNumberPanel();
					result = docNumberPanel;
				}
				break;
			case 879055148:
				if (placeholder.equals("{sales}")) {
					JPanel salesPanel = this.createSalesPanel();
					result = salesPanel;
				}
				break;
			case 1368854087:
				if (placeholder.equals("{datetime}")) {
					JPanel datetimePanel = this.createDatePanel(true);
					result = datetimePanel;
				}
		}

		return result;
	}

	/**
	 * Reloads all sales from the database on every call; on a caught failure salesList keeps its
	 * previous contents. The combo is built over a copy of that list and the entry whose code
	 * equals the document's sales code, ignoring case, is selected. Because the combo holds a
	 * copy, any later addition must go to both the combo and salesList.
	 */
	private JPanel createSalesPanel() {
		try {
			Connection connection = AppUtil.openDatabase();
			this.salesList = Sale.loadAll(connection, true);
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}

		JPanel salesPanel = new JPanel(new FlowLayout(3));
		ItemComboBox salesCombo = new ItemComboBox(new Vector(this.salesList));
		Dimension comboSize = salesCombo.getPreferredSize();
		int comboWidth = comboSize.width;

		for (int idx = 0; idx < this.salesList.size(); ++idx) {
			Sale sale = (Sale) this.salesList.get(idx);
			if (sale.getCode().equalsIgnoreCase(this.document.getSalesCode())) {
				salesCombo.setSelectedIndex(idx);
				break;
			}
		}

		// The listener is attached after the preselection, so preselecting does not write back to
		// the document.
		salesCombo.addItemListener(new DocumentFrame.SalesComboListener(salesCombo));
		salesCombo.setToolTipText(this.messages.getString("tip.selectSales"));
		salesPanel.add(salesCombo);
		JButton salesButton = new JButton(IconLoader.loadIcon("images/more24.png"));
		salesButton.setToolTipText(this.messages.getString("tip.quickAddSales"));
		salesButton.setSize(20, 20);
		salesButton.setMargin(new Insets(0, 0, 0, 0));
		// Clicking this button does not request focus. A focused bill-to field keeps focus, so
		// FocusHandler does not start the refresh task.
		salesButton.setRequestFocusEnabled(false);
		salesButton.addActionListener(new DocumentFrame.AddSalesItemAction(salesCombo));
		salesPanel.add(salesButton);
		return salesPanel;
	}

	/**
	 * Same pattern as the sales panel, applied to QR codes: reload the list, copy it into a combo,
	 * preselect the document's code ignoring case, and add a quick-add button.
	 */
	final JPanel createQRCodePanel() {
		try {
			Connection connection = AppUtil.openDatabase();
			this.qrCodeList = QrCode.loadAll(connection, true);
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}

		JPanel qrPanel = new JPanel(new FlowLayout(3));
		ItemComboBox qrCombo = new ItemComboBox(new Vector(this.qrCodeList));
		Dimension comboSize = qrCombo.getPreferredSize();
		int comboWidth = comboSize.width;
		// The preferred width is fixed at 250 pixels while the combo keeps its own height.
		qrCombo.setPreferredSize(new Dimension(250, comboSize.height));

		for (int idx = 0; idx < this.qrCodeList.size(); ++idx) {
			QrCode qrCode = (QrCode) this.qrCodeList.get(idx);
			if (qrCode.getCode().equalsIgnoreCase(this.document.getQrCode())) {
				qrCombo.setSelectedIndex(idx);
				break;
			}
		}

		qrCombo.addItemListener(new DocumentFrame.QrComboListener(qrCombo));
		qrCombo.setToolTipText(this.messages.getString("tip.selectQRCode"));
		qrPanel.add(qrCombo);
		JButton qrButton = new JButton(IconLoader.loadIcon("images/more24.png"));
		qrButton.setToolTipText(this.messages.getString("tip.quickAddQRCode"));
		qrButton.setSize(20, 20);
		qrButton.setMargin(new Insets(0, 0, 0, 0));
		qrButton.setRequestFocusEnabled(false);
		qrButton.addActionListener(new DocumentFrame.AddQrCodeAction(qrCombo));
		qrPanel.add(qrButton);
		return qrPanel;
	}

	/**
	 * Builds read-only date fields laid out by the first five characters of the document's date
	 * format. C, F or M place the month, D the day and Y the year; any other character is shown as
	 * a literal separator. For example, "D/M/Y" gives day, "/", month, "/", year. The format must
	 * be at least five characters long or charAt throws. showTime adds hour, minute and second
	 * after the picker button.
	 */
	private JPanel createDatePanel(boolean showTime) {
		int monthFieldWidth = 2;
		// An F anywhere in the format widens the month field from 2 to 6 columns.
		if (this.document.getDateFormat().indexOf("F") >= 0) {
			monthFieldWidth = 6;
		}

		JPanel datePanel = new JPanel(new FlowLayout(3));
		JTextField yearField = new JTextField(4);
		JTextField monthField = new JTextField(monthFieldWidth);
		JTextField dayField = new JTextField(2);
		JTextField hourField = new JTextField(2);
		JTextField minuteField = new JTextField(2);
		JTextField secondField = new JTextField(2);
		// Alignment 0 is SwingConstants.CENTER.
		yearField.setHorizontalAlignment(0);
		monthField.setHorizontalAlignment(0);
		dayField.setHorizontalAlignment(0);
		hourField.setHorizontalAlignment(0);
		minuteField.setHorizontalAlignment(0);
		secondField.setHorizontalAlignment(0);
		// Dates below minTimestamp count as unset, so every field stays blank.
		if (this.document.getDate().getTime() < ReceiptUtils.minTimestamp) {
			yearField.setText("");
			monthField.setText("");
			dayField.setText("");
			hourField.setText("");
			minuteField.setText("");
			secondField.setText("");
		} else {
			// Calendar fields used below: 1 YEAR, 2 MONTH (zero-based, passed as-is to
			// getMonthNameByFormat), 5 DAY_OF_MONTH, 11 HOUR_OF_DAY, 12 MINUTE and 13 SECOND.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(this.document.getDate().getTime());
			yearField.setText(cal.get(1) + "");
			monthField.setText(ReceiptUtils.getMonthNameByFormat(cal.get(2), this.document.getDateFormat()));
			dayField.setText(ReceiptUtils.padTwoDigits(cal.get(5)));
			hourField.setText(ReceiptUtils.padTwoDigits(cal.get(11)));
			minuteField.setText(ReceiptUtils.padTwoDigits(cal.get(12)));
			secondField.setText(ReceiptUtils.padTwoDigits(cal.get(13)));
		}

		// The fields are read-only. The date changes only through the picker button, whose action
		// also writes the document.
		yearField.setEditable(false);
		monthField.setEditable(false);
		dayField.setEditable(false);
		hourField.setEditable(false);
		minuteField.setEditable(false);
		secondField.setEditable(false);

		for (int idx = 0; idx < 5; ++idx) {
			switch(this.document.getDateFormat().charAt(idx)) {
				case 'C':
				case 'F':
				case 'M':
					datePanel.add(monthField);
					break;
				case 'D':
					datePanel.add(dayField);
					break;
				case 'Y':
					datePanel.add(yearField);
					break;
				default:
					JLabel separator = new JLabel(this.document.getDateFormat().charAt(idx) + "");
					datePanel.add(separator);
			}
		}

		JButton datePickerButton = new JButton(IconLoader.loadIcon("images/calendar24.png"));
		datePickerButton.setToolTipText(this.messages.getString("tip2.pickDate"));
		// The picker updates only the year, month and day fields; the time fields built here are
		// not passed to it.
		datePickerButton.addActionListener(new DocumentFrame.DatePickerAction(yearField, monthField, dayField));
		datePanel.add(datePickerButton);
		if (showTime) {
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
	 * Builds the printed-records tab. The document's records string is split on ":_:_:", and each
	 * part is parsed as epoch milliseconds and formatted for the list. For example,
	 * "1000:_:_:x:_:_:2000" gives two entries, because the unparsable "x" is dropped silently.
	 * Double-clicking an entry opens the print image for the remembered row.
	 */
	final JPanel createPrintedRecordsPanel() {
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.anchor = 18;
		gridConstraints.fill = 0;
		gridConstraints.weightx = 0.0D;
		gridConstraints.weighty = 0.0D;
		gridConstraints.gridwidth = 0;
		String headerText = "textMesg.printedRecordsTab";
		JPanel headerPanel = AppUtil.createMessagePanel("textMesg.printedRecordsTab", (String[]) null);
		mainPanel.add(headerPanel, gridConstraints);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		DefaultListModel listModel = new DefaultListModel();
		if (this.document.getPrintedRecords().length() > 0) {
			String[] timestamps = this.document.getPrintedRecords().split(":_:_:");

			for (int idx = 0; idx < timestamps.length; ++idx) {
				try {
					Timestamp stamp = new Timestamp(Long.parseLong(timestamps[idx]));
					listModel.addElement(ReceiptUtils.formatTimestamp(stamp,
							MainFrame.dateFormatPattern + " h:m:s"));
				} catch (Exception e) {
				}
			}
		}

		// Replaces the printedList field, so the selection tracker and the double-click listener
		// are attached to this new list.
		this.printedList = new JList(listModel);
		this.printedList.addListSelectionListener(new DocumentFrame.ListSelectionTracker());
		this.printedList.addMouseListener(new DocumentFrame.PrintedImageClickListener());
		ScrollPanel listScrollPanel = new ScrollPanel(this.printedList);
		listScrollPanel.setPreferredSize(new Dimension(250, 400));
		contentPanel.add(listScrollPanel);
		gridConstraints.weightx = 1.0D;
		gridConstraints.weighty = 1.0D;
		mainPanel.add(contentPanel, gridConstraints);
		return mainPanel;
	}

	/**
	 * Grey placeholder panel with a loading label. Each call adds another label to the same
	 * loadingPanel field.
	 */
	final ScrollPanel createLoadingPanel() {
		this.loadingPanel.setBackground(ReceiptUtils.hexToColor("E9E9E9"));
		JLabel loadingLabel = new JLabel(this.messages.getString("ccFrame.loading"));
		this.loadingPanel.add(loadingLabel);
		ScrollPanel scrollablePanel = new ScrollPanel(this.loadingPanel);
		scrollablePanel.setPreferredSize(new Dimension(360, 550));
		return scrollablePanel;
	}

	/**
	 * Does nothing unless canSave allows it. Otherwise it stamps the save time, advances the
	 * number sequence when the auto-assigned number is still in use, and writes the file, creating
	 * any missing folders. It then archives the file, records its path, modification time and
	 * checksum, sets saved, refreshes the labels and the view, and notifies MainFrame. IO, app and
	 * SQL errors are printed and skip the remaining steps; saved is set only after the checksum,
	 * so an earlier failure leaves it unchanged.
	 */
	public final void save() {
		if (this.canSave()) {
			try {
				this.document.setLastSaved(Clock.now());
				if (this.autoNumbered) {
					Connection connection = AppUtil.openDatabase();
					try {
					// The sequence advances only if the document still carries exactly the
					// sequence's next number, compared trimmed and ignoring case. For example, a
					// document numbered "42" whose sequence reports "42" as next advances it by
					// one and commits. A copy numbered "(New)42" does not match and leaves the
					// sequence alone.
					if (this.document.getNumber().trim().equalsIgnoreCase(this.numberSequence.getNextNumber().trim())) {
						this.numberSequence.setCurrNumber(this.numberSequence.getCurrNumber() + 1L);
						DocumentSequence.updateCurrNumber(connection, this.numberSequence);
						connection.commit();
					}
					} finally {
						connection.close();
					}
				}

				// The file content is built before any folder or file is created.
				String formatString = this.document.toFileContent();
				if (!this.file.exists()) {
					if (!this.file.getParentFile().exists()) {
						this.file.getParentFile().mkdirs();
					}

					this.file.createNewFile();
				}

				this.setTitle(this.numberSequence.getDisplayName() + " " + this.document.getNumber());
				FileUtils2.writeFile(this.file, formatString);
				ArrayList fileList = new ArrayList();
				fileList.add(this.file);
				// Archiver receives a one-element list containing only this file.
				Archiver.archive(fileList);
				this.document.setFilePath(this.file.getAbsolutePath());
				this.document.setLastModified(new Timestamp(this.file.lastModified()));
				((MainFrame) this.mainFrame).fileSaved(ReceiptUtils.getFileExtension(this.file), this.file.getName());
				// The checksum key is the parent folder name joined directly to the file name. For
				// example, folder "receipts" and file "R12.rcp" give "receiptsR12.rcp".
				String fileKey = this.file.getParentFile().getName() + this.file.getName();
				ChecksumUtils.storeChecksum(fileKey, ChecksumUtils.computeChecksum(this.file));
				this.saved = true;
				this.lastModifiedLabel.setText(ReceiptUtils.formatTimestamp(new Timestamp(this.file.lastModified()),
						MainFrame.dateFormatPattern + " h:m:s"));
				// Same never-printed rule as the notes panel: a time below minTimestamp shows
				// "--".
				if (this.document.getLastPrinted().getTime() < ReceiptUtils.minTimestamp) {
					this.lastPrintedLabel.setText("--");
				} else {
					this.lastPrintedLabel.setText(ReceiptUtils.formatTimestamp(this.document.getLastPrinted(),
							MainFrame.dateFormatPattern + " h:m:s"));
				}
				this.validate();
				this.repaint();
				this.refresh();
				((MainFrame) this.mainFrame).refreshFile(this.file);
				((MainFrame) this.mainFrame).selectFiles(new File[] { this.file });
				// The saved-content snapshot comes from toContent(false) and is taken after every
				// other step has succeeded.
				this.document.setSavedContent(this.document.toContent(false));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (AppException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Closes this frame and opens the same file in a new DocumentViewer. The open-file entry is
	 * removed first so addOpenFile can register it again, and no viewer is created if addOpenFile
	 * returns false. This method does not save, and dispose does not fire windowClosing, so
	 * SaveOnCloseListener is bypassed.
	 */
	public final void reopen() {
		this.dispose();
		((MainFrame) this.mainFrame).removeOpenFile(this.file.getAbsolutePath());
		if (((MainFrame) this.mainFrame).addOpenFile(this.file.getAbsolutePath())) {
			new DocumentViewer(this.mainFrame, this.messages, this.file,
					ReceiptUtils.getFileExtension(this.file), false, this.session);
		}
	}

	/**
	 * Saves the document under a new free name in the same folder by appending zeros to the base
	 * name, taken up to the first dot, until no file of that name exists. For example, R12.rcp
	 * tries R1200.rcp, then R12000.rcp. The file name must contain a dot. MainFrame's open list
	 * switches to the new path, and the number gets a "(New)" prefix, which keeps save from
	 * advancing the sequence.
	 */
	public final void saveCopy() {
		String baseName = this.file.getName().substring(0, this.file.getName().indexOf("."));

		String copyName = baseName + "0";
		File newFile;
		do {
			copyName = copyName + "0";
			String filename = copyName + "." + ReceiptUtils.getFileExtension(this.file);
			newFile = new File(this.file.getParent(), filename);
		} while (newFile.exists());
		
		((MainFrame) this.mainFrame).removeOpenFile(this.file.getAbsolutePath());
		((MainFrame) this.mainFrame).addOpenFile(newFile.getAbsolutePath());
		this.file = newFile;
		this.document.setNumber("(New)" + this.document.getNumber());
		// If createDocNumberPanel attached DocNumberListener, this setText fires it, writing the
		// prefixed number back and clearing saved.
		this.docNumberField.setText(this.document.getNumber());
		this.save();
		
	}

	/**
	 * Prepends the document's currency to recentCustomers unless an entry with the same toString,
	 * ignoring case, is already there; duplicates are never added.
	 */
	public final void addToRecentList() {
		boolean exists = false;

		for (int idx = 0; idx < this.recentCustomers.size(); ++idx) {
			Currency currencyItem = (Currency) this.recentCustomers.get(idx);
			if (currencyItem.toString().equalsIgnoreCase(this.document.getCurrency().toString())) {
				exists = true;
				break;
			}
		}

		if (!exists) {
			this.recentCustomers.add(0, this.document.getCurrency());
		}

	}

	/**
	 * When Flags.canSaveLayout allows it, stores the current width and height as two settings
	 * named from the sequence key plus _WIDTH and _HEIGHT, the same names initialize reads back.
	 * One AppPaths object is reused by changing its key and value between the two saves.
	 */
	public final void saveWindowSize() {
		if (Flags.canSaveLayout()) {
			try {
				Connection connection = AppUtil.openDatabase();
				AppPaths appSettings = new AppPaths();
				appSettings.setKey(this.numberSequence.getKey() + "_WIDTH");
				appSettings.setValue(this.getWidth() + "");
				appSettings.save(connection);
				appSettings.setKey(this.numberSequence.getKey() + "_HEIGHT");
				appSettings.setValue(this.getHeight() + "");
				appSettings.save(connection);
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (AppException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * True when Flags grants full access or when the session's access status is exactly
	 * "OK_ARCHIVE". session must be non-null.
	 */
	public final boolean canEdit() {
		return !Flags.hasFullAccess() && !this.session.getAccessStatus().equals("OK_ARCHIVE") ? false : true;
	}

	/**
	 * Redraws the document view. It is called after picker, dialog and save changes, and whenever
	 * the delayed refresh task fires.
	 */
	abstract void refresh();

	/**
	 * Gate checked by save. When it returns false, save does nothing, so the close handler keeps
	 * the window open.
	 */
	abstract boolean canSave();

	/**
	 * Applies the customer chosen in OpenDialogAction; refresh runs right after it.
	 */
	abstract void applyRecord(Customer customer);

	abstract void applyItems(Item[] items);

	/**
	 * Shows the document number read-only. The listener is attached before the auto-number is
	 * filled in, so an empty number is replaced in the document by the sequence's next number,
	 * autoNumbered is set, and saved is cleared.
	 */
	private JPanel createDocNumberPanel() {
		JPanel panel = new JPanel(new FlowLayout(3));
		this.docNumberField.setText(this.document.getNumber());
		this.docNumberField.getDocument().addDocumentListener(new DocumentFrame.DocNumberListener());
		if (this.document.getNumber().length() == 0) {
			this.autoNumbered = true;
			this.docNumberField.setText(this.numberSequence.getNextNumber());
		}

		this.docNumberField.setEditable(false);
		panel.add(this.docNumberField);
		return panel;
	}

	/**
	 * Default panel for {recnumber}, which is empty. The method is neither private nor final, so a
	 * subclass in this package can return something else.
	 */
	JPanel createNumberPanel() {
		return new JPanel();
	}

	/**
	 * Read-only hour, minute and second fields for {time}. They are left blank when the document
	 * date is below minTimestamp.
	 */
	private JPanel createTimePanel() {
		JPanel timePanel = new JPanel(new FlowLayout(3));
		JTextField hourField = new JTextField(2);
		JTextField minuteField = new JTextField(2);
		JTextField secondField = new JTextField(2);
		hourField.setHorizontalAlignment(0);
		minuteField.setHorizontalAlignment(0);
		secondField.setHorizontalAlignment(0);
		if (this.document.getDate().getTime() < ReceiptUtils.minTimestamp) {
			hourField.setText("");
			minuteField.setText("");
			secondField.setText("");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(this.document.getDate().getTime());
			hourField.setText(ReceiptUtils.padTwoDigits(cal.get(11)));
			minuteField.setText(ReceiptUtils.padTwoDigits(cal.get(12)));
			secondField.setText(ReceiptUtils.padTwoDigits(cal.get(13)));
		}

		hourField.setEditable(false);
		minuteField.setEditable(false);
		secondField.setEditable(false);
		timePanel.add(hourField);
		timePanel.add(new JLabel(":"));
		timePanel.add(minuteField);
		timePanel.add(new JLabel(":"));
		timePanel.add(secondField);
		return timePanel;
	}

	/**
	 * Registered by the constructor as this frame's window-state listener.
	 */
	private WindowStateListener windowStateListener;

	/**
	 * Copies the third address field into the bill-to record, using the document's address format,
	 * on every insert or removal, and marks the document unsaved. changedUpdate carries only
	 * attribute changes, which plain text fields do not produce.
	 */
	private class TertiaryFieldListener implements DocumentListener {
		private TertiaryFieldListener() {
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setAddress3(DocumentFrame.this.document.getAddressFormat(),
					DocumentFrame.this.address3Field.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setAddress3(DocumentFrame.this.document.getAddressFormat(),
					DocumentFrame.this.address3Field.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Writes the chosen status into the document as "id:name"; for example, id 3 named Paid gives
	 * "3:Paid". A selection that is not a Status, such as null, writes "-1:<None>". The blank
	 * first entry is itself a Status, so choosing it writes that entry's own id and name. saved is
	 * not changed here.
	 */
	private class ItemSelectionListener2 implements ItemListener {
		private ItemComboBox statusList;

		public ItemSelectionListener2(ItemComboBox statusList) {
			this.statusList = statusList;
		}

		@Override
		public void itemStateChanged(ItemEvent event) {
			Object itemObj = this.statusList.getSelectedItem();
			if (itemObj instanceof Status) {
				Status status = (Status) itemObj;
				DocumentFrame.this.document.setStatus(status.getId() + ":" + status.getName());
			} else {
				DocumentFrame.this.document.setStatus("-1:<None>");
			}
		}
	}

	/**
	 * Mirrors the email field into the bill-to record on each edit and marks the document unsaved.
	 */
	private class EmailListener implements DocumentListener {
		private EmailListener() {
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setEmail(DocumentFrame.this.emailField.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setEmail(DocumentFrame.this.emailField.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Opens the quick-add QR dialog. On confirmation, it adds the new code to the combo, selects
	 * it, appends it to qrCodeList and refreshes; no database call is made here.
	 */
	private class AddQrCodeAction implements ActionListener {
		ItemComboBox qrCombo;

		AddQrCodeAction(ItemComboBox qrCombo) {
			this.qrCombo = qrCombo;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			QuickAddQRCodeDialog qrDialog = new QuickAddQRCodeDialog(DocumentFrame.this.mainFrame, "QR Code", DocumentFrame.this.messages, true);
			qrDialog.setVisible(true);
			if (qrDialog.status) {
				QrCode newQrCode = qrDialog.getQrCode();
				this.qrCombo.addItem(newQrCode);
				this.qrCombo.setSelectedItem(newQrCode);
				DocumentFrame.this.qrCodeList.add(newQrCode);
				DocumentFrame.this.refresh();
			}
			qrDialog.dispose();
		}
	}

	/**
	 * Mirrors the remarks field into the bill-to record on each edit and marks the document
	 * unsaved.
	 */
	private class RemarksListener implements DocumentListener {
		private RemarksListener() {
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setRemarks(DocumentFrame.this.remarksField.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setRemarks(DocumentFrame.this.remarksField.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Opens a date picker and, if it is confirmed, fills the year, month and day fields and sets
	 * the document date. The picker's month is lowered by one for Calendar and for
	 * getMonthNameByFormat; for example, 3 becomes Calendar month 2, March. Hour, minute and
	 * second come from the current time, because the calendar starts at now and only the date
	 * fields are set.
	 */
	private class DatePickerAction implements ActionListener {
		JTextField yearField;
		JTextField monthField;
		JTextField dayField;

		DatePickerAction(JTextField yearField, JTextField monthField, JTextField dayField) {
			this.yearField = yearField;
			this.monthField = monthField;
			this.dayField = dayField;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			DatePicker dialog = new DatePicker(DocumentFrame.this.mainFrame, DocumentFrame.this.messages);
			if (dialog.isConfirmed()) {
				this.yearField.setText(dialog.getYear() + "");
				this.monthField.setText(
						ReceiptUtils.getMonthNameByFormat(dialog.getMonth() - 1, DocumentFrame.this.document.getDateFormat()));
				this.dayField.setText(ReceiptUtils.padTwoDigits(dialog.getDay()));
				Calendar calendar = Calendar.getInstance();
				calendar.set(1, dialog.getYear());
				calendar.set(2, dialog.getMonth() - 1);
				calendar.set(5, dialog.getDay());
				DocumentFrame.this.document.setDate(calendar.getTimeInMillis());
				DocumentFrame.this.refresh();
			}

			dialog.dispose();
		}
	}

	/**
	 * Mirrors the VAT field into the bill-to record on each edit and marks the document unsaved.
	 */
	private class VatListener implements DocumentListener {
		private VatListener() {
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setBillingVat(DocumentFrame.this.vatField.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setBillingVat(DocumentFrame.this.vatField.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Pauses the refresh task while a bill-to field has focus and starts it again when focus
	 * leaves. As a result, refresh runs after editing rather than on each keystroke.
	 */
	private class FocusHandler implements FocusListener {
		private FocusHandler() {
		}

		public void focusGained(FocusEvent event) {
			if (DocumentFrame.this.autoSaveTimer.isStarted()) {
				DocumentFrame.this.autoSaveTimer.stop();
			}

		}

		public void focusLost(FocusEvent event) {
			DocumentFrame.this.autoSaveTimer.start();
		}
	}

	/**
	 * Runs refresh each time the delayed task fires.
	 */
	private class RefreshActionListener implements ActionListener {
		private RefreshActionListener() {
		}

		public void actionPerformed(ActionEvent event) {
			DocumentFrame.this.refresh();
		}
	}

	/**
	 * Remembers only non-negative selections, so clearing the list selection keeps the last chosen
	 * row in selectedRow.
	 */
	private class ListSelectionTracker implements ListSelectionListener {
		private ListSelectionTracker() {
		}

		public void valueChanged(ListSelectionEvent event) {
			if (DocumentFrame.this.printedList.getSelectedIndex() >= 0) {
				DocumentFrame.this.selectedRow = DocumentFrame.this.printedList.getSelectedIndex();
			}

		}
	}

	/**
	 * A double click with a remembered row opens the print-image dialog for that row. busy stays
	 * true until the dialog returns and is disposed, which blocks closing the frame in the
	 * meantime.
	 */
	private class PrintedImageClickListener extends MouseAdapter {
		private PrintedImageClickListener() {
		}

		public void mouseClicked(MouseEvent event) {
			if (event.getClickCount() == 2 && DocumentFrame.this.selectedRow >= 0) {
				DocumentFrame.this.busy = true;
				ViewPrintImageDialog viewDialog = new ViewPrintImageDialog(DocumentFrame.this,
						DocumentFrame.this.selectedRow);
				viewDialog.setVisible(true);
				viewDialog.dispose();
				DocumentFrame.this.busy = false;
			}

		}
	}

	/**
	 * Uses event.getItem only to check the type, then reads the combo's selected index into
	 * salesList; this relies on both holding the same sales in the same order. The listener fires
	 * for the deselected item as well, and when that item is a Sale it still writes the current
	 * selection's code. An item that is not a Sale clears the sales code.
	 */
	private class SalesComboListener implements ItemListener {
		
		private ItemComboBox salesCombo;

		public SalesComboListener(ItemComboBox salesCombo) {
			this.salesCombo = salesCombo;
		}

		@Override
		public void itemStateChanged(ItemEvent event) {
			Object selectedItem = event.getItem();
			if (selectedItem instanceof Sale) {
				int selectedIndex = this.salesCombo.getSelectedIndex();
				Sale selectedSale = (Sale) DocumentFrame.this.salesList.get(selectedIndex);
				DocumentFrame.this.document.setSalesCode(selectedSale.getCode());
			} else {
				DocumentFrame.this.document.setSalesCode("");
			}

		}
	}

	/**
	 * Repeats the quick-add dialog until it is cancelled or returns a code not already in
	 * salesList (exact, case-sensitive compare), showing an error for each duplicate. Only a
	 * non-empty code is then saved, in its own transaction: committed on success and rolled back
	 * when save returns false. A false or thrown save shows the not-saved message. Only a
	 * committed sale is added to the combo, selected, and appended to salesList.
	 */
	private class AddSalesItemAction implements ActionListener {
		private ItemComboBox salesCombo;

		AddSalesItemAction(ItemComboBox salesCombo) {
			this.salesCombo = salesCombo;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			boolean isValid = false;
			Sale newSale = new Sale();

			while (!isValid) {
				QuickAddSalesDialog salesDialog = new QuickAddSalesDialog(DocumentFrame.this.mainFrame, "Sales",
						DocumentFrame.this.messages, true);
				salesDialog.setVisible(true);
				if (salesDialog.getStatus()) {
					newSale = salesDialog.getSale();
					isValid = true;

					for (int idx = 0; idx < DocumentFrame.this.salesList.size(); ++idx) {
						Sale sale = (Sale) DocumentFrame.this.salesList.get(idx);
						if (sale.getCode().equals(newSale.getCode())) {
							isValid = false;
							JOptionPane.showMessageDialog(DocumentFrame.this.mainFrame,
									"Sales code " + newSale.getCode() + " already exist", "Sales Error",
									JOptionPane.ERROR_MESSAGE);
							break;
						}
					}
				} else {
					isValid = true;
				}
			}

			if (!newSale.getCode().equals("")) {
				boolean saveSuccess = false;

				try {
					Connection connection = AppUtil.openDatabase();
					try {
					// The connection is closed in the finally block whether save succeeds, returns
					// false or throws.
					if (!newSale.save(connection)) {
						AppUtil.showMessage(DocumentFrame.this.mainFrame, DocumentFrame.this.messages,
								"phraseMesg.salesRecordNotSaved");
						connection.rollback();
					} else {
						saveSuccess = true;
						connection.commit();
					}
					} finally {
						connection.close();
					}
				} catch (SQLException e) {
					AppUtil.showMessage(DocumentFrame.this.mainFrame, DocumentFrame.this.messages,
							"phraseMesg.salesRecordNotSaved");
					e.printStackTrace();
				} catch (AppException e) {
					AppUtil.showMessage(DocumentFrame.this.mainFrame, DocumentFrame.this.messages,
							"phraseMesg.salesRecordNotSaved");
					e.printStackTrace();
				}

				if (saveSuccess) {
					this.salesCombo.addItem(newSale);
					this.salesCombo.setSelectedItem(newSale);
					DocumentFrame.this.salesList.add(newSale);
				}
			}

		}
	}

	/**
	 * Mirrors the billing telephone field into the bill-to record on each edit and marks the
	 * document unsaved.
	 */
	private class BillingTelListener implements DocumentListener {
		private BillingTelListener() {
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setBillingTel(DocumentFrame.this.billingTelField.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setBillingTel(DocumentFrame.this.billingTelField.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Mirrors the second address field into the bill-to record, using the document's address
	 * format, and marks the document unsaved.
	 */
	private class SecondaryFieldListener implements DocumentListener {
		private SecondaryFieldListener() {
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setAddress2(DocumentFrame.this.document.getAddressFormat(), DocumentFrame.this.address2Field.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setAddress2(DocumentFrame.this.document.getAddressFormat(), DocumentFrame.this.address2Field.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Same pattern as SalesComboListener: the selected index is looked up in qrCodeList, so the
	 * combo and the list must stay in the same order. An item that is not a QrCode clears the
	 * document's QR code.
	 */
	private class QrComboListener implements ItemListener {
		private ItemComboBox qrCombo;

		public QrComboListener(ItemComboBox qrCombo) {
			this.qrCombo = qrCombo;
		}

		@Override
		public void itemStateChanged(ItemEvent event) {
			Object selectedItem = event.getItem();
			if (selectedItem instanceof QrCode) {
				int selectedIndex = this.qrCombo.getSelectedIndex();
				QrCode selectedQrCode = (QrCode) DocumentFrame.this.qrCodeList.get(selectedIndex);
				DocumentFrame.this.document.setQrCode(selectedQrCode.getCode());
			} else {
				DocumentFrame.this.document.setQrCode("");
			}

		}
	}

	/**
	 * Mirrors the first address field into the bill-to record, using the document's address
	 * format, and marks the document unsaved.
	 */
	private class PrimaryFieldListener implements DocumentListener {
		private PrimaryFieldListener() {
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setAddress1(DocumentFrame.this.document.getAddressFormat(), DocumentFrame.this.address1Field.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setAddress1(DocumentFrame.this.document.getAddressFormat(), DocumentFrame.this.address1Field.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Holds the notes area it was built for and copies that area's whole text into the document
	 * comment on each change.
	 */
	private class TextAreaListener implements DocumentListener {
		private JTextArea areaRef;

		public TextAreaListener(JTextArea commentArea) {
			this.areaRef = commentArea;
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.setComment(this.areaRef.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.setComment(this.areaRef.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Escape builds a WINDOW_CLOSING event for this frame and hands it straight to the close
	 * listener. The same busy check, save and open-list removal therefore apply as for the
	 * title-bar button.
	 */
	private class CloseWindowAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent event) {
			DocumentFrame.this.windowCloseListener.windowClosing(new WindowEvent(DocumentFrame.this, WindowEvent.WINDOW_CLOSING));
			
		}
	}
	
	/**
	 * F2 commits the cell editor of contentLayout's table, but only when the selected tab is an
	 * ItemTableLayout; otherwise the key does nothing.
	 */
	private class CommitCellEditAction extends AbstractAction {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if(DocumentFrame.this.tabbedPane.getSelectedComponent() instanceof ItemTableLayout){
				DocumentFrame.this.contentLayout.getTable().commitEditing();
			}
		}
		
	}


	/**
	 * Mirrors the customer name field into the bill-to record on each edit and marks the document
	 * unsaved.
	 */
	private class TextUpdateListener implements DocumentListener {
		private TextUpdateListener() {
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setName(DocumentFrame.this.customerNameField.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.getBillTo().setName(DocumentFrame.this.customerNameField.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Opens a customer picker rooted at the profile's starting directory. If it is confirmed, the
	 * chosen customer is applied with applyRecord and the view is refreshed.
	 */
	private class OpenDialogAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			OpenDocumentDialog open = new OpenDocumentDialog(DocumentFrame.this.mainFrame, DocumentFrame.this.messages,
					ReceiptUtils.getStartingDirectory(DocumentFrame.this.document.getProfile()),
					false, DocumentFrame.this.session);
			open.setVisible(true);
			if (open.isConfirmed()) {
				DocumentFrame.this.applyRecord(open.getSelectedCustomer());
				DocumentFrame.this.refresh();
			}

			open.dispose();
		}
	}

	/**
	 * Opens the customer editor frame and returns at once; nothing from that frame is read back
	 * into this document.
	 */
	private class SaveRecordAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			EditCBFrame frame = new EditCBFrame(DocumentFrame.this.mainFrame, DocumentFrame.this.messages,
					ReceiptUtils.getStartingDirectory(DocumentFrame.this.document.getProfile()), false,
					DocumentFrame.this.session);
			frame.setVisible(true);
		}
	}

	/**
	 * Close handler. A busy frame only shows a message. A saved frame stores its size and
	 * disposes; an unsaved one first takes the layout DATE_FORMAT if its own format is empty, then
	 * saves, and closes only if the save succeeded. A WINDOW_CLOSING event also removes the file
	 * from MainFrame's open list.
	 */
	private class SaveOnCloseListener implements WindowListener {
		private SaveOnCloseListener() {
		}

		public void windowOpened(WindowEvent event) {
		}

		public void windowClosing(WindowEvent event) {
			if (!DocumentFrame.this.busy) {
				if (DocumentFrame.this.saved) {
					DocumentFrame.this.saveWindowSize();
					DocumentFrame.this.setVisible(false);
					DocumentFrame.this.dispose();
					// 201 is WINDOW_CLOSING. Only that event removes the file from the main
					// frame's open list; the Escape action passes it as well.
					if (event.getID() == 201) {
						((MainFrame) DocumentFrame.this.mainFrame).removeOpenFile(DocumentFrame.this.file.getAbsolutePath());
					}
				} else {
					// An empty date format is filled from the layout settings before saving.
					if (DocumentFrame.this.document.getDateFormat().length() == 0) {
						Properties2 props2 = MainFrame.layoutSettings;
						DocumentFrame.this.document.setDateFormat(props2.getProperty("DATE_FORMAT"));
					}

					DocumentFrame.this.save();
					// The window stays open if save did not mark the document saved, either because
					// canSave was false or because an exception was caught in save.
					if (DocumentFrame.this.saved) {
						DocumentFrame.this.saveWindowSize();
						DocumentFrame.this.setVisible(false);
						DocumentFrame.this.dispose();
						if (event.getID() == 201) {
							((MainFrame) DocumentFrame.this.mainFrame).removeOpenFile(DocumentFrame.this.file.getAbsolutePath());
						}
					}
				}
			} else {
				AppUtil.showMessage(DocumentFrame.this.mainFrame, DocumentFrame.this.messages,
						"phraseMesg.screenIsBusy");
			}

		}

		public void windowClosed(WindowEvent event) {
			// do nothing
		}

		public void windowIconified(WindowEvent event) {
			// do nothing
		}

		public void windowDeiconified(WindowEvent event) {
			// do nothing
		}

		public void windowActivated(WindowEvent event) {
			// do nothing
		}

		public void windowDeactivated(WindowEvent event) {
			// do nothing
		}
	}

	/**
	 * On every tab switch, copies the document comment into the commentArea field, and on Mac
	 * shows only the panel for the document's layout.
	 */
	private class TabChangeListener implements ChangeListener {
		private TabChangeListener() {
		}

		public void stateChanged(ChangeEvent event) {
			DocumentFrame.this.commentArea.setText(DocumentFrame.this.document.getComment());
			if (ReceiptUtils.isMac()) {
				DocumentFrame.this.showActiveTab();
			}

		}
	}

	/**
	 * Mirrors the number field into the document and marks it unsaved. This covers both the
	 * auto-number fill and the "(New)" prefix written by saveCopy.
	 */
	private class DocNumberListener implements DocumentListener {
		private DocNumberListener() {
		}

		public void insertUpdate(DocumentEvent event) {
			DocumentFrame.this.document.setNumber(DocumentFrame.this.docNumberField.getText());
			DocumentFrame.this.saved = false;
		}

		public void removeUpdate(DocumentEvent event) {
			DocumentFrame.this.document.setNumber(DocumentFrame.this.docNumberField.getText());
			DocumentFrame.this.saved = false;
		}

		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * Records "MAX" in the shared layout settings when the frame becomes fully maximized, under
	 * the name initialize reads. A restore is not recorded here, so the stored value stays "MAX".
	 */
	private class WindowStateListener2 implements WindowStateListener {
		private WindowStateListener2() {
		}

		
		public void windowStateChanged(WindowEvent e) {
			// Both maximized bits must be set; a frame maximized in only one direction is not
			// recorded.
			if((e.getNewState()&javax.swing.JFrame.MAXIMIZED_BOTH)==javax.swing.JFrame.MAXIMIZED_BOTH){
				Properties2 props2=MainFrame.layoutSettings;
				props2.setProperty("WINDOW_STATE_"+DocumentFrame.this.numberSequence.getKey(),"MAX");
			}
			
			
		}
	}
}
