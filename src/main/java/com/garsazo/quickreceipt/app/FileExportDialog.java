package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.support.WrapLayout;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * Allows user to choose an export file.
 */
public final class FileExportDialog extends JDialog {
    JFrame parent;
    Localizer messages;
    JTextField pathField;
    String format;
    boolean confirmed;
    private ActionListener okListener;
    private ActionListener cancelListener;
    // Dialog Title...
    private String title = "";
    
    /**
     * Create a new dialog.
     * @param parent JFrame the parent frame
     * @param messages Messages source of i18n messages
     * @param format String type of export file
     */
    public FileExportDialog(JFrame parent, Localizer messages, String format) {
        // Modal, so setVisible(true) in showDialog blocks until a listener disposes the dialog;
        // the caller then reads isConfirmed and getPath.
        super(parent, "", true);
        
        // add an EscapeAction for escaping the dialog...
        JRootPane r = getRootPane();
        // Bound for any focused descendant, so Escape works whichever field or button has focus.
        InputMap im = r.getInputMap(JRootPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap am = r.getActionMap();
        am.put("escape", new FileExportEscapeAction(this));
 
        // create a path field so we can enter the path
        pathField = new JTextField(20);
        
        // not confirmed until OK is pressed
        confirmed = false;
        
        // create the listeners...
        okListener = new ExportConfirmListener(this);
        cancelListener = new ExportCancelListener(this);
        
        // record parent and default values...
        this.parent = parent;
        this.messages = messages;
        // The format is kept without a leading dot, e.g. "csv"; the dot is added wherever an
        // extension is built.
        this.format = format;
    }
    
    /**
     * Show the export dialog.
     */
    public final void showDialog() {
        // A title set through setTitle before showing wins; otherwise the localized export title
        // is used.
        if (title.length() > 0) {
            setTitle(title);
        } else {
            setTitle(messages.getString("documentFrame.export"));
        }
        
        // create the listeners
        BrowseListener2 fileListener = new BrowseListener2(this);
        
        // create the main panel...
        JPanel mainPanel = new JPanel(new WrapLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        
        // add label for filter type...
        final String exportAs = new StringBuilder(String.valueOf(messages.getString("documentFrame.exportAs"))).append(" ").append(format.toUpperCase()).toString();
        mainPanel.add(new JLabel(exportAs));

        // create the file panel...
        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Replaces the field made in the constructor; the browse and confirm listeners read this
        // one through the dialog.
        pathField = new JTextField(20);
        // Read-only, so the path only comes from the browse dialog, which adds the extension when
        // it is missing.
        pathField.setEditable(false);
        filePanel.add(pathField);

        // create the browse button which opens up a file dialog...
        JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
        browseButton.setToolTipText(messages.getString("tip.clickToOpen"));
        browseButton.setText(messages.getString("button.browse"));
        browseButton.setSize(20, 20);
        browseButton.setMargin(new Insets(0, 5, 0, 5));
        browseButton.setBorderPainted(true);
        browseButton.addActionListener(fileListener);
        filePanel.add(browseButton);

        // add the file panel to the main panel...
        mainPanel.add(filePanel);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // add the button panel...
        Container c = getContentPane();
        FileExportDialog d = this;
        JPanel southPanel = new JPanel();
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

        JButton export = new JButton(d.messages.getString("button.export"));
        export.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        export.addActionListener(d.okListener);
        buttonPanel.add(export);

        JButton cancel = new JButton(d.messages.getString("button.cancel"));
        cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancel.addActionListener(d.cancelListener);
        buttonPanel.add(cancel);
        
        southPanel.add(buttonPanel);

        // add the buttons...
        c.add(southPanel, BorderLayout.SOUTH);
        // Pack first so the size is known when the dialog is centred over the parent.
        this.pack();
        this.setResizable(false);
        this.setLocation(parent.getToolkit().getScreenSize().width / 2 - parent.getWidth() / 2, parent.getToolkit().getScreenSize().height / 2 - parent.getHeight() / 2);
        // Centres on the parent, replacing the position set on the line above.
        this.setLocationRelativeTo(parent);
        // show the dialog on top of the parent...
        this.setVisible(true);
    }
    
    /**
     * See if user pressed OK or not...
     * @return boolean true if user pressed OK to export
     */
    public final boolean isConfirmed() {
        // Only the confirm listener sets this true, and only when the path field is not blank.
        return confirmed;
    }

    /**
     * Get the chosen path.
     * @return String the path from this dialog
     */
    public final String getPath() {
        String path = pathField.getText().trim();
        
        // make sure the file name ends with appropriate extension...
        if (path.indexOf(new StringBuilder(".").append(format.toLowerCase()).toString()) < 0) {
            path = new StringBuilder(String.valueOf(path)).append(".").append(format.toLowerCase()).toString();
        }
        
        return path;
    }

    // the title is kept in this dialog's own field
    @Override
    public final String getTitle() {
        return title;
    }
    
    @Override
    public final void setTitle(String title) {
        this.title = title;
        super.setTitle(title);
    }
}
