/*
 * Panel inside the category manager that shows the categories as a list with add, edit and remove
 * buttons. It holds the state the action classes share: the categories list, the current selection
 * in selected and selectedIndex (kept up to date by SelectionHandler), the owner frame, and the
 * parent dialog whose bundle supplies the texts. createToolbar and createList must be called after
 * construction to build the visible parts. reloadCategories rereads the list from the database
 * after each change.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;

final class CategoryListPanel
        extends JPanel {
    JFrame owner;
    /**
     * The selected list entries in list order. This is null until the first selection event and an
     * empty array when nothing is selected.
     */
    LookupItem[] selected;
    /**
     * -1 means no selection. Otherwise it holds the lowest selected index, which the edit and
     * remove actions use to update categories.
     */
    int selectedIndex;
    ArrayList<LookupItem> categories;
    private Vector listModel;
    /**
     * Created in the constructor rather than in createToolbar, so DoubleClickAdapter can trigger
     * it with doClick.
     */
    JButton editButton;
    final JList list = new JList<>();
    CategoryNameDialog dialog;

    /**
     * Stacks a message panel above a right-aligned row holding the add, edit and remove buttons.
     */
    final JPanel createToolbar() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        panel.add(AppHelpers.createMessagePanel("textMesg.iCategory", (String[]) null));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

        JButton b = new JButton(ImageLoader.loadIcon("images/more24.png"));
        b.setToolTipText(this.dialog.bundle.getString("tip.addCategory"));
        b.setSize(20, 20);
        b.setMargin(new Insets(0, 0, 0, 0));
        b.addActionListener(new AddCategoryAction(this));
        buttonPanel.add(b);

        this.editButton.setToolTipText(this.dialog.bundle.getString("tip.editCategory"));
        this.editButton.setSize(20, 20);
        this.editButton.setMargin(new Insets(0, 0, 0, 0));
        this.editButton.addActionListener(new EditCategoryAction(this));
        buttonPanel.add(this.editButton);

        b = new JButton(ImageLoader.loadIcon("images/less24.png"));
        b.setToolTipText(this.dialog.bundle.getString("tip.removeCategory"));
        b.setSize(20, 20);
        b.setMargin(new Insets(0, 0, 0, 0));
        b.addActionListener(new RemoveCategoryAction(this));
        buttonPanel.add(b);

        panel.add(buttonPanel);

        return panel;
    }

    final FastScrollPane createList() {
        this.listModel = new Vector();
        // Copies categories into the Vector that backs the JList.
        for (com.garsazo.quickreceipt.model.LookupItem category : this.categories) {
            this.listModel.add(category);
        }
        this.list.setListData(this.listModel);
        this.list.setFixedCellWidth(300);
        // SelectionHandler writes each selection change into selected and selectedIndex.
        this.list.addListSelectionListener(new SelectionHandler(this));

        this.list.addMouseListener(new DoubleClickAdapter(this));

        FastScrollPane scrollPane = new FastScrollPane(this.list);
        scrollPane.setPreferredSize(new Dimension(350, 400));

        return scrollPane;
    }

    /**
     * Replaces categories with a fresh load from the database. If the load throws, the exception
     * is printed and the list is rebuilt from the previous categories.
     */
    final void reloadCategories() {
        // try-with-resources closes the connection whether or not loadAll succeeds.
        try (Connection connection = AppHelpers.openDatabase()) {
            this.categories = com.garsazo.quickreceipt.model.LookupItem.loadAll(connection);
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.listModel.clear();
        for (LookupItem category : this.categories) {
            this.listModel.add(category);
        }
        // Passing the rebuilt vector to setListData again makes the JList show the new contents.
        this.list.setListData(this.listModel);

        repaint();
    }

    CategoryListPanel(CategoryNameDialog dialog, JFrame owner, ArrayList categories) {
        this.dialog = dialog;

        // Starts with no selection.
        this.selectedIndex = -1;

        this.listModel = new Vector();

        this.owner = owner;
        this.categories = categories;

        this.editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
    }
}
