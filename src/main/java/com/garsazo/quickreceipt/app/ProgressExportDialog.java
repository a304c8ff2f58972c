package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.WrapLayout;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * Allows user to choose an export file.
 */
public final class ProgressExportDialog extends JDialog {
    JFrame parent;
    /**
     * Set true only by the timer when the task reports finished; cancel and a missing path leave
     * it false.
     */
    boolean done;                                        // checked externally for completion
    private String path;
    JTextField pathField;
    JProgressBar progressBar;
    private JButton ok;
    private JButton cancel;
    /**
     * Becomes true once the background job is launched; cancel only touches task and timer after
     * that, and browsing is then blocked.
     */
    boolean started = false;
    /**
     * Created in showDialog; ticks once a second while an export runs.
     */
    Timer t;
    ItemExportTask task;
    Localizer messages;
    String format = "";
    private ActionListener okListener;
    private ActionListener cancelListener;
    /**
     * Closing the window goes through cancel, so a running task and its timer stop as with the
     * Cancel button.
     */
    private WindowListener closeListener = new CloseWindowAdapter(this);
    
    /**
     * Create a new dialog.
     * @param parent JFrame the parent frame
     * @param messages Messages source of i18n messages
     * @param format String type of export file
     */
    public ProgressExportDialog(JFrame parent, Localizer messages, String format) {
        // Modal: showDialog blocks until the dialog is disposed by cancel or by the timer at
        // completion; isDone and getPath are read afterwards.
        super(parent, "", true);
        
        // add a CancelAction for escaping the dialog...
        JRootPane r = getRootPane();
        // Escape on any focused child cancels, like the Cancel button.
        InputMap im = r.getInputMap(JRootPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap am = r.getActionMap();
        am.put("escape", new ExportCancelAction(this));
 
        // not done until user pushes OK...
        done = false;

        // create the listeners...
        okListener = new StartExportListener(this);
        cancelListener = new ProgressCancelListener(this);
        
        // record members...
        this.parent = parent;
        this.messages = messages;
        this.format = format;
    }
    
    /**
     * Show the export dialog.
     */
    public final void showDialog() {
        // used to monitor updates...
        t = new Timer(1000, new ExportTimerListener(this));
        setTitle(messages.getString("documentFrame.export"));
        this.addWindowListener(closeListener);
        
        // create the listeners
        ProgressBrowseListener fileListener = new ProgressBrowseListener(this);
        
        // create the main panel...
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel allPanel = new JPanel();
        allPanel.setLayout(new BoxLayout(allPanel, BoxLayout.PAGE_AXIS));

        // LE FILE PANEL
        JPanel filePanel = new JPanel(new WrapLayout());
        filePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        
        // add label for filter type...
        final String exportAs = new StringBuilder(String.valueOf(messages.getString("documentFrame.exportAs"))).append(" ").append(format.toUpperCase()).toString();
        filePanel.add(new JLabel(exportAs));

        // create the file panel...
        JPanel fp = new JPanel(new FlowLayout(FlowLayout.LEADING));
        pathField = new JTextField(20);
        pathField.setEditable(false);
        fp.add(pathField);

        // create le browse button which opens up a file dialog...
        JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
        browseButton.setToolTipText(messages.getString("tip.clickToOpen"));
        browseButton.setText(messages.getString("button.browse"));
        browseButton.setSize(20, 20);
        browseButton.setMargin(new Insets(0, 5, 0, 5));
        browseButton.setBorderPainted(true);
        browseButton.addActionListener(fileListener);
        fp.add(browseButton);

        filePanel.add(fp);
        filePanel.add(new JLabel());  // blank for alignment with third entry on panel
        filePanel.add(new JLabel());  // blank for alignment with third entry on panel
        allPanel.add(filePanel);
 
        // LE PROGRESS PANEL
        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));
        progressPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), messages.getString("exportFrame.progress")),
            new EmptyBorder(10, 10, 10, 10)));
        final int minimum = 0;
        final int maximum = 1000;
        // The 0 to 1000 range holds only until startExport replaces the maximum with the task's
        // batch count.
        progressBar = new JProgressBar(minimum, maximum);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressPanel.add(progressBar);
         
        allPanel.add(progressPanel);
        mainPanel.add(allPanel, BorderLayout.CENTER);
        
        // LE BUTTON PANEL
        ProgressExportDialog d = this;
        JPanel southPanel = new JPanel();
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

        d.ok = new JButton(d.messages.getString("button.export"));
        d.ok.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        d.ok.addActionListener(d.okListener);
        buttonPanel.add(d.ok);

        d.cancel = new JButton(d.messages.getString("button.cancel"));
        d.cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        d.cancel.addActionListener(d.cancelListener);
        buttonPanel.add(d.cancel);
        
        southPanel.add(buttonPanel);
        mainPanel.add(southPanel, BorderLayout.SOUTH);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        this.pack();
        this.setResizable(false);
        this.setLocation(parent.getToolkit().getScreenSize().width / 2 - parent.getWidth() / 2, parent.getToolkit().getScreenSize().height / 2 - parent.getHeight() / 2);
        // Centres on the parent once pack has fixed the size, replacing the position set on the
        // line above.
        this.setLocationRelativeTo(parent);
        // show the dialog on top of the parent...
        this.setVisible(true);
    }
    
    /**
     * See if this task is done...
     * @return boolean true if user pressed ok to export and job is done
     */
    public final boolean isDone() {
        // True only after a started export reported finished; read once showDialog has returned.
        return done;
    }

    /**
     * Cancel the export operation.
     */
    final void cancel() {
        // stop the running job and its monitor...
        if (started) {
            // Reached only after an export has started; before that task is still null.
            task.cancel(true);
            t.stop();
        }
        
        // job was not successful...
        done = false;

        // done here since no need to check status...
        dispose();
    }

    /**
     * Export the job now.
     */
    final void startExport() {
        // see if a path was chosen...
        if (pathField.getText().trim().length() == 0) {
            // must have file...
            final String[] body = new String[1];
            // Blank or whitespace-only path: show a message and keep the dialog open so a file can
            // still be chosen.
            body[0] = messages.getString("exportFrame.fileRequired");
            AccountDao.showDialog(parent, messages.getString("documentFrame.export"),
                messages.getString("documentFrame.export"), body, null);
            // never done because we're not showing progress...
            done = false;
         } else {
            // create the task that starts export also and then monitor progress...
            path = pathField.getText().trim();
            // The wait cursor is cleared by the timer listener when the task finishes.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The timer may start before the task exists: its first tick comes on the event thread
            // after 1000 ms, after this method has returned.
            t.start();
            // Disabling Export stops a second task from being started over the first; Cancel stays
            // available.
            ok.setEnabled(false);

            // start the job...
            task = new ItemExportTask(new File(path), format);
            
            // set the progress bar maximum which denotes end of task...
            progressBar.setMaximum(task.getBatchCount());

            // start the background job...
            new ExportJobStarter(task).start();
            // Set after launch so cancel and the browse listener treat the export as running.
            started = true;
        }
    }

    /**
     * Return the save path.
     * @return String the path used in this dialog or null for no export
     */
    public final String getPath() {
        // Null until startExport has accepted a path, so a dialog cancelled before exporting
        // returns null.
        return path;
    }
}
