/*
 * Panel that lists the QR code records in a JList with add, edit and remove buttons. Its
 * package-private fields are the state the listeners share. The selection listener fills
 * selectedRecords and selectedIndex, and the button listeners read them, change the database and
 * call reload, which reloads records and refreshes the list. The constructor creates editButton,
 * which createButtonPanel and the double-click listener use. createListPanel fills the list from
 * the records passed in.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;

final class QrCodePanel extends JPanel {
    JFrame frame;
    /**
     * The first entry is the lowest selected row. The array is empty when nothing is selected and
     * null before any selection.
     */
    Choice selectedRecords[];
    int selectedIndex;
    /**
     * Holds Choice objects; reload replaces it with a fresh load from the database.
     */
    ArrayList records;
    private Vector listModel;
    JButton editButton;

    final JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
        // Add sits at the left, edit and remove at the right.
        JPanel addPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel editPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton addButton = new JButton(
                ImageLoader.loadIcon("images/more24.png"));
        addButton.setText(listDialog.bundle.getString("tip.addQrcode"));
        addButton.addActionListener(new QrCodeAddListener2(this));
        addPanel.add(addButton);
        // editButton was created in the constructor, so the double-click listener can click it
        // too.
        editButton.setToolTipText(listDialog.bundle.getString("tip.editQrcode"));
        editButton.addActionListener(new QrCodeEditListener(this));
        editPanel.add(editButton);
        JButton removeButton = new JButton(
                ImageLoader.loadIcon("images/less24.png"));
        removeButton.setToolTipText(listDialog.bundle.getString("tip.removeQrcode"));
        removeButton.addActionListener(new QrCodeRemoveListener(this));
        editPanel.add(removeButton);
        buttonPanel.add(addPanel);
        buttonPanel.add(editPanel);
        return buttonPanel;
    }

    final FastScrollPane createListPanel() {
        this.listModel = new Vector();
        for (Choice choice : (ArrayList<Choice>) this.records) {
            choice.markDefaultKnown(true);
            this.listModel.add(choice);
        }
        // An empty list gets one blank Choice so the JList still shows a row; the blank entry goes
        // into the view model only, not into records.
        if (this.listModel.size() == 0) {
            this.listModel.add(new Choice());
        }
        this.list.setListData(this.listModel);
        this.list.setFixedCellWidth(300);
        this.list.addListSelectionListener(new QrCodeSelectionListener2(this));
        this.list.addMouseListener(new QrCodeDoubleClickListener(this));
        FastScrollPane listPanel = new FastScrollPane(this.list);
        listPanel.setPreferredSize(new Dimension(350, 400));
        return listPanel;
    }

    final void reload() {
        try {
            Connection connection = AppHelpers.openDatabase();
            try {
                this.records = Choice.loadAll(connection, false);
            } finally {
                connection.close();
            }
        } catch (DatabaseException exp) {
            exp.printStackTrace();
        } catch (SQLException exp) {
            exp.printStackTrace();
        }
        // This runs even when the load failed, refilling the list from the previous records.
        this.listModel.clear();
        for (Choice choice : (ArrayList<Choice>) this.records) {
            choice.markDefaultKnown(true);
            this.listModel.add(choice);
        }
        this.list.setListData(this.listModel);
        repaint();
    }
    /**
     * Created at field initialization, so it exists before createListPanel adds the listeners.
     */
    final JList list = new JList();
    QrCodeListDialog listDialog;

    QrCodePanel(QrCodeListDialog dialog, JFrame frame, ArrayList records) {
        this.listDialog = dialog;
        this.selectedIndex = -1;
        this.listModel = new Vector();
        this.frame = frame;
        this.records = records;
        this.editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
    }
}
