/*
 * Shows a modal information dialog after an import. It displays a caller-supplied title and
 * message, a blue link label that opens a sample file, an info icon, and OK and View Log buttons
 * whose actions come entirely from the caller. The constructor only stores its arguments, while
 * buildUi builds the widgets, sizes the window, places it over the owner frame and then shows it.
 * Because the dialog is modal, buildUi does not return until one of the caller's listeners or the
 * window frame closes it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

public final class ImportInfoDialog extends JDialog {

    private JFrame owner;

    private String messageTitle;

    private String messageText;

    private JButton okButton;

    private JButton viewLogButton;

    private Messages resources;

    private ActionListener okListener;

    private ActionListener viewLogListener;

    /**
     * Package-visible so that OpenSampleListener can read it; the sample link opens the file with
     * this name inside the APP_PATH directory.
     */
    String logFileName;

    /**
     * Stores the arguments without building anything, so buildUi must follow. ownerFrame must be
     * non-null because buildUi reads its toolkit and size.
     */
    public ImportInfoDialog(JFrame ownerFrame, Messages resources, String title, String message, String logName,
            ActionListener okListener, ActionListener viewListener) {
        super(ownerFrame, "", true);

        this.messageTitle = title;
        this.messageText = message;
        this.okListener = okListener;
        this.viewLogListener = viewListener;
        this.logFileName = logName;
        this.owner = ownerFrame;
        this.resources = resources;
    }

    public final void buildUi()
    {
        // set dialog's title
        setTitle(resources.getMessage("importFrame.import"));

        // create main panel of the dialog
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // inner panel - holds our controls
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.PAGE_AXIS));
        messagePanel.add(new JLabel(this.messageTitle));
        messagePanel.add(new JLabel(this.messageText));
        messagePanel.add(Box.createVerticalStrut(20));
        messagePanel.add(new JLabel(resources.getMessage("importFrame.followSample")));
        JLabel sampleLabel = new JLabel(resources.getMessage("importFrame.downloadSample"));
        sampleLabel.setForeground(Color.BLUE);
        // Clicking opens the file named by logFileName; hovering switches to a hand cursor.
        sampleLabel.addMouseListener(new OpenSampleListener(ImportInfoDialog.this));
        messagePanel.add(sampleLabel);

        JPanel contentPanel = new JPanel(new FormLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        contentPanel.add(new JLabel());
        contentPanel.add(new JLabel());
        messagePanel.add(contentPanel);
        mainPanel.add(messagePanel, BorderLayout.CENTER);

        // add info icon
        mainPanel.add(new JLabel(IconLoader.loadIcon("images/info32.png")), BorderLayout.WEST);

        // add button panel
        JPanel btnPanel = new JPanel();
        JPanel innerBtnPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        okButton = new JButton(this.resources.getMessage("button.ok"));
        okButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        // The dialog adds no closing logic of its own, so the caller's listeners decide whether OK
        // and View Log dispose it.
        okButton.addActionListener(this.okListener);
        innerBtnPanel.add(okButton);
        viewLogButton = new JButton(this.resources.getMessage("importFrame.viewLog"));
        viewLogButton.setIcon(IconLoader.loadIcon("images/viewLog16.png"));
        viewLogButton.addActionListener(this.viewLogListener);
        innerBtnPanel.add(viewLogButton);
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
        // The dialog is modal (the third JDialog constructor argument is true), so this call
        // blocks until the dialog is hidden or disposed.
        setVisible(true);
    }

}
