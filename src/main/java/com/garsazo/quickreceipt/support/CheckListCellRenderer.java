/*
 * Draws each CheckListItem in a list as a check box beside a label that carries the item's text
 * and icon, copying the list's enabled state, font and colors onto both. The value must be a
 * CheckListItem, or the casts throw ClassCastException.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

final class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {

    CheckListCellRenderer(CheckList checkList) {}

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {

        setEnabled(list.isEnabled());
        // The isSelected and hasFocus arguments are not read, so selected or focused rows are
        // drawn in the list's plain colors.
        setSelected(((CheckListItem)value).isChecked());
        setFont(list.getFont());
        setBackground(list.getBackground());
        setForeground(list.getForeground());

        JLabel label = new JLabel(value.toString());
        label.setIcon(((CheckListItem)value).getIcon());
        label.setBackground(getBackground());
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.setBackground(getBackground());
        // This one check box is placed in a fresh panel on every call, so its state is set above
        // before each row is painted.
        panel.add(this);
        panel.add(label);
        return panel;
    }
}
