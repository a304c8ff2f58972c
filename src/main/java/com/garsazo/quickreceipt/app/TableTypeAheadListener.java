/*
 * Moves the table selection to the next row whose column-2 text starts with the key just released,
 * ignoring case, searching forward from the window's selectedIndex and wrapping around. The
 * window's selectedIndex is both where the search starts and where the match is stored.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class TableTypeAheadListener extends KeyAdapter {

   private final JTable table;

   private MainFrame window;

   public TableTypeAheadListener(MainFrame window, JTable table) {
      super();
      this.window = window;
      this.table = table;
   }

   @Override
   public final void keyReleased(KeyEvent event) {
      String typed = String.valueOf(event.getKeyChar()).toLowerCase();
      TableModel model = this.table.getModel();
      // The search starts after the current row. Example: with 5 rows and selectedIndex 2, rows 3
      // and 4 are checked, then rows 0 and 1; row 2 itself is never matched.
      int start = this.window.selectedIndex;
      // Wrap around to the first row after the last one
      if (this.window.selectedIndex == model.getRowCount() - 1) {
         start = -1;
      }

      int row;
      String value;
      for (row = start + 1; row < model.getRowCount(); ++row) {
         // Column-2 values are cast to String, and null cells are skipped.
         if ((value = (String)model.getValueAt(row, 2)) != null && value.toLowerCase().startsWith(typed)) {
            this.table.getSelectionModel().clearSelection();
            this.table.getColumnModel().getSelectionModel().clearSelection();
            this.table.setRowSelectionInterval(row, row);
            this.window.selectedIndex = row;
            return;
         }
      }

      // The second pass covers rows before the start; when neither pass matches, the selection is
      // left unchanged.
      for (row = 0; row < start; ++row) {
         if ((value = (String)model.getValueAt(row, 2)) != null && value.toLowerCase().startsWith(typed)) {
            this.table.getSelectionModel().clearSelection();
            this.table.getColumnModel().getSelectionModel().clearSelection();
            this.table.setRowSelectionInterval(row, row);
            this.window.selectedIndex = row;
            return;
         }
      }

   }
}
