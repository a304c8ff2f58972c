/*
 * Lets the user pick which of eight document list columns are shown, working on the
 * comma-delimited index string held in MainFrame.documentColumns. The constructor binds Escape and
 * copies the current string, and buildUi must then be called to build the checkboxes, centre the
 * dialog and show it modally. OK runs saveColumns through ApplyListener: it rebuilds the string
 * from the ticked boxes, refuses an empty choice, stores it in the DOCUMENT_COLUMN setting,
 * publishes it back to MainFrame and refreshes the owner. Cancel and Escape only dispose the
 * dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.AppPaths;

public final class ColumnChooserDialog extends JDialog {
   /**
    * Array position is the column number written into the selection string, so the order of boxes
    * fixes the mapping.
    */
   private JCheckBox[] columnBoxes;
   private String columnSelection;
   private JFrame owner;
   private Messages messages;
   private ActionListener okListener = new ApplyListener(this);
   private ActionListener cancelListener = new CancelListener4(this);

   public ColumnChooserDialog(JFrame owner, Messages messages) {
      super(owner, "", true);
      JRootPane rootPane = this.getRootPane();
      // Input map condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and key code 27 is Escape, so
      // Escape closes the dialog whichever child has focus.
      rootPane.getInputMap(1).put(KeyStroke.getKeyStroke(27, 0), "escape");
      rootPane.getActionMap().put("escape", new CloseAction3(this));
      this.owner = owner;
      this.messages = messages;
      // Starting from the shared value makes the boxes show the columns currently in use.
      this.columnSelection = MainFrame.documentColumns;
   }

   public final void buildUi() {
      this.setTitle(this.messages.translate("documentFrame.viewColumn"));
      JPanel panel = new JPanel();
      // BoxLayout axis 3 is PAGE_AXIS, stacking the message and checkbox rows vertically.
      panel.setLayout(new BoxLayout(panel, 3));
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      String messageKey = "textMesg.documentColumn";
      Object noArgs = null;
      panel.add(AppUtil.createMessagePanel(messageKey, (String[])noArgs));
      this.columnBoxes = new JCheckBox[8];
      this.columnBoxes[0] = new JCheckBox(this.messages.translate("ccFrame.docType"));
      this.columnBoxes[1] = new JCheckBox(this.messages.translate("ccFrame.number"));
      this.columnBoxes[2] = new JCheckBox(this.messages.translate("ccFrame.customer"));
      this.columnBoxes[3] = new JCheckBox(this.messages.translate("itemFrame.item"));
      this.columnBoxes[4] = new JCheckBox(this.messages.translate("ccFrame.total"));
      this.columnBoxes[5] = new JCheckBox(this.messages.translate("ccFrame.date"));
      this.columnBoxes[6] = new JCheckBox(this.messages.translate("ccFrame.status"));
      this.columnBoxes[7] = new JCheckBox(this.messages.translate("documentFrame.comment"));

      for(int i = 0; i < this.columnBoxes.length; ++i) {
         // Commas on both sides make the match exact: with ",0,2,5," boxes 0, 2 and 5 are ticked.
         if(this.columnSelection.indexOf("," + i + ",") >= 0) {
            this.columnBoxes[i].setSelected(true);
         }

         // FlowLayout alignment 3 is LEADING, so each checkbox sits at the start of its row.
         JPanel row = new JPanel(new FlowLayout(3));
         row.add(this.columnBoxes[i]);
         panel.add(row);
      }

      this.getContentPane().add(panel, "Center");
      Container contentPane = this.getContentPane();
      panel = new JPanel();
      JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
      JButton okButton;
      (okButton = new JButton(this.messages.translate("button.ok"))).setIcon(IconLoader.loadIcon("images/ok16.png"));
      okButton.addActionListener(this.okListener);
      buttonPanel.add(okButton);
      JButton cancelButton;
      (cancelButton = new JButton(this.messages.translate("button.cancel"))).setIcon(IconLoader.loadIcon("images/cancel16.png"));
      cancelButton.addActionListener(this.cancelListener);
      buttonPanel.add(cancelButton);
      panel.add(buttonPanel);
      contentPane.add(panel, "South");
      this.pack();
      this.setResizable(false);
      this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
      this.setLocationRelativeTo(this.owner);
      this.setVisible(true);
   }

   final void saveColumns() {
      // Selected column indexes are kept as a comma-delimited list such as ",0,2,"
      this.columnSelection = ",";

      // Ticking boxes 1 and 4 builds "," then ",1," then ",1,4,".
      for(int i = 0; i < this.columnBoxes.length; ++i) {
         if(this.columnBoxes[i].isSelected()) {
            this.columnSelection = String.valueOf(this.columnSelection) + i + ",";
         }
      }

      // Only the starting comma means nothing is ticked, so a message is shown and the dialog
      // stays open.
      if(this.columnSelection.equals(",")) {
         String[] lines = new String[]{this.messages.translate("documentFrame.atLeastOneColumn")};
         MessageDialog dialog = new MessageDialog(this, this.messages, this.messages.translate("documentFrame.viewColumn"), this.messages.translate("documentFrame.viewColumn"), lines, (String)null, IconLoader.loadIcon("images/info32.png"));
         dialog.setVisible(true);
      } else {
         // The connection is closed in finally even when saving throws.
         try {
            Connection connection = AppUtil.openDatabase();
            try {
               AppPaths setting;
               (setting = new AppPaths()).setTable("DOCUMENT_COLUMN");
               setting.setValue(this.columnSelection);
               setting.save(connection);
            } finally {
               connection.close();
            }
         } catch (AppException e) {
            ;
         } catch (SQLException e) {
            ;
         }

         // A changed column set clears MainFrame's search text before the view is refreshed.
         if(!MainFrame.documentColumns.equalsIgnoreCase(this.columnSelection)) {
            MainFrame.searchText = "";
         }

         // The owner is cast to MainFrame for the refresh, so the dialog must be opened from one.
         MainFrame.documentColumns = this.columnSelection;
         ((MainFrame)this.owner).refreshView();
         this.dispose();
      }
   }
}
