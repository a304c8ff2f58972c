/*
 * Lets the user choose which customer list columns are shown, storing the choice as a
 * comma-wrapped list of checkbox indices. The constructor wires Escape and the ok and cancel
 * listeners and copies the current CustomerListFrame.visibleColumns. layoutDialog must then be
 * called to build the checkboxes and show the modal dialog. Ok runs saveSelection, which writes
 * the new list to the database, updates the static visibleColumns, asks the parent MainFrame to
 * refresh its columns and closes the dialog. Escape and cancel close it without saving.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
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

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.AppPaths;

/**
 * The purpose of this class is to allow selection
 * of customer columns that will be displayed in the
 * customer list.
 */
public final class ColumnSelectDialog extends JDialog {
    /** The parent frame. */
    private JFrame parentFrame;

    /** Use to fetch a message from the resource strings based on the locale. */
    private Messages messages;

    /** The column checkboxes. */
    private JCheckBox[] columnBoxes;

    /** Column ids selected. */
    private String selectedColumns;

    /** Listens to ok button event. */
    private ActionListener okListener;

    /** Listens to cancel button event. */
    private ActionListener cancelListener;

    /**
     * Initialise the dialog window.
     * @param parent reference to the parent frame
     * @param messages the message resources for internationalisation
     */
    public ColumnSelectDialog(JFrame parent,
                              Messages messages) {
        // Modal with an empty title; the localised title is set in layoutDialog, and showing the
        // dialog blocks the caller until it is disposed.
        super(parent, "", true);
        JRootPane rootPane = getRootPane();
        // register key strokes
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Using the ancestor-of-focused map makes Escape close the dialog whichever checkbox or
        // button holds focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(stroke, "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new CloseDialogAction2(ColumnSelectDialog.this));
        this.okListener = new OkButtonListener(this);
        this.cancelListener = new CancelButtonListener2(this);
        this.parentFrame = parent;
        this.messages = messages;
        // Snapshot of the visible columns, such as ",0,2,5,", used to pre-tick the boxes; it is
        // replaced only in saveSelection.
        selectedColumns = CustomerListFrame.visibleColumns;
    }

    /**
     * Fill in the dialog window.
     */
    public final void layoutDialog() {
        setTitle(messages.getMessage("customerFrame.viewColumn"));
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(AppUtil.createMessagePanel("textMesg.customerColumn", null));
        // The box index is the stored column id, so with hideAllTax the VAT box is absent and
        // remarks and notes take ids 6 and 7 instead of 7 and 8.
        if (MainFrame.hideAllTax) {
            columnBoxes = new JCheckBox[8];
            columnBoxes[0] = new JCheckBox(messages.getMessage("categoryFrame.category"));
            columnBoxes[1] = new JCheckBox(messages.getMessage("customerFrame.billto"));
            columnBoxes[2] = new JCheckBox(messages.getMessage("customerFrame.billingAddress"));
            columnBoxes[3] = new JCheckBox(messages.getMessage("customerFrame.shippingAddress"));
            columnBoxes[4] = new JCheckBox(messages.getMessage("customerFrame.billingTel"));
            columnBoxes[5] = new JCheckBox(messages.getMessage("customerFrame.email"));
            columnBoxes[6] = new JCheckBox(messages.getMessage("customerFrame.remarks"));
            columnBoxes[7] = new JCheckBox(messages.getMessage("customerFrame.notes"));
        } else {
            columnBoxes = new JCheckBox[9];
            columnBoxes[0] = new JCheckBox(messages.getMessage("categoryFrame.category"));
            columnBoxes[1] = new JCheckBox(messages.getMessage("customerFrame.billto"));
            columnBoxes[2] = new JCheckBox(messages.getMessage("customerFrame.billingAddress"));
            columnBoxes[3] = new JCheckBox(messages.getMessage("customerFrame.shippingAddress"));
            columnBoxes[4] = new JCheckBox(messages.getMessage("customerFrame.billingTel"));
            columnBoxes[5] = new JCheckBox(messages.getMessage("customerFrame.email"));
            columnBoxes[6] = new JCheckBox(messages.getMessage("customerFrame.billingVat"));
            columnBoxes[7] = new JCheckBox(messages.getMessage("customerFrame.remarks"));
            columnBoxes[8] = new JCheckBox(messages.getMessage("customerFrame.notes"));
        }
        for (int i=0; i<columnBoxes.length; i++) {
            // Searching with commas on both sides matches a whole id only; for example ",1," is
            // found in ",1,5," but not in ",10,".
            if (selectedColumns.indexOf("," + i + ",") >= 0) {
                columnBoxes[i].setSelected(true);
            }
            // Each box gets its own leading-aligned flow panel so the boxes line up on the left
            // inside the vertical box layout.
            JPanel mainPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            mainPanel.add(columnBoxes[i]);
            panel.add(mainPanel);
        }
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        pack();
        setResizable(false);
        setLocation(parentFrame.getToolkit().getScreenSize().width/2 - parentFrame.getWidth()/2,
                    parentFrame.getToolkit().getScreenSize().height/2 - parentFrame.getHeight()/2);
        // This centres the dialog over the parent frame and replaces the position set just above.
        setLocationRelativeTo(parentFrame);
        // The dialog is modal, so this call does not return until the dialog is disposed by ok,
        // cancel or Escape.
        setVisible(true);
    }

    /**
     * Creates the button panel with ok and cancel button.
     * @return panel with ok and cancel button
     */
    private JPanel createButtonPanel() {
        JPanel mainPanel = new JPanel();
        JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton okButton = new JButton(messages.getMessage("button.ok"));
        okButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        okButton.addActionListener(okListener);
        panel.add(okButton);
        JButton cancelButton = new JButton(messages.getMessage("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);
        panel.add(cancelButton);
        mainPanel.add(panel);
        return mainPanel;
    }

    /**
     * Save column selection.
     */
    final void saveSelection() {
        // Rebuilds the list from the ticked boxes: ticking boxes 0, 2 and 5 gives ",0,2,5,", the
        // same shape read in layoutDialog.
        selectedColumns = ",";
        for (int i=0; i<columnBoxes.length; i++) {
            if (columnBoxes[i].isSelected()) {
                selectedColumns += i + ",";
            }
        }
        // A lone comma means no box is ticked. The message is shown and the method returns with
        // nothing saved and the dialog still open.
        if (selectedColumns.equals(",")) {
            // user deselected everything!!! Force user to select at least 1
            String[] msg = {messages.getMessage("customerFrame.atLeastOneColumn")};
            MessageDialog messageDialog = new MessageDialog(ColumnSelectDialog.this, messages,
                                                            messages.getMessage("customerFrame.viewColumn"),
                                                            messages.getMessage("customerFrame.viewColumn"),
                                                            msg, null,
                                                            IconLoader.loadIcon("images/info32.png"));
            messageDialog.setVisible(true);
            return;
        }
        Connection conn = null;
        try {
            // Database and SQL failures are swallowed, so the in-memory change below still applies
            // even when the setting is not stored.
            conn = AppUtil.openDatabase();
            AppPaths path = new AppPaths();
            path.setName("CUSTOMER_COLUMN");
            path.setValue(selectedColumns);
            path.save(conn);
            conn.close();
            // Clearing the reference stops the finally block from closing the connection a second
            // time. The finally block closes it only when an exception skipped the close above.
            conn = null;
        } catch (AppException ae) {
            /** ignore */
        } catch (SQLException e) {
            /** ignore */
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    /** ignore */
                }
            }
        }
        // Stored column widths belong to the old column set, so they are cleared when the
        // selection changes; an unchanged selection keeps them.
        if (!CustomerListFrame.visibleColumns.equalsIgnoreCase(selectedColumns)) {
            CustomerListFrame.columnWidths = "";
        }
        // The new list becomes the shared visible set. The parent, which must be a MainFrame, then
        // refreshes its columns before the dialog closes.
        CustomerListFrame.visibleColumns = selectedColumns;
        ((MainFrame) parentFrame).refreshColumns();
        dispose();
    }
}
