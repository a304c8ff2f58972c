/*
 * Modal dialog that lets the user pick a spreadsheet, starts its import and shows progress until a
 * result dialog closes it. The constructor binds Escape and creates the button listeners; buildUi
 * creates the one-second progress timer and the widgets, then shows the dialog and blocks. The
 * Import button calls startImport, which creates an ImportFileParser and starts an ImportTask2 on
 * it. The timer's ImportProgressListener2 polls that parser, and when it finishes it shows a
 * success or failure dialog and copies the parser's items into importedItems. Cancel, Escape and
 * the result dialogs' listeners set importSucceeded. The caller reads it and getImportedItems
 * after buildUi returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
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

import com.garsazo.quickreceipt.support.WrapLayout;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class ImportDialog2 extends JDialog {

    // owner frame
    JFrame owner;
    private JButton importButton;

    /**
     * Not editable, so its text changes only through code; startImport treats blank text as no
     * file chosen.
     */
    JTextField  filePathField;
    private JButton cancelButton;
    FailureDialog failureDialog;

    JProgressBar progressBar;

    /**
     * Stays false until DismissDialogListener sets it on the success path; Cancel, Escape and an
     * empty-path import set it false.
     */
    boolean importSucceeded;
    private String filePath;

    /**
     * Created in buildUi, so startImport must not run before buildUi; it fires every 1000 ms on
     * the event thread.
     */
    Timer progressTimer;
    ImportFileParser importer;

    /**
     * Null until the progress listener sees the parser finish; after that it holds the parser's
     * items, on success or failure alike.
     */
    ArrayList importedItems;

    Localizer resources;

    private ActionListener importListener;
    private ActionListener cancelListener;

    public ImportDialog2(JFrame ownerFrame, Localizer resources) {
        super(ownerFrame, "", true);

        // create an escape key handler
        JRootPane rootPane = this.getRootPane();
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        // Escape works whenever focus is anywhere inside the dialog, because the binding uses
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane.
        actionMap.put("escape", new CancelEscapeAction(ImportDialog2.this));
        
        this.importListener = new ImportButtonListener2(ImportDialog2.this);
        this.cancelListener = new CancelButtonListener5(ImportDialog2.this);

        this.owner = ownerFrame;

        this.resources = resources;

    }

    public final void buildUi()
    {
        // progress timer
        progressTimer = new Timer(1000, new ImportProgressListener2(ImportDialog2.this));

        // set dialog's title
        setTitle(resources.getString("importFrame.importItem"));

        // create main panel of the dialog
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // inner panel - holds our controls
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.PAGE_AXIS));
        JLabel messageLbl = new JLabel(resources.getString("importFrame.followSample"));
        // JComponent clamps alignment to the 0 to 1 range, so 2.0F behaves as 1.0F in this box.
        messageLbl.setAlignmentX(2.0F);
        messagePanel.add(messageLbl);
        JLabel sampleLabel = new JLabel(resources.getString("importFrame.downloadSample"));
        sampleLabel.setAlignmentX(2.0F);
        sampleLabel.setForeground(Color.BLUE);
        sampleLabel.addMouseListener(new ItemSampleLinkListener(ImportDialog2.this));
        messagePanel.add(sampleLabel);

        JPanel contentPanel = new JPanel(new WrapLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        contentPanel.add(new JLabel(resources.getString("importFrame.file")));
        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        filePathField = new JTextField(20);
        filePathField.setEditable(false);
        filePanel.add(filePathField);
        JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
        browseButton.setToolTipText(resources.getString("tip.clickToOpen"));
        browseButton.setText(resources.getString("button.browse"));
        browseButton.setSize(20, 20);
        browseButton.setMargin(new Insets(0, 5, 0, 5));
        browseButton.setBorderPainted(true);
        browseButton.addActionListener(new ImportButtonListener3(ImportDialog2.this));
        filePanel.add(browseButton);
        contentPanel.add(filePanel);
        contentPanel.add(new JLabel());
        contentPanel.add(new JLabel());
        messagePanel.add(contentPanel);

        // add progress panel
        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));
        progressPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), resources
                .getString("importFrame.progress")), new EmptyBorder(10, 10, 10, 10)));
        // This range holds only until startImport sets the maximum to the parser's row count.
        // After that the bar's value is the imported count, so 100 of 250 rows shows 40%.
        progressBar = new JProgressBar(0, 1000);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressPanel.add(progressBar);
        messagePanel.add(progressPanel);
        mainPanel.add(messagePanel, BorderLayout.CENTER);

        // add button panel
        JPanel btnPanel = new JPanel();
        JPanel innerBtnPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        importButton = new JButton(this.resources.getString("button.import"));
        importButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        importButton.addActionListener(this.importListener);
        innerBtnPanel.add(importButton);
        cancelButton = new JButton(this.resources.getString("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(this.cancelListener);
        innerBtnPanel.add(cancelButton);
        btnPanel.add(innerBtnPanel);
        mainPanel.add(btnPanel, BorderLayout.SOUTH);

        // add main panel to dialog
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // layout the dialog
        pack();
        setResizable(false);
        setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit()
                .getScreenSize().height
                / 2 - owner.getHeight() / 2);
        setLocationRelativeTo(owner);
        // The dialog is modal, so this call blocks until Cancel, Escape or a result dialog
        // listener disposes it; callers read isImportSucceeded and getImportedItems afterwards.
        setVisible(true);
    }

    public final boolean isImportSucceeded()
    {
        return importSucceeded;
    }
    
    final void startImport() {
        // A blank path shows a message and leaves the dialog open with importSucceeded false;
        // nothing is started.
        if (filePathField.getText().trim().length() == 0) {
            String[] messages = {
                resources.getString("importFrame.fileRequired")
            };
            AccountDao.showDialog(owner, resources.getString("importFrame.import"),
                    resources.getString("importFrame.importItem"), messages, null);
            importSucceeded = false;
        } else {
            filePath = filePathField.getText().trim();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Starting the timer before the parser exists works because the first tick comes after
            // the 1000 ms initial delay and runs on the event thread. That thread is busy in this
            // method until importer is assigned.
            progressTimer.start();
            // Disabling Import prevents a second task from starting on the same dialog.
            importButton.setEnabled(false);
            importer = new ImportFileParser(new File(filePath));
            progressBar.setMaximum(importer.getRowCount());
            ImportTask2 task = new ImportTask2(importer);
            task.start();
        }
    }

    public final ArrayList getImportedItems()
    {
        return importedItems;
    }
    
}
