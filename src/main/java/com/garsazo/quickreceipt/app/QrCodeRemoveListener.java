/*
 * Handles the remove button. After a yes/no confirmation, it deletes every selected record in one
 * transaction, drops the entry at selectedIndex from records and reloads the list.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.dao.QrCodeDao;
import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class QrCodeRemoveListener
  implements ActionListener
{
  private QrCodePanel panel;
  
  QrCodeRemoveListener(QrCodePanel panel)
  {
    this.panel = panel;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    // Same guard as edit: no selection, or an empty first entry, does nothing.
    if ((panel.selectedRecords == null) || (panel.selectedRecords.length == 0) || 
      (panel.selectedRecords[0].toString().length() <= 0)) {
      return;
    }
    OptionDialog dialog = new OptionDialog(panel.frame, 
      panel.listDialog.bundle, 
      panel.listDialog.bundle.getString("qrcodeFrame.deleteConfirmation"), 
      panel.listDialog.bundle.getString("qrcodeFrame.confirmation"));
    // YES_OPTION confirms the deletion
    if (dialog.show() == JOptionPane.YES_OPTION) {
      try (Connection connection = AppHelpers.openDatabase()) {
        // All deletes share one connection and one commit; if any of them throws, the commit is
        // skipped and the message is shown.
        for (int i = 0; i < panel.selectedRecords.length; i++)
          new QrCodeDao().delete(connection, panel.selectedRecords[i]);
        connection.commit();
      } catch (SQLException | DatabaseException exception) {
        AccountDao.showDialog(panel.frame, panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), new String[] { String.valueOf(exception.getMessage()) }, null);
      }
      panel.records.remove(panel.selectedIndex);
      // A blank Choice keeps records from being empty.
      if (panel.records.size() == 0) {
        panel.records.add(new Choice());
      }
      panel.reload();
    }
  }
}
