/*
 * Modal dialog that edits one Customer. buildUi loads the category list and the stored window size
 * from the database, fills the form from the customer and shows it. save copies the trimmed field
 * values back, checks them against the list frame's customers, and then updates or inserts the
 * row. Helper listeners share the package-level fields to paste addresses, toggle the shipping
 * fields, add categories and close the dialog. The constructor must run before buildUi, and
 * because the dialog is modal, callers read isSaved and getCustomer after buildUi returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.dao.CustomerDao;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.Flags;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.report.Customer;

/**
 * Dialog for adding or editing a customer.
 */
final public class CustomerDialog extends JDialog
{
  /**
   * Category list behind the combo; buildUi replaces it with the database list plus a blank entry
   * at index 0, and AddCategoryListener2 appends to it.
   */
  ArrayList categories = new ArrayList();
  JFrame owner;
  Messages messages;
  private JTextField idField;
  private JTextField billToField;
  /**
   * Package-visible so the paste actions and SameAsBillingListener can read and change these
   * fields.
   */
  JTextField billingAddressField;
  JTextField billingAddressLine2Field;
  JTextField billingAddressLine3Field;
  JCheckBox sameAsBillingCheckBox;
  JTextField shippingAddressField;
  JTextField shippingAddressLine2Field;
  JTextField shippingAddressLine3Field;
  private JTextField billingTelField;
  private JTextField billingVatField;
  private JTextField emailField;
  private JTextField remarksField;
  private JTextArea notesArea;
  /**
   * Read through isSaved once the modal dialog closes. It is true only after a save has committed.
   */
  boolean saved;
  /**
   * Created by field initialisation, before the constructor body runs, so both listeners hold this
   * dialog from the start.
   */
  private ActionListener saveListener = new SaveListener3(this);
  private ActionListener cancelListener = new CancelListener3(this);
  /**
   * Holds the customers that save checks for duplicates.
   */
  private CustomerListFrame listFrame;

  /**
   * Customer being edited; the four-argument constructor replaces the blank one made by the base
   * constructor.
   */
  Customer customer;

  public final Customer getCustomer()
  {
    return customer;
  }

  /**
   * Adds components to the FormLayout panel in label, field order, with empty labels before
   * continuation lines, then sizes and shows the dialog.
   */
  protected final void buildUi()
  {
    setTitle(messages.getMessage("customerFrame.customer"));
    // The key stroke built from code 86 is mapped on both first address fields, so that stroke
    // runs the multi-line paste actions.
    KeyStroke pasteStroke = ReceiptUtils.createKeyStroke(86);
    PasteBillingAddressAction pbAction = new PasteBillingAddressAction(this);
    PasteShippingAddressAction psAction = new PasteShippingAddressAction(this);

    // Zero width and height mean there is no stored size; they stay zero if the database read
    // fails.
    int w = 0;
    int h = 0;
    // Pasting multi-line text spreads it over the three address fields
    InputMap inputMap = billingAddressField.getInputMap();
    inputMap.put(pasteStroke, "PASTEMULTI");
    ActionMap actionMap = billingAddressField.getActionMap();
    actionMap.put("PASTEMULTI", pbAction);

    inputMap = shippingAddressField.getInputMap();
    inputMap.put(pasteStroke, "PASTEMULTI");
    actionMap = shippingAddressField.getActionMap();
    actionMap.put("PASTEMULTI", psAction);

    JPanel panel1 = new JPanel();
    panel1.setLayout(new BoxLayout(panel1, 3));
    panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    JPanel innerPanel = new JPanel(new FormLayout());
    innerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    innerPanel.add(new JLabel(messages.getMessage("categoryFrame.category") + " : "));

    Connection con = null;
    try
    {
      con = AppUtil.openDatabase();
      w = ReceiptUtils.loadWindowWidth(con, "CUSTOMER_EDIT", 0);
      h = ReceiptUtils.loadWindowHeight(con, "CUSTOMER_EDIT", 0);
      // Index 0 holds a blank Category2 so the combo offers an empty choice; the loaded list
      // replaces the field rather than being merged into it.
      this.categories = Category2.list(con);
      this.categories.add(0, new Category2());
      con.close();
    }
    catch (AppException cse)
    {
      // A failure is only printed, and the combo then shows whatever categories holds, which is
      // the initial empty list if loading failed.
      cse.printStackTrace();
    } catch (SQLException se) {
      se.printStackTrace();
    }
    finally
    {
      // Under JDBC, closing an already closed connection has no effect, so closing again here
      // after the try is allowed.
      closeConnection(con);
    }
    // The combo gets a copy of the list in a Vector, so later additions must go to both, as
    // AddCategoryListener2 does.
    JComboBox combo = new JComboBox(new Vector(this.categories));
    // Selects the entry whose id matches the customer's category; with no match, the combo keeps
    // its default first item, the blank entry.
    for (int i = 0; i < this.categories.size(); ++i)
    {
      Category2 category = (Category2) this.categories.get(i);
      if (category.getId() != this.customer.getCategoryId())
        continue;
      combo.setSelectedIndex(i);
      break;
    }
    // The listener is added after the initial selection, so setting that selection does not
    // overwrite the customer's category id.
    combo.addItemListener(new CategorySelectionListener2(this, combo));
    // Widens a narrow combo to 200 pixels while keeping its preferred height.
    if (combo.getPreferredSize().getWidth() < 200.0D)
    {
      combo.setPreferredSize(new Dimension(200, (int) combo.getPreferredSize().height));
    }
    JButton addButton = new JButton(IconLoader.loadIcon("images/more24.png"));
    addButton.setToolTipText(this.messages.getMessage("tip.quickAddSales"));
    addButton.setSize(20, 20);
    addButton.setMargin(new Insets(0, 0, 0, 0));
    addButton.setRequestFocusEnabled(false);
    addButton.addActionListener(new AddCategoryListener2(this, combo));

    JPanel paddedpanel = new JPanel(new FlowLayout(3, 0, 5));
    paddedpanel.add(combo);
    paddedpanel.add(addButton);

    innerPanel.add(paddedpanel);

    innerPanel.add(new JLabel(messages.getMessage("customerFrame.billto") + " : "));
    if (customer != null)
    {
      billToField.setText(customer.getBillTo());
    }
    innerPanel.add(billToField);

    innerPanel.add(new JLabel(messages.getMessage("customerFrame.billingAddress") + " : "));
    if (customer != null)
    {
      billingAddressField.setText(customer.getBillingAddress());
    }
    innerPanel.add(billingAddressField);
    innerPanel.add(new JLabel(""));
    if (customer != null)
    {
      billingAddressLine2Field.setText(customer.getBillingAddressLine2());
    }
    innerPanel.add(billingAddressLine2Field);
    innerPanel.add(new JLabel(""));
    if (customer != null)
    {
      billingAddressLine3Field.setText(customer.getBillingAddressLine3());
    }
    innerPanel.add(billingAddressLine3Field);

    innerPanel.add(new JLabel(messages.getMessage("customerFrame.shippingAddress") + " : "));
    sameAsBillingCheckBox = new JCheckBox(messages.getMessage("customerFrame.sameAsBilling"));
    sameAsBillingCheckBox.addItemListener(new SameAsBillingListener(this));
    innerPanel.add(sameAsBillingCheckBox);
    innerPanel.add(new JLabel(""));
    if (customer != null)
    {
      shippingAddressField.setText(customer.getShippingAddress());
    }
    innerPanel.add(shippingAddressField);
    innerPanel.add(new JLabel(""));
    if (customer != null)
    {
      shippingAddressLine2Field.setText(customer.getShippingAddressLine2());
    }
    innerPanel.add(shippingAddressLine2Field);
    innerPanel.add(new JLabel(""));
    if (customer != null)
    {
      shippingAddressLine3Field.setText(customer.getShippingAddressLine3());
    }
    innerPanel.add(shippingAddressLine3Field);

    // Equal billing and shipping summaries open the dialog in same-as-billing mode with empty,
    // read-only shipping fields. setSelected also fires SameAsBillingListener, which applies the
    // same changes, and save later copies billing into shipping.
    if (this.customer.getBillingSummary().equals(this.customer.getShippingSummary()))
    {
      sameAsBillingCheckBox.setSelected(true);
      shippingAddressField.setText("");
      shippingAddressLine2Field.setText("");
      shippingAddressLine3Field.setText("");
      shippingAddressField.setEditable(false);
      shippingAddressLine2Field.setEditable(false);
      shippingAddressLine3Field.setEditable(false);
    }

    innerPanel.add(new JLabel(messages.getMessage("customerFrame.billingTel") + " : "));
    if (customer != null)
    {
      billingTelField.setText(customer.getBillingTel());
    }
    innerPanel.add(billingTelField);
    innerPanel.add(new JLabel(messages.getMessage("customerFrame.email") + " : "));
    if (customer != null)
    {
      emailField.setText(customer.getEmail());
    }
    innerPanel.add(emailField);

    innerPanel.add(new JLabel(messages.getMessage("customerFrame.billingVat") + " : "));
    if (customer != null)
    {
      billingVatField.setText(customer.getBillingVat());
    }
    innerPanel.add(billingVatField);
    panel1.add(innerPanel);

    innerPanel.add(new JLabel(messages.getMessage("customerFrame.remarks") + " : "));
    if (customer != null)
    {
      remarksField.setText(customer.getRemarks());
    }
    innerPanel.add(remarksField);
    panel1.add(innerPanel);

    innerPanel.add(new JLabel(messages.getMessage("customerFrame.notes") + " : "));
    if (customer != null)
    {
      notesArea.setText(customer.getNotes());
    }
    innerPanel.add(new ScrollPanel(notesArea));
    panel1.add(innerPanel);
    getContentPane().add(new ScrollPanel(Flags.wrapPanel(panel1)), "Center");

    Container contentPane = getContentPane();
    JPanel panel = new JPanel();

    paddedpanel = new JPanel(new GridLayout(1, 2, 5, 5));
    // Only the full version gets a save button; otherwise the form has no control that calls save.
    if (Flags.isFullVersion())
    {
      JButton okButton = new JButton(this.messages.getMessage("button.save"));
      okButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
      okButton.addActionListener(this.saveListener);
      paddedpanel.add(okButton);
    }

    JButton cancelButton = new JButton(this.messages.getMessage("button.cancel"));
    cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(this.cancelListener);
    paddedpanel.add(cancelButton);
    panel.add(paddedpanel);
    contentPane.add(panel, "South");

    pack();
    idField.requestFocusInWindow();

    // Use the stored window size if there is one, else fit the packed size to the screen
    if ((w > 0) && (h > 0))
    {
      setSize(w, h);
    }
    else
    {
      // Example: a packed width of 1400 on a screen 1366 pixels wide gives w = 1420, which is
      // capped at 1346; the height is capped at the screen height minus 30.
      w = getWidth() + 20;
      h = getHeight();
      if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
      {
        w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
      }
      if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
      {
        h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
      }
      setBounds(0, 0, w, h);
    }
    setResizable(true);
    setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
      this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
    setLocationRelativeTo(this.owner);
    // The dialog is modal, so this call blocks until save, cancel or the escape action disposes
    // it.
    setVisible(true);
  }

  public final boolean isSaved()
  {
    return this.saved;
  }

  /**
   * Validates the form, copies every trimmed field into the customer and rejects duplicates by
   * comparing toString with the list frame's customers. It then updates an existing row or inserts
   * a new one with a counter id, commits, stores the window size and closes. A rejected save
   * returns with the dialog still open.
   */
  final void save()
  {
    // Save is refused only when both the id field and the bill-to field are blank after trimming,
    // for example "  " and "".
    if ((this.billToField.getText().trim().length() == 0) &&
      (this.idField.getText().trim().length() == 0))
    {
      String message = messages.getMessage("customerFrame.idBilltoRequired");
      String title = messages.getMessage("customerFrame.customer");
      MessageDialog d = new MessageDialog(this.owner, this.messages, title, title,
        new String[] { message }, null,
        IconLoader.loadIcon("images/info32.png"));
      d.setVisible(true);
      this.saved = false;

      return;
    }
    Connection con = null;
    try
    {
      // The customer is changed before the duplicate check, so a rejected save still leaves these
      // values on the customer object.
      this.customer.setBillTo(this.billToField.getText().trim());

      this.customer.setBillingAddress(this.billingAddressField.getText().trim());
      this.customer.setBillingAddressLine2(this.billingAddressLine2Field.getText().trim());
      this.customer.setBillingAddressLine3(this.billingAddressLine3Field.getText().trim());
      // Shipping fields are read first and then overwritten when same-as-billing is ticked,
      // because in that mode those fields are empty and read-only.
      this.customer.setShippingAddress(this.shippingAddressField.getText().trim());
      this.customer.setShippingAddressLine2(this.shippingAddressLine2Field.getText().trim());
      this.customer.setShippingAddressLine3(
        this.shippingAddressLine3Field.getText().trim());

      if (this.sameAsBillingCheckBox.isSelected())
      {
        this.customer.setShippingAddress(this.billingAddressField.getText().trim());
        this.customer.setShippingAddressLine2(this.billingAddressLine2Field.getText().trim());
        this.customer.setShippingAddressLine3(this.billingAddressLine3Field.getText().trim());
      }

      this.customer.setBillingTel(this.billingTelField.getText().trim());
      this.customer.setBillingVat(this.billingVatField.getText().trim());
      this.customer.setEmail(this.emailField.getText().trim());
      this.customer.setRemarks(this.remarksField.getText().trim());
      this.customer.setNotes(this.notesArea.getText().trim());

      con = AppUtil.openDatabase();

      // An id of -1 marks a customer that has not been stored yet
      if (this.customer.getId() != -1L)
      {
        boolean duplicate = false;
        // For an existing customer, only a match with a different id counts, so saving a customer
        // unchanged does not clash with itself.
        for (Customer item : (ArrayList<Customer>) this.listFrame.customers)
        {
          if ((item.getId() != this.customer.getId()) &&
            (item.toString().equals(this.customer.toString())))
          {
            duplicate = true;
            break;
          }
        }
        if (duplicate)
        {
          String message = messages.getMessage("ccFrame.duplicateRecord");
          String title = messages.getMessage("customerFrame.customer");
          MessageDialog d = new MessageDialog(this.owner, this.messages, title, title,
            new String[] { message }, null,
            IconLoader.loadIcon("images/info32.png"));
          d.setVisible(true);

          // Returning here leaves saved false and the dialog open; the finally block still closes
          // the connection.
          return;
        }
        Customer c = this.customer;

        CustomerDao c2Dao = new CustomerDao();
        c2Dao.update(con, c);
      }
      else
      {
        boolean unique = true;
        if (this.listFrame.customers != null)
        {
          for (Customer item : (ArrayList<Customer>) listFrame.customers)
          {
            // For a new customer, any listed customer with an equal toString blocks the insert.
            if (item.toString().equals(this.customer.toString()))
            {
              unique = false;
            }
          }
        }

        if (!unique)
        {
          String message = messages.getMessage("ccFrame.duplicateRecord");
          String title = messages.getMessage("customerFrame.customer");
          MessageDialog d = new MessageDialog(this.owner, this.messages, title, title,
            new String[] { message }, null,
            IconLoader.loadIcon("images/info32.png"));
          d.setVisible(true);

          return;
        }

        // The counter supplies the id, replacing -1 before saveNew writes the row.
        long id = AppUtil.queryCounter(con, "CUSTOMER");
        this.customer.setId(id);
        this.customer.saveNew(con);
      }

      // saved becomes true only after the commit succeeds. Any exception is printed and leaves
      // saved false with the dialog open, though a new customer may already carry its counter id.
      con.commit();
      con.close();
      this.saved = true;

      saveWindowSize();
      dispose();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      closeConnection(con);
    }
  }

  /**
   * Closes a connection when one is present, printing a failure instead of throwing, so callers
   * can use it in finally blocks.
   */
  private static void closeConnection(Connection con)
  {
    if (con == null)
      return;
    try
    {
      con.close();
    }
    catch (SQLException se)
    {
      se.printStackTrace();
    }
  }

  /**
   * Stores the current dialog size under the CUSTOMER_EDIT key that buildUi reads on start-up,
   * using its own connection; errors are only printed.
   */
  final void saveWindowSize()
  {
    int width = getWidth();
    int height = getHeight();
    Connection con = null;
    try
    {
      con = AppUtil.openDatabase();
      ReceiptUtils.saveWindowWidth(con, "CUSTOMER_EDIT", width);
      ReceiptUtils.saveWindowHeight(con, "CUSTOMER_EDIT", height);
      con.close();
    } catch (SQLException se) {
      se.printStackTrace(); }
    finally
    {
      closeConnection(con);
    }
  }

  /**
   * Creates a modal dialog with a blank Customer and all form fields, and maps CloseAction2 under
   * the name escape on the root pane; buildUi must be called afterwards to lay out and show the
   * form.
   */
  protected CustomerDialog(CustomerListFrame listFrame, JFrame owner, Messages messages)
  {
    super(owner, "", true);

    this.listFrame = listFrame;

    JRootPane rootPane = getRootPane();
    InputMap inputMap = rootPane.getInputMap(1);
    inputMap.put(KeyStroke.getKeyStroke(27, 0), "escape");
    ActionMap actionMap = rootPane.getActionMap();
    actionMap.put("escape",
      new CloseAction2(this));

    this.idField = new JTextField(20);
    this.billToField = new JTextField(20);
    this.billingAddressField = new JTextField(20);
    this.billingAddressLine2Field = new JTextField(20);
    this.billingAddressLine3Field = new JTextField(20);
    this.shippingAddressField = new JTextField(20);
    this.shippingAddressLine2Field = new JTextField(20);
    this.shippingAddressLine3Field = new JTextField(20);
    this.billingTelField = new JTextField(20);
    this.billingVatField = new JTextField(20);
    this.emailField = new JTextField(20);
    this.remarksField = new JTextField(20);
    this.notesArea = new JTextArea(5, 15);
    this.saved = false;

    this.owner = owner;
    this.messages = messages;

    this.customer = new Customer();
  }

  /**
   * Edits an existing customer: the base constructor runs first, then the customer passed in
   * replaces its blank Customer.
   */
  protected CustomerDialog(CustomerListFrame listFrame, final JFrame owner, final Messages messages, final Customer customer) { this(listFrame, owner, messages);
    this.customer = customer;
  }
}
