/*
 * Modal dialog that shows the installed and latest versions and asks whether to update. The
 * constructor binds the Escape key and stores the texts. showDialog builds the panels and blocks
 * until a listener disposes the dialog, after which isUpdateConfirmed reports the choice. Confirm
 * sets the flag to true, while Cancel, Escape and View Changes set it to false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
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

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class UpdateDialog extends JDialog {

    private JFrame frame;
    private Localizer messages;
    private String currentVersion, latestVersion;
    /**
     * Written by the package's listeners. It stays false unless the update button is pressed, so
     * any other way of closing reads as declined.
     */
    boolean updateConfirmed = false;

    /**
     * Constructor which initializes the update dialog.
     *
     * @param parentFrame an in-scope frame reference
     * @param strings a translator for the correct language
     * @param currentVer current version of the app
     * @param latestVer latest version of the app
     */
    public UpdateDialog(JFrame parentFrame, Localizer strings, String currentVer, String latestVer) {

        super(parentFrame, "", true);

        // ESCAPE key press in message dialog.
        JRootPane rootPane = UpdateDialog.this.getRootPane();
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work no matter which field or button
        // inside the dialog has focus.
        InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // The key "escape" links the keystroke in the input map to the action stored under the
        // same name in the action map, so the two names must match.
        iMap.put(stroke, "escape");
        ActionMap aMap = rootPane.getActionMap();
        aMap.put("escape", new EscapeCloseAction(this));

        this.frame = parentFrame;
        this.messages = strings;
        this.currentVersion = currentVer;
        this.latestVersion = latestVer;

    }

    /**
     * Shows the default update dialog indicating a new update is available for download.
     */
    public final void showDialog() {

        setTitle(messages.getString("updateFrame.update"));

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.PAGE_AXIS));
        topPanel.add(AppHelpers.createMessagePanel("textMesg.update", null));

        JPanel formPanel = new JPanel(new WrapLayout());

        formPanel.add(new JLabel(messages.getString("updateFrame.currentVersion") + " : "));
        // The version fields are read-only and only display the strings passed to the constructor.
        JTextField currentVer = new JTextField(20);
        currentVer.setEditable(false);
        currentVer.setText(currentVersion);
        formPanel.add(currentVer);

        formPanel.add(new JLabel(messages.getString("updateFrame.latestVersion") + " : "));
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        JTextField latestVer = new JTextField(20);
        latestVer.setEditable(false);
        latestVer.setText(latestVersion);
        panel.add(latestVer);
        panel.add(Box.createHorizontalStrut(10));
        JButton changes = new JButton(messages.getString("ccFrame.viewLatestChanges"));
        changes.setIcon(ImageLoader.loadIcon("images/search16.png"));
        // Opens the change history in a browser without closing the dialog.
        changes.addActionListener(viewChangesListener);
        panel.add(changes);

        formPanel.add(panel);

        topPanel.add(formPanel);

        getContentPane().add(CustomerDao.wrapComponent(topPanel), BorderLayout.CENTER);

        JButton yesButton = new JButton(messages.getString("button.update"));
        yesButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        yesButton.addActionListener(updateConfirmListener);
        JButton noButton = new JButton(messages.getString("button.cancel"));
        noButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        noButton.addActionListener(updateCancelListener);
        getContentPane().add(CustomerDao.createButtonPanel(yesButton, noButton), BorderLayout.SOUTH);
        pack();
        setResizable(false);
        setLocation((frame.getToolkit().getScreenSize().width/2) - (frame.getWidth()/2), (frame.getToolkit().getScreenSize().height/2) - (frame.getHeight()/2));
        setLocationRelativeTo(frame);
        // The dialog is modal, so this call blocks until a listener disposes it. Callers read
        // isUpdateConfirmed afterwards.
        setVisible(true);

    }

    /**
     * Listener fields are initialized with this when the instance is created, before the
     * constructor body runs. showDialog attaches them to the buttons.
     */
    private ActionListener updateConfirmListener = new UpdateConfirmListener(this);

    private ActionListener updateCancelListener = new UpdateCancelListener(this);

    private ActionListener viewChangesListener = new ViewChangesListener(this);

    /**
     * Returns {@code true} if the user wants to update to the latest version, {@code false} otherwise.
     */
    public final boolean isUpdateConfirmed() {
        return updateConfirmed;
    }

}
