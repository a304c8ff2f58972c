/*
 * Opens the regular backup settings dialog; a settings-updated message follows only when
 * getConfirmed reports true, and otherwise nothing more is shown.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.IconLoader;

final class BackupSettingsTask
  implements Runnable
{
  private MainWindowRef window;
  
  BackupSettingsTask(MainWindowRef paramMainWindowRef)
  {
    this.window = paramMainWindowRef;
  }
  
  @Override
  public final void run()
  {
      RegularBackupDialog localRegularBackupDialog;
	(localRegularBackupDialog = new RegularBackupDialog(this.window.frame, this.window.frame.translator)).buildDialog();
    if (localRegularBackupDialog.getConfirmed())
    {
      (new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("backupFrame.regularBackup"), this.window.frame.translator.translate("backupFrame.regularBackup"), new String[] { this.window.frame.translator.translate("ccFrame.settingsUpdated") }, null, IconLoader.loadIcon("images/info32.png"))).setVisible(true);
    }
  }
}
