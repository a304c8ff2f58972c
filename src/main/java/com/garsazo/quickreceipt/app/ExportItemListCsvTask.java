/*
 * Asks for an export path and writes the main frame's customer view table there with
 * CurrencyDao.exportTableToExcel, passing "XLS" as the dialog's format. Control runs in one pass:
 * dialog, wait cursor, export, then an error box or a success notice. A local ok flag passes the
 * export result from the try block to the notice step. When Desktop is supported, the notice
 * offers to open the new file; otherwise it only confirms the export.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CurrencyDao;
import com.garsazo.quickreceipt.support.ImageLoader;

/**
 * The task that displays a file dialog and thereafter saves in the indicated file the content of the customer list
 * as shown on the screen. Exports to XLS format.
 */
final class ExportItemListCsvTask implements Runnable
{
    /**
     * Gives access to the main frame for messages, the customer view table and the cursor.
     */
    private CommandListener owner;
    
    /**
     * Constructs the task.
     * 
     * @param cl the command listener
     */
    ExportItemListCsvTask(CommandListener cl)
    {
        owner = cl;
    }

    /**
     * Runs the background task. Exports the customer list to the chosen file.
     */
    @Override
    public final void run()
    {
        FileExportDialog fileExportDialog = new FileExportDialog(owner.mainFrame, owner.mainFrame.messages, "XLS");
        fileExportDialog.setTitle(owner.mainFrame.messages.getString("ccFrame.exportListCSV"));
        fileExportDialog.showDialog();
        
        // If the dialog is cancelled, nothing is written and the cursor is left unchanged.
        if (fileExportDialog.isConfirmed() == true)
        {
            // Becomes false only in the catch block, and then no success notice follows.
            boolean ok = true;
            owner.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                // The customer view's table is exported as it currently stands, and any exception
                // goes to the catch block.
                CurrencyDao.exportTableToExcel(owner.mainFrame.customerView.table, fileExportDialog.getPath());
            }
            catch (Exception e)
            {
                ok = false;
                // The stack trace is printed as well as shown to the user as a message.
                e.printStackTrace();
                // The path sits between two localized fragments, for example fragment1 +
                // "/tmp/list.xls" + " " + fragment2.
                String[] fileCannotWrite = { owner.mainFrame.messages.getString("documentFrame.fileCannotWrite1") 
                        + fileExportDialog.getPath() + " " + owner.mainFrame.messages.getString("documentFrame.fileCannotWrite2") };
                AccountDao.showDialog(owner.mainFrame,
                        owner.mainFrame.messages.getString("ccFrame.exportItemList"),
                        owner.mainFrame.messages.getString("ccFrame.exportItemList"),
                        fileCannotWrite, null);
            }
            finally
            {
                // Restores the default cursor on both outcomes, before any notice is shown.
                owner.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            if (ok == true)
            {
                int answer;
                // Supplies the absolute path for the notice and the target for Desktop.open.
                File file = new File(fileExportDialog.getPath());
                //offer to open the file only if the desktop can open files
                if (Desktop.isDesktopSupported() == true)
                {
                    OptionDialog optionDialog = new OptionDialog(
                            owner.mainFrame,
                            owner.mainFrame.messages.getString("ccFrame.exportListCSVed") + "\n" + file.getAbsolutePath(),
                            owner.mainFrame.messages.getString("ccFrame.exportItemList"),
                            owner.mainFrame.messages.getString("button.ok"),
                            owner.mainFrame.messages.getString("button.openFile"),
                            ImageLoader.loadIcon("images/ok16.png"),
                            ImageLoader.loadIcon("images/openFile16.png"));
                    answer = optionDialog.show();        
                    // Index 1 is the second button, "open file"; any other result closes the
                    // notice with no further action.
                    if (answer == 1)
                    {
                        try
                        {
                            Desktop desktop = Desktop.getDesktop();
                            desktop.open(file);
                        }
                        catch (IOException e)
                        {
                            // The open error is only printed; the export has already succeeded and
                            // is kept.
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    // Used when Desktop is unsupported, with the same message key as the prompt
                    // but without the path.
                    String[] fileExported = { owner.mainFrame.messages.getString("ccFrame.exportListCSVed") };
                    AccountDao.showDialog(owner.mainFrame,
                            owner.mainFrame.messages.getString("ccFrame.exportItemList"),
                            owner.mainFrame.messages.getString("ccFrame.exportItemList"),
                            fileExported, null);
                }
            }
            owner.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
