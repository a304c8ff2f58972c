/*
 * Modal dialog for editing one DocumentSequence: its number pattern, a new starting number, and
 * whether numbering resets monthly or yearly and to what value. The constructor only binds Escape
 * and creates the save and cancel listeners. layoutAndShow must follow, since it loads document
 * and its clone editedCopy, which every listener, verifier and action reads. Field listeners and
 * verifiers write straight into document as the user types or leaves a field. saveDocument stores
 * document through a database connection, while Cancel and Escape put editedCopy into
 * DocumentSequence.sequenceCache instead.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ScrollPanel;

public final class NumberingDialog
  extends JDialog {

	private JFrame parentFrame;
	private Messages bundle;
    
    /**
     * Package-private so StartFromVerifier and PatternDocumentListener can read and rewrite these
     * fields.
     */
    JTextField newStartField;
    JTextField nextField;
    JTextField patternField;
    
    /**
     * The live sequence the controls edit; null until layoutAndShow runs.
     */
    DocumentSequence document;
    
    /**
     * Clone of document taken before any edit; the cancel paths put it into the cache, so the
     * values as loaded are what remain there.
     */
    DocumentSequence editedCopy;
    
    private ActionListener saveListener;
    private ActionListener cancelListener;

    /**
     * Key passed to DocumentSequence.lookup each time layoutAndShow runs.
     */
    private String documentKey;

    public NumberingDialog (JFrame parent, Messages bundle, String key){
        // The title is left empty here and set in layoutAndShow once the sequence's name is known;
        // true makes the dialog modal.
        super(parent, "", true);

        JRootPane rootPane = getRootPane();
        // Binding on the root pane under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work from
        // any focused control in the dialog.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(escape, "escape");
        ActionMap actionMap = rootPane.getActionMap();
        // Escape, like the cancel button, restores editedCopy into the cache and disposes the dialog.
        actionMap.put("escape", new EscapeAction6(this));

        this.saveListener = new SaveListener4(this);
        // The Cancel button gets CommitListener; the Save button gets SaveListener4.
        this.cancelListener = new CommitListener(this);
        this.parentFrame = parent;
        this.bundle = bundle;
        this.documentKey = key;
    }

    /**
     * Builds and shows the whole form. Because the dialog is modal, setVisible at the end blocks,
     * and the method returns only after Save, Cancel or Escape has disposed it. Each call looks
     * the sequence up again and takes a fresh clone.
     */
    public final void layoutAndShow() {
    	
    	this.document = DocumentSequence.lookup(this.documentKey);
    	// Cloned before any control is built, so editedCopy cannot pick up values written by
    	// listeners during setup.
    	this.editedCopy = (DocumentSequence)this.document.clone();
    	
        // For example, a menu.number text of "Numbering" and a rename of "Invoice" give the title
        // "Numbering - Invoice".
        super.setTitle(this.bundle.getString("menu.number") + " - " + this.document.getRename());

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
        mainPanel.setBorder(new EmptyBorder(8, 10, 10, 10));

        JPanel messagePanel = AppUtil.createMessagePanel("textMesg.number", (String[])null);
        mainPanel.add(messagePanel);

        //Section for the number pattern
        JPanel documentPanel = new JPanel(new FormLayout());
        documentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        documentPanel.add(new JLabel(this.bundle.getString("documentFrame.numberPattern") + " : "));
        this.patternField = new JTextField(15);
        this.patternField.setHorizontalAlignment(JTextField.TRAILING);
        // The text is set before the document listener is attached, so filling the field does not
        // itself call setNumberPattern.
        this.patternField.setText(this.document.getNumberPattern());
        this.patternField.getDocument().addDocumentListener(new PatternDocumentListener(this));
        JPanel number1Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        number1Panel.add(this.patternField);
        documentPanel.add(number1Panel);

        //Add a Section for instructions on the format
        JPanel instPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        instPanel.add(new JLabel(this.bundle.getString("documentFrame.leadingZero")));
        instPanel.add(new JLabel(this.bundle.getString("documentFrame.patterning")));
        documentPanel.add(new JLabel(""));
        documentPanel.add(instPanel);
        
        JPanel instPanel12 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        instPanel12.add(new JLabel(this.bundle.getString("documentFrame.patternYYYY")));
        instPanel12.add(new JLabel(this.bundle.getString("documentFrame.patternYY")));
        documentPanel.add(new JLabel(""));
        documentPanel.add(instPanel12);

        JPanel instPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        instPanel2.add(new JLabel(this.bundle.getString("documentFrame.patternM")));
        instPanel2.add(new JLabel(this.bundle.getString("documentFrame.patternD")));
        documentPanel.add(new JLabel(""));
        documentPanel.add(instPanel2);

        //Add panel for setting how we want numbers to be assigned
        JPanel numberPanel = new JPanel(new FormLayout());
        Border border1 = BorderFactory.createTitledBorder(this.bundle.getString("documentFrame.numbering"));
        Border border2 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        numberPanel.setBorder(BorderFactory.createCompoundBorder(border1, border2));

        numberPanel.add(new JLabel(this.bundle.getString("documentFrame.startFrom") + " : "));
        JPanel initPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JTextField startFromField = new JTextField(10);
        startFromField.setHorizontalAlignment(JTextField.TRAILING);
        // Read-only display of the stored initial number; a new start is typed into newStartField
        // and, once accepted, also copied into nextField.
        startFromField.setEditable(false);
        startFromField.setText(this.document.getInitNumber()+"");
        initPanel.add(startFromField);
        numberPanel.add(initPanel);

        numberPanel.add(new JLabel(this.bundle.getString("documentFrame.next") + " : "));
        JPanel nextNumberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.nextField = new JTextField(10);
        this.nextField.setHorizontalAlignment(JTextField.TRAILING);
        this.nextField.setEditable(false);
        // Shows the current number; StartFromVerifier rewrites it when a new start is accepted.
        if (this.document != null) this.nextField.setText(this.document.getCurrNumber()+"");
        nextNumberPanel.add(this.nextField);
        numberPanel.add(nextNumberPanel);

        numberPanel.add(new JLabel(this.bundle.getString("documentFrame.newStartFrom") + " : "));
        JPanel newPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        newPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.newStartField = new JTextField(10);
        this.newStartField.setHorizontalAlignment(JTextField.TRAILING);
        // The verifier runs when focus tries to leave the field, parses a long and writes it as
        // both the initial and the current number.
        this.newStartField.setInputVerifier(new StartFromVerifier(this));
        newPanel.add(this.newStartField);
        numberPanel.add(newPanel);
        
        // Created ahead of its panel because ResetToggleListener and ResetToVerifier below are
        // given it before it is placed in resetToPanel.
        final JTextField resetToField = new JTextField(10);

        // Panel for the reset option
        final JRadioButton monthButton = new JRadioButton(this.bundle.getString("documentFrame.resetMonth"));
        final JRadioButton yearButton = new JRadioButton(this.bundle.getString("documentFrame.resetYear"));
        JPanel resetPanel = new JPanel();
        resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.PAGE_AXIS));
        Border border3 = BorderFactory.createTitledBorder(this.bundle.getString("documentFrame.reset"));
        Border border4 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        resetPanel.setBorder(BorderFactory.createCompoundBorder(border3, border4));

        final JCheckBox resetCheckBox =
                new JCheckBox(this.bundle.getString("documentFrame.resetNumber"));
        // Reset counts as on only for MONTH or YEAR, compared ignoring case; any other value,
        // including an empty one, leaves the box clear.
        if (this.document.getResetPeriod().equalsIgnoreCase("MONTH") ||
        		this.document.getResetPeriod().equalsIgnoreCase("YEAR")) {
            resetCheckBox.setSelected(true);
        }
        // Added after the initial setSelected, so showing a stored reset does not run the listener
        // and overwrite the stored reset start with 1.
        resetCheckBox.addItemListener(new ResetToggleListener(this, resetCheckBox, resetToField, monthButton, yearButton));
        JPanel resetCheckPanel =
                new JPanel(new FlowLayout(FlowLayout.LEFT));
        resetCheckPanel.add(resetCheckBox);
        resetPanel.add(resetCheckPanel);

        JPanel resetToPanel =
                new JPanel(new FlowLayout(FlowLayout.LEFT));
        resetToPanel.add(new JLabel(this.bundle.getString("documentFrame.resetTo") + " : "));
        resetToField.setHorizontalAlignment(JTextField.TRAILING);
        // Edits to the reset start reach document only through ResetToVerifier on focus loss; the
        // field is enabled only while reset is on.
        resetToField.setInputVerifier(new ResetToVerifier(this, resetToField));
        if (this.document.getResetPeriod().equalsIgnoreCase("MONTH") ||
        		this.document.getResetPeriod().equalsIgnoreCase("YEAR")) {
            resetToField.setText(this.document.getResetStart()+"");
        }else resetToField.setEnabled(false);
        resetToPanel.add(resetToField);
        resetPanel.add(resetToPanel);

        //Panel to select whether continuation or reset if necessary
        JPanel resetRadioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        resetRadioPanel.add(new JLabel(this.bundle.getString("documentFrame.resetEvery")));
        ButtonGroup resetRadioGroup = new ButtonGroup();
        resetRadioGroup.add(monthButton);
        resetRadioGroup.add(yearButton);
        // setSelected on these buttons fires no ActionEvent, so the listeners react only to user
        // choices, and the initial selection below does not touch document.
        monthButton.addActionListener(new MonthRadioListener(this, monthButton));
        yearButton.addActionListener(new YearRadioListener(this, monthButton));
        // With no recognised period both buttons are disabled, matching the cleared check box;
        // ResetToggleListener enables them again when reset is switched on.
        if (this.document.getResetPeriod().equalsIgnoreCase("MONTH")) {
            monthButton.setSelected(true);
        } else if (this.document.getResetPeriod().equalsIgnoreCase("YEAR")){
            yearButton.setSelected(true);
        } else {
            monthButton.setEnabled(false);
            yearButton.setEnabled(false);
        }

       resetRadioPanel.add(monthButton);
       resetRadioPanel.add(yearButton);
       resetPanel.add(resetRadioPanel);

       //Add the settings panels to the dialog
       mainPanel.add(documentPanel);
       mainPanel.add(numberPanel);
       mainPanel.add(resetPanel);

       getContentPane().add(new ScrollPanel(mainPanel), BorderLayout.CENTER);

        Container container = getContentPane();
        NumberingDialog numberingDialog = this;
        JPanel panel = new JPanel();
        JPanel panel2 = new JPanel(new GridLayout(1, 2, 5, 5));

        // numberingDialog is simply this dialog; Save runs saveListener and Cancel runs
        // cancelListener.
        JButton button = new JButton(numberingDialog.bundle.getString("button.save"));
        button.setIcon(IconLoader.loadIcon("images/ok16.png"));
        button.addActionListener(numberingDialog.saveListener);
        panel2.add(button);

        JButton button1 = new JButton(numberingDialog.bundle.getString("button.cancel"));
        button1.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        button1.addActionListener(numberingDialog.cancelListener);
        panel2.add(button1);

        panel.add(panel2);
        container.add(panel, BorderLayout.SOUTH);

        // pack first so the preferred size is known. The width then gets 20 extra pixels, and both
        // sides are capped to the screen: on a 1366 by 768 screen, a packed 500 by 900 dialog
        // becomes 520 by 738.
        pack();
        
        int j = getWidth() + 20;
        int k = getHeight();
        
        if (j > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
        	j = Toolkit.getDefaultToolkit().getScreenSize().width - 20;

        if (k > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
        	k = Toolkit.getDefaultToolkit().getScreenSize().height - 30;

        setBounds(0, 0, j, k);
        setResizable(true);
        // This position is replaced by setLocationRelativeTo on the next line, which places the
        // dialog relative to the parent frame.
        setLocation(parentFrame.getToolkit().getScreenSize().width / 2 -
                parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 -
                parentFrame.getHeight() / 2);
        setLocationRelativeTo(parentFrame);
        // Modal, so this call blocks until one of the closing paths disposes the dialog.
        setVisible(true);
    }
    
	/**
	 * Stores document, not editedCopy, so everything the listeners wrote is saved. The dialog is
	 * disposed only after commit succeeds; on any exception the stack trace is printed and the
	 * dialog stays open with its edits. try-with-resources closes the connection in both cases.
	 */
	final void saveDocument () {
		try (Connection connection = AppUtil.openDatabase()) {
			DocumentSequence.store(connection, this.document);
			connection.commit();
			dispose();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
