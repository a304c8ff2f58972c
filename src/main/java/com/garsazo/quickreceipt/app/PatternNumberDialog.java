/*
 * Lets the user edit how one document type is numbered: its pattern, a new starting number and an
 * optional monthly or yearly reset. The constructor only wires keys and listeners; buildUi loads
 * the live sequence for the type, keeps a clone of it, lays out two tabs and shows the modal
 * dialog. Listeners and verifiers in this package write every change straight into the live
 * sequence, so Save persists it through save(), while Cancel or Escape put the clone back into the
 * shared sequence map. buildUi must run before any listener fires, because they read document and
 * the fields it creates.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Dialog for editing the numbering of a document type.
 * Provides configuration for the number pattern, reset periods and a new starting number.
 *
 * <p>The dialog contains two tabs:
 * <ul>
 *   <li><b>Numbering</b> - number pattern, starting number and next number</li>
 *   <li><b>Reset</b> - reset period (monthly/yearly) and reset number</li>
 * </ul>
 * </p>
 *
 * @see NumberSequence
 */
public final class PatternNumberDialog extends JDialog {

	/**
	 * Used only to place the dialog once its packed size is known.
	 */
	private JFrame owner;
	private Localizer resources;

	/**
	 * Live sequence for the edited type; package-private because the listeners and verifiers
	 * change it directly as the user types or clicks.
	 */
	NumberSequence document;
	JTextField patternField;
	private String documentName;
	/**
	 * Read and rewritten by StartNumberVerifier when focus leaves it.
	 */
	JTextField newStartField;
	/**
	 * Clone taken in buildUi before any edit; Cancel and Escape restore it into the sequence map.
	 */
	NumberSequence editedDocument;
	/**
	 * Read-only display of the current number, refreshed by StartNumberVerifier whenever a new
	 * start is accepted.
	 */
	JTextField nextField;

	/**
	 * Both listeners are created in the constructor and attached to the Save and Cancel buttons in
	 * buildUi.
	 */
	private ActionListener cancelListener;
	private ActionListener saveListener;
	
	/**
	 * Creates a pattern number dialog for editing document number configuration.
	 *
	 * @param owner the parent frame for window management
	 * @param resources the localizer for internationalized text
	 * @param documentName the document type name
	 */
	public PatternNumberDialog(JFrame owner, Localizer resources, String documentName) {
		// Modal with an empty title; buildUi sets the real title once the sequence is loaded.
		super(owner, "", true);
		
		final JRootPane rootPane = this.getRootPane();
		final InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Escape puts editedDocument back and disposes the dialog, as the cancel button does.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		final ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new EscapeAction5(this));

		this.saveListener = new SaveListener4(this);
		this.cancelListener = new RegisterListener2(this);

		this.owner = owner;
		this.resources = resources;
		this.documentName = documentName;

	}

	/**
	 * Builds and displays the dialog UI with Numbering and Reset tabs.
	 */
	public final void buildUi() {
		// Loaded here rather than in the constructor, so nothing reads or changes the sequence
		// before the dialog is built.
		this.document = NumberSequence.forType(this.documentName);
		// The clone must be taken before any listener is attached, so it still holds the untouched
		// values Cancel restores.
		this.editedDocument = (NumberSequence) this.document.clone();
		
		this.setTitle(this.resources.getString("menu.number") + " - " + this.document.getRename());
		
		// Help menu bar built from the localizer and three help page addresses.
		JMenuBar menubar = CustomerDao.createHelpMenuBar(this.resources,
				"https://www.vendor.example/product/support/kb/document-number/",
				"https://www.vendor.example/product/support/chi/%e6%96%87%e4%bb%b6%e7%b7%a8%e8%99%9f/",
				"https://www.vendor.example/product/support/s_chi/%e6%96%87%e4%bb%b6%e7%bc%96%e5%8f%b7/");
		this.setJMenuBar(menubar);
		
		JTabbedPane tabbedPane = new JTabbedPane();
		
		
		
		// numbering tab
		final String numberingLabel = resources.getString("documentFrame.numbering");
		
		JPanel paraPanel = new JPanel();
		paraPanel.setLayout(new BoxLayout(paraPanel, BoxLayout.PAGE_AXIS));
		final String numberInstrMsg = "textMesg.number";
		paraPanel.add(AppHelpers.createMessagePanel(numberInstrMsg, (String[]) null));

		JPanel numberPanel = new JPanel(new WrapLayout());

		JLabel patternLabel = new JLabel(resources.getString("documentFrame.numberPattern") + " : ");
		numberPanel.add(patternLabel);

		this.patternField = new JTextField(15);
		this.patternField.setHorizontalAlignment(JTextField.TRAILING);
		this.patternField.setText(this.document.getNumberPattern());
		// Attached after setText, so loading the stored pattern does not fire it; from here on
		// each edit rewrites the document's pattern.
		this.patternField.getDocument().addDocumentListener(new PatternDocumentListener(this));
		
		JPanel patternPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		patternPanel.add(this.patternField);
		numberPanel.add(patternPanel);
		
		JPanel zeroPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		JLabel leadZeroLabel = new JLabel(resources.getString("documentFrame.leadingZero"));
		zeroPanel.add(leadZeroLabel);
		
		JLabel patternOneLabel = new JLabel(resources.getString("documentFrame.patterning"));
		zeroPanel.add(patternOneLabel);
		// An empty label stands in the caption position before each row of pattern hints.
		numberPanel.add(new JLabel(""));
		numberPanel.add(zeroPanel);

		JPanel yearPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JLabel patternTwoLabel = new JLabel(resources.getString("documentFrame.patternYYYY"));
		yearPanel.add(patternTwoLabel);

		JLabel patternThreeLabel = new JLabel(resources.getString("documentFrame.patternYY"));
		yearPanel.add(patternThreeLabel);
		numberPanel.add(new JLabel(""));
		numberPanel.add(yearPanel);

		JPanel yearPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JLabel patternFourLabel = new JLabel(resources.getString("documentFrame.patternYYYYNext"));
		yearPanel2.add(patternFourLabel);

		JLabel patternFiveLabel = new JLabel(resources.getString("documentFrame.patternYYNext"));
		yearPanel2.add(patternFiveLabel);
		numberPanel.add(new JLabel(""));
		numberPanel.add(yearPanel2);

		JPanel yearPanel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JLabel patternSixLabel = new JLabel(resources.getString("documentFrame.patternYYYYLast"));
		yearPanel3.add(patternSixLabel);

		JLabel patternSevenLabel = new JLabel(resources.getString("documentFrame.patternYYLast"));
		yearPanel3.add(patternSevenLabel);
		numberPanel.add(new JLabel(""));
		numberPanel.add(yearPanel3);

		JPanel monthPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JLabel patternEightLabel = new JLabel(resources.getString("documentFrame.patternM"));
		monthPanel.add(patternEightLabel);

		JLabel patternNineLabel = new JLabel(resources.getString("documentFrame.patternD"));
		monthPanel.add(patternNineLabel);
		numberPanel.add(new JLabel(""));
		numberPanel.add(monthPanel);

		JLabel startLabel = new JLabel(resources.getString("documentFrame.startFrom") + " : ");
		numberPanel.add(startLabel);

		JPanel startPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JTextField startField = new JTextField(10);
		startField.setHorizontalAlignment(JTextField.TRAILING);
		// Read-only: the stored initial number is shown here but changed only through the new
		// start field.
		startField.setEditable(false);
		startField.setText(this.document.getInitNumber() + "");
		startPanel.add(startField);
		numberPanel.add(startPanel);

		JLabel currentLabel = new JLabel(resources.getString("documentFrame.next") + " : ");
		numberPanel.add(currentLabel);

		JPanel currentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.nextField = new JTextField(10);
		this.nextField.setHorizontalAlignment(JTextField.TRAILING);
		this.nextField.setEditable(false);
		if (this.document != null) {
			this.nextField.setText(this.document.getCurrNumber() + "");
		}
		currentPanel.add(this.nextField);
		numberPanel.add(currentPanel);

		JLabel newStartLabel = new JLabel(resources.getString("documentFrame.newStartFrom") + " : ");
		numberPanel.add(newStartLabel);

		JPanel newStartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.newStartField = new JTextField(10);
		this.newStartField.setHorizontalAlignment(JTextField.TRAILING);
		// A typed value reaches the sequence only when focus leaves the field and the verifier
		// accepts it.
		this.newStartField.setInputVerifier(new StartNumberVerifier(this));
		newStartPanel.add(this.newStartField);
		numberPanel.add(newStartPanel);

		tabbedPane.add(numberingLabel, CustomerDao.wrapComponent(numberPanel));

		
		// reset tab
		final String resetLabel = resources.getString("documentFrame.reset");
		
		// Created before the check box because its listener enables, disables and fills these
		// three together.
		JTextField doc_seedField = new JTextField(10);
		JRadioButton monthlyRadio = new JRadioButton(resources.getString("documentFrame.resetMonth"));
		JRadioButton yearlyRadio = new JRadioButton(resources.getString("documentFrame.resetYear"));

		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new WrapLayout());

		JCheckBox resetCheckBox = new JCheckBox(resources.getString("documentFrame.resetNumber"));
		// Period is matched case-insensitively; MONTH or YEAR means a reset is on, any other value
		// leaves the box unchecked.
		if (this.document.getPeriod().equalsIgnoreCase("MONTH")
				|| this.document.getPeriod().equalsIgnoreCase("YEAR")) {
			resetCheckBox.setSelected(true);
		}

		// Added after the initial setSelected, so building the tab does not fire it and overwrite
		// the stored period and start number.
		resetCheckBox.addItemListener(new ResetCheckListener(this, resetCheckBox, doc_seedField, monthlyRadio, yearlyRadio));
		resetPanel.add(new JLabel(""));
		resetPanel.add(resetCheckBox);

		JLabel resetStartLabel = new JLabel(resources.getString("documentFrame.resetTo") + " : ");
		resetPanel.add(resetStartLabel);

		JPanel seedPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		doc_seedField.setHorizontalAlignment(JTextField.TRAILING);
		doc_seedField.setInputVerifier(new ResetNumberVerifier(this, doc_seedField));

		// The stored reset number is shown only while a reset is active; otherwise the field stays
		// empty and disabled until the box is ticked.
		if (this.document.getPeriod().equalsIgnoreCase("MONTH")
				|| this.document.getPeriod().equalsIgnoreCase("YEAR")) {
			doc_seedField.setText(this.document.getStartNumber() + "");
		} else {
			doc_seedField.setEnabled(false);
		}

		seedPanel.add(doc_seedField);
		resetPanel.add(seedPanel);

		JLabel resetFrequencyLabel = new JLabel(resources.getString("documentFrame.resetEvery"));
		resetPanel.add(resetFrequencyLabel);

		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Grouping keeps monthly and yearly mutually exclusive.
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(monthlyRadio);
		radioGroup.add(yearlyRadio);

		// Attached before the initial selection below, but setSelected fires no action event, so
		// loading does not rewrite the period.
		monthlyRadio.addActionListener(new MonthRadioListener(this, monthlyRadio));
		yearlyRadio.addActionListener(new YearRadioListener(this, yearlyRadio));

		if (this.document.getPeriod().equalsIgnoreCase("MONTH")) {
			monthlyRadio.setSelected(true);
		} else if (this.document.getPeriod().equalsIgnoreCase("YEAR")) {
			yearlyRadio.setSelected(true);
		} else {
			// With neither period stored, both radios stay disabled and unselected until the check
			// box enables them.
			monthlyRadio.setEnabled(false);
			yearlyRadio.setEnabled(false);
		}

		radioPanel.add(monthlyRadio);
		radioPanel.add(yearlyRadio);
		resetPanel.add(radioPanel);

		tabbedPane.add(resetLabel, CustomerDao.wrapComponent(resetPanel));

		
		this.getContentPane().add(tabbedPane, BorderLayout.CENTER);
		
		Container contentPane = this.getContentPane();
		JButton saveButton = new JButton(this.resources.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(this.saveListener);

		JButton cancelButton = new JButton(this.resources.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.cancelListener);

		contentPane.add(CustomerDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
		
		// pack sets the preferred size, which is then clamped to the screen.
		this.pack();
		
		int width = this.getWidth();
		int height = this.getHeight();
		
		// Width keeps 20 pixels inside the screen: a packed width of 1400 on a 1366-wide screen
		// becomes 1346.
		if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
			width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		}
		
		// Height keeps a 30-pixel margin the same way.
		if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
			height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		}
		
		// Only the size from setBounds matters; the position is set by the calls that follow.
		this.setBounds(0, 0, width, height);
		this.setResizable(true);
		this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit()
				.getScreenSize().height / 2 - owner.getHeight() / 2);
		// Centers on owner; as the later call it decides the final position.
		this.setLocationRelativeTo(owner);
		// Being modal, this blocks until save, Cancel, Escape or the window close hides or
		// disposes the dialog.
		this.setVisible(true);
	}

	/**
	 * Saves the number sequence configuration to the database.
	 */
	final void save() {
		// try-with-resources closes the connection whether saving succeeds or throws.
		try (final Connection connection = AppHelpers.openDatabase()) {
			NumberSequence.save(connection, this.document);
			// If save throws, the commit is skipped.
			connection.commit();
			// Disposes only after the commit succeeds. On any exception the error is only
			// printed and the dialog stays open.
			this.dispose();
		} catch (Exception exception) {
			// The live sequence keeps the user's edits in memory even when saving fails.
			exception.printStackTrace();
		}
	}
}
