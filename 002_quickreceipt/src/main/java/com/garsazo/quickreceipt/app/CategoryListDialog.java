/*
 * Modal dialog that shows all categories in a panel with a toolbar, plus a Close button. The
 * constructor only wires the Escape key and the close listener; loadCategories() opens a database
 * connection, reads every category, builds the UI, sizes the dialog and shows it. Because
 * setVisible(true) blocks on a modal dialog, the connection stays open until Close or Escape
 * disposes the dialog, and only then does the finally block close it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public final class CategoryListDialog extends JDialog {
    private JFrame owner;
    com.garsazo.quickreceipt.listeners.Messages translator;
    private ActionListener closeListener;
    
    public CategoryListDialog(final JFrame owner, final com.garsazo.quickreceipt.listeners.Messages translator) {
        super(owner, "", true);
        final JRootPane rootPane = this.getRootPane();
        // Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and key code 27 is Escape.
        final InputMap im = rootPane.getInputMap(1);
        im.put(KeyStroke.getKeyStroke(27, 0), "escape");
        final ActionMap am = rootPane.getActionMap();
        am.put("escape", new CategoryListEscapeAction(this));
        this.closeListener = new CategoryListCloseListener(this);
        this.owner = owner;
        this.translator = translator;
    }
    
    /**
     * Call once, since it both builds and shows the dialog. SQL and application errors are only
     * printed, and an error raised before setVisible leaves the dialog unshown.
     */
    public final void loadCategories() {
        try {
            final Connection c = AppUtil.openDatabase();
            try {
            this.setTitle(this.translator.translate("categoryFrame.categoryList"));
            // The panel receives this dialog, the owner frame and the loaded categories, and
            // supplies the toolbar and list components added below.
            final CategoryPanel categoryPanel = new CategoryPanel(this, this.owner, com.garsazo.quickreceipt.report.Category2.loadAll(c));
            this.getContentPane().add(categoryPanel.createToolbar(), "North");
            this.getContentPane().add(categoryPanel.createListPanel(), "Center");
            final Container ownerContaier = this.getContentPane();
            final Container contaier = ownerContaier;
            final CategoryListDialog catListener = this;
            final JPanel panel = new JPanel();
            final JPanel dialogPanel = new JPanel(new GridLayout(1, 2, 5, 5));
            final JButton closeDialogButton = new JButton(catListener.translator.translate("button.close"));
            closeDialogButton.setIcon(com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/ok16.png"));
            closeDialogButton.addActionListener(catListener.closeListener);
            dialogPanel.add(closeDialogButton);
            panel.add(dialogPanel);
            contaier.add(panel, "South");
            this.pack();
            // Adds 20 pixels of width to the packed size, then caps width at screen width minus 20
            // and height at screen height minus 30; e.g. a packed 700x900 on a 1280x800 screen
            // becomes 720 wide and 770 high.
            int iWidth = this.getWidth() + 20;
            int iHeight = this.getHeight();
            if (iWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
                iWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (iHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
                iHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
            // Only the size matters here; setLocationRelativeTo below centres the dialog over the
            // owner.
            this.setBounds(0, 0, iWidth, iHeight);
            this.setResizable(true);
            this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
            this.setLocationRelativeTo(this.owner);
            this.setVisible(true);
            } finally {
                c.close();
            }
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        catch (com.garsazo.quickreceipt.listeners.AppException ae) {
            ae.printStackTrace();
        }
    }

}
