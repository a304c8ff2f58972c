/*
 * Modal dialog that asks for one category name. It is used both to add a category (the field
 * starts empty) and to edit one (the field starts with the current name). showDialog builds the
 * layout and blocks until the dialog is disposed. Save goes through SaveListener3 to saveCategory,
 * which accepts only non-blank text, stores it trimmed and sets confirmed; Cancel and Escape clear
 * confirmed. Callers then read isConfirmed and getCategoryName.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

final class CategoryDialog
        extends JDialog {
    private JFrame owner;
    private Localizer bundle;
    /**
     * Package-visible so that the Cancel and Escape handlers can set it directly; on Save,
     * saveCategory sets it.
     */
    boolean confirmed;
    private String categoryName;
    private JTextField nameField;
    private ActionListener saveListener;
    private ActionListener cancelListener;

    /**
     * Adds the components to the content pane on each call, then blocks in setVisible until the
     * modal dialog is disposed.
     */
    public final void showDialog() {
        setTitle(this.bundle.getString("categoryFrame.iCategoryList"));

        JPanel p = new JPanel(new WrapLayout());

        p.add(new JLabel(this.bundle.getString("categoryFrame.category") + " : "));

        this.nameField = new JTextField(20);
        // Pre-fills the field with the name given to the constructor, which is empty in the add
        // case.
        this.nameField.setText(this.categoryName);
        p.add(this.nameField);

        this.getContentPane().add(CustomerDao.wrapComponent(p), "Center");

        JPanel actionPanel;
        Container cp = getContentPane();

        JButton b = new JButton(this.bundle.getString("button.save"));
        b.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        b.addActionListener(this.saveListener);

        JButton cb = new JButton(this.bundle.getString("button.cancel"));
        cb.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cb.addActionListener(this.cancelListener);

        actionPanel = CustomerDao.createButtonPanel(b, cb);

        cp.add(actionPanel, "South");

        // pack sizes the dialog to its contents before the size is fixed by setResizable(false).
        pack();
        setResizable(false);

        setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
        // setLocationRelativeTo centres the dialog over the owner and sets its final position.
        setLocationRelativeTo(this.owner);

        // Blocks here until Save, Cancel or Escape disposes the dialog.
        setVisible(true);
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }

    final void saveCategory() {
        // Whitespace-only input counts as empty: "  " trims to length 0, so the dialog stays open
        // and confirmed stays false.
        if (this.nameField.getText().trim().length() == 0) {
            String[] messageBody = new String[]{this.bundle.getString("categoryFrame.categoryRequired")};
            AccountDao.showDialog(this.owner, this.bundle.getString("categoryFrame.categoryRequired"), this.bundle.getString("categoryFrame.categoryRequired"), messageBody, null);

            this.confirmed = false;
            return;
        }
        try {
            // The stored name is trimmed, so "  Food " becomes "Food".
            this.categoryName = this.nameField.getText().trim();
            this.confirmed = true;
            dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public CategoryDialog(CategoryNameDialog parentFrame, JFrame owner, Localizer bundle) {
        // An empty initial name gives the add-category form of the dialog.
        this(parentFrame, owner, bundle, "");
    }

    public CategoryDialog(CategoryNameDialog parentFrame, JFrame owner, Localizer bundle, String categoryName) {
        // The third argument makes the dialog modal, which is why showDialog blocks its caller.
        super(owner, "", true);

        // The listeners are created here and attached to the buttons later in showDialog.
        this.saveListener = new SaveListener3(this);

        this.cancelListener = new CancelListener5(this);

        JRootPane rootPane = getRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape works while any field in the dialog has focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(stroke, "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EditDialogEscapeAction(this));

        this.confirmed = false;

        this.owner = owner;

        this.bundle = bundle;
        this.categoryName = categoryName;
    }
}
