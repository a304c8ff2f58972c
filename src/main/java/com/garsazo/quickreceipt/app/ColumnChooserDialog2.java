/*
 * Lets the user choose which of seven item-list columns are shown. The choice is kept as a
 * comma-bounded string of column numbers: it is read from ItemListDialog.visibleColumns when the
 * dialog is built, turned into check boxes by showDialog, and rebuilt from the boxes by
 * saveColumns. Saving writes the string to the database under ITEM_COLUMN, puts it back into
 * ItemListDialog.visibleColumns and reloads the owner's workspace. showDialog must run before
 * saveColumns, because it creates the check boxes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class ColumnChooserDialog2 extends JDialog {

	private JCheckBox[] checkBoxes;
	private JFrame owner;
	private Localizer translations;
	/**
	 * Comma-bounded column numbers such as ",0,3,6,". The string is copied at construction, so
	 * later changes to the static value do not reach this instance.
	 */
	private String columnSelection;
	private ActionListener saveListener;
	private ActionListener cancelListener;
	
	public ColumnChooserDialog2(JFrame parent, Localizer resourceBundle) {
		super(parent, "", true);
		saveListener = new SaveColumnsListener2(this);
		cancelListener = new DisposeWindowListener(this);
		JRootPane root = this.getRootPane();
		InputMap imap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		String escape = "escape";
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), escape);
		ActionMap amap = root.getActionMap();
		amap.put(escape, new CloseColumnChooserAction(this));
		owner = parent;
		translations = resourceBundle;
		columnSelection = ItemListDialog.visibleColumns;
	}
	
	public final void showDialog() 
	{
		this.setTitle(translations.getString("itemFrame.viewColumn"));
		JPanel entryPanel = new JPanel();
		entryPanel.setLayout(new BoxLayout(entryPanel, BoxLayout.PAGE_AXIS));
		String key = "textMesg.itemColumn";
		entryPanel.add(AppHelpers.createMessagePanel(key, (String[]) null));
		// Array slot i is the column number stored for that box, so reordering these boxes changes
		// which label a saved number selects.
		checkBoxes = new JCheckBox[6 + 1];
		checkBoxes[0] = new JCheckBox(
				translations.getString("categoryFrame.category"));
		checkBoxes[1] = new JCheckBox(
				translations.getString("itemFrame.id"));
		checkBoxes[2] = new JCheckBox(
				translations.getString("itemFrame.brand"));		
		checkBoxes[3] = new JCheckBox(
				translations.getString("itemFrame.description"));
		checkBoxes[4] = new JCheckBox(
				translations.getString("itemFrame.spec"));	
		checkBoxes[5] = new JCheckBox(
				translations.getString("itemFrame.unit"));				
		checkBoxes[6] = new JCheckBox(
				translations.getString("itemFrame.price"));
		for(int i = 0; i < checkBoxes.length; i ++) 
		{
			// Commas on both sides make a number match only as a whole entry; with ",0,3," boxes 0
			// and 3 start checked.
			if(columnSelection.indexOf("," + i + ",") >= 0) 
			{
				checkBoxes[i].setSelected(true);
			}
			JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
			p1.add(checkBoxes[i]);
			entryPanel.add(p1);
		}
		getContentPane().add(CustomerDao.wrapComponent(entryPanel),
				BorderLayout.CENTER);
		Container cp = this.getContentPane();
		JButton saveButton = new JButton(translations.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		JButton cancelButton = new JButton(translations.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		JPanel p2 = CustomerDao.createButtonPanel(saveButton, cancelButton);
		cp.add(p2, BorderLayout.SOUTH);
		this.pack();		
		this.setResizable(false);
		// setLocationRelativeTo below then replaces this position and centres the dialog over the
		// owner.
		this.setLocation(
				owner.getToolkit().getScreenSize().width / 2 - 
				owner.getWidth() / 2, 
				owner.getToolkit().getScreenSize().height / 2 - 
				owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		this.setVisible(true);
	}
	
	final void saveColumns() 
	{
		// The string is rebuilt from scratch with a leading comma; checking boxes 0, 3 and 6 gives
		// ",0,3,6,", the form showDialog searches for.
		columnSelection = ",";
		for(int i = 0; i < checkBoxes.length; i ++) 
		{
			if(checkBoxes[i].isSelected()) 
			{
				columnSelection += i + ",";
			}
		}
		// A bare comma means no box is checked; the dialog stays open and nothing is stored.
		if(columnSelection.equals(","))
		{
			String[] message = { 
				translations.getString("itemFrame.atLeastOneColumn")};
			AccountDao.showDialog(this, 
					translations.getString("itemFrame.viewColumn"), 
					translations.getString("itemFrame.viewColumn"), 
					message, null);
			return;
		}
		// A failure to open or save is dropped without a message, and the in-memory steps below
		// still run.
		try (Connection c = AppHelpers.openDatabase())
		{
			AppPaths entry = new AppPaths();
			entry.setKey("ITEM_COLUMN");
			entry.setValue(columnSelection);
			entry.save(c);
		} catch (DatabaseException e) {
		} catch (SQLException e) {
		}
		// Stored widths are cleared whenever the set of columns changes, so widths from another
		// column set are not kept; an unchanged set keeps them.
		if(!ItemListDialog.visibleColumns.equalsIgnoreCase(columnSelection))
		{
			ItemListDialog.columnWidths = "";
		}
		// The owner must be an MainFrame, or the cast on the next line throws
		// ClassCastException.
		ItemListDialog.visibleColumns = columnSelection;
		((MainFrame)owner).loadWorkspace();
		this.dispose();
	}	
}
