package com.garsazo.quickreceipt.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Listen to keyboard event in the table list and quickly locate and select the record that matches what is typed in the keyboard.
 */
final class TableKeySearchListener extends KeyAdapter {
    /** the frame holding the selected row */
    private CustomerListFrame state;

    /** the current table */
    private final JTable table;

    /**
     * Create new key adapter that listens for key events and
     * pass down such events to the underlying table.
     * @param state the frame holding the selected row
     * @param table the table to receive the keyboard events
     */
    public TableKeySearchListener(CustomerListFrame state,
                                  JTable table) {
        this.state = state;
        this.table = table;
    }

    /**
     * Selects a row in the table that matches the typed character from the keyboard.
     * @param e key event
     */
    @Override
    public final void keyReleased(KeyEvent e) {
        String val;
        // Only the single typed character is matched, lowercased, so the search ignores case and
        // does not build up a prefix across key presses.
        String temp = String.valueOf(e.getKeyChar()).toLowerCase();
        TableModel model = table.getModel();
        /** get current selected id */
        int start = state.selectedRow;
        // When the last row is selected, the first loop starts at row 0 and the wrap-around loop
        // below runs zero times.
        if (state.selectedRow == model.getRowCount() - 1) {
            /** since we will be starting on the row after the selected id,
            set starting id to -1 so that we will start at index 0 */
            start = -1;
        }
        int size = model.getRowCount();
        /** start navigating down the table model, starting on the row after the selected row */
        for (int i=start + 1; i<size; i++) {
            /** get the lowercase string from the column 1 of the table model */
            if ((val = ((String) model.getValueAt(i, 1)).toLowerCase()) != null &&
                val.startsWith(temp)) {
                // Clearing both row and column selection leaves only the matched row highlighted.
                table.getSelectionModel().clearSelection();
                table.getColumnModel().getSelectionModel().clearSelection();
                /** we found a row that starts with the typed character, make that as the selected row and quit */
                table.setRowSelectionInterval(i, i);
                /** update the selected row */
                state.selectedRow = i;
                return;
            }
        }

        /** 
         * if we reach this point, it means we did not find any value that
         * starts with the typed character. So let's start at the very beginning
         * of the table model and try again until we reach the count
         * of start.
         * For example, if start is currently at 4, then the loop above must
         * have checked 5 to the very end. So start again at 0 and end at 4.
         */
        for (int i=0; i<start; i++) {
            /** get the lowercase string from the column 1 of the table model */
            if ((val = ((String) model.getValueAt(i, 1)).toLowerCase()) != null &&
                val.startsWith(temp)) {
                table.getSelectionModel().clearSelection();
                table.getColumnModel().getSelectionModel().clearSelection();
                /** we found a row that starts with the typed character, make that as the selected row and quit */
                table.setRowSelectionInterval(i, i);
                /** update the selected row */
                state.selectedRow = i;
                return;
            }
        }
    }

}
