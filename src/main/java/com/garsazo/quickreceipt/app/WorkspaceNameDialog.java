/*
 * Modal dialog for renaming a workspace and reaching its folder. It is built from a workspace's
 * name and location, and showDialog lays out the editable name field, the read-only folder path
 * with an open button, and a shortcut button on Windows. Save, Cancel and Escape set the changed
 * flag and dispose the dialog. Because the dialog is modal, setVisible blocks, so the caller reads
 * isChanged and getWorkspaceName right after showDialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

final class WorkspaceNameDialog extends JDialog
{
  JFrame frame;
  Localizer messages;
  /**
   * Result flag read by the caller after the dialog closes; only Save sets it to true.
   */
  boolean changed;
  /**
   * Starts as the workspace's name and is replaced by the trimmed field text only when Save sees a
   * real change.
   */
  String name;
  JTextField nameField;
  /**
   * Taken from the workspace location; the location cannot be edited here.
   */
  String folderPath;
  private JTextField folderField;

  /**
   * Must be called once after construction; it builds the layout and then blocks until the dialog
   * is disposed.
   */
  public final void showDialog()
  {
    setTitle(this.messages.getString("workspaceFrame.edit"));
    JPanel panel = new JPanel(new WrapLayout());

    panel.add(new JLabel(this.messages.getString("workspaceFrame.name") + " : "));
    this.nameField = new JTextField(20);
    this.nameField.setText(name);
    panel.add(this.nameField);
    panel.add(new JLabel(this.messages.getString("workspaceFrame.location") + " : "));
    this.folderField = new JTextField(20);
    JPanel pathPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
    // The location is shown read-only; only the name can change in this dialog.
    this.folderField.setEditable(false);
    this.folderField.setText(this.folderPath);
    pathPanel.add(this.folderField);
    JButton goFolderButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
    goFolderButton.setText(messages.getString("workspaceFrame.goToFolder"));
    goFolderButton.setSize(20, 20);
    goFolderButton.setMargin(new Insets(0, 5, 0, 5));
    goFolderButton.setBorderPainted(true);
    goFolderButton.addActionListener(new OpenFolderListener(this));
    pathPanel.add(this.folderField);
    pathPanel.add(goFolderButton);
    panel.add(pathPanel);

    // The shortcut button is added only on Windows, after an empty label that fills the grid cell
    // beside it.
    if (ReceiptUtils.isWindows())
    {
      panel.add(new JLabel(""));
      JButton shortcutButton = new JButton(this.messages.getString("workspaceFrame.createShortcut"));
      shortcutButton.setToolTipText(this.messages.getString("workspaceFrame.createShortcutTips"));
      shortcutButton.addActionListener(new CreateShortcutListener(this));
      panel.add(shortcutButton);
    }
    getContentPane().add(CustomerDao.wrapComponent(panel), "Center");
    Container contentPane = getContentPane();
    JButton saveButton = new JButton(this.messages.getString("button.save"));
    saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
    // saveListener and cancelListener are field initializers, which run before the constructor
    // body, so both are set by the time this method runs.
    saveButton.addActionListener(this.saveListener);
    JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
    cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
    cancelButton.addActionListener(this.cancelListener);
    contentPane.add(CustomerDao.createButtonPanel(saveButton, cancelButton), "South");
    pack();
    setResizable(false);
    setLocation(this.frame.getToolkit().getScreenSize().width / 2 - this.frame.getWidth() / 2, this.frame.getToolkit().getScreenSize().height / 2 - this.frame.getHeight() / 2);
    setLocationRelativeTo(this.frame);
    // Since the dialog is modal, this call returns only after Save, Cancel or Escape disposes it.
    setVisible(true);
  }

  public final boolean isChanged()
  {
    return this.changed;
  }

  public final String getWorkspaceName() {
    return this.name;
  }

  WorkspaceNameDialog(WorkspaceDialog dlg, JFrame parentFrame, Localizer localizer, Workspace workspace)
  {
    // The true argument makes the dialog modal to the parent frame.
    super(parentFrame, "", true);
    JRootPane rootPane = getRootPane();
    // Escape works from any field in the dialog.
    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    ActionMap actionMap = rootPane.getActionMap();
    actionMap.put("escape", new EscapeKeyAction3(this));
    this.changed = false;
    this.frame = parentFrame;
    this.messages = localizer;
    // name and folderPath are copied from the workspace here, so edits change only this dialog
    // until the caller applies them.
    this.name = workspace.getName();
    this.folderPath = workspace.getLocation();
  }

  private ActionListener saveListener = new SaveWorkspaceListener(this);
  private ActionListener cancelListener = new CancelWorkspaceListener(this);
}
