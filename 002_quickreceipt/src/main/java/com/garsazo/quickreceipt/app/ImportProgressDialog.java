/*
 * Shows a modal dialog that cannot be closed by the user, with a message and an indeterminate
 * progress bar, while an import runs. showDialog builds the layout, starts a ProgressUpdater on
 * the dialog's ProgressModel, and then starts a one-second Swing Timer. On each tick,
 * ImportProgressTimerListener copies the model's progress into the bar and disposes the dialog
 * once the model reports finished. The timer, model and bar are package-visible so that listener
 * can reach them.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public final class ImportProgressDialog
  extends JDialog
{
  public ImportProgressDialog(JFrame paramJFrame, String paramString1, String paramString2, int paramInt)
  {
    // The true flag makes the dialog modal, so showing it blocks the calling code until the dialog
    // is disposed.
    super(paramJFrame, paramString1, true);
    this.message = paramString2;
    this.owner = paramJFrame;
    this.progressModel = new ProgressModel();
  }
  
  public final void showDialog()
  {
    // Zero is DO_NOTHING_ON_CLOSE, so the window's close button does nothing and only the timer
    // listener's dispose ends the dialog.
    setDefaultCloseOperation(0);
    setResizable(false);
    JPanel localJPanel1 = new JPanel(new FlowLayout(0));
    localJPanel1.setBorder(new EmptyBorder(5, 5, 5, 5));
    localJPanel1.setLayout(new BoxLayout(localJPanel1, 1));
    JLabel localJLabel = new JLabel(this.message);
    localJPanel1.add(localJLabel);
    localJPanel1.add(Box.createHorizontalGlue());
    JPanel localJPanel2 = new JPanel();
    // The bar's range is 0 to maxProgress (10000), but it starts indeterminate, so the value set
    // here is not shown as a fill.
    this.progressBar = new JProgressBar(0, this.maxProgress);
    this.progressBar.setIndeterminate(true);
    this.progressBar.setValue(0);
    this.progressBar.setStringPainted(true);
    this.progressBar.setString("");
    localJPanel2.setBorder(new EmptyBorder(3, 3, 3, 3));
    localJPanel2.add(this.progressBar);
    localJPanel2.add(Box.createHorizontalGlue());
    localJPanel1.add(localJPanel2);
    getContentPane().add(localJPanel1, "First");
    pack();
    ProgressModel localProgressModel = this.progressModel;
    // The updater and the timer listener share this one model, which is how progress made
    // elsewhere reaches the bar.
    ProgressUpdater localProgressUpdater = new ProgressUpdater(localProgressModel);
    localProgressUpdater.start();
    this.timer = new Timer(1000, new ImportProgressTimerListener(this));
    this.timer.start();
    pack();
    setResizable(true);
    setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
    // This centers the dialog over the owner frame and replaces the position computed on the
    // previous line.
    setLocationRelativeTo(this.owner);
    // On a modal dialog setVisible blocks, so the updater and the timer must already be running
    // before this call.
    setVisible(true);
  }
  
  private int maxProgress = 10000;
  private JFrame owner;
  Timer timer;
  ProgressModel progressModel;
  private String message;
  JProgressBar progressBar;
}
