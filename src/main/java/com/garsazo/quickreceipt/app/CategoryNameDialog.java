/*
 * Top-level modal window for managing categories. showDialog opens a connection, loads the
 * categories with LookupItem.loadAll, and passes them to a CategoryListPanel, which supplies the
 * toolbar and the list. The Close button and the Escape key both dispose the window. The bundle
 * field is package-visible because the panel and its actions read their texts through it. The
 * connection stays open while the modal dialog is shown and is released in the finally block.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class CategoryNameDialog
        extends JDialog {
    private JFrame owner;
    /**
     * Read directly by CategoryListPanel and the category actions to look up their texts.
     */
    Localizer bundle;
    private ActionListener closeListener;

    public CategoryNameDialog(JFrame owner, Localizer bundle) {
        super(owner, "", true);

        JRootPane rootPane = getRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape closes the dialog whichever child holds the focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(stroke, "escape");
        ActionMap actionMap = rootPane.getActionMap();
        // Escape disposes the dialog through DialogEscapeAction, the same way the Close button
        // does.
        actionMap.put("escape", new DialogEscapeAction(this));

        this.closeListener = new CloseListener3(this);

        this.owner = owner;

        this.bundle = bundle;
    }

    /**
     * Builds the window contents on each call, then blocks in setVisible until the dialog is
     * disposed.
     */
    public final void showDialog() {
        Connection connection = null;
        try {
            connection = AppHelpers.openDatabase();

            setTitle(this.bundle.getString("categoryFrame.iCategoryList"));

            // loadAll supplies the initial list shown in the panel.
            CategoryListPanel panel = new CategoryListPanel(this,
                    this.owner, com.garsazo.quickreceipt.model.LookupItem.loadAll(connection));

            getContentPane().add(panel.createToolbar(), "North");

            getContentPane().add(panel.createList(), "Center");

            JPanel actionPanel;
            Container cp = getContentPane();

            JButton b = new JButton(this.bundle.getString("button.close"));
            b.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            b.addActionListener(this.closeListener);
            actionPanel = CustomerDao.createButtonPanel(b);
            cp.add(actionPanel, "South");

            pack();
            // Keep the dialog within the screen bounds
            int wpix = getWidth();
            int hpix = getHeight();
            if (wpix > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
                wpix = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (hpix > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
                hpix = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }

            // setBounds applies the clamped size; the position is set just after.
            setBounds(0, 0, wpix, hpix);
            setResizable(true);

            setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);

            // setLocationRelativeTo centres the dialog over the owner and sets its final position.
            setLocationRelativeTo(this.owner);
            // Blocks here until Close or Escape disposes the dialog.
            setVisible(true);

            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        } finally {
            // The connection is null when openDatabase itself threw, so there is nothing to close
            // in that case.
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
