/*
 * Modal dialog that picks an output file and runs a customer export while showing a progress bar.
 * The constructor binds Escape and creates the Export and Cancel listeners. buildLayout must run
 * next: it creates the progress timer and the controls, then shows the dialog and blocks until
 * dispose. startExport builds an ExportJob, starts an ExportWorker and starts a one-second timer
 * that polls the job. After cancelExport or the timer closes the dialog, callers read getFinished
 * and getOutputPath.
 */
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

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.WrapLayout;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class ExportDialog extends JDialog
{
  JFrame owner;
  private String outputPath;
  JTextField pathField;
  JProgressBar progressBar;
  private JButton exportButton;
  private JButton cancelButton;
  Timer progressTimer;
  ExportJob job;
  Localizer messages;
  /**
   * Format name, lowercased for the file extension and uppercased for the label.
   */
  String exportFormat = "";
  private ActionListener exportListener;
  private ActionListener cancelListener;
  /**
   * True once startExport has launched a job; from then on browsing is ignored and cancelExport
   * stops the job.
   */
  boolean started = false;
  private WindowListener closeListener = new ExportDialogCloseListener(this);
  /**
   * Set true by the progress timer when the job stops; cancelExport and a blank path set it false.
   */
  boolean finished;
  
  public ExportDialog(JFrame parent, Localizer localizer, String format)
  {
    // The true argument makes the dialog modal, so setVisible(true) in buildLayout blocks the
    // caller until dispose.
    super(parent, "", true);
    
    JRootPane rootPane = getRootPane();
    // Escape works whichever child has focus.
    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    
    ActionMap actionMap = rootPane.getActionMap();
    
    actionMap.put("escape", new EscapeKeyAction4(this));
    

    exportListener = new ExportStartListener(this);
    cancelListener = new CancelButtonListener3(this);
    

    owner = parent;
    messages = localizer;
    exportFormat = format;
  }
  
  public final void buildLayout()
  {
    // Created here, not in the constructor, so buildLayout must run before startExport.
    progressTimer = new Timer(1000, new ExportProgressListener(this));
    
    setTitle(messages.getString("documentFrame.export"));
    addWindowListener(closeListener);
    
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    

    JPanel centerPanel = new JPanel();
    // The panels stack vertically.
    centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));
    

    JPanel filePanel = new JPanel(new WrapLayout());
    filePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    
    filePanel.add(new JLabel(messages.getString("documentFrame.exportAs") + " " + exportFormat.toUpperCase()));
    
    JPanel pathPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    
    pathField = new JTextField(20);
    // Read-only, so the path can only come from the Browse button.
    pathField.setEditable(false);
    pathPanel.add(pathField);
    
    JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
    browseButton.setToolTipText(messages.getString("tip.clickToOpen"));
    browseButton.setText(messages.getString("button.browse"));
    browseButton.setSize(20, 20);
    browseButton.setMargin(new Insets(0, 5, 0, 5));
    browseButton.setBorderPainted(true);
    browseButton.addActionListener(new BrowseButtonListener2(this));
    
    pathPanel.add(browseButton);
    filePanel.add(pathPanel);
    filePanel.add(new JLabel());
    filePanel.add(new JLabel());
    
    centerPanel.add(filePanel);
    

    JPanel progressPanel = new JPanel();
    progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.PAGE_AXIS));
    progressPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), messages.getString("exportFrame.progress")), new EmptyBorder(10, 10, 10, 10)));
    


    // The initial range of 0 to 1000 is replaced by the job's page count in startExport.
    progressBar = new JProgressBar(0, 1000);
    progressBar.setValue(0);
    progressBar.setStringPainted(true);
    
    progressPanel.add(progressBar);
    centerPanel.add(progressPanel);
    
    mainPanel.add(centerPanel, "Center");
    

    JPanel buttonPanel = new JPanel();
    JPanel buttonGrid = new JPanel(new GridLayout(1, 2, 5, 5));
    exportButton = new JButton(messages.getString("button.export"));
    exportButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    exportButton.addActionListener(exportListener);
    
    buttonGrid.add(exportButton);
    cancelButton = new JButton(messages.getString("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(cancelListener);
    buttonGrid.add(cancelButton);
    
    buttonPanel.add(buttonGrid);
    mainPanel.add(buttonPanel, "South");
    

    getContentPane().add(mainPanel, "Center");
    
    pack();
    setResizable(false);
    // setLocationRelativeTo on the next line then centres the dialog over the owner, and that sets
    // the final position.
    setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
    
    setLocationRelativeTo(owner);
    setVisible(true);
  }
  
  public final boolean getFinished()
  {
    return finished;
  }
  
  final void cancelExport()
  {
    // The job and timer exist only after startExport, so they are touched only when started is
    // true.
    if (started)
    {
      // Stopping the timer here keeps ExportProgressListener from later setting finished to true.
      job.setStopped(true);
      progressTimer.stop();
    }
    finished = false;
    dispose();
  }
  
  final void startExport()
  {
    // A blank or whitespace-only path shows a message and leaves the dialog open for another try.
    if (pathField.getText().trim().length() == 0)
    {
      String[] lines = { messages.getString("importFrame.fileRequired") };
      AccountDao.showDialog(owner, messages.getString("documentFrame.export"), messages.getString("documentFrame.export"), lines, null);
      
      finished = false;
      return;
    }
    outputPath = pathField.getText().trim();
    
    // The timer resets the cursor when the job stops.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Timer events run on the event thread, so the first tick comes after this method has assigned
    // job.
    progressTimer.start();
    exportButton.setEnabled(false);
    
    // The ExportJob constructor loads every customer from the database on this thread before the
    // worker starts.
    job = new ExportJob(new File(outputPath), exportFormat);
    // For example, 1250 customers give 3 pages, the value XlsExporter writes to progress on
    // success.
    progressBar.setMaximum(job.getPageCount());
    
    new ExportWorker(job).start();
    
    started = true;
  }
  
  public final String getOutputPath()
  {
    return outputPath;
  }
}
