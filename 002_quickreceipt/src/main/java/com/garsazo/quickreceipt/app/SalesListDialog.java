/*
 * Modal dialog that lists all sales and hosts their toolbar. The constructor wires Escape and the
 * close listener. display opens a database connection, loads the sales into a SalesListPanel, adds
 * its toolbar and list plus a close button, sizes the window to fit the screen and shows it,
 * blocking until it closes. If loading raises a database or application error, the error is
 * printed and the dialog is not shown.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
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

import com.garsazo.quickreceipt.report.Sale;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

/**
 * 
 * GUI for Manage Sales, CRUD
 * 
 */
public final class SalesListDialog extends JDialog {
    private JFrame owner;
    /**
     * Package-visible so SalesListPanel can read its tooltip texts.
     */
    Messages messages;
    private ActionListener closeListener;

    public SalesListDialog(JFrame jFrame, Messages messages) {
        super(jFrame, "", true);
        // Escape key closes the dialog
        JRootPane rootPane = getRootPane();
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new SalesListEscapeAction(this));

        this.closeListener = new SalesListCloseListener(this);
        this.owner = jFrame;
        this.messages = messages;
    }

    public final void display() {
        // The connection stays open for the whole modal session because setVisible below blocks;
        // try-with-resources closes it when the block exits, whether normally or through an
        // exception.
        try (Connection connection = AppUtil.openDatabase()) {
            this.setTitle(this.messages.getString("salesFrame.salesList"));
            SalesListPanel salesListPanel;
            // The list returned by loadAll is kept by the panel and turned into list rows in
            // buildList.
            salesListPanel = new SalesListPanel(this, this.owner, Sale.loadAll(connection, false));
            this.getContentPane().add(salesListPanel.buildToolbar(), BorderLayout.NORTH);
            this.getContentPane().add(salesListPanel.buildList(), BorderLayout.CENTER);

            Container container = this.getContentPane();
            JPanel southPanel = new JPanel();
            JPanel centerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
            JButton btnClose;
            btnClose = new JButton(messages.getString("button.close"));
            btnClose.setIcon(IconLoader.loadIcon("images/ok16.png"));
            btnClose.addActionListener(closeListener);
            centerPanel.add(btnClose);
            southPanel.add(centerPanel);
            container.add(southPanel, BorderLayout.SOUTH);
            this.pack();
            // Twenty pixels are added to the packed width, and both sides are capped to the screen
            // size minus a margin. For example, a packed 400x450 dialog on a 1280x800 screen
            // becomes 420x450, while a packed width of 1270 is cut to 1260.
            int autoWidth = this.getWidth() + 20;
            int autoHeight = this.getHeight();
            if (autoWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
                autoWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (autoHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
                autoHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
            this.setBounds(0, 0, autoWidth, autoHeight);
            this.setResizable(true);
            // The final position comes from setLocationRelativeTo on the next statement, which
            // centres the dialog over owner.
            this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
            this.setLocationRelativeTo(this.owner);
            this.setVisible(true);
            connection.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (AppException ex) {
            ex.printStackTrace();
        }
    }
}
