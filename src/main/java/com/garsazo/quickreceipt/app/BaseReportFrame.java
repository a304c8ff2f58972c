package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.model.Report;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Base window for editing one report file. Subclasses decide whether the input is valid and may
 * react to item and line updates.
 */
public abstract class BaseReportFrame extends JFrame
{
    java.io.File file;
    Report document;
    /** The three search boxes: the searched element and the searched text. */
    javax.swing.JComboBox searchMode1Combo;
    javax.swing.JComboBox searchMode2Combo;
    javax.swing.JComboBox searchMode3Combo;
    javax.swing.JTextField searchText1Field;
    javax.swing.JTextField searchText2Field;
    javax.swing.JTextField searchText3Field;
    javax.swing.JTextField nameField;
    javax.swing.JFrame owner;
    java.util.Timer timer;
    boolean saved;
    Localizer messages;
    javax.swing.JLabel statusLabel;
    private NumberSequence header;
    private WindowListener closeListener;
    public BaseReportFrame(final javax.swing.JFrame owner, final Localizer messages, final java.io.File file)
    {

        super();
        this.searchMode1Combo=new javax.swing.JComboBox();
        this.searchMode2Combo=new javax.swing.JComboBox();
        this.searchMode3Combo=new javax.swing.JComboBox();
        this.searchText3Field=new javax.swing.JTextField(25);
        this.searchText2Field=new javax.swing.JTextField(25);
        this.searchText1Field=new javax.swing.JTextField(25);
        this.saved=false;
        // Looked up from the file extension; it names the kind of report in the title.
        this.header=NumberSequence.forType(ReceiptUtils.getFileExtension(file));
        this.nameField=new javax.swing.JTextField(20);
        this.statusLabel=new javax.swing.JLabel();
        this.owner=owner;
        this.messages=messages;
        this.file=file;
        this.closeListener=new CloseConfirmListener(this);
        final javax.swing.InputMap imap;
        final javax.swing.JRootPane pane=getRootPane();
        (imap=pane.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE,0),"escape");
        final javax.swing.ActionMap amap;
        (amap=pane.getActionMap()).put("escape",new ReportEscapeAction(this));
    }
    /**
     * document must be set before this is called. A report that is not generated yet gets a
     * repeating check, every 3000 ms, for the generated data.
     */
    public final boolean initialize()
    {
        if(this.document.getGenerated()==0)
        {
            (this.timer=new java.util.Timer()).scheduleAtFixedRate(new StatusUpdateTask(this),0,3000L);
        }
        this.setIconImages(ReceiptUtils.loadAppIcons());
        // Every close goes through CloseConfirmListener and its save prompt.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(this.closeListener);
        this.setTitle(this.header.getRename()+" "+this.document.getName());
        return true;
    }
    public abstract boolean validateInput();
    public final void saveReport()
    {
        // A blank or whitespace-only name shows a message, marks the frame unsaved and writes
        // nothing.
        if(this.nameField.getText().trim().length()==0)
        {
            final String[] mesgText={this.messages.getString("reportFrame.nameRequired")};
            AccountDao.showDialog(this,this.messages.getString("reportFrame.report"),this.messages.getString("reportFrame.report"),mesgText,null);
            this.saved=false;
            return;
        }
        // Rejected input returns without changing saved.
        if(!this.validateInput())
        {
            return;
        }
        this.statusLabel.setText("--");
        try
        {
            // A 0 after the separator marks a manual save, while AutoSaveTask writes the
            // generation time. For a report named "March" the file starts with "March:_:_:0"
            // followed by a newline and then the report XML.
            final String xmldata=this.document.toXml(false,false);
            final String filedata=this.document.getName()+":_:_:"+0+"\n"+xmldata;
            final boolean isNew=!this.file.exists();
            // The name is appended only once, so repeated saves don't grow the title.
            if(this.getTitle().indexOf(this.document.getName())<0)
            {
                this.setTitle(this.getTitle()+this.document.getName());
            }
            FileUtil.writeText(this.file,filedata);
            if(isNew)
            {
                final ArrayList<File> fileList=new ArrayList<File>();
                fileList.add(this.file);
                FileListManager.addToFileList(fileList);
            }
            ((MainFrame)this.owner).reportView.refresh();
        }
        catch(IOException ex)
        {
            this.statusLabel.setText(ex.getMessage());
            this.saved=false;
            return;
        }
        // Recording the saved state lets CloseConfirmListener close without asking until the next
        // edit.
        this.document.setSavedSummary(this.document.summaryXml());
        // A fresh one-shot timer runs AutoSaveTask 600 ms later, which generates the report data
        // and rewrites the same file.
        final java.util.Timer autoSaveTimer=new java.util.Timer();
        final AutoSaveTask task=new AutoSaveTask(this);
        autoSaveTimer.schedule(new java.util.TimerTask()
        {
            public void run()
            {
                try
                {
                    task.run();
                }
                finally
                {
                    autoSaveTimer.cancel();
                }
            }
        },600);
        this.saved=true;
        return;
    }
    /**
     * Prints the report.
     */
    public final void exportReport()
    {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.document.print(this.file);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * Writes the report as PDF to path.
     */
    public final void saveWithTitle(final String path) throws IOException
    {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            // The header's rename text is passed on as the title of the exported output.
            this.document.exportPdf(path,this.file,this.header.getRename());
        }
        finally
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    /**
     * Writes the report as an Excel sheet to path.
     */
    public void exportTo(final String path) throws IOException
    {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            this.document.exportExcel(path,this.file);
        }
        finally
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    /**
     * Empty hooks for subclasses to override.
     */
    public void setEntries(final Customer[] items)
    {
    }
    public void setLines(final Receipt2[] items)
    {
    }
}
