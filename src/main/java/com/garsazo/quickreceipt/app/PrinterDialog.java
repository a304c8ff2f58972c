/*
 * Modal dialog for choosing the default printer. showDialog starts from MainFrame.defaultPrinter,
 * lists the system print services in a combo box and blocks until the dialog closes.
 * PrinterSelectionListener keeps selectedPrinter in step with the combo, and SavePrinterListener
 * calls save; the cancel button and the Escape key close the dialog unconfirmed. save stores the
 * choice under the DEFAULT_PRINTER key and in MainFrame.defaultPrinter, and callers read confirmed
 * after showDialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.TreeSet;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class PrinterDialog extends JDialog {
	private JFrame owner;
	private Localizer bundle;
	/**
	 * Set to true by save, and cleared by the cancel button and the Escape key.
	 */
	boolean confirmed;
	/**
	 * An empty string means no default printer; it stands for the 'not set' entry at combo index
	 * 0.
	 */
	String selectedPrinter = "";
	private ActionListener saveListener, cancelListener;

	public PrinterDialog(JFrame owner, Localizer bundle) {
		super(owner, "", true);

		JRootPane rootPane = getRootPane();

		// Escape is bound at the root pane so that it works whichever child has focus.
		InputMap inputMap = rootPane
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"escape");
		ActionMap actionMap = rootPane.getActionMap();

		actionMap.put("escape", new PrinterEscapeAction(this));

		this.saveListener = new SavePrinterListener(this);

		this.cancelListener = new CancelPrinterListener(this);

		this.owner = owner;
		this.bundle = bundle;
	}

	/**
	 * Adds content to the dialog on every call, so it is meant to be called once per dialog
	 * instance.
	 */
	public final void showDialog() {
		this.selectedPrinter = MainFrame.defaultPrinter;

		setTitle(this.bundle.getString("printerFrame.printer"));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

		mainPanel.add(
				AppHelpers.createMessagePanel("textMesg.defaultPrinter",
						(String[]) null));

		JPanel printerPanel = new JPanel(new WrapLayout());

		printerPanel.add(new JLabel(
				this.bundle.getString("printerFrame.printer") + " : "));

		PrintService[] printServices = PrintServiceLookup
				.lookupPrintServices(null, null);
		
		// The TreeSet sorts the printer names and drops any name that several services report.
		TreeSet printerNames = new TreeSet();

		for (PrintService printService : printServices) {
			printerNames.add(printService.getName());
		}

		Vector items = new Vector();
		// Index 0 is the localized 'not set' entry; PrinterSelectionListener maps that index back
		// to an empty name.
		items.add(this.bundle.getString("printerFrame.notSet"));

		for (Object name : printerNames) {
			items.add(name);
		}

		JComboBox printerCombo = new JComboBox(items);
		
		// An empty or uninstalled printer name is not in the list, so the combo keeps its first
		// entry selected.
		printerCombo.setSelectedItem(this.selectedPrinter);

		printerCombo.addItemListener(new PrinterSelectionListener(
				this, printerCombo));

		JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		comboPanel.add(printerCombo);

		printerPanel.add(comboPanel);

		mainPanel.add(printerPanel);

		getContentPane().add(CustomerDao.wrapComponent(mainPanel), "Center");

		JButton saveButton = new JButton(
				this.bundle.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));

		saveButton.addActionListener(this.saveListener);

		JButton cancelButton = new JButton(
				this.bundle.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));

		cancelButton.addActionListener(this.cancelListener);

		getContentPane().add(CustomerDao.createButtonPanel(saveButton,
				cancelButton), "South");

		pack();
		setResizable(false);
		setLocation(
				this.owner.getToolkit().getScreenSize().width / 2
						- this.owner.getWidth() / 2, this.owner.getToolkit()
						.getScreenSize().height
						/ 2 - this.owner.getHeight() / 2);

		setLocationRelativeTo(this.owner);
		// The dialog is modal, so this call blocks until the dialog is disposed.
		setVisible(true);
	}

	/**
	 * Opens one connection per call and closes it in finally, even when the save throws.
	 */
	final void save() {
		Connection connection = null;
		try {
			connection = AppHelpers.openDatabase();

			AppPaths appPaths = new AppPaths();
			appPaths.setKey("DEFAULT_PRINTER");
			appPaths.setValue(this.selectedPrinter);

			appPaths.save(connection);

			// Reached only after appPaths.save returns without throwing.
			MainFrame.defaultPrinter = this.selectedPrinter;
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// Set after the finally block, so it is true even when a DatabaseException was caught and
		// printed; SavePrinterListener then closes the dialog in that case too.
		this.confirmed = true;
	}
}
