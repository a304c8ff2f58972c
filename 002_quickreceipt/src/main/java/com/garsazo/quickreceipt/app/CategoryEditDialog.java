/*
 * Modal single-field dialog for entering or editing a category name. The caller constructs it,
 * calls display() to build the form and block until it closes, then reads isConfirmed() and
 * getCategoryName(). Save goes to saveCategory(), which either rejects blank input or stores the
 * trimmed text, sets confirmed and disposes; Cancel and Escape clear confirmed and dispose.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

final class CategoryEditDialog extends JDialog {
    private JFrame owner;
    private com.garsazo.quickreceipt.listeners.Messages translator;
    /**
     * Written by this class and directly by the Cancel listener and Escape action; it stays false
     * unless saveCategory accepts a non-blank name.
     */
    boolean confirmed;
    /**
     * Holds the starting name until saveCategory replaces it with the trimmed field text; after a
     * cancel it still holds the starting value.
     */
    private String categoryName;
    private JTextField nameField;
    private ActionListener saveListener = new CategoryEditSaveListener(this);
    private ActionListener cancelListener = new CategoryEditCancelListener(this);

    /**
     * Builds the whole form and button row each time it runs, so it is meant to be called once per
     * dialog. Because the dialog is modal, setVisible(true) at the end blocks until Save, Cancel
     * or Escape disposes it.
     */
    public final void display() {
        this.setTitle(this.translator.translate("categoryFrame.categoryList"));
        final JPanel mainPanel = new JPanel(new com.garsazo.quickreceipt.listeners.FormLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        final JLabel filterTitle = new JLabel(String.valueOf(this.translator.translate("categoryFrame.category")) + " : ");
        mainPanel.add(filterTitle);
        this.nameField = new JTextField(20);
        this.nameField.setText(this.categoryName);
        mainPanel.add(this.nameField);
        this.getContentPane().add(mainPanel, "Center");
        final Container ownerContaier = this.getContentPane();
        final Container contaier = ownerContaier;
        final CategoryEditDialog catEditListener = this;
        final JPanel panel = new JPanel();
        final JPanel dialogPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        final JButton saveDialogButton = new JButton(catEditListener.translator.translate("button.save"));
        saveDialogButton.setIcon(com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/ok16.png"));
        saveDialogButton.addActionListener(catEditListener.saveListener);
        dialogPanel.add(saveDialogButton);
        final JButton cancelDialogButton = new JButton(catEditListener.translator.translate("button.cancel"));
        cancelDialogButton.setIcon(com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/cancel16.png"));
        cancelDialogButton.addActionListener(catEditListener.cancelListener);
        dialogPanel.add(cancelDialogButton);
        panel.add(dialogPanel);
        contaier.add(panel, "South");
        this.pack();
        this.setResizable(false);
        this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
        // Centres the dialog over the owner frame, using the size just computed by pack.
        this.setLocationRelativeTo(this.owner);
        this.setVisible(true);
    }
    
    public final boolean isConfirmed() {
        return this.confirmed;
    }
    
    /**
     * Invoked through the Save listener. Blank or whitespace-only text shows a message and leaves
     * this dialog open with confirmed false; otherwise the text is stored trimmed, so "  Food " is
     * saved as "Food".
     */
    final void saveCategory() {
        if (this.nameField.getText().trim().length() == 0) {
            final String[] existsMsgs = { this.translator.translate("categoryFrame.categoryRequired") };
            // The required-name text fills three arguments of MessageDialog; returning after it is
            // shown keeps the user in this dialog to correct the name.
            final MessageDialog dialog = new MessageDialog(this.owner, this.translator, this.translator.translate("categoryFrame.categoryRequired"), this.translator.translate("categoryFrame.categoryRequired"), existsMsgs, null, com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/info32.png"));
            dialog.setVisible(true);
            this.confirmed = false;
            return;
        }
        try {
            this.categoryName = this.nameField.getText().trim();
            this.confirmed = true;
            this.dispose();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Meaningful only when isConfirmed() is true; otherwise it returns the name passed to the
     * constructor.
     */
    public final String getCategoryName() {
        return this.categoryName;
    }
    
    public CategoryEditDialog(final CategoryListDialog dialog, final JFrame owner, final com.garsazo.quickreceipt.listeners.Messages translator) {
        this(dialog, owner, translator, "");
    }
    
    public CategoryEditDialog(final CategoryListDialog dialog, final JFrame owner, final com.garsazo.quickreceipt.listeners.Messages translator, final String name) {
        super(owner, "", true);
        final JRootPane rootPane = this.getRootPane();
        // Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and key code 27 is Escape, so Escape
        // works while the text field has focus.
        final InputMap im = rootPane.getInputMap(1);
        im.put(KeyStroke.getKeyStroke(27, 0), "escape");
        final ActionMap am = rootPane.getActionMap();
        am.put("escape", new CategoryEditEscapeAction(this));
        this.confirmed = false;
        this.owner = owner;
        this.translator = translator;
        this.categoryName = name;
    }
    
}
