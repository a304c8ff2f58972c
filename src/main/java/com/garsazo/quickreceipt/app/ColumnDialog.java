/*
 * Lets the user choose which of eight document-list columns are shown, in a modal dialog of
 * checkboxes. The constructor binds Escape, Save and Cancel to small listener classes and copies
 * the current selection from MainFrame.documentColumns. display() then builds the checkboxes,
 * pre-ticked from that list, and shows the dialog. saveColumns rejects an empty choice, stores the
 * list under the DOCUMENT_COLUMN key, updates MainFrame's static column settings and reloads the
 * owner's workspace. display must run before saveColumns, because only display creates the
 * checkbox array.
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

public final class ColumnDialog extends JDialog {
	private JFrame owner;
	private Localizer translator;
	private JCheckBox[] columnBoxes;
	private String columnList;
	private ActionListener saveListener;
	private ActionListener cancelListener;

	public ColumnDialog(JFrame owner, Localizer translator) {
		super(owner, "", true);

		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		// Escape pressed anywhere inside the dialog triggers EscapeAction3, which closes the
		// dialog the same way Cancel does.
		actionMap.put("escape", new EscapeAction3(this));
		
		saveListener = new SaveListener2(this);
		cancelListener = new CancelListener3(this);
		
		this.owner = owner;
		this.translator = translator;
		// This is a working copy of the selection, and it changes only when saveColumns rebuilds
		// it.
		columnList = MainFrame.documentColumns;
	}
	
	public final void display() {
		this.setTitle(translator.getString("documentFrame.viewColumn"));
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));
	
		String message="textMesg.documentColumn";
		JPanel messagePanel = AppHelpers.createMessagePanel(message, (String[]) null);
		container.add(messagePanel);
		
		// Each box's array index is the number written into columnList, so reordering these boxes
		// changes what previously saved indices mean.
		columnBoxes = new JCheckBox[8];
		columnBoxes[0] = new JCheckBox(translator.getString("ccFrame.docType"));
		columnBoxes[1] = new JCheckBox(translator.getString("ccFrame.number"));
		columnBoxes[2] = new JCheckBox(translator.getString("ccFrame.customer"));
		columnBoxes[3] = new JCheckBox(translator.getString("itemFrame.item"));
		columnBoxes[4] = new JCheckBox(translator.getString("ccFrame.total"));
		columnBoxes[5] = new JCheckBox(translator.getString("ccFrame.date"));
		columnBoxes[6] = new JCheckBox(translator.getString("ccFrame.status"));
		columnBoxes[7] = new JCheckBox(translator.getString("documentFrame.comment"));
		
		for (int i=0;i<columnBoxes.length;i++) {
			// An index counts as selected when it appears with a comma on each side. For example,
			// index 2 matches ",2," inside ",0,2,5,", while index 3 finds nothing and stays
			// unticked.
			if (columnList.indexOf("," + i + ",")>=0) {
				columnBoxes[i].setSelected(true);
			}
			JPanel checkPanel = new JPanel();
			checkPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
			checkPanel.add(columnBoxes[i]);
			container.add(checkPanel);
		}

		getContentPane().add(CustomerDao.wrapComponent(container), BorderLayout.CENTER);
		Container contentPane = getContentPane();
		JButton saveButton = new JButton(translator.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		JButton cancelButton = new JButton(translator.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		contentPane.add(CustomerDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
		pack();
		this.setResizable(false);
		this.setLocation(
				owner.getToolkit().getScreenSize().width / 2
						- owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2
						- owner.getHeight() / 2);
		// This call runs after the manual screen-based position and re-centres the dialog over the
		// owner. Because the dialog is modal, setVisible blocks here until it is disposed.
		this.setLocationRelativeTo(owner);
		this.setVisible(true);
	}
		
	// Stores the selected column indices as a comma-delimited list such as ",0,2,5,".
	final void saveColumns() {
		columnList = ",";
		for (int i=0;i<columnBoxes.length;i++) {
			if (columnBoxes[i].isSelected()) {
				columnList += i + ",";
			}
		}
		// Only the leading comma remains when no box is ticked. The user is then told to pick at
		// least one column, and the dialog stays open with nothing stored.
		if (columnList.equals(",")) {
			String[] texts=new String[1];
			texts[0] = translator.getString("documentFrame.atLeastOneColumn");
			AccountDao.showDialog(ColumnDialog.this, translator.getString("documentFrame.viewColumn"),
					translator.getString("documentFrame.viewColumn"), texts, null);
			return;
		}
		// If opening or saving to the database fails, execution still continues, and the new
		// columns apply in memory for the current session.
		try (Connection connection = AppHelpers.openDatabase()) {
			AppPaths appPath = new AppPaths();
			appPath.setKey("DOCUMENT_COLUMN");
			appPath.setValue(columnList);
			appPath.save(connection);
		} catch (DatabaseException | SQLException e) {
		}
		// Stored widths are cleared only when the selection differs from the current one. For
		// example, ",0,2," against ",0,3," clears them, while an unchanged selection keeps them.
		if (!MainFrame.documentColumns.equalsIgnoreCase(columnList)) {
			MainFrame.documentColumnWidths = "";
		}
		MainFrame.documentColumns = columnList;
		((MainFrame)owner).loadWorkspace();
		dispose();
	}

}
