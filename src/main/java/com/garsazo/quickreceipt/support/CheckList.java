/*
 * A Swing list of checkbox rows. setItems wraps each value in a CheckListItem, and the mouse
 * handler toggles the clicked row and repaints only that cell. The index and value methods cast
 * every model element to CheckListItem, so data must go in through setItems, not the inherited
 * setListData or setModel.
 */
package com.garsazo.quickreceipt.support;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * The check state lives in each CheckListItem, not in the list's selection model. The
 * selected-index methods below read and write check marks.
 */
public final class CheckList extends JList {

    public CheckList() {
        super();
        setCellRenderer(new CheckListCellRenderer(this));
        // The list's own selection keeps at most one highlighted row, and that row is separate
        // from the check marks.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(new CheckListMouseHandler(this));
    }

    /**
     * Each element is wrapped in a CheckListItem, so elements must be non-null because their
     * toString() becomes the label.
     */
    public final void setItems(Vector items) {
        Vector listItems = new Vector();
        for (int i = 0; i < items.size(); i++) {
            listItems.add(new CheckListItem(this, items.get(i)));
        }
        super.setListData(listItems);
    }

    @Override
    public final void setSelectedIndices(int[] indices) {
        // Every check is cleared first, so the call replaces the checked set. For example, with
        // row 0 checked, passing {1, 3} leaves only rows 1 and 3 checked.
        for (int i = 0; i < getModel().getSize(); i++) {
            ((CheckListItem)getModel().getElementAt(i)).setChecked(false);
        }
        repaint();
        for (int i=0; i < indices.length; i++) {
            CheckListItem item = (CheckListItem)getModel().getElementAt(indices[i]);
            item.setChecked(true);
            repaint(getCellBounds(indices[i], indices[i]));
        }
    }

    @Override
    public final int[] getSelectedIndices() {
        ArrayList selectedIndices = new ArrayList();

        for (int i = 0; i < getModel().getSize(); i++) {
            CheckListItem item = (CheckListItem)getModel().getElementAt(i);
            if (item.isChecked()) {
                selectedIndices.add(Integer.valueOf(i));
            }
        }

        // With nothing checked, an empty array is returned, never null.
        if (selectedIndices.size() == 0) {
            int[] empty = {};
            return empty;
        }

        int[] indices = new int[selectedIndices.size()];
        for (int i=0; i < indices.length; i++) {
            indices[i] = ((Integer)selectedIndices.get(i)).intValue();
        }

        return indices;
    }


    /**
     * Returns the wrapped values of the checked rows, in list order.
     */
    public final Object[] getCheckedValues() {
        // Despite its name, this list collects the item values, not indices, and it keeps them in
        // row order.
        ArrayList selectedIndices = new ArrayList();
        for (int i = 0; i < getModel().getSize(); i++) {
            CheckListItem item = (CheckListItem)getModel().getElementAt(i);
            if (item.isChecked()) selectedIndices.add(item.getValue());
        }

        if (selectedIndices.size() == 0) {
            Object[] empty = {};
            return empty;
        }

        Object[] checkedValues = new Object[selectedIndices.size()];
        for (int i=0; i < checkedValues.length; i++) {
            checkedValues[i] = selectedIndices.get(i);
        }

        return checkedValues;
    }
}
