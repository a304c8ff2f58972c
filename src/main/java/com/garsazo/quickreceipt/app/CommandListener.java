/*
 * Turns each command string from a button or menu action into the matching piece of work, mostly
 * by building a Runnable task or frame and queuing it on the Swing event queue with
 * SwingUtilities.invokeLater. Each task receives this listener and reaches the application window
 * through its mainFrame field, so the main frame is shared state for every command. Commands that
 * switch the main view first record the command in the static MainFrame.currentView before queuing
 * the view. A few commands run at once instead of being queued: viewing reports, the licence
 * dialog, restart, opening the home page, the user guide and the quick start guide. Any exception
 * raised while dispatching is caught and printed, so a failing command never propagates back into
 * Swing's event handling.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.model.AppPaths;

/**
 * Handles the command button actions.
 * 
 */
final class CommandListener implements ActionListener {
  /**
   * Left package-private because the task classes read owner.mainFrame directly to reach the
   * selection, the pending files, the messages and the current folder.
   */
  MainFrame mainFrame;

  /**
   * Constructor.
   * 
   * @param mainFrame
   *          reference to the main application frame
   */
  CommandListener(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  /**
   * Handles action event.
   * 
   * @param evt
   *          action event
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    // The command string drives the whole dispatch, and the if/else chain stops at the first
    // matching branch, so the order of the tests matters. A null command would throw here and be
    // caught and printed by the outer handler.
    String action = evt.getActionCommand();

    // A single catch covers every branch. A constructor that throws while building a task is
    // logged and the click is ignored, and none of the later branches is tried.
    try {
      // Matched with indexOf rather than equals, so any command that contains ACCOUNT_BOX anywhere
      // is taken here before all later tests. The whole command is passed on so the frame can tell
      // which box was chosen.
      if (action.indexOf("ACCOUNT_BOX") >= 0) {
        // Set synchronously, before the frame is queued, so code that runs later already sees the
        // new view.
        MainFrame.currentView = action;
        // The frame object is constructed now on the calling thread, and only its run method is
        // deferred to the event queue.
        SwingUtilities.invokeLater(new AccountBoxFrame(this, action));
      } else if (action.equals("RECYCLE_BIN")) {
        MainFrame.currentView = action;
        SwingUtilities.invokeLater(new RecycleBinFrame(this));
      } else if (action.equals("RECOVERY")) {
        SwingUtilities.invokeLater(new RecoveryFrame(this));
      } else if (action.equals("PASSWORD")) {
        SwingUtilities.invokeLater(new PasswordChangeTask(this));
      } else if (action.equals("BACKUP")) {
        SwingUtilities.invokeLater(new BackupTask(this));
      } else if (action.equals("PRINTER")) {
        SwingUtilities.invokeLater(new ShowPrinterTask(this));
      } else if (action.equals("USER_INTERFACE")) {
        SwingUtilities.invokeLater(new ShowPreferencesTask(this));
      } else if (action.equals("REGULAR_BACKUP")) {
        SwingUtilities.invokeLater(new RegularBackupTask(this));
      } else if (action.equals("RESTORE")) {
        SwingUtilities.invokeLater(new RestoreBackupTask(this));
      } else if (action.indexOf("NEWDOC_") >= 0) {
        // NEWDOC_ is seven characters long, so substring(7) leaves the document class. For
        // example, NEWDOC_X yields X.
        String docClass = action.substring(7);
        SwingUtilities.invokeLater(new NewDocumentTask(this, docClass));
      } else if (action.equals("REFRESH")) {
        SwingUtilities.invokeLater(new RefreshFolderTask(this));
      } else if (action.equals("COPY")) {
        SwingUtilities.invokeLater(new CopyFilesTask(this));
      } else if (action.equals("PASTE")) {
        SwingUtilities.invokeLater(new PasteFilesTask(this));
      } else if (action.equals("PRINT_DOC")) {
        SwingUtilities.invokeLater(new PrintDocumentAction(this));
      } else if (action.equals("VIEW_DOC")) {
        SwingUtilities.invokeLater(new OpenSelectedFilesAction(this));
      } else if (action.equals("RECYCLE_RESTORE")) {
        SwingUtilities.invokeLater(new RecycleRestoreTask(this));
      } else if (action.equals("RECYCLE_SETUP")) {
        SwingUtilities.invokeLater(new RecycleBinAction(this));
      } else if (action.equals("RECYCLE_CLEAN")) {
        SwingUtilities.invokeLater(new RecycleCleanTask(this));
      } else if (action.equals("RECYCLE_DELETE")) {
        SwingUtilities.invokeLater(new RecycleDeleteTask(this));
      } else if (action.equals("DELETE_DOC")) {
        SwingUtilities.invokeLater(new DeleteDocumentAction(this));
      } else if (action.equals("CUSTOMER_LIST")) {
        MainFrame.currentView = action;
        SwingUtilities.invokeLater(new CustomerListFrame(this));
      } else if (action.equals("NEW_CUSTOMER")) {
        SwingUtilities.invokeLater(new NewCustomerFrame(this));
      } else if (action.equals("EDIT_CUSTOMER")) {
        SwingUtilities.invokeLater(new EditCustomerFrame(this));
      } else if (action.equals("DELETE_CUSTOMER")) {
        SwingUtilities.invokeLater(new DeleteCustomerFrame(this));
      } else if (action.equals("IMPORT_CUSTOMER")) {
        SwingUtilities.invokeLater(new ImportCustomerFrame(this));
      } else if (action.equals("CUSTOMER_COLUMN")) {
        SwingUtilities.invokeLater(new CustomerColumnFrame(this));
      } else if (action.equals("EXPORT_CUSTOMER")) {
        SwingUtilities.invokeLater(new ExportCustomerFrame(this));
      } else if (action.equals("DASHBOARD")) {
        MainFrame.currentView = action;
        SwingUtilities.invokeLater(new DashboardFrame(this));
      } else if (action.equals("ITEM_LIST")) {
        MainFrame.currentView = action;
        SwingUtilities.invokeLater(new ItemListFrame(this));
      } else if (action.equals("NEW_ITEM")) {
        SwingUtilities.invokeLater(new NewItemFrame(this));
      } else if (action.equals("EDIT_ITEM")) {
        SwingUtilities.invokeLater(new EditItemFrame(this));
      } else if (action.equals("DELETE_ITEM")) {
        SwingUtilities.invokeLater(new DeleteItemFrame(this));
      } else if (action.equals("IMPORT_ITEM")) {
        SwingUtilities.invokeLater(new ImportItemFrame(this));
      } else if (action.equals("EXPORT_ITEM")) {
        SwingUtilities.invokeLater(new ExportItemFrame(this));
      } else if (action.equals("NEW_FOLDER")) {
        SwingUtilities.invokeLater(new NewFolderFrame(this));
      } else if (action.equals("REPORT_COLUMN")) {
        SwingUtilities.invokeLater(new ReportColumnFrame(this));
      } else if (action.equals("DOCUMENT_COLUMN")) {
        SwingUtilities.invokeLater(new DocumentColumnFrame(this));
      } else if (action.equals("ITEM_COLUMN")) {
        SwingUtilities.invokeLater(new ItemColumnFrame(this));
      } else if (action.equals("REPORT")) {
        MainFrame.currentView = action;
        SwingUtilities.invokeLater(new ReportFrame(this));
      } else if (action.equals("NEW_TOTAL_SALES_REPORT")) {
        SwingUtilities.invokeLater(new GprExportTask(this));
      } else if (action.equals("NEW_CUSTOMER_REPORT")) {
        SwingUtilities.invokeLater(new CsrExportTask(this));
      } else if (action.equals("NEW_ITEM_SALES_REPORT")) {
        SwingUtilities.invokeLater(new IsrExportTask(this));
      } else if (action.equals("NEW_RAW_DATA_EXPORT")) {
        SwingUtilities.invokeLater(new RawExportTask(this));
      } else if (action.equals("VIEW_REPORT")) {
        // Runs directly on the calling thread instead of being queued like most other commands.
        mainFrame.openSelectedReports();
      } else if (action.equals("DELETE_REPORT")) {
        SwingUtilities.invokeLater(new DeleteReportsTask(this));
      } else if (action.equals("QUICK_EXPORT")) {
        SwingUtilities.invokeLater(new ExportReportTask(this));
      } else if (action.equals("PREVIEW_REPORT")) {
        SwingUtilities.invokeLater(new PreviewReportTask(this));
      } else if (action.equals("PRINT_REPORT")) {
        SwingUtilities.invokeLater(new PrintReportTask(this));
      } else if (action.equals("REGENERATE_REPORT")) {
        SwingUtilities.invokeLater(new PrintSelectedReportsTask(this));
      } else if (action.startsWith("DESIGN_")) {
        String key = action.substring(7);
        SwingUtilities.invokeLater(new OpenItemTask(this, key));
      } else if (action.indexOf("NUMBER_") >= 0) {
        // The key is taken as everything after the first seven characters of the command.
        String key = action.substring(7);
        SwingUtilities.invokeLater(new ShowTextTask(this, key));
      } else if (action.equals("PREFERENCES")) {
        SwingUtilities.invokeLater(new OptionsDialogTask(this));
      } else if (action.equals("NOTE")) {
        SwingUtilities.invokeLater(new DialogTask(this));
      } else if (action.equals("STATUS")) {
        SwingUtilities.invokeLater(new ShowStatusListTask(this));
      } else if (action.equals("FOLDER_MANAGEMENT")) {
        SwingUtilities.invokeLater(new ShowFolderManagementTask(this));
      } else if (action.equals("CATEGORY")) {
        SwingUtilities.invokeLater(new ShowCategoryListTask(this));
      } else if (action.equals("ICATEGORY")) {
        SwingUtilities.invokeLater(new ShowCategoryTask(this));
      } else if (action.equals("SALES")) {
        SwingUtilities.invokeLater(new ShowSalesListTask(this));
      } else if (action.equals("QRCODE")) {
        SwingUtilities.invokeLater(new ShowQrCodeListTask(this));
      } else if (action.equals("QUICK_EXPORT_SETTINGS")) {
        SwingUtilities.invokeLater(new ShowQuickExportTask(this));
      } else if (action.equals("ABOUT")) {
        SwingUtilities.invokeLater(new ShowAboutTask(this));
      } else if (action.equals("VIDEO_TUTORIALS")) {
        SwingUtilities.invokeLater(new OpenVideoTutorialsTask(this));
      } else if (action.equals("HELP")) {
        SwingUtilities.invokeLater(new OpenHelpTask(this));
      } else if (action.equals("ONLINE_DOC")) {
        SwingUtilities.invokeLater(new OpenSupportPageTask(this));
      } else if (action.equals("ORDER")) {
        SwingUtilities.invokeLater(new ShowMenuBarTask(this));
      } else if (action.equals("EXPORT_DOC_LIST")) {
        SwingUtilities.invokeLater(new ExportDocumentListCsvTask(this));
      } else if (action.equals("EXPORT_CUSTOMER_LIST")) {
        SwingUtilities.invokeLater(new ExportItemListCsvTask(this));
      } else if (action.equals("EXPORT_ITEM_LIST")) {
        SwingUtilities.invokeLater(new ExportSummaryListCsvTask(this));
      } else if (action.equals("CONTACT")) {
        SwingUtilities.invokeLater(new ShowContactTask(this));
      } else if (action.equals("UPDATE")) {
        SwingUtilities.invokeLater(new CheckForUpdatesTask(this));
      } else if (action.equals("TRIAL_LICENSE")) {
        // The licence dialog is built and shown directly, with no invokeLater, using the frame's
        // message bundle.
        LicenseDetailsDialog dlg = new LicenseDetailsDialog(mainFrame, mainFrame.messages);
        dlg.setVisible(true);
      } else if (action.equals("REGISTER")) {
        SwingUtilities.invokeLater(new CheckRegistrationTask(this));
      } else if (action.equals("WORKSPACE")) {
        SwingUtilities.invokeLater(new ShowWorkspaceTask(this));
      } else if (action.indexOf("CHANGE_STATUS-") >= 0) {
        // The whole command, including its text after CHANGE_STATUS-, is handed to the task, which
        // works out the target status from it. Colour changes below follow the same pattern.
        SwingUtilities.invokeLater(new ChangeStatusTask(this, action));
      } else if (action.indexOf("CHANGE_COLOR-") >= 0) {
        SwingUtilities.invokeLater(new ChangeColorTask(this, action));
      } else if (action.equals("RESTART")) {
        // The refresh timer is cancelled before the frame is disposed, so its scheduled work stops
        // before a fresh window is launched.
        mainFrame.refreshTimer.cancel();
        mainFrame.dispose();
        // Restarting means calling the launcher's entry point again with no arguments, within the
        // same JVM.
        MainLauncher.main(new String[0]);
      } else if (action.equals("QUIT")) {
        SwingUtilities.invokeLater(new QuitApplicationTask(this));
      } else if (action.equals("GARSAZO_HOME")) {
        AppHelpers.openInBrowser("https://www.vendor-home.example");
      } else if (action.equals("USERGUIDE")) {
        // The untranslated guide is the default, and it is replaced only for the two language
        // codes checked below. The comparison ignores case.
        File guideFile = new File(AppPaths.getDirectory("doc"),
            "Quick-Receipt-User-Guide.pdf");

        if (MainFrame.language.equalsIgnoreCase("zh")) {
          guideFile = new File(AppPaths.getDirectory("doc"),
              "Quick-Receipt-User-Guide-TC.pdf");
        } else if (MainFrame.language.equalsIgnoreCase("gb")) {
          guideFile = new File(AppPaths.getDirectory("doc"),
              "Quick-Receipt-User-Guide-SC.pdf");
        }

        // If the guide file is missing or desktop integration is unavailable, nothing happens and
        // no message is shown.
        if (guideFile.exists()) {
          if (Desktop.isDesktopSupported()) {
            try {
              Desktop.getDesktop().open(guideFile);
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      } else if (action.equals("QSG")) {
        // The quick start guide window is created and built right away with the shared message
        // bundle.
        GuideFrame guideFrame = new GuideFrame(mainFrame.messages);
        guideFrame.buildUi();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
