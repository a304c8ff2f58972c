/*
 * Moves the navigator's current account one place down its list by shifting its sort order in the
 * database, then reloads the list and selects the moved account again. Each click opens its own
 * connection, commits the move, and closes the connection in the finally block. Database and
 * application errors are only printed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.listeners.AppException;

final class ReceiptStepListener
  implements ActionListener
{
  private ReceiptNavigator navigator;

  ReceiptStepListener(ReceiptNavigator navigator)
  {
    this.navigator = navigator;
  }

  public final void actionPerformed(ActionEvent event) {
    Connection con = null;
    try {
      con = AppUtil.openDatabase();
      // Nothing moves when there is no current account or when the selection is already the last
      // row, for example index 2 in a three-row list.
      if ((this.navigator.account != null) && (this.navigator.accountList.getSelectedIndex() != this.navigator.accountList.getModel().getSize() - 1)) {
        int selectedIndex = this.navigator.accountList.getSelectedIndex();
        boolean allow = true;

        // An active entry is not moved past an archived one
        if (this.navigator.account.getStatus().equals("OK")) {
          Account nextAccount = (Account)this.navigator.accountList.getModel().getElementAt(selectedIndex + 1);
          if (nextAccount.getStatus().equals("OK_ARCHIVE")) {
            allow = false;
          }
        }
        if (allow) {
          // Example: at selected index 1 with sort order 5, Account.moveSortOrder is asked to move
          // order 5 to 6.
          Account.moveSortOrder(con, this.navigator.account.getSortOrder(), this.navigator.account.getSortOrder() + 1L);
          con.commit();
          this.navigator.reloadAccounts();
          // The index is raised by one so that the selection follows the account to its new row,
          // here from 1 to 2.
          this.navigator.accountList.setSelectedIndex(++selectedIndex);
        }
      }
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (AppException e) {
      e.printStackTrace();
    } finally {
      if (con != null) {
        try {
          con.close();
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
