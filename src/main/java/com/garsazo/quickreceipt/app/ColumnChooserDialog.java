/*
 * Lets the user pick which customer table columns are visible, as a comma-delimited index string
 * such as ",0,2,5,". The constructor copies the current string from
 * CustomerListDialog.visibleColumns and wires the escape key and the save and cancel listeners to
 * this dialog. buildDialog must be called next: it makes one check box per column, ticks those
 * whose index is in the string, then shows the modal dialog. saveColumns rebuilds the string from
 * the boxes, stores it under the CUSTOMER_COLUMN key, publishes it back to CustomerListDialog and
 * has the parent reload its workspace.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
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

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.model.AppPaths;

/**
 * Dialog for choosing the visible columns in the customer table.
 */
public final class ColumnChooserDialog extends JDialog {

	/**
	 * List of boxes for selecting the visible columns.
	 */
	private JCheckBox[] columnBoxes;
	/**
	 * The actionlistener for closing dialog.
	 */
	private ActionListener cancelAction;
	/**
	 * The actionlistener for saving columns.
	 */
	private ActionListener saveAction;
	/**
	 * The parent frame.
	 */
	private JFrame parentFrame;
	/**
	 * The application messages.
	 */
	private Localizer messages;
	/**
	 * Selected columns.
	 */
	private String columnSelection; 
    /**
     * Column chooser dialog.
     */
    public ColumnChooserDialog(JFrame parentFrame, Localizer messages) {

    	// A modal dialog with a blank title; buildDialog sets the real title before showing it.
    	super(parentFrame, "", true);

		// Initialize the keyboard actions.
		JRootPane rootPane = this.getRootPane();
		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes escape work
		// whichever check box or button has the focus.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		inputMap.put(stroke, "escape");

		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new ColumnChooserEscapeAction(this));

    	this.saveAction = new ColumnChooserSaveListener(this);
    	this.cancelAction = new ColumnChooserCancelListener(this);

		this.parentFrame = parentFrame;
		this.messages = messages;
		// buildDialog reads this copy to tick boxes, and saveColumns overwrites it.
		this.columnSelection = CustomerListDialog.visibleColumns;
    }

	/**
	 * Blocks in setVisible until the modal dialog is disposed, so code after this call runs only
	 * once the dialog has closed.
	 */
	public final void buildDialog() {

    	this.setTitle(messages.getString("customerFrame.viewColumn"));

		// Build a panel to contain all user controls.
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.PAGE_AXIS));

		// Build the message area.
		controlPanel.add(AppHelpers.createMessagePanel("textMesg.customerColumn", (String[]) null));

		// Build the check boxes.
		if (MainFrame.hideAllTax) {
			// With tax hidden there is no billing VAT box, so remarks and notes sit at 7 and 8
			// rather than 8 and 9. Saved indices are read by position, so the same string ticks
			// different labels depending on MainFrame.hideAllTax.
			this.columnBoxes = new JCheckBox[9];

			this.columnBoxes[0] = new JCheckBox(this.messages.getString("categoryFrame.category"));
			this.columnBoxes[1] = new JCheckBox(this.messages.getString("customerFrame.customerId"));
			this.columnBoxes[2] = new JCheckBox(this.messages.getString("customerFrame.billto"));
			this.columnBoxes[3] = new JCheckBox(this.messages.getString("customerFrame.billingAddress"));
			this.columnBoxes[4] = new JCheckBox(this.messages.getString("customerFrame.shippingAddress"));
			this.columnBoxes[5] = new JCheckBox(this.messages.getString("customerFrame.billingTel"));
			this.columnBoxes[6] = new JCheckBox(this.messages.getString("customerFrame.email"));
			this.columnBoxes[7] = new JCheckBox(this.messages.getString("customerFrame.remarks"));
			this.columnBoxes[8] = new JCheckBox(this.messages.getString("customerFrame.notes"));
		} else {
			this.columnBoxes = new JCheckBox[10];

			this.columnBoxes[0] = new JCheckBox(this.messages.getString("categoryFrame.category"));
			this.columnBoxes[1] = new JCheckBox(this.messages.getString("customerFrame.customerId"));
			this.columnBoxes[2] = new JCheckBox(this.messages.getString("customerFrame.billto"));
			this.columnBoxes[3] = new JCheckBox(this.messages.getString("customerFrame.billingAddress"));
			this.columnBoxes[4] = new JCheckBox(this.messages.getString("customerFrame.shippingAddress"));
			this.columnBoxes[5] = new JCheckBox(this.messages.getString("customerFrame.billingTel"));
			this.columnBoxes[6] = new JCheckBox(this.messages.getString("customerFrame.email"));
			this.columnBoxes[7] = new JCheckBox(this.messages.getString("customerFrame.billingVat"));
			this.columnBoxes[8] = new JCheckBox(this.messages.getString("customerFrame.remarks"));
			this.columnBoxes[9] = new JCheckBox(this.messages.getString("customerFrame.notes"));
		}

		// Initialize the check boxes.
		for (int i = 0; i < this.columnBoxes.length; i++) {

			// Searching ",1," rather than "1" keeps index 1 from matching inside ",10,". The
			// string must be non-null and have commas on both ends; ",0,2," ticks boxes 0 and 2.
			if (this.columnSelection.indexOf("," + i + ",") >= 0) {
				this.columnBoxes[i].setSelected(true);
			}

			JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			checkPanel.add(this.columnBoxes[i]);
			controlPanel.add(checkPanel);
		}

		this.getContentPane().add(CustomerDao.wrapComponent(controlPanel), BorderLayout.CENTER);

		// Build the save and cancel buttons.
		JButton saveButton = new JButton(this.messages.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(this.saveAction);
		JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.cancelAction);
		this.getContentPane().add(CustomerDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);

		// Packing first gives the dialog its real size before it is fixed and positioned.
		this.pack();
		this.setResizable(false);
        // Half the screen size minus half the parent's size; on a 1920 wide screen with an 800
        // wide parent, x is 960 - 400 = 560.
        this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
        // Places the dialog relative to the parent frame.
        this.setLocationRelativeTo(this.parentFrame);
		this.setVisible(true);
    }

    /**
     * Saves the selected columns.
     */
    final void saveColumns() {
    	// The leading comma makes every index appear as ",i," for the indexOf check in
    	// buildDialog; ticking boxes 0 and 3 gives ",0,3,".
    	this.columnSelection = ",";

    	for (int i = 0; i < this.columnBoxes.length; i++) {

    		if (this.columnBoxes[i].isSelected()) {
    			this.columnSelection += i + ",";
    		}
    	}

    	// A bare "," means no box is ticked; the warning is shown, nothing is saved, and the
    	// dialog stays open for another try.
    	if (this.columnSelection.equals(",")) {
    		// Show warning if less than 1 column selected.
    		String[] array = new String[1];
	    	array[0] = this.messages.getString("customerFrame.atLeastOneColumn");
			AccountDao.showDialog(this, this.messages.getString("customerFrame.viewColumn"), this.messages.getString("customerFrame.viewColumn"), array, null);

    	} else { try {
			// Update the properties table.
	    	Connection connection = AppHelpers.openDatabase();
	    	try {
   			// Stores the selection as a key-value row so it can be read back under
   			// CUSTOMER_COLUMN.
   			AppPaths appPaths = new AppPaths();
   			appPaths.setKey("CUSTOMER_COLUMN");
   			appPaths.setValue(this.columnSelection);
   			appPaths.save(connection);
	    	} finally {
   			// Closing in finally releases the connection even when save throws.
   			connection.close();
	    	}
		} catch (DatabaseException ce) {} catch (SQLException se) {}

		// Reset column widths but only if selected columns have changed.
		if (!CustomerListDialog.visibleColumns.equalsIgnoreCase(this.columnSelection)) {
			// Stored widths belong to the old column set, so they are blanked only when the
			// selection differs; an unchanged selection keeps them.
			CustomerListDialog.columnWidths = "";
		}

		// Update the parent.
		CustomerListDialog.visibleColumns = this.columnSelection;
		((MainFrame) this.parentFrame).loadWorkspace();
		// The dialog closes only after visibleColumns is updated and the parent frame, which must
		// be an MainFrame instance, has reloaded its workspace.
		this.dispose();}
    }
}
