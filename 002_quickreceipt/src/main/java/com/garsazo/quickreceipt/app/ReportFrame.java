package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Base window for editing one report file. Subclasses decide whether the input is valid and may
 * react to item and line updates.
 */
public abstract class ReportFrame extends JFrame
{
    java.io.File reportFile;
    com.garsazo.quickreceipt.report.DataExport reportModel;
    javax.swing.JTextField valueField;
    javax.swing.JTextField noteField;
    javax.swing.JTextField dateField;
    javax.swing.JComboBox filterCombo;
    javax.swing.JComboBox sortCombo;
    javax.swing.JComboBox typeCombo;
    javax.swing.JTextField nameField;
    javax.swing.JFrame parentFrame;
    java.util.Timer autoSaveTimer;
    boolean saved;
    com.garsazo.quickreceipt.listeners.Messages bundle;
    javax.swing.JLabel timerLabel;
    private com.garsazo.quickreceipt.report.DocumentSequence header;
    private WindowListener closeListener;
    public ReportFrame(final javax.swing.JFrame parent, final com.garsazo.quickreceipt.listeners.Messages bundle, final java.io.File reportFile)
    {

        super();
        this.typeCombo=new javax.swing.JComboBox();
        this.sortCombo=new javax.swing.JComboBox();
        this.filterCombo=new javax.swing.JComboBox();
        this.dateField=new javax.swing.JTextField(25);
        this.noteField=new javax.swing.JTextField(25);
        this.valueField=new javax.swing.JTextField(25);
        this.saved=false;
        // Placeholder only; initializeWindow replaces it with the entry looked up from the file
        // extension.
        this.header=new com.garsazo.quickreceipt.report.DocumentSequence();
        this.nameField=new javax.swing.JTextField(20);
        this.timerLabel=new javax.swing.JLabel();
        this.parentFrame=parent;
        this.bundle=bundle;
        this.reportFile=reportFile;
        this.closeListener=new CloseConfirmListener(this);
        final javax.swing.InputMap imap;
        final javax.swing.JRootPane pane=getRootPane();
        (imap=pane.getInputMap(1)).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE,0),"escape");
        final javax.swing.ActionMap amap;
        (amap=pane.getActionMap()).put("escape",new EscapeKeyAction3(this));
    }
    /**
     * reportModel must be set before this is called. In mode 0 a repeating check starts at once
     * and runs every 3000 ms.
     */
    public final boolean initializeWindow()
    {
        if(this.reportModel.getMode()==0)
        {
            (this.autoSaveTimer=new java.util.Timer()).scheduleAtFixedRate(new DueTimeCheckTask(this),0,3000L);
        }
        this.setIconImages(com.garsazo.quickreceipt.listeners.ReceiptUtils.loadAppIcons());
        // 0 is DO_NOTHING_ON_CLOSE, so every close goes through CloseConfirmListener and its save
        // prompt.
        this.setDefaultCloseOperation(0);
        this.addWindowListener(this.closeListener);
        this.header=com.garsazo.quickreceipt.report.DocumentSequence.lookup(com.garsazo.quickreceipt.listeners.ReceiptUtils.getFileExtension(this.reportFile));
        this.setTitle(this.header.getRename()+" "+this.reportModel.getName());
        return true;
    }
    public abstract boolean isInputValid();
    public final void saveReport()
    {
        // A blank or whitespace-only name shows a message, marks the frame unsaved and writes
        // nothing.
        if(this.nameField.getText().trim().length()==0)
        {
            final String[] mesgText={this.bundle.getString("reportFrame.nameRequired")};
            final MessageDialog dialog=new MessageDialog(this,this.bundle,this.bundle.getString("reportFrame.report"),this.bundle.getString("reportFrame.report"),mesgText,null,com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/info32.png"));
            dialog.setVisible(true);
            this.saved=false;
            return;
        }
        // Rejected input returns without changing saved.
        if(!this.isInputValid())
        {
            return;
        }
        this.timerLabel.setText("--");
        try
        {
            // Save mode 0 and a 0 after the separator mark a manual save, while AutoSaveTask
            // writes mode 1 and the due time. For a report named "March" the file starts with
            // "March:_:_:0" followed by a newline and then the exported text.
            this.reportModel.setSaveMode(0);
            final String xmldata=this.reportModel.exportText(false,false);
            final String filedata=this.reportModel.getName()+":_:_:"+0+"\n"+xmldata;
            if(!this.reportFile.exists())
            {
                this.reportFile.createNewFile();
            }
            // The name is appended only once, so repeated saves don't grow the title.
            if(this.getTitle().indexOf(this.reportModel.getName())<0)
            {
                this.setTitle(this.getTitle()+this.reportModel.getName());
            }
            com.garsazo.quickreceipt.listeners.FileUtils2.writeFile(this.reportFile,filedata);
            final ArrayList<File> fileList=new ArrayList<File>();
            fileList.add(this.reportFile);
            // Only the file just written is archived.
            com.garsazo.quickreceipt.listeners.Archiver.archive(fileList);
            ((MainFrame)this.parentFrame).reportPanel.refresh();
        }
        catch(IOException ex) {}
        // Recording the saved state lets CloseConfirmListener close without asking until the next
        // edit.
        this.reportModel.setSavedState(this.reportModel.currentState());
        ((MainFrame)this.parentFrame).reportPanel.refresh();
        // A fresh one-shot timer runs AutoSaveTask 600 ms later, which rewrites the same file in
        // save mode 1.
        final java.util.Timer autoSaveTimer=new java.util.Timer();
        final AutoSaveTask task=new AutoSaveTask(this);
        autoSaveTimer.schedule(task,600);
        this.saved=true;
        return;
    }
    public final void exportReport()
    {
        // Cursor 3 is WAIT_CURSOR during the export and 0 restores DEFAULT_CURSOR.
        this.setCursor(Cursor.getPredefinedCursor(3));
        com.garsazo.quickreceipt.listeners.ReceiptUtils.getFileExtension(this.reportFile);
        this.reportModel.exportTo(this.reportFile);
        this.setCursor(Cursor.getPredefinedCursor(0));
    }
    public final void exportReportTo(final String suffix)
    {
        this.setCursor(Cursor.getPredefinedCursor(3));
        final String rename=this.header.getRename();
        com.garsazo.quickreceipt.listeners.ReceiptUtils.getFileExtension(this.reportFile);
        // The header's rename text is passed on as the title of the exported output.
        this.reportModel.exportAsTitled(suffix,this.reportFile,rename);
        this.setCursor(Cursor.getPredefinedCursor(0));
    }
    public void exportAs(final String action)
    {
        this.setCursor(Cursor.getPredefinedCursor(3));
        com.garsazo.quickreceipt.listeners.ReceiptUtils.getFileExtension(this.reportFile);
        this.reportModel.exportAs(action,this.reportFile);
        this.setCursor(Cursor.getPredefinedCursor(0));
    }
    /**
     * Empty hooks for subclasses to override.
     */
    public void onReportItemsUpdated(final com.garsazo.quickreceipt.report.Customer[] items)
    {
    }
    public void onReportLinesUpdated(final com.garsazo.quickreceipt.report.Item[] items)
    {
    }
}
