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

/**
 * Modal dialog for choosing the default printer; confirmed tells the caller whether Save ran.
 */
public final class PrinterDialog extends JDialog {
	private JFrame owner;
	private Localizer bundle;
	boolean confirmed;
	/**
	 * An empty string means no default printer, the value of the first combo entry.
	 */
	String selectedPrinter = "";
	private ActionListener saveListener, cancelListener;

	public PrinterDialog(JFrame paramJFrame, Localizer paramLocalizer) {
		super(paramJFrame, "", true);

		JRootPane localJRootPane = getRootPane();

		// Escape closes the dialog like Cancel, whichever child has focus.
		InputMap localInputMap = localJRootPane
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		localInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"escape");
		ActionMap localActionMap = localJRootPane.getActionMap();

		localActionMap.put("escape", new PrinterEscapeAction(this));

		this.saveListener = new SavePrinterListener(this);

		this.cancelListener = new CancelPrinterListener(this);

		this.owner = paramJFrame;
		this.bundle = paramLocalizer;
	}

	public final void showDialog() {
		// Starts from the saved default, so Save without a change keeps it.
		this.selectedPrinter = MainFrame.defaultPrinter;

		setTitle(this.bundle.getString2("printerFrame.printer"));

		JPanel localJPanel1 = new JPanel();
		localJPanel1.setLayout(new BoxLayout(localJPanel1, 3));

		localJPanel1.add(
				AppHelpers.createMessagePanel("textMesg.defaultPrinter",
						(String[]) null));

		JPanel localJPanel2 = new JPanel(new WrapLayout());

		localJPanel2.add(new JLabel(
				this.bundle.getString2("printerFrame.printer") + " : "));

		PrintService[] arrayOfPrintService = PrintServiceLookup
				.lookupPrintServices(null, null);
		
		// The sorted set drops duplicate printer names and orders them in string order.
		TreeSet localTreeSet = new TreeSet();

		for (PrintService localPrintService : arrayOfPrintService) {
			localTreeSet.add(localPrintService.getName());
		}

		Vector localVector = new Vector();
		// Index 0 is the "not set" entry; PrinterSelectionListener maps it to an empty name.
		localVector.add(this.bundle.getString2("printerFrame.notSet"));

		for (Object localObject : localTreeSet) {
			localVector.add(localObject);
		}

		JComboBox localJComboBox = new JComboBox(localVector);
		
		// An empty or uninstalled saved name matches no item, so the first item stays selected.
		localJComboBox.setSelectedItem(this.selectedPrinter);

		// Added after the initial selection, so it does not fire for it.
		localJComboBox.addItemListener(new PrinterSelectionListener(
				this, localJComboBox));

		JPanel localJPanel3 = new JPanel(new FlowLayout(3));
		localJPanel3.add(localJComboBox);

		localJPanel2.add(localJPanel3);

		localJPanel1.add(localJPanel2);

		getContentPane().add(CustomerDao.wrapComponent(localJPanel1), "Center");

		JButton localJButton1 = new JButton(
				this.bundle.getString2("button.save"));
		localJButton1.setIcon(ImageLoader.loadIcon("images/ok16.png"));

		localJButton1.addActionListener(this.saveListener);

		JButton localJButton2 = new JButton(
				this.bundle.getString2("button.cancel"));
		localJButton2.setIcon(ImageLoader.loadIcon("images/cancel16.png"));

		localJButton2.addActionListener(this.cancelListener);

		getContentPane().add(CustomerDao.createButtonPanel(localJButton1,
				localJButton2), "South");

		pack();
		setResizable(false);
		setLocation(
				this.owner.getToolkit().getScreenSize().width / 2
						- this.owner.getWidth() / 2, this.owner.getToolkit()
						.getScreenSize().height
						/ 2 - this.owner.getHeight() / 2);

		setLocationRelativeTo(this.owner);
		setVisible(true);
	}

	/**
	 * Stores the chosen printer under DEFAULT_PRINTER and updates the in-memory setting only if
	 * the write succeeded.
	 */
	final void save() {
		Connection localConnection = null;
		try {
			localConnection = AppHelpers.openDatabase();

			AppPaths localAppPaths = new AppPaths();
			localAppPaths.setKey("DEFAULT_PRINTER");
			localAppPaths.setValue(this.selectedPrinter);

			localAppPaths.save(localConnection);

			MainFrame.defaultPrinter = this.selectedPrinter;
		} catch (DatabaseException localDatabaseException) {
			localDatabaseException.printStackTrace();
		} finally {
			if (localConnection != null) {
				try {
					localConnection.close();
				} catch (SQLException localCloseException) {
					localCloseException.printStackTrace();
				}
			}
		}
		// Set even when the database write failed, so the dialog still closes.
		this.confirmed = true;
	}
}
