/*
 * Modal dialog for choosing how many days recycled items are kept. display reads
 * RECYCLE_CLEAN_DAYS into keepDays, offers five choices in a combo box and blocks in setVisible
 * until the dialog closes. RecycleDaysListener copies each choice into keepDays. The Save listener
 * calls saveSettings and closes the dialog only once saved is true, while Cancel and Escape clear
 * saved and close it. Callers check saved afterwards to learn whether the setting was written.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class RecycleBinDialog2 extends JDialog {

	private JFrame parent;
	/**
	 * Set true only by a completed saveSettings. Cancel and Escape reset it to false.
	 */
	boolean saved;
	final private Localizer messages;
	final private ActionListener saveListener;
	final private ActionListener cancelListener;

	/**
	 * Day count shared with RecycleDaysListener, which overwrites it on each combo change. It
	 * holds 0, 30, 60, 90 or 180 from the combo, or any number read from storage.
	 */
	int keepDays = 0;

	public RecycleBinDialog2(JFrame parent, Localizer messages) {
		super(parent, "", true);

		JRootPane rpane = getRootPane();
		// Escape is bound on the root pane for any focused descendant, so it reaches the escape
		// action from every control in the dialog.
		InputMap imap = rpane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap amap = rpane.getActionMap();
		amap.put("escape", new RecycleBinEscapeAction(this));

		saveListener = new RecycleBinSaveListener(this);
		cancelListener = new RecycleBinCancelListener(this);

		this.parent = parent;
		this.messages = messages;
	}

	public final void display() {
		try {
			Connection con = AppHelpers.openDatabase();
			AppPaths appPaths = new AppPaths();
			appPaths.setKey("RECYCLE_CLEAN_DAYS");
			appPaths.load(con);
			// The connection is closed before parsing. A DatabaseException or SQLException skips
			// the parse and leaves keepDays at its earlier value, after printing the trace.
			con.close();
			// parseInt accepts only a decimal integer; an empty value throws
			// NumberFormatException, which leaves keepDays at 0.
			keepDays = Integer.parseInt(appPaths.getValue());
		} catch (NumberFormatException e) {
			keepDays = 0;
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		setTitle(messages.getString("ccFrame.recycleBin"));
		JPanel pan;
		(pan = new JPanel()).setLayout(new BoxLayout(pan, BoxLayout.PAGE_AXIS));
		pan.add(AppHelpers.createMessagePanel("ccFrame.recycleClean", (String[]) null));
		Vector<Object> cleanOptions = new Vector<Object>();
		cleanOptions.add(messages.getString("ccFrame.recycleClean0"));
		cleanOptions.add(messages.getString("ccFrame.recycleClean30"));
		cleanOptions.add(messages.getString("ccFrame.recycleClean60"));
		cleanOptions.add(messages.getString("ccFrame.recycleClean90"));
		cleanOptions.add(messages.getString("ccFrame.recycleClean180"));
		// A JComboBox built from a vector starts on its first item. A stored value outside the
		// five choices, such as 45, therefore shows the first option while keepDays stays 45, and
		// Save then writes 45 back unchanged.
		JComboBox combo = new JComboBox(cleanOptions);
		if (keepDays == 0)
			combo.setSelectedIndex(0);
		else if (keepDays == 30)
			combo.setSelectedIndex(1);
		else if (keepDays == 60)
			combo.setSelectedIndex(2);
		else if (keepDays == 90)
			combo.setSelectedIndex(3);
		else if (keepDays == 180)
			combo.setSelectedIndex(4);
		// The listener is added after the initial selection is set, so setting that selection does
		// not trigger it.
		combo.addItemListener(new RecycleDaysListener(this, combo));
		JPanel pan2;
		(pan2 = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(combo);
		pan.add(pan2);
		getContentPane().add(CustomerDao.wrapComponent(pan), BorderLayout.CENTER);

		Container contentPane = getContentPane();
		RecycleBinDialog2 dv = this;
		JButton okButton;
		(okButton = new JButton(dv.messages.getString("button.save"))).setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(dv.saveListener);
		JButton cancelButton;
		(cancelButton = new JButton(dv.messages.getString("button.cancel"))).setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(dv.cancelListener);
		contentPane.add(CustomerDao.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocation(
				parent.getToolkit().getScreenSize().width / 2
						- parent.getWidth() / 2,
				parent.getToolkit().getScreenSize().height / 2
						- parent.getHeight() / 2);
		// This call runs last, so it decides the final position over the centring computed just
		// above.
		setLocationRelativeTo(parent);
		// The dialog is modal, so this returns only after the dialog is disposed.
		setVisible(true);
	}

	/**
	 * Writes keepDays under RECYCLE_CLEAN_DAYS. On a database error the trace is printed and saved
	 * keeps its earlier value, so the Save listener leaves the dialog open.
	 */
	final void saveSettings() {
		try {
			Connection con = AppHelpers.openDatabase();
			AppPaths appPaths = new AppPaths();
			appPaths.setKey("RECYCLE_CLEAN_DAYS");
			appPaths.setValue(String.valueOf(keepDays));
			appPaths.save(con);
			con.close();
			saved = true;
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
