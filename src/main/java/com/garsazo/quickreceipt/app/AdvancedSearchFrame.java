/*
 * Works in two steps: the constructor creates a modal dialog, and buildLayout must then be called
 * to fill it and show it. Both buttons share actionPerformed, which closes the dialog and, for
 * Search only, turns the rows into one filter string for MainFrame.showFolderAdvanced.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.model.DateRangeOption;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * Advanced search of the current folder: up to three "element contains text" rows. Search lists
 * the folder with the rows as the "element:_:_:text" filters joined by "%_%_%", the form
 * FileUtil.fileMatchesFilters reads; empty rows are left out.
 */
final class AdvancedSearchFrame extends JDialog implements ActionListener {
	/** Document elements searched, in the order of the combo entries; index 0 is none. */
	private static final String[] ELEMENTS = { "", "customer", "line_item_list", "notes", "stamp",
			"comment" };

	private MainFrame mainFrame;
	private Localizer messages;
	/**
	 * Parallel arrays: row i pairs elementBoxes[i] with textFields[i], and their length of 3 sets
	 * the row count.
	 */
	private JComboBox[] elementBoxes = new JComboBox[3];
	private JTextField[] textFields = new JTextField[3];
	private JButton searchButton;

	AdvancedSearchFrame(MainFrame mainFrame, Localizer messages) {
		super(mainFrame, messages.getString("ccFrame.advancedSearch"), true);
		this.mainFrame = mainFrame;
		this.messages = messages;
	}

	final void buildLayout() {
		// Display names in the same order as ELEMENTS, so a combo's selected index picks the
		// element key directly.
		String[] names = { "", messages.getString("searchFrame.customer"),
				messages.getString("searchFrame.item"), messages.getString("searchFrame.notes"),
				messages.getString("searchFrame.stamp"), messages.getString("searchFrame.comment") };
		JPanel rows = new JPanel();
		rows.setLayout(new BoxLayout(rows, BoxLayout.PAGE_AXIS));
		for (int i = 0; i < elementBoxes.length; i++) {
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
			elementBoxes[i] = new JComboBox(names);
			textFields[i] = new JTextField(20);
			row.add(elementBoxes[i]);
			row.add(new JLabel(messages.getString("searchFrame.contains")));
			row.add(textFields[i]);
			rows.add(row);
		}
		getContentPane().add(CustomerDao.wrapComponent(rows), BorderLayout.CENTER);

		searchButton = new JButton(messages.getString("searchFrame.search"));
		searchButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		searchButton.addActionListener(this);
		JButton cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this);
		getContentPane().add(CustomerDao.createButtonPanel(searchButton, cancelButton),
				BorderLayout.SOUTH);
		// Enter in any field fires Search.
		getRootPane().setDefaultButton(searchButton);
		pack();
		setLocationRelativeTo(mainFrame);
		// The dialog is modal, so this call blocks until actionPerformed disposes it.
		setVisible(true);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Disposed first for either button; Cancel then returns with no search.
		dispose();
		if (e.getSource() != searchButton) {
			return;
		}
		StringBuilder filter = new StringBuilder();
		for (int i = 0; i < elementBoxes.length; i++) {
			int element = elementBoxes[i].getSelectedIndex();
			String text = textFields[i].getText().trim();
			// A row counts only with an element chosen and non-blank text; rows (customer, " Smith
			// ") and (notes, "late") give "customer:_:_:Smith%_%_%notes:_:_:late".
			if (element > 0 && text.length() > 0) {
				if (filter.length() > 0) {
					filter.append("%_%_%");
				}
				filter.append(ELEMENTS[element]).append(":_:_:").append(text);
			}
		}
		// Time, status and "by" filters reset to the MainFrame defaults, and the recycle flag is
		// true when the current folder is named "recycle" in any case; with no qualifying rows an
		// empty filter string is passed.
		mainFrame.showFolderAdvanced(mainFrame.currentFolder, "",
				new DateRangeOption(messages.getString("ccFrame.lastAll"),
						MainFrame.defaultTimeFilter),
				new LookupValue(MainFrame.defaultStatusFilter, ""),
				mainFrame.currentFolder.getName().equalsIgnoreCase("recycle"),
				filter.toString(), "", MainFrame.defaultByFilter);
	}
}
