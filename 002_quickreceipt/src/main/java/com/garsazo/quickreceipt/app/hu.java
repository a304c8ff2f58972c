/*
 * Switches the UI language from a menu choice, saves it in the settings table and reloads the
 * translated document sequences.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.DocumentSequence;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JRadioButtonMenuItem;

final class LanguageChangeTask
  implements Runnable
{
  private MainWindowRef window;
  private final String languageCode;
  private final JRadioButtonMenuItem menuItem;
  
  LanguageChangeTask(MainWindowRef paramMainWindowRef, String paramString, JRadioButtonMenuItem paramJRadioButtonMenuItem)
  {
    this.window = paramMainWindowRef;
    this.languageCode = paramString;
    this.menuItem = paramJRadioButtonMenuItem;
  }
  
  @Override
  public final void run()
  {
    // The part after the first hyphen is the language, so "lang-zh" gives "zh"; a code without a
    // hyphen throws ArrayIndexOutOfBoundsException.
    String[] arrayOfString = this.languageCode.split("-");
    // Choosing the language already in use only reselects its radio item.
    if (this.window.frame.translator.getLanguage().equalsIgnoreCase(arrayOfString[1]))
    {
      this.menuItem.setSelected(true);
    }
    else
    {
      // The translator switches before the database work, so DocumentSequence.loadAll runs with
      // the new language. MainFrame.currentLanguage changes only when all of that succeeds, while
      // refreshLanguage runs either way.
      this.window.frame.translator.setLanguage(arrayOfString[1]);
      try (Connection localConnection = AppUtil.openDatabase())
      {
        AppPaths localAppPaths;
        (localAppPaths = new AppPaths()).setKey("LANG");
        localAppPaths.setValue(arrayOfString[1]);
        localAppPaths.save(localConnection);
        DocumentSequence.loadAll(localConnection, this.window.frame.translator);
        localConnection.close();
        MainFrame.currentLanguage = arrayOfString[1];
      }
      catch (SQLException localSQLException) { localSQLException.printStackTrace(); }catch (AppException localAppException) { localAppException.printStackTrace(); }
      this.window.frame.refreshLanguage();
    }
  }
}
