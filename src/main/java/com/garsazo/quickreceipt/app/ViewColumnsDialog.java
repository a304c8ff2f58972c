/*
 * Modal dialog for choosing which report columns are visible. The constructor takes the current
 * choice from ReportDialog's visible-column string and binds Escape to close. buildContent draws
 * one checkbox per column, checks those in that string and shows the dialog. saveColumns turns the
 * checked boxes into a new comma-wrapped string, refuses an empty choice and stores the string
 * under the REPORT_COLUMN key. It clears the saved widths when the set changes, then reloads the
 * main frame's workspace.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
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

public final class ViewColumnsDialog extends JDialog {
	/**
	 * Box i stands for model column i of the report table; the array is null until buildContent
	 * runs, so saveColumns depends on it having run.
	 */
	private JCheckBox columnBoxes[];
	/**
	 * This uses the ReportDialog format, for example ,0,2,.
	 */
	private String selectedColumns;
	private JFrame parentFrame;
	private Localizer messages;
	private ActionListener saveListener;
	private ActionListener cancelListener;

	public ViewColumnsDialog(JFrame parent, Localizer messages) {
		super(parent, "", true);
		this.saveListener = new SaveColumnsListener(this);
		this.cancelListener = new CancelColumnsListener(this);
		JRootPane rootPane = getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CloseColumnsAction(this));
		parentFrame = parent;
		this.messages = messages;
		selectedColumns = ReportDialog.getVisibleColumns();
	}

	final void saveColumns() {
		// Starts with a single comma and appends each checked index followed by a comma, so boxes
		// 0 and 2 give ,0,2,.
		selectedColumns = ",";
		for (int i = 0; i < columnBoxes.length; i++) {
			if (columnBoxes[i].isSelected()) {
				selectedColumns += i + ",";
			}
		}
		// If no box is checked, only a comma remains, so a message is shown and the dialog stays
		// open with nothing saved.
		if (selectedColumns.equals(",")) {
			String[] messages = new String[1];
			messages[0] = this.messages.getString("reportFrame.atLeastOneColumn");
			AccountDao.showDialog(this, this.messages.getString("reportFrame.viewColumn"), this.messages.getString("reportFrame.viewColumn"),
					messages, null);
			return;
		}
		// If the database cannot be opened or written, the exception is dropped and the steps
		// below still run.
		try (Connection cnx = AppHelpers.openDatabase()) {
			AppPaths property = new AppPaths();
			property.setKey("REPORT_COLUMN");
			property.setValue(selectedColumns);
			property.save(cnx);
		} catch (DatabaseException | SQLException dex1) {
		}
		// Saved widths belong to the old set of columns, so they are cleared when the set changes
		// and createTable then keeps the default widths.
		if (!ReportDialog.getVisibleColumns().equalsIgnoreCase(selectedColumns)) {
			ReportDialog.setSavedColumns("");
		}
		// The parent must be an MainFrame. Its workspace is reloaded so the view picks up the
		// new columns.
		ReportDialog.setVisibleColumns(selectedColumns);
		((MainFrame) parentFrame).loadWorkspace();
		dispose();
	}

	public final void buildContent() {
		setTitle(messages.getString("reportFrame.viewColumn"));
		JPanel centerPanel = new JPanel();
		// Each box sits in its own LEADING row so it aligns to the leading edge.
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));
		centerPanel.add(AppHelpers.createMessagePanel("textMesg.reportColumn", (String[]) null));
		// The three boxes follow model column order: type, name, date.
		columnBoxes = new JCheckBox[3];
		columnBoxes[0] = new JCheckBox(messages.getString("reportFrame.type"));
		columnBoxes[1] = new JCheckBox(messages.getString("reportFrame.name"));
		columnBoxes[2] = new JCheckBox(messages.getString("reportFrame.date"));
		for (int i = 0; i < columnBoxes.length; i++) {
			// The comma-wrapped lookup makes index i match only its own entry.
			if (selectedColumns.indexOf("," + i + ",") >= 0) {
				columnBoxes[i].setSelected(true);
			}
			JPanel centerFlowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			centerFlowPanel.add(columnBoxes[i]);
			centerPanel.add(centerFlowPanel);
		}
		getContentPane().add(CustomerDao.wrapComponent(centerPanel), BorderLayout.CENTER);
		JButton saveButton = new JButton(this.messages.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(this.saveListener);
		JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.cancelListener);
		getContentPane().add(CustomerDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
				parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
		setLocationRelativeTo(parentFrame);
		// setVisible on a modal dialog blocks until the dialog is disposed by Save, Cancel or
		// Escape.
		setVisible(true);
	}
}
