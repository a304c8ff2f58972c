/*
 * Flips the checked flag of the clicked CheckListItem and repaints only that row's bounds.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

final class CheckListMouseHandler extends MouseAdapter {

    CheckListMouseHandler(CheckList checkList) {}

    @Override
    public final void mouseClicked(MouseEvent e) {
        JList list = (JList)e.getSource();
        // locationToIndex returns -1 only for an empty list; a click below the last row maps to
        // the nearest row.
        int index = list.locationToIndex(e.getPoint());
        if (index < 0) {
            return;
        }
        CheckListItem item = (CheckListItem)list.getModel().getElementAt(index);
        item.setChecked(!item.isChecked());
        list.repaint(list.getCellBounds(index, index));
    }
}
