/*
 * Builds and shows a modal, tabbed preferences dialog for date format, currency, tax, print alerts
 * and default item quantity, then writes the choices to the settings store. initialize() reads
 * current values from the database and from MainFrame's static fields, builds the tabs, and blocks
 * in setVisible until the dialog closes. Small listener classes in this package write the user's
 * choices into package-visible fields here. The save button carries PreferencesSaveListener, and
 * save() reads those fields and the widgets, stores each key through AppPaths on one connection,
 * commits, and copies several values into MainFrame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Currency;
import com.garsazo.quickreceipt.support.BalloonTipListener;
import com.garsazo.quickreceipt.support.CurrencyDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.VectorComboBox;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * The package-visible fields are the state shared with the listener classes, which hold a
 * reference to the dialog and read or write these fields directly.
 */
public final class PreferencesDialog2 extends JDialog {
	private JFrame parentFrame;
	/**
	 * HideTaxListener reads this to look up its balloon text.
	 */
	Localizer localizer;
	private ActionListener saveListener;
	private ActionListener cancelListener;

	// For tax
	JTextField taxRateField = new JTextField();
	/**
	 * The tax widgets start as placeholders and are replaced in initialize(). Listeners reach them
	 * through the dialog when an event fires, so they see the replacements.
	 */
	JTextField taxRate2Field = new JTextField();
    JCheckBox hideAllTaxBox = new JCheckBox();
	private JRadioButton lineItemInclusiveRadio = new JRadioButton();
	private JRadioButton lineItemExclusiveRadio = new JRadioButton();

	// For printing
	String alertPrintAgain = MainFrame.alertPrintAgain;
	/**
	 * No control in the dialog changes this; save() writes it back to the store and to MainFrame
	 * unchanged.
	 */
	private String alertDeletePrinted = MainFrame.alertDeletePrinted;
	
	// For quantity
	private JRadioButton qtyOneRadio = new JRadioButton();
	/**
	 * createMiscPanel selects one of the two quantity radios, and a shared ButtonGroup keeps it to
	 * one.
	 */
	private JRadioButton qtyEmptyRadio = new JRadioButton();

	/**
	 * Nine date layouts: Y and D combined with M, C or F for the month, each in three orders.
	 * initialize() selects one from MainFrame.dateFormat, and save() turns the selected one back
	 * into a format string.
	 */
	private JRadioButton ymdRadio = new JRadioButton();
	private JRadioButton mdyRadio = new JRadioButton();
	private JRadioButton dmyRadio = new JRadioButton();
	private JRadioButton ycdRadio = new JRadioButton();
	private JRadioButton cdyRadio = new JRadioButton();
	private JRadioButton dcyRadio = new JRadioButton();
	private JRadioButton yfdRadio = new JRadioButton();
	private JRadioButton fdyRadio = new JRadioButton();
	private JRadioButton dfyRadio = new JRadioButton();
	/**
	 * initialize() overwrites this from the current format. save() trims it and falls back to a
	 * space when it is blank.
	 */
	String dateSeparator = "-";

	/**
	 * createCurrencyPanel sets this to the stored default currency, and CurrencyChangeListener
	 * sets it to each later combo choice; save() marks it as the default.
	 */
	Currency defaultCurrency = new Currency();
	private JCheckBox showThousandSeparatorBox = new JCheckBox();

	/**
	 * Read from LINE_ITEM_TAX, and stays "exclusive" if loading fails before that key. save()
	 * stores this field, not the radio selection.
	 */
	String lineItemTaxMode = "exclusive";

	/**
	 * Holds the stored tax rates between the database read and the creation of the text fields.
	 */
	private String taxRateValue = "";
	private String taxRate2Value = "";

	/**
	 * Raw list of Currency rows from Currency.loadAll; it stays empty if loading fails. The
	 * currency combo and the default search both index into it.
	 */
	private ArrayList currencies = new ArrayList();

	
	/**
	 * Modal preferences dialog; pressing ESCAPE dismisses it.
	 */
	public PreferencesDialog2(JFrame parentFrame, Localizer localizer) {
		// Modal, with an empty title; initialize() sets the localized title later.
		super(parentFrame, "", true);

		// Dismiss frame when press ESCAPE
		JRootPane root = getRootPane();
		// The ancestor-of-focused-component map lets ESCAPE dismiss the dialog whichever child has
		// focus.
		InputMap im = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	    ActionMap am = root.getActionMap();
	    am.put("escape", new DismissAction(this));

	    // Both button listeners are built once here; initialize() attaches them to the buttons.
	    saveListener = new PreferencesSaveListener(this);
		cancelListener = new CancelListener4(this);

		this.parentFrame = parentFrame;
		this.localizer = localizer;
	}
	
	
	// ============= INITIALIZE UI ==============
	public final void initialize() {
		// initialize() runs after construction. It reads stored settings, builds five tabs and the
		// button row, sizes the dialog, then blocks in setVisible until the modal dialog is
		// disposed. A database failure is only printed, so the tabs show whatever values the
		// fields still hold.
		Connection conn = null;
		try {
            // All reads share one connection, and a single AppPaths object is reused by changing
            // the key before each load. NumberFormatException, SQLException and DatabaseException
            // are only printed. The finally block closes the connection whether or not the
            // explicit close was reached.
            conn = AppHelpers.openDatabase();
            AppPaths path = new AppPaths();

            path.setKey("LINE_ITEM_TAX");
            path.load(conn);
            this.lineItemTaxMode = path.getValue();

            path.setKey("TAX_RATE");
            path.load(conn);
            taxRateValue = path.getValue();

            path.setKey("TAX_RATE2");
            path.load(conn);
            taxRate2Value = path.getValue();

            // Currencies come from the same connection; if an earlier read throws, this list stays
            // empty and the currency tab has nothing to choose from.
            currencies = Currency.loadAll(conn);
            conn.close();
        }
        catch (NumberFormatException nfe) { nfe.printStackTrace(); }
        catch (SQLException sqe) { sqe.printStackTrace(); }
        catch (DatabaseException dbe) { dbe.printStackTrace(); }
        finally { closeQuietly(conn); }

		// =============== Tabbed main panel =================
		JTabbedPane tabs = new JTabbedPane();
	    // Date tab: a label, three rows of radio buttons with one row per month letter M, C and F,
	    // then the separator dropdown.
	    String title_dateFormat = localizer.getString("preferencesFrame.dateFormat");
	    {
	    	JPanel panel = new JPanel();
	    	panel.setLayout(new WrapLayout());
	    	
		    JLabel dateLabel1 = new JLabel(localizer.getString("preferencesFrame.dateFormat")+" : ");
		    panel.add(dateLabel1);

		    JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		    JPanel rowPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		    JPanel rowPanel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		    ymdRadio = new JRadioButton(localizer.getString("preferencesFrame.ymd"));
		    mdyRadio = new JRadioButton(localizer.getString("preferencesFrame.mdy"));
		    dmyRadio = new JRadioButton(localizer.getString("preferencesFrame.dmy"));
		    ycdRadio = new JRadioButton(localizer.getString("preferencesFrame.ycd"));
		    cdyRadio = new JRadioButton(localizer.getString("preferencesFrame.cdy"));
		    dcyRadio = new JRadioButton(localizer.getString("preferencesFrame.dcy"));
		    yfdRadio = new JRadioButton(localizer.getString("preferencesFrame.yfd"));
		    fdyRadio = new JRadioButton(localizer.getString("preferencesFrame.fdy"));
		    dfyRadio = new JRadioButton(localizer.getString("preferencesFrame.dfy"));

		    // Get date separator
		    dateSeparator = MainFrame.dateFormat.substring(1, 2);

		    // Get selected date
		    String code = MainFrame.dateFormat;
		    // The second character of MainFrame.dateFormat is taken as the separator and replaced
		    // by '#', so "D/M/Y" becomes "D#M#Y" and selects dmyRadio. A format that matches none
		    // of the nine leaves every radio unselected.
		    code = ReceiptUtils.replaceAll(code, dateSeparator, "#");
		    if (code.equals("Y#M#D")) ymdRadio.setSelected(true);
		    else if (code.equals("M#D#Y")) mdyRadio.setSelected(true);
		    else if (code.equals("D#M#Y")) dmyRadio.setSelected(true);
		    else if (code.equals("Y#C#D")) ycdRadio.setSelected(true);
		    else if (code.equals("C#D#Y")) cdyRadio.setSelected(true);
		    else if (code.equals("D#C#Y")) dcyRadio.setSelected(true);
		    else if (code.equals("Y#F#D")) yfdRadio.setSelected(true);
		    else if (code.equals("F#D#Y")) fdyRadio.setSelected(true);
		    else if (code.equals("D#F#Y")) dfyRadio.setSelected(true);

		    // One group keeps the nine date radios mutually exclusive, even though they sit in
		    // three separate row panels.
		    ButtonGroup group = new ButtonGroup();
		    group.add(ymdRadio); 
		    group.add(mdyRadio); 
		    group.add(dmyRadio); 
		    group.add(ycdRadio); 
		    group.add(cdyRadio); 
		    group.add(dcyRadio);
		    group.add(yfdRadio);
		    group.add(fdyRadio);
		    group.add(dfyRadio);
		    rowPanel.add(ymdRadio);
		    rowPanel.add(mdyRadio);
		    rowPanel.add(dmyRadio);
		    rowPanel2.add(ycdRadio);
		    rowPanel2.add(cdyRadio);
		    rowPanel2.add(dcyRadio);
		    rowPanel3.add(yfdRadio);
		    rowPanel3.add(fdyRadio);
		    rowPanel3.add(dfyRadio);
		    panel.add(rowPanel);
		    panel.add(new JLabel(""));
		    panel.add(rowPanel2);
		    panel.add(new JLabel(""));
		    panel.add(rowPanel3);
		    
		    JLabel dateLabel2 = new JLabel(localizer.getString("preferencesFrame.dateSeparator")+" : ");
		    panel.add(dateLabel2);
		    
		    Vector itemCollection = new Vector();
		    // Each entry is the separator padded with one space on each side, and three spaces
		    // stand for a blank separator. That lets the " "+separator+" " lookup below match,
		    // e.g. " - ".
		    itemCollection.add(" - ");
		    itemCollection.add(" / ");
		    itemCollection.add(" . ");
		    itemCollection.add("   ");
		    
		    // Separator dropdown
		    final JComboBox separatorBox = new JComboBox(itemCollection);
		    separatorBox.setSelectedItem(" "+ dateSeparator +" ");
		    // The listener is attached after the initial selection, so building the tab does not
		    // fire it.
		    separatorBox.addItemListener(new ComboSelectionListener3(this, separatorBox));
		    JPanel dateSeparatorPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		    dateSeparatorPanel.add(separatorBox);
		    panel.add(dateSeparatorPanel);
		    
	    	tabs.add(title_dateFormat, CustomerDao.wrapComponent(panel));
	    }

	    String title_currency = localizer.getString("preferencesFrame.currency");
	    tabs.add(title_currency, CustomerDao.wrapComponent(createCurrencyPanel()));

	    String title_taxRate = localizer.getString("preferencesFrame.taxRate");
	    {
	    	// Tax tab, stacked top to bottom: the hide-all switch, a hint row, two rate fields
	    	// with percent labels, and the inclusive or exclusive line item choice.
	    	final JPanel panel = new JPanel();
	    	panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
	    	this.taxRateField = new JTextField(5);
	    	this.taxRate2Field = new JTextField(5);
	    	
	    	// Hide all tax switch
	    	hideAllTaxBox = new JCheckBox(localizer.getString("preferencesFrame.hideAllTax"));
	    	final JLabel hideTaxTip = new JLabel("[?]");
		    hideTaxTip.addMouseListener(new BalloonTipListener(hideTaxTip, localizer.getString("preferencesFrame.hideAllTaxTips")));
		    hideTaxTip.setForeground(AppHelpers.blueColor);

		    hideAllTaxBox.setSelected(MainFrame.hideAllTax);
		    // The checkbox is set from MainFrame before HideTaxListener is added, so the listener
		    // does not run for the initial state. The block further down applies the hidden state
		    // by hand instead.
		    hideAllTaxBox.addItemListener(new HideTaxListener(this, hideTaxTip));
		    taxRateField.setText(taxRateValue);
		    taxRate2Field.setText(taxRate2Value);
		    
		    JPanel hideTaxPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		    hideTaxPanel.add(hideAllTaxBox);
		    hideTaxPanel.add(hideTaxTip);
		    panel.add(hideTaxPanel);
		      
		    // For tax numeric input
	        String keyTaxMsg = "textMesg.taxRateFilled";
	        panel.add(AppHelpers.createMessagePanel("textMesg.taxRateFilled", null));

	        // Tax rate borad
	        JPanel taxRatePanel = new JPanel(new FlowLayout());
	        taxRatePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		    JLabel taxRateLabel = new JLabel(localizer.getString("taxRateFrame.taxRate") +" : ");
		    taxRatePanel.add(taxRateLabel);

		    // Tax rate
		    taxRateField.setInputVerifier(new TaxRateVerifier(this));
		    // Only the first rate field has TaxRateVerifier, which reformats or clears it when
		    // focus leaves. The second field uses NumericInputVerifier.
		    taxRatePanel.add(taxRateField);

		    JLabel taxRateLabel2 = new JLabel(localizer.getString("taxRateFrame.percent"));
		    taxRatePanel.add(taxRateLabel2);
		    panel.add(taxRatePanel);
		    
	        // Tax rate 2 borad
	        JPanel taxRatePanel2 = new JPanel(new FlowLayout());
	        taxRatePanel2.setLayout(new FlowLayout(FlowLayout.LEADING));
		    JLabel taxRateLabel3 = new JLabel(localizer.getString("taxRateFrame.taxRate2") +" : ");
		    taxRatePanel2.add(taxRateLabel3);

		    // Tax rate 2
		    taxRate2Field.setInputVerifier(new NumericInputVerifier(this));
		    taxRatePanel2.add(taxRate2Field);

		    JLabel taxRateLabel4 = new JLabel(localizer.getString("taxRateFrame.percent"));
		    taxRatePanel2.add(taxRateLabel4);
		    panel.add(taxRatePanel2);
		    
		    // Does what HideTaxListener does on checking, plus setting a background color, for a
		    // dialog opened with tax already hidden. The loaded rates are cleared from the fields,
		    // so they are saved as empty unless re-entered.
		    if (hideAllTaxBox.isSelected()) {
				taxRateField.setText("");
				taxRateField.setEnabled(false);
				taxRateField.setBackground(ReceiptUtils.backgroundColor);
				
				taxRate2Field.setText("");
				taxRate2Field.setEnabled(false);
				taxRate2Field.setBackground(ReceiptUtils.backgroundColor);
			}
			
			// Line item tax inclusive or exclusive radio button option
		    JPanel incExcPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		    incExcPanel.add(new JLabel(localizer.getString("taxRateFrame.lineItemPrice")));
			this.lineItemInclusiveRadio = new JRadioButton(localizer.getString("taxRateFrame.lineItemPriceInclusive"));
			this.lineItemExclusiveRadio = new JRadioButton(localizer.getString("taxRateFrame.lineItemPriceExclusive"));
		    ButtonGroup taxRadioGroup = new ButtonGroup();
		    taxRadioGroup.add(lineItemInclusiveRadio);
		    taxRadioGroup.add(lineItemExclusiveRadio);

		    // Any stored mode other than "exclusive" (case ignored) selects the inclusive radio,
		    // e.g. "INCLUSIVE" or an empty string.
		    if (this.lineItemTaxMode.equalsIgnoreCase("exclusive"))
		    	lineItemExclusiveRadio.setSelected(true);
		    else lineItemInclusiveRadio.setSelected(true);

		    // Listeners are added after the initial selection, so opening the dialog fires neither
		    // of them.
		    lineItemExclusiveRadio.addItemListener(new ExclusiveItemListener(this));
			lineItemInclusiveRadio.addItemListener(new InclusiveItemListener(this));
			incExcPanel.add(lineItemInclusiveRadio);
			incExcPanel.add(lineItemExclusiveRadio);
			panel.add(incExcPanel);
		    
		    // Putting the stack in the NORTH region of a BorderLayout keeps it at its preferred
		    // height at the top when the tab is taller.
		    JPanel chargePanel = new JPanel(new BorderLayout());
		    chargePanel.add(panel, BorderLayout.NORTH);

		    tabs.add(title_taxRate, CustomerDao.wrapComponent(chargePanel));
		}
	    
	    // Alert tab: a dropdown whose positions 0, 1 and 2 stand for ALLOW, ALERT and DISALLOW,
	    // the same order AlertChoiceListener maps back.
	    String title_printAlert = localizer.getString("preferencesFrame.alert");
	    {
	    	JPanel panel = new JPanel();
	    	panel.setLayout(new WrapLayout());
		    JLabel choiceLabel = new JLabel(localizer.getString("preferencesFrame.alertPrintAgain"));
		    panel.add(choiceLabel);
		    
		    final Vector itemCollection = new Vector();
		    itemCollection.add(localizer.getString("optionFrame.allow"));
		    itemCollection.add(localizer.getString("optionFrame.alert"));
		    itemCollection.add(localizer.getString("optionFrame.disallow"));
		            
		    // Choice dropdown
		    final JComboBox choiceBox = new JComboBox(itemCollection);
		    // The listener is attached before the stored code is selected. Selecting index 1 or 2
		    // fires it, and it writes the same code back. For "ALLOW" the combo already sits at
		    // index 0, so nothing fires. An unknown code leaves alertPrintAgain unchanged.
		    choiceBox.addItemListener(new AlertChoiceListener(this, choiceBox));
		    if (alertPrintAgain.equals("ALLOW")) choiceBox.setSelectedIndex(0);
		    else if (alertPrintAgain.equals("ALERT")) choiceBox.setSelectedIndex(1);
		    else if (alertPrintAgain.equals("DISALLOW")) choiceBox.setSelectedIndex(2);

		    JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		    choicePanel.add(choiceBox);
		    panel.add(choicePanel);
		    	    
		    tabs.add(title_printAlert, CustomerDao.wrapComponent(panel));
	    }

	    // For default quantity
	    String title_misc = localizer.getString("preferencesFrame.misc");
	    // The misc tab opens its own database connection to read the default quantity.
	    tabs.add(title_misc, CustomerDao.wrapComponent(createMiscPanel()));
	    
	    setTitle(localizer.getString("menu.documentPreferences"));

	    // Add tabs to content pane
	    getContentPane().add(tabs, BorderLayout.CENTER);
	    
	    Container con = getContentPane();
		JButton saveButton = new JButton(localizer.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		JButton cancelButton = new JButton(localizer.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		con.add(CustomerDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
		
	    // pack() sets the natural size first, so the next lines can enlarge it and then cap it.
	    this.pack();
	    
	    // Height gets 50 extra pixels, then both sides are capped to the screen. On a 1366 by 768
	    // screen, a packed 500 by 740 dialog becomes 500 by 738, since 790 exceeds 768 minus 30.
	    int dialogWidth = this.getWidth();
	    int dialogHeight = this.getHeight() + 50;
	    if (dialogWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
	    	dialogWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
	    if (dialogHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
	    	dialogHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;

		this.setBounds(0, 0, dialogWidth, dialogHeight);
		this.setResizable(true);
		
		this.setLocation((parentFrame.getToolkit().getScreenSize().width / 2) - (parentFrame.getWidth() / 2),
	            (parentFrame.getToolkit().getScreenSize().height / 2) - (parentFrame.getHeight() / 2));
		setLocationRelativeTo(parentFrame);
		
		// For a modal dialog, setVisible(true) returns only once the dialog is disposed by save,
		// Cancel or ESCAPE, so initialize() returns after the dialog closes.
		this.setVisible(true);
	}
	

	/**
	 * Builds the currency tab from the currencies list loaded in initialize(), so that list must
	 * be filled first. It also sets defaultCurrency to the stored default.
	 */
	private JPanel createCurrencyPanel() {
		JPanel currencyPanel = new JPanel();
		currencyPanel.setLayout(new WrapLayout());

		// Currency dropdown
		JLabel label1 = new JLabel(localizer.getString("preferencesFrame.defaultCurrency") +" : ");
		currencyPanel.add(label1);

	    // The combo works on a copied Vector whose indices match those of currencies; the default
	    // search below relies on that.
	    Vector currencyVector = new Vector(currencies);
	    final VectorComboBox currencyCombo = new VectorComboBox(currencyVector);
	    Dimension size1 = currencyCombo.getPreferredSize();
	    // Width is fixed at 186 pixels and the natural height is kept, so long currency names do
	    // not widen the tab.
	    currencyCombo.setPreferredSize(new Dimension(186, size1.height));
		int comboWidth = size1.width;
		currencyCombo.setToolTipText(localizer.getString("tip.selectCurrency"));
		
		// Set default choice
		for (int i = 0; i < currencies.size(); i++) {
			Currency currency = (Currency) currencies.get(i);
			// The first currency flagged as default becomes both defaultCurrency and the combo
			// selection. If none is flagged, defaultCurrency keeps its blank placeholder.
			if (currency.isDefault()) {  // Set default currencyCombo
				defaultCurrency = currency;
				currencyCombo.setSelectedIndex(i);
				break;
			}
		}
		  
		// Added after the default is selected, so only user changes reach CurrencyChangeListener.
		currencyCombo.addItemListener(new CurrencyChangeListener(this, currencyCombo));
		currencyPanel.add(currencyCombo);

		// Layout
		JLabel label2 = new JLabel("");
		currencyPanel.add(label2);

        this.showThousandSeparatorBox = new JCheckBox(localizer.getString("currencyFrame.showThousandSeparator"));
        // The thousand-separator checkbox starts from MainFrame, and only save() reads it back.
        showThousandSeparatorBox.setSelected(MainFrame.useThousandSeparator);
	    currencyPanel.add(this.showThousandSeparatorBox);
	    
	    return currencyPanel;
	}
	

	/**
	 * Builds the misc tab with two grouped quantity radios, reading DEFAULT_LOAD_ITEM_QTY on its
	 * own connection.
	 */
	private JPanel createMiscPanel() {
		JPanel miscPanel = new JPanel();
		miscPanel.setLayout(new WrapLayout());
		
		// Default item quantity
		JLabel label1 = new JLabel(localizer.getString("preferencesFrame.defaultLoadItemQty") +" : ");
		miscPanel.add(label1);
		
		JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
	    qtyOneRadio = new JRadioButton(localizer.getString("preferencesFrame.defaultLoadItemQtyOne"));
	    qtyEmptyRadio = new JRadioButton(localizer.getString("preferencesFrame.defaultLoadItemQtyEmpty"));

	    // Defaults to "1". Only a stored empty string switches to the empty-quantity radio; any
	    // other value or a database error keeps "1".
	    String qty = "1";
	    Connection conn = null;
	    try {
			conn = AppHelpers.openDatabase();
	    	AppPaths path = new AppPaths();
	    	path.setKey("DEFAULT_LOAD_ITEM_QTY");
	    	path.load(conn);
	    	if (path.getValue().length() == 0) qty = "";
	    	conn.close();
		} 
	    catch (DatabaseException dbe) {}
	    catch (SQLException sqe) {}
	    finally { closeQuietly(conn); }
	    	
	    // Set default
	    if (qty.equals("1")) qtyOneRadio.setSelected(true);
	    else qtyEmptyRadio.setSelected(true);
	    
	    ButtonGroup group = new ButtonGroup();
	    group.add(qtyOneRadio); 
	    group.add(qtyEmptyRadio); 
	    rowPanel.add(qtyOneRadio);
	    rowPanel.add(qtyEmptyRadio);
	    miscPanel.add(rowPanel);
	    
	    return miscPanel;
	}
	
	
	/**
	 * Writes every preference on one connection and commits once at the end. MainFrame's static
	 * fields are assigned as each key is handled, before the commit, so they already hold the new
	 * values if a later step fails. On success the dialog is disposed; on any exception the
	 * connection is rolled back and the dialog stays open.
	 */
	final void save() {
		Connection conn = null;
		try {
			conn = AppHelpers.openDatabase();
			AppPaths path = new AppPaths();

			// Default currency
			defaultCurrency.setDefault(true);
			CurrencyDao currencyDao = new CurrencyDao();
			// The chosen currency is flagged as default in memory. CurrencyDao.clearDefault runs
			// before updateCurrency writes that flagged currency.
			if (defaultCurrency.isDefault()) currencyDao.clearDefault(conn);
			currencyDao.updateCurrency(conn, defaultCurrency);
			// defaultCurrency takes the chosen Currency object.
			MainFrame.defaultCurrency = defaultCurrency;

			// Thousand separator
			path.setKey("THOUSAND_SEPARATOR");
			// Stored as the string "true" or "false"; MainFrame gets the matching boolean.
			if (showThousandSeparatorBox.isSelected()) {
				path.setValue("true");
				MainFrame.useThousandSeparator = true;
			}
			else {
				path.setValue("false");
				MainFrame.useThousandSeparator = false;
			}
			path.save(conn);
			
			// Date format
			path.setKey("DATE_FORMAT");
			// Starts empty. With none of the nine radios selected, the stored format stays empty
			// and dateFormatCode below keeps its old value.
			String format = "";
			if (ymdRadio.isSelected()) format = "Y#M#D";
			else if (mdyRadio.isSelected()) format = "M#D#Y";
			else if (dmyRadio.isSelected()) format = "D#M#Y";
			else if (ycdRadio.isSelected()) format = "Y#C#D";
			else if (cdyRadio.isSelected()) format = "C#D#Y";
			else if (dcyRadio.isSelected()) format = "D#C#Y";
			else if (yfdRadio.isSelected()) format = "Y#F#D";
			else if (fdyRadio.isSelected()) format = "F#D#Y";
			else if (dfyRadio.isSelected()) format = "D#F#Y";
			
			// Date separator
			if (dateSeparator.trim().length() > 0) format = ReceiptUtils.replaceAll(format, "#", dateSeparator.trim());
			else format = ReceiptUtils.replaceAll(format, "#", " ");
			// The '#' placeholders take the trimmed separator, so "D#M#Y" with " / " becomes
			// "D/M/Y". A blank separator such as three spaces becomes one space, giving "D M Y".
			path.setValue(format);
			path.save(conn);
			// MainFrame.dateFormat takes the saved string, then dateFormatCode becomes the month
			// letter found in it. "D/F/Y" contains no M or C, so the code is "F".
			MainFrame.dateFormat = path.getValue();
			
			// Date mode
			if (MainFrame.dateFormat.indexOf("M") >= 0) MainFrame.dateFormatCode = "M";
			else if (MainFrame.dateFormat.indexOf("C") >= 0) MainFrame.dateFormatCode = "C";
			else if (MainFrame.dateFormat.indexOf("F") >= 0) MainFrame.dateFormatCode = "F";
			
			// Print alert 
			path.setKey("ALERT_PRINT_AGAIN");
			// The print-again code set by AlertChoiceListener is stored and copied to MainFrame.
			path.setValue(alertPrintAgain);
			MainFrame.alertPrintAgain = alertPrintAgain;
			path.save(conn);
			
			// Delete printed
			path.setKey("ALERT_DELETE_PRINTED");
			path.setValue(alertDeletePrinted);
			MainFrame.alertDeletePrinted = alertDeletePrinted;
			path.save(conn);
			
			path.setKey("DEFAULT_LOAD_ITEM_QTY");
			// createMiscPanel leaves one radio selected, so the key gets "1" or an empty string.
			if (qtyOneRadio.isSelected()) path.setValue("1");
			else if (qtyEmptyRadio.isSelected()) path.setValue("");
			path.save(conn);
			
			path.setKey("LINE_ITEM_TAX");
			path.setValue(lineItemTaxMode);
			path.save(conn);
			
			path.setKey("TAX_RATE");
			// Rates are stored as trimmed typed text. With tax hidden the fields were cleared, so
			// empty strings are stored.
			path.setValue(taxRateField.getText().trim());
			path.save(conn);
			
			path.setKey("TAX_RATE2");
			path.setValue(taxRate2Field.getText().trim());
			path.save(conn);
			
			path.setKey("HIDE_ALL_TAX");
			if (hideAllTaxBox.isSelected()) {
				path.setValue("true");
				MainFrame.hideAllTax = true;
			}
			else {
				path.setValue("false");
				MainFrame.hideAllTax = false;
			}
			path.save(conn);
			
		    // Commit changes
		    conn.commit();
		    // Closing and disposing happen only after the commit succeeds. A failure jumps to the
		    // rollback below and leaves the dialog open.
		    conn.close();
		    
			this.dispose();
		}
		catch (Exception e) { 
			e.printStackTrace();
			if (conn != null) {
				// Rollback failures are ignored and the connection is closed. The dialog stays
				// open, so the user can retry or cancel.
				try { conn.rollback(); } catch (SQLException sqe) {}
				closeQuietly(conn);
			}
		}
	}

	/**
	 * Null-safe close that swallows SQLException; used in finally blocks and after rollback.
	 */
	private static void closeQuietly(Connection conn) {
		if (conn == null) return;
		try { conn.close(); } catch (SQLException sqe) {}
	}

}
