/*
 * Modal dialog for choosing the default printer from the print services installed on the machine,
 * and for storing that choice. buildUi seeds selectedPrinter from MainFrame.defaultPrinter and
 * fills a combo box whose first entry means no printer. It then blocks in setVisible until a
 * handler disposes the dialog. The selection listener writes selectedPrinter, the save listener
 * calls savePrinter, and the cancel and escape handlers clear saved, so these two package-private
 * fields are the state the helper classes share. savePrinter stores the value under the
 * DEFAULT_PRINTER key and copies it into MainFrame.defaultPrinter.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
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

import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

public final class PrinterDialog extends JDialog {
	/**
	 * An empty string means no printer; the selection listener writes it when the combo's first
	 * entry is chosen.
	 */
	String selectedPrinter = "";

	private JFrame owner;
	/**
	 * Set by savePrinter and cleared by the cancel and escape handlers; the save listener reads it
	 * to decide whether to close.
	 */
	boolean saved;
	private JButton saveButton;
	private JButton cancelButton;
	
	private Messages messages;
	private ActionListener saveListener = new PrinterSaveListener(this);
	private ActionListener cancelListener = new PrinterCancelListener(this);
	
	public PrinterDialog(JFrame parent, Messages messages) {
		super(parent, "", true);

		// Escape key
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new PrinterEscapeAction(this));

		this.owner = parent;
		this.messages = messages;
	}

	/**
	 * Build UI
	 */
	public final void buildUi() {
		// Read before the combo is filled so that setSelectedItem below can preselect the current
		// default.
		selectedPrinter = MainFrame.defaultPrinter;
		setTitle(messages.translate("printerFrame.printer"));

		/*
		 * Container Frame
		 */
		JPanel containerFrame = new JPanel();
		containerFrame.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		containerFrame.setLayout(new BoxLayout(containerFrame, BoxLayout.PAGE_AXIS));

		// Setting Frame
		containerFrame.add(AppUtil.createMessagePanel("textMesg.defaultPrinter", null));

		JPanel settingFrame = new JPanel(new FormLayout());
		settingFrame.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
		settingFrame.add(new JLabel(messages.translate("printerFrame.printer") + " : "));
		PrintService[] ps = PrintServiceLookup.lookupPrintServices(null, null);
		// TreeSet sorts the printer names and collapses duplicates, so two services with the same
		// name appear once.
		SortedSet<String> list = new TreeSet<String>();
		for (int i = 0; i < ps.length; i++) {
			list.add(ps[i].getName());
		}
		Vector v = new Vector<String>();
		// Index 0 is the not-set entry; PrinterSelectionListener maps that index to an empty
		// string.
		v.add(messages.translate("printerFrame.notSet"));
		Iterator<String> iterator = list.iterator();
		while (iterator.hasNext()) {
			v.add(iterator.next());
		}
		JComboBox combo = new JComboBox(v);
		// If the name is empty or matches no service, a non-editable JComboBox keeps its current
		// selection, the not-set entry at index 0.
		combo.setSelectedItem(selectedPrinter);
		// Added after preselection, so the setSelectedItem call above sends no event to this
		// listener.
		combo.addItemListener(new PrinterSelectionListener(this, combo));
		JPanel containerPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		containerPanel.add(combo);

		settingFrame.add(containerPanel);

		containerFrame.add(settingFrame);


		this.getContentPane().add(containerFrame, BorderLayout.CENTER);

        /*
		 * Container South
         */
		Container containerSouth = this.getContentPane();

		// Container
		JPanel container = new JPanel();
		// Form
		JPanel form = new JPanel(new GridLayout(1, 2, 5, 5));

		//---- Save Button ----
		saveButton = new JButton(messages.translate("button.save"));
		saveButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		form.add(saveButton);

		//---- Cancel Button ----
		cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		form.add(cancelButton);

		container.add(form);
		containerSouth.add(container, BorderLayout.SOUTH);

        pack();
        this.setResizable(false);
		// setLocationRelativeTo on the next line replaces this position, so the dialog ends up
		// centred over the owner.
		this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		this.setLocationRelativeTo(owner);
		
		// The dialog is modal, so this call blocks until a handler disposes it, and buildUi
		// returns only then.
		this.setVisible(true);
	}
	
	/**
	 * Opens a connection and stores selectedPrinter under DEFAULT_PRINTER. The in-memory default
	 * is updated only if the save call returns normally, and the connection is closed in finally
	 * on every path.
	 */
	final void savePrinter() {
		Connection connection = null;
		try	{
			connection = AppUtil.openDatabase();
			AppPaths appPaths = new AppPaths();
			appPaths.setKey("DEFAULT_PRINTER");
			appPaths.setValue(selectedPrinter);
			appPaths.save(connection);
			MainFrame.defaultPrinter = selectedPrinter;
		}
		catch (AppException ex) {
			ex.printStackTrace();
		}
		catch (SQLException sex) {
			sex.printStackTrace();
		}
		finally {
			if (connection != null) {
				try {
					connection.close();
				}
				catch (SQLException sex) {
					sex.printStackTrace();
				}
			}
		}
		// Reached on every path, including after an exception above was printed, so the save
		// listener then closes the dialog.
		saved = true;
	}
}
