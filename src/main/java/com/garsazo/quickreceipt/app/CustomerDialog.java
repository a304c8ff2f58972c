/*
 * Modal dialog that edits one customer, or creates one when built without a customer. The
 * constructor makes the empty fields; buildUi then fills them from the customer, loads all
 * categories into a check list, lays out the form, sizes it and shows it, blocking until the
 * dialog is disposed. Small classes in the package act on its package-private fields: the paste
 * actions, the same-as-billing box, the category list and add button, mail, save and cancel. save
 * validates the input, copies the fields into the customer and rejects duplicates among the list
 * dialog's customers. It then inserts or updates in one transaction and closes with saved set.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class CustomerDialog extends JDialog {
	/**
	 * owner and bundle are read by the listener classes to parent their message dialogs and to
	 * fetch localized text.
	 */
	JFrame owner;
	Localizer bundle;
	private JTextField nameField;
	private JTextField customerIdField;
	private JTextField billToField;
	JTextField billingAddressField1;
	JTextField billingAddressField2;
	JTextField billingAddressField3;
	JCheckBox sameAsBillingBox;
	JTextField shippingAddressField1;
	JTextField shippingAddressField2;
	JTextField shippingAddressField3;
	private JTextField billingTelField;
	private JTextField billingVatField;
	JTextField emailField;
	private JTextField remarksField;
	private JTextArea notesArea;
	/**
	 * Set to true only after save commits; cancel and escape set it to false, and a failed save
	 * leaves it as it was.
	 */
	boolean saved;
	/**
	 * Starts as a new Customer from the short constructor; the longer constructor replaces it with
	 * the customer to edit.
	 */
	private Customer customer;
	private ActionListener saveListener = new SaveListener(this);
	private ActionListener cancelListener = new CancelListener2(this);
	/**
	 * Source of the customers list that save scans for duplicates.
	 */
	private CustomerListDialog customerController;
	/**
	 * All categories, shared with AddCategoryListener2, which replaces the list after adding one;
	 * positions in this list are the check list's indices.
	 */
	ArrayList categories = new ArrayList();
	/**
	 * Ids of checked categories: rebuilt by clicks in the check list, extended by the add button
	 * and handed to the customer on save.
	 */
	ArrayList selectedCategoryIds = new ArrayList();

	public final Customer getCustomer() {
		return this.customer;
	}

	/**
	 * Must run after a constructor, since it uses the fields the constructor created. It ends with
	 * setVisible on a modal dialog, so it returns only once the dialog is closed.
	 */
	protected final void buildUi() {
		this.setTitle(this.bundle.getString("customerFrame.customer"));
		// This is the platform paste shortcut. Only the first line of each address gets the
		// multi-line paste action, which spreads clipboard lines over all three fields.
		KeyStroke pasteKey = ReceiptUtils.getShortcutKey(KeyEvent.VK_V);
		PasteBillingAddressAction billingPasteAction = new PasteBillingAddressAction(this);
		PasteShippingAddressAction shippingPasteAction = new PasteShippingAddressAction(this);
		InputMap billingInputMap = this.billingAddressField1.getInputMap();
		billingInputMap.put(pasteKey, "PASTEMULTI");
		ActionMap billingActionMap = this.billingAddressField1.getActionMap();
		billingActionMap.put("PASTEMULTI", billingPasteAction);
		InputMap shippingInputMap = this.shippingAddressField1.getInputMap();
		shippingInputMap.put(pasteKey, "PASTEMULTI");
		ActionMap shippingActionMap = this.shippingAddressField1.getActionMap();
		shippingActionMap.put("PASTEMULTI", shippingPasteAction);
		JPanel panel = new JPanel();
		// Sections stack vertically.
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		JPanel sub = new JPanel(new WrapLayout());
		sub.add(new JLabel(String.valueOf(this.bundle.getString("categoryFrame.category")) + " : "));
		// 0 is the default when no size was stored, which sends sizing to the packed-size branch
		// below.
		int width = ReceiptUtils.loadWindowWidth("CUSTOMER_EDIT", 0);
		int height = ReceiptUtils.loadWindowHeight("CUSTOMER_EDIT", 0);

		Connection con = null;
		// Only DatabaseException is caught, and it is just printed; categories then keeps its
		// initial empty list and the check list shows no entries.
		try {
			con = AppHelpers.openDatabase();
			this.categories = Category.loadAll(con);
		} catch (DatabaseException e) {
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

		ArrayList selectedIndexes = new ArrayList();
		final CheckList customerList = new CheckList();
		customerList.setItems(new Vector(this.categories));
		// Starts from the customer's stored category ids. This line and the address comparison
		// further down need a non-null customer.
		this.selectedCategoryIds.addAll(this.customer.getCategoryIds());

		// Maps stored ids to list positions: categories with ids [5,7,9] and stored ids {9} give
		// index [2].
		for (int i = 0; i < this.categories.size(); ++i) {
			Category category = (Category) this.categories.get(i);
			if (this.selectedCategoryIds.contains(category.getId())) {
				selectedIndexes.add(i);
			}
		}

		customerList.setSelectedIndices(selectedIndexes.stream().mapToInt((x) -> {
			return (Integer) x;
		}).toArray());
		// Each click replaces selectedCategoryIds with the ids of the checked entries.
		customerList.addMouseListener(new CustomerListMouseListener(this, customerList));
		JButton addCatButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addCatButton.setSize(20, 20);
		addCatButton.setMargin(new Insets(0, 0, 0, 0));
		addCatButton.setRequestFocusEnabled(false);
		// Gets the same selectedIndexes list, so it can rebuild the checks after adding a
		// category.
		addCatButton.addActionListener(new AddCategoryListener2(this, customerList, selectedIndexes));
		// No horizontal gap and 5 px vertical gap.
		JPanel sub2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		JScrollPane scrollPane = new JScrollPane(customerList);
		// Fixed 250 by 100 pixel viewport for the category list.
		scrollPane.setPreferredSize(new Dimension(250, 100));
		sub2.add(scrollPane);
		sub2.add(addCatButton);
		sub.add(sub2);
		sub.add(new JLabel(String.valueOf(this.bundle.getString("customerFrame.customerId")) + " : "));
		if (this.customer != null) {
			this.customerIdField.setText(this.customer.getCustomerId());
		}

		sub.add(this.customerIdField);
		sub.add(new JLabel(String.valueOf(this.bundle.getString("customerFrame.billto")) + " : "));
		if (this.customer != null) {
			this.billToField.setText(this.customer.getBillTo());
		}

		sub.add(this.billToField);
		sub.add(new JLabel(String.valueOf(this.bundle.getString("customerFrame.billingAddress")) + " : "));
		if (this.customer != null) {
			this.billingAddressField1.setText(this.customer.getBillingAddress1());
		}

		sub.add(this.billingAddressField1);
		sub.add(new JLabel(""));
		if (this.customer != null) {
			this.billingAddressField2.setText(this.customer.getBillingAddress2());
		}

		sub.add(this.billingAddressField2);
		sub.add(new JLabel(""));
		if (this.customer != null) {
			this.billingAddressField3.setText(this.customer.getBillingAddress3());
		}

		sub.add(this.billingAddressField3);
		sub.add(new JLabel(String.valueOf(this.bundle.getString("customerFrame.shippingAddress")) + " : "));
		this.sameAsBillingBox = new JCheckBox(this.bundle.getString("customerFrame.sameAsBilling"));
		this.sameAsBillingBox.addItemListener(new SameAsBillingListener(this));
		sub.add(this.sameAsBillingBox);
		sub.add(new JLabel(""));
		if (this.customer != null) {
			this.shippingAddressField1.setText(this.customer.getShippingAddress1());
		}

		sub.add(this.shippingAddressField1);
		sub.add(new JLabel(""));
		if (this.customer != null) {
			this.shippingAddressField2.setText(this.customer.getShippingAddress2());
		}

		sub.add(this.shippingAddressField2);
		sub.add(new JLabel(""));
		if (this.customer != null) {
			this.shippingAddressField3.setText(this.customer.getShippingAddress3());
		}

		sub.add(this.shippingAddressField3);
		// When both full addresses match, the box starts checked and the shipping fields start
		// blank and read-only. setSelected also fires the item listener added above, which does
		// the same.
		if (this.customer.getBillingAddressFull().equals(this.customer.getShippingAddressFull())) {
			this.sameAsBillingBox.setSelected(true);
			this.shippingAddressField1.setText("");
			this.shippingAddressField2.setText("");
			this.shippingAddressField3.setText("");
			this.shippingAddressField1.setEditable(false);
			this.shippingAddressField2.setEditable(false);
			this.shippingAddressField3.setEditable(false);
		}

		sub.add(new JLabel(String.valueOf(this.bundle.getString("customerFrame.billingTel")) + " : "));
		if (this.customer != null) {
			this.billingTelField.setText(this.customer.getBillingTel());
		}

		sub.add(this.billingTelField);
		sub.add(new JLabel(String.valueOf(this.bundle.getString("customerFrame.email")) + " : "));
		if (this.customer != null) {
			this.emailField.setText(this.customer.getEmail());
		}

		JButton mailButton = new JButton(ImageLoader.loadIcon("images/mail24.png"));
		mailButton.setToolTipText(this.bundle.getString("tip.mail"));
		Dimension mailSize = new Dimension(20, 20);
		mailButton.setSize(mailSize);
		mailButton.setMargin(new Insets(0, 0, 0, 0));
		mailButton.setRequestFocusEnabled(false);
		mailButton.addActionListener(new com.garsazo.quickreceipt.app.MailListener(this));
		// The email field and the mail button share one row with no horizontal gap.
		JPanel sub3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		sub3.add(this.emailField);
		sub3.add(mailButton);
		sub.add(sub3);
		sub.add(new JLabel(String.valueOf(this.bundle.getString("customerFrame.billingVat")) + " : "));
		if (this.customer != null) {
			this.billingVatField.setText(this.customer.getBillingVat());
		}

		sub.add(this.billingVatField);
		panel.add(sub);
		sub.add(new JLabel(String.valueOf(this.bundle.getString("customerFrame.remarks")) + " : "));
		if (this.customer != null) {
			this.remarksField.setText(this.customer.getRemarks());
		}

		sub.add(this.remarksField);
		panel.add(sub);
		sub.add(new JLabel(String.valueOf(this.bundle.getString("customerFrame.notes")) + " : "));
		if (this.customer != null) {
			this.notesArea.setText(this.customer.getNotes());
		}

		JScrollPane scrollPane2 = new FastScrollPane(this.notesArea);
		sub.add(scrollPane2);
		panel.add(sub);
		// The form goes in the center, wrapped first by LayerLock.wrap and then by
		// CustomerDao.wrapComponent.
		getContentPane().add(CustomerDao.wrapComponent(LayerLock.wrap(panel)), "Center");
		Container cp = this.getContentPane();
		JPanel buttonPanel;
		// When isUnlocked is false, only Cancel is offered, so the dialog cannot be saved.
		if (LayerLock.isUnlocked()) {
			JButton saveButton = new JButton(this.bundle.getString("button.save"));
			saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			saveButton.addActionListener(this.saveListener);
			JButton cancelButton = new JButton(this.bundle.getString("button.cancel"));
			cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			cancelButton.addActionListener(this.cancelListener);
			buttonPanel = CustomerDao.createButtonPanel(saveButton, cancelButton);
		} else {
			JButton cancelButton = new JButton(this.bundle.getString("button.cancel"));
			cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			cancelButton.addActionListener(this.cancelListener);
			buttonPanel = CustomerDao.createButtonPanel(cancelButton);
		}
		cp.add(buttonPanel, "South");
		// pack sets the preferred size, which is used below when no stored size exists.
		this.pack();
		this.nameField.requestFocusInWindow();
		// A stored size wins. Otherwise the packed size is capped at the screen width less 20 px
		// and the screen height less 30 px: 1400x800 packed on a 1366x768 screen becomes 1346x738.
		if (width > 0 && height > 0) {
			this.setSize(width, height);
		} else {
			int w = this.getWidth();
			int h = this.getHeight();
			if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}

			if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}

			this.setBounds(0, 0, w, h);
		}

		this.setResizable(true);
		this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
		// setLocationRelativeTo runs last, so it sets the final position over the one computed
		// just above.
		this.setLocationRelativeTo(this.owner);
		// Blocks here until the dialog is disposed, because the dialog is modal.
		this.setVisible(true);
	}

	public final boolean isSaved() {
		return this.saved;
	}

	/**
	 * Called by SaveListener. At least one of customer id and bill-to must be non-blank after
	 * trimming; "  " and "" for the two shows a message and saves nothing.
	 */
	final void save() {
		if (this.billToField.getText().trim().length() == 0 && this.customerIdField.getText().trim().length() == 0) {
			String[] message = new String[] { this.bundle.getString("customerFrame.idBilltoRequired") };
			AccountDao.showDialog(this.owner, this.bundle.getString("customerFrame.customer"),
					this.bundle.getString("customerFrame.customer"), message, null);
			this.saved = false;
		} else {
			boolean duplicate;
			Connection con = null;
			try {
				// Fields are copied into the customer before the duplicate check, so a rejected
				// save still leaves the customer object holding the edited values.
				this.customer.setCustomerId(this.customerIdField.getText().trim());
				this.customer.setBillTo(this.billToField.getText().trim());
				this.customer.setBillingAddress1(this.billingAddressField1.getText().trim());
				this.customer.setBillingAddress2(this.billingAddressField2.getText().trim());
				this.customer.setBillingAddress3(this.billingAddressField3.getText().trim());
				this.customer.setShippingAddress1(this.shippingAddressField1.getText().trim());
				this.customer.setShippingAddress2(this.shippingAddressField2.getText().trim());
				this.customer.setShippingAddress3(this.shippingAddressField3.getText().trim());
				// With the box checked, the blank shipping fields are overwritten by the billing
				// lines.
				if (this.sameAsBillingBox.isSelected()) {
					this.customer.setShippingAddress1(this.billingAddressField1.getText().trim());
					this.customer.setShippingAddress2(this.billingAddressField2.getText().trim());
					this.customer.setShippingAddress3(this.billingAddressField3.getText().trim());
				}

				this.customer.setBillingTel(this.billingTelField.getText().trim());
				this.customer.setBillingVat(this.billingVatField.getText().trim());
				this.customer.setEmail(this.emailField.getText().trim());
				this.customer.setRemarks(this.remarksField.getText().trim());
				this.customer.setNotes(this.notesArea.getText().trim());
				this.customer.setCategoryIds(this.selectedCategoryIds);
				con = AppHelpers.openDatabase();
				int matchFound;
				// An id other than -1 takes the update path, which rejects the edit if a customer
				// with a different id has the same toString text.
				if (this.customer.getId() != -1L) {
					matchFound = 0;
					Iterator iterator = this.customerController.customers.iterator();

					while (iterator.hasNext()) {
						Customer otherCustomer = (Customer) iterator.next();
						if (otherCustomer.getId() != this.customer.getId()
								&& otherCustomer.toString().equals(this.customer.toString())) {
							matchFound = 1;
							break;
						}
					}

					// The connection is closed without a commit, and saved keeps its old value, so
					// the dialog stays open.
					if (matchFound != 0) {
						String[] message = new String[] { this.bundle.getString("ccFrame.duplicateRecord") };
						AccountDao.showDialog(this.owner, this.bundle.getString("customerFrame.customer"),
								this.bundle.getString("customerFrame.customer"), message, null);
						con.close();
						return;
					}

					new CustomerDao().updateCustomer(con, this.customer);
				} else {
					// New customer: any listed customer with equal toString text blocks it, with
					// duplicate set to false on a match. A null customers list skips the check.
					duplicate = true;
					if (this.customerController.customers != null) {
						Iterator iterator = this.customerController.customers.iterator();

						while (iterator.hasNext()) {
							Customer otherCustomer = (Customer) iterator.next();
							if (otherCustomer.toString().equals(this.customer.toString())) {
								duplicate = false;
							}
						}
					}

					if (!duplicate) {
						String[] message = new String[] { this.bundle.getString("ccFrame.duplicateRecord") };
						AccountDao.showDialog(this.owner, this.bundle.getString("customerFrame.customer"),
								this.bundle.getString("customerFrame.customer"), message, null);
						con.close();
						return;
					}

					// A new id is fetched for the CUSTOMER key before the first save.
					this.customer.setId(AppHelpers.fetchLongValue(con, "CUSTOMER"));
					this.customer.save(con);
				}

				// The commit happens only after the insert or update succeeded. Then the size is
				// stored and the dialog is closed, which ends buildUi's wait.
				con.commit();
				con.close();
				this.saved = true;
				this.saveWindowSize();
				this.dispose();
			} catch (Exception e) {
				e.printStackTrace();
				if (con != null) {
					try {
						con.rollback();
						con.close();
					} catch (SQLException e2) {
						e2.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Stores the current size under the CUSTOMER_EDIT key that buildUi reads on the next open.
	 */
	final void saveWindowSize() {
		int width = this.getWidth();
		int height = this.getHeight();
		ReceiptUtils.saveWindowWidth("CUSTOMER_EDIT", width);
		ReceiptUtils.saveWindowHeight("CUSTOMER_EDIT", height);
	}

	/**
	 * Creates the empty fields and a fresh Customer with the default id. Escape closes the
	 * dialog whichever field has focus.
	 */
	protected CustomerDialog(CustomerListDialog customerController, JFrame owner, Localizer bundle) {
		// The true flag makes the dialog modal; the title is set later by buildUi.
		super(owner, "", true);
		this.customerController = customerController;
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		// CloseAction discards edits the same way as Cancel.
		actionMap.put("escape", new CloseAction(this));
		this.nameField = new JTextField(20);
		this.customerIdField = new JTextField(20);
		this.billToField = new JTextField(20);
		this.billingAddressField1 = new JTextField(20);
		this.billingAddressField2 = new JTextField(20);
		this.billingAddressField3 = new JTextField(20);
		this.shippingAddressField1 = new JTextField(20);
		this.shippingAddressField2 = new JTextField(20);
		this.shippingAddressField3 = new JTextField(20);
		this.billingTelField = new JTextField(20);
		this.billingVatField = new JTextField(20);
		this.emailField = new JTextField(20);
		this.remarksField = new JTextField(20);
		this.notesArea = new JTextArea(5, 15);
		this.saved = false;
		this.owner = owner;
		this.bundle = bundle;
		this.customer = new Customer();
	}

	/**
	 * Edits an existing customer; the new Customer made by the other constructor is replaced at
	 * once.
	 */
	protected CustomerDialog(CustomerListDialog customerController, JFrame owner, Localizer bundle, Customer customer) {
		this(customerController, owner, bundle);
		this.customer = customer;
	}
}
