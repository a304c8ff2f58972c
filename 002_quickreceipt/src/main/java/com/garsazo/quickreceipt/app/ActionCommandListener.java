/*
 * Routes the main window's action commands to the work each one names. actionPerformed tests the
 * command string against a fixed chain of conditions, and the first match wins. Most branches
 * build a Runnable that receives this listener and queue it with SwingUtilities.invokeLater.
 * VIEW_REPORT, RESTART, the home-page command, USERGUIDE and QSG act at once on the calling
 * thread. Tasks reach the shared MainFrame through the listener's frame field. View-switching
 * commands also record themselves in the static MainFrame.lastCommand, and any exception raised
 * while dispatching is printed and swallowed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.report.AppPaths;

/**
 * Holds no state beyond the frame, so one instance can dispatch commands from any number of
 * components.
 */
final class ActionCommandListener implements ActionListener {

	/**
	 * Package-visible because each task receives this listener, not the frame, and reaches the
	 * frame's fields and methods as listener.frame.
	 */
	final MainFrame frame;
	
	@Override
    public final void actionPerformed(final ActionEvent ae) {
        // ActionEvent.getActionCommand may return null. A null command makes the first indexOf
        // call throw, and the catch below prints it.
        final String command = ae.getActionCommand();
        
	// Wraps the whole dispatch, so a failure while building a task, in a cast or in a branch that
	// works immediately is printed instead of leaving the listener.
	try {
		// Matches ACCOUNT_BOX anywhere in the command, not only as the whole string. Because this
		// test is first, it takes every such command before any later test. The full command, not
		// a suffix, goes to the task.
		if (command.indexOf("ACCOUNT_BOX") >= 0) {
		    // show invoices interface
		    MainFrame.lastCommand = command;
		    // lastCommand is set before the task is queued, so it already holds the new view's
		    // command when the task runs. Only ACCOUNT_BOX, RECYCLE_BIN, CUSTOMER_LIST, DASHBOARD,
		    // ITEM_LIST and REPORT update it.
		    final Runnable task = new AccountBoxTask(this, command); 
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("RECYCLE_BIN")) {
		    // show recycle bin interface
		    MainFrame.lastCommand = command;
		    final Runnable task = new RecycleBinTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("RECOVERY")) {
		    // show dialog to add password to recover forgotten password
		    final Runnable task = new RecoverPasswordTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("PASSWORD")) {
		    // show dialog to change password
		    final Runnable task = new PasswordUpdater(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("BACKUP")) {
		    // launch backup tool
		    final Runnable task = new BackupAction(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("PRINTER")) {
		    // show page setup, print interface
		    final Runnable task = new PrinterSetupTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("ZOOM")) {
		    // show workspace preferences dialog
		    final Runnable task = new ShowPreferencesTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("REGULAR_BACKUP")) {
		    // launch regular backup tool
		    final Runnable task = new BackupSettingsTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("RESTORE")) {
		    // launch restore tool
		    final Runnable task = new RestoreTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.indexOf("NEWDOC_") >= 0) {
		    // create a new document
		    final String type = command.substring("NEWDOC_".length());
		    // The document type is whatever follows the seven-character prefix. For the command
		    // NEWDOC_ABC, substring(7) leaves ABC, which OpenDocumentTask passes to
		    // MainFrame.openDocument.
		    final Runnable task = new OpenDocumentTask(this, type);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("REFRESH")) {
		    // refresh file viewer
		    final Runnable task = new RefreshListTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("COPY")) {
		    // copy selected files
		    final Runnable task = new CopyFilesTask(this);
		    // Copy and paste are separate tasks that meet through MainFrame.copiedFiles.
		    // CopyFilesTask fills it from the current selection, and PasteFilesTask reads it
		    // later.
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("PASTE")) {
		    // paste copied files to workspace
		    final Runnable task = new PasteFilesTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("PRINT_DOC")) {
		    // print selected invoices
		    final Runnable task = new PrintSelectedTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("VIEW_DOC")) {
		    // view selected document
		    final Runnable task = new RefreshTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("RECYCLE_RESTORE")) {
		    // restore invoice(s) to workspace
		    final Runnable task = new RecycleRestoreTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("RECYCLE_CLEAN")) {
		    // empty recycle bin
		    final Runnable task = new RecycleCleanTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("RECYCLE_DELETE")) {
		    // delete invoice(s) from recycle bin
		    final Runnable task = new RecycleDeleteTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("DELETE_DOC")) {
		    // delete invoices from workspace
		    final Runnable task = new DeleteInvoicesTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("CUSTOMER_LIST")) {
		    // show customer list interface
		    MainFrame.lastCommand = command;
		    final Runnable task = new CustomerListTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("NEW_CUSTOMER")) {
		    // add a new customer 
		    final Runnable task = new AddCustomerTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("EDIT_CUSTOMER")) {
		    // edit selected customer
		    final Runnable task = new EditCustomerTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("DELETE_CUSTOMER")) {
		    // delete selected customers
		    final Runnable task = new DeleteCustomersTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("IMPORT_CUSTOMER")) {
		    // import customers
		    final Runnable task = new ImportCustomersTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("CUSTOMER_COLUMN")) {
		    // select columns
		    final Runnable task = new OpenDialogTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("EXPORT_CUSTOMER")) {
		    // export customers
		    final Runnable task = new ExportCustomersTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("DASHBOARD")) {
		    // show dashboard
		    MainFrame.lastCommand = command;
		    final Runnable task = new DashboardTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("ITEM_LIST")) {
		    // show item list
		    MainFrame.lastCommand = command;
		    final Runnable task = new ResetSearchTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("NEW_ITEM")) {
		    // add a new item 
		    final Runnable task = new AddItemTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("EDIT_ITEM")) {
		    // edit selected item
		    final Runnable task = new EditItemTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("DELETE_ITEM")) {
		    // delete selected items
		    final Runnable task = new DeleteItemsTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("IMPORT_ITEM")) {
		    // import items
		    final Runnable task = new ImportItemsTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("EXPORT_ITEM")) {
		    // export items
		    final Runnable task = new ExportItemsTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("NEW_FOLDER")) {
		    // create a new folder in workspace
		    final Runnable task = new SelectAccountTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("REPORT_COLUMN")) {
		    // select columns
		    final Runnable task = new ReportColumnTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("DOCUMENT_COLUMN")) {
		    // select columns
		    final Runnable task = new DocumentColumnTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("ITEM_COLUMN")) {
		    // select columns
		    final Runnable task = new ItemColumnTask(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("REPORT")) {
		    // show reports
		    MainFrame.lastCommand = command;
		    final Runnable task = new ReloadRunner(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("NEW_TOTAL_SALES_REPORT")) {
		    // create a new total sales report 
		    final Runnable task = new PdfReportSaver(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("NEW_CUSTOMER_REPORT")) {
		    // create a new customer report
		    final Runnable task = new CsvReportSaver(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("NEW_ITEM_SALES_REPORT")) {
		    // create a new item sales report
		    final Runnable task = new IsrReportSaver(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("NEW_RAW_DATA_EXPORT")) {
		    // create a new raw data export
		    final Runnable task = new RawReportSaver(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("VIEW_REPORT")) {
		    // view reports
		    this.frame.viewReport();
		} else if (command.equals("DELETE_REPORT")) {
		    // delete reports
		    final Runnable task = new DeleteReportsAction(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("QUICK_EXPORT")) {
		    // launch quick export job
		    final Runnable task = new QuickExportAction(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("PREVIEW_REPORT")) {
		    // preview selected reports
		    final Runnable task = new PreviewReportAction(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("PRINT_REPORT")) {
		    // print selected reports
		    final Runnable task = new ReportSaveAction(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("REGENERATE_REPORT")) {
		    // generate reports again
		    final Runnable task = new ExportReportsAction(this);
		    SwingUtilities.invokeLater(task);
		} else if (command.startsWith("DESIGN_")) {
		    // edit layout
		    final String name = command.substring("DESIGN_".length()); 
		    // Unlike the indexOf tests around it, startsWith needs the prefix at the very start.
		    // DESIGN_ABC gives the layout name ABC. A command that also contains ACCOUNT_BOX or
		    // NEWDOC_ never gets here, because those tests come earlier.
		    final Runnable runner = new DesignLayoutTask(this, name);
		    SwingUtilities.invokeLater(runner);
		} else if (command.indexOf("NUMBER_") >= 0) {
		    // show numbering sequences interface
		    final String name = command.substring("NUMBER_".length()); 
		    // NUMBER_ is matched anywhere in the command but stripped by length: NUMBER_ABC yields
		    // ABC for NumberingTask. A command starting with DESIGN_ that also contains NUMBER_
		    // goes to the layout task, because that test comes first.
		    final Runnable runner = new NumberingTask(this, name);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("PREFERENCES")) {
		    // show preferences interface
		    final Runnable runner = new PreferencesTask(this);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("NOTE")) {
		    // show note interface
		    final Runnable runner = new NoteTask(this);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("STATUS")) {
		    // show status interface
		    final Runnable runner = new StatusTask(this);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("FOLDER_MANAGEMENT")) {
		    // show folder interface
		    final Runnable runner = new FolderManagementTask(this);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("CATEGORY")) {
			// show category interface
		    final Runnable runner = new CategoryTask(this);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("ICATEGORY")) {
			// show item category interface
		    final Runnable runner = new ItemCategoryTask(this);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("SALES")) {
		    // launch sales plugin preferences interface
		    final Runnable runner = new SalesSettingsTask(this);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("QRCODE")) {
		    // show QR code settings
		    final Runnable runner = new QrCodeSettingsTask(this);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("QUICK_EXPORT_SETTINGS")) {
		    // show quick export settings
		    final Runnable runner = new QuickExportSettingsTask(this);
		    SwingUtilities.invokeLater(runner);
		} else if (command.equals("ABOUT")) {
		    // show About frame
		    final Runnable task = new ShowIconFrameTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("HELP")) {
		    // show help pages
		    final Runnable task = new OpenHelpTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("ONLINE_DOC")) {
		    // show online documentation
		    final Runnable task = new OpenSupportPageTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("ORDER")) {
		    // order now
		    final Runnable task = new TrackMenuBarClickTask(this); 
		    SwingUtilities.invokeLater(task);		    
		} else if (command.equals("EXPORT_DOC_LIST")) {
		    // export
		    final Runnable task = new ExportDocumentListTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("EXPORT_CUSTOMER_LIST")) {
		    // export
		    final Runnable task = new ExportItemListTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("EXPORT_ITEM_LIST")) {
		    // export
		    final Runnable task = new ExportSecondItemListTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("CONTACT")) {
		    // show contact dialog
		    final Runnable task = new ContactDialogTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("UPDATE")) {
		    // run job to check latest version
		    final Runnable task = new UpdateCheckTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("REGISTER")) {
		    // register the product
		    final Runnable task = new LicenseCheckTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("WORKSPACE")) {
		    // run job to change workspace
		    final Runnable task = new ShowDialogTask(this);    
		    SwingUtilities.invokeLater(task);
		} else if (command.indexOf("CHANGE_LANG") >= 0) {
		    // change language
		    final JRadioButtonMenuItem clickedMenuItem = (JRadioButtonMenuItem) ae.getSource();
		    final Runnable task = new LanguageChangeTask(this, command, clickedMenuItem);
		    SwingUtilities.invokeLater(task);
		} else if (command.indexOf("CHANGE_STATUS-") >= 0) {
		    // change status
		    final Runnable task = new ChangeStatusTask(this, command);
		    SwingUtilities.invokeLater(task);
		} else if (command.indexOf("CHANGE_COLOR-") >= 0) {
		    // change color
		    final Runnable task = new ChangeColorTask(this, command);
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("RESTART")) {
		    // restart application
		    this.frame.timer.cancel();
		    this.frame.dispose();
		    MainLauncher.main(new String[0]);
		} else if (command.equals("QUIT")) {
		    // quit application
		    final Runnable task = new RefreshTask2(this);    
		    // QUIT is queued like the other tasks, so it takes effect only after the events
		    // already ahead of it have run.
		    SwingUtilities.invokeLater(task);
		} else if (command.equals("GARSAZO_HOME")) {
		    // open home page
		    AppUtil.openBrowser("https://www.software-vendor.example");
		} else if (command.equals("USERGUIDE")) {
		    // The default guide file is chosen first, then the language code may replace it. zh
		    // selects the TC guide and gb selects the SC guide, compared without regard to case;
		    // any other code keeps the default.
		    File file = new File(AppPaths.resolvePath("doc"), "Quick-Receipt-User-Guide.pdf");
		    if (frame.translator.getLanguage().equalsIgnoreCase("zh")) {
			file = new File(AppPaths.resolvePath("doc"), "Quick-Receipt-User-Guide-TC.pdf");
		    } else if (frame.translator.getLanguage().equalsIgnoreCase("gb")) {
			file = new File(AppPaths.resolvePath("doc"), "Quick-Receipt-User-Guide-SC.pdf");
		    }
		    // If the guide file is missing or the platform lacks Desktop support, the command ends
		    // with nothing shown.
		    if (file.exists()) {
			if (Desktop.isDesktopSupported()) {
			    try {
				final Desktop desktop = Desktop.getDesktop();
				// Desktop.open hands the file to the platform's default application for its type.
				// An IOException is printed, not reported to the user.
				desktop.open(file);
			    } catch (final IOException ioe) {
				ioe.printStackTrace();
			    }
			}
		    }		    
		} else if (command.equals("QSG")) {
			// The quick-start wizard is built and shown directly rather than queued. A command
			// matching none of the tests falls past this last branch and is ignored.
			final WelcomeWizardDialog dialog = new WelcomeWizardDialog(frame, frame.translator);
			dialog.setVisible(true);
		}	    
	} catch (final Exception e) {
	    // The exception goes only to standard error; the user sees no message.
	    e.printStackTrace();
	}
    }
    
    /**
     * Every task and direct branch dereferences frame without a null check, so the frame passed
     * here must not be null.
     */
    ActionCommandListener(final MainFrame frame) {
    	this.frame = frame;
    }

}
