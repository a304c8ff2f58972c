package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

/**
 * <p>MessageDialog class.</p>
 * For prompting message to user.
 */
public final class MessageDialog extends JDialog
{
    private Messages translator;

    /**
     * Constructs and initializes the dialog message.
     *
     * @param ownerFrame The owner frame
     * @param translator The translator support
     * @param header The dialog title
     * @param title The header message
     * @param messages The lines of messages
     * @param buttonListener The button listener
     * @param messageIcon The message icon
     */
    public MessageDialog(JFrame ownerFrame, final Messages translator,
                         String header, String title, String[] messages,
                         final ActionListener buttonListener, Icon messageIcon)
    {
        // Delegates with no secondary button. A null buttonListener makes OK simply close the
        // dialog.
        this(ownerFrame, translator, header, title, messages, buttonListener, 
            messageIcon, null, null, null);
    }

    /**
     * Constructs and initializes the dialog message.
     *
     * @param ownerFrame The owner frame
     * @param translator The translator support
     * @param header The dialog title
     * @param title The header message
     * @param messages The lines of messages
     * @param primaryButtonListener The button listener
     * @param messageIcon The message icon
     * @param secondaryButtonText The secondary button text
     * @param secondaryButtonIcon The secondary button icon
     * @param secondaryButtonListener The secondary button listener
     */
    public MessageDialog(JFrame ownerFrame, final Messages translator,
                         String header, String title, String[] messages,
                         final ActionListener primaryButtonListener,
                         Icon messageIcon, String secondaryButtonText, 
                         Icon secondaryButtonIcon,
                         final ActionListener secondaryButtonListener)
    {
        // Delegates with no tertiary button and a separator of 0, so no strut is added.
        this(ownerFrame, translator, header, title, messages, 
            primaryButtonListener, messageIcon,
            secondaryButtonText, secondaryButtonIcon, secondaryButtonListener,
            null, null, null, 0);
    }

    /**
     * Constructs and initializes the dialog message.
     *
     * @param ownerFrame The owner frame
     * @param translator The translator support
     * @param header The dialog title
     * @param title The header message
     * @param messages The lines of messages
     * @param primaryButtonListener The primary button listener
     * @param messageIcon The message icon
     * @param secondaryButtonText The secondary button text
     * @param secondaryButtonIcon The secondary button icon
     * @param secondaryButtonListener The secondary button listener
     * @param tertiaryButtonText The tertiary button text
     * @param tertiaryButtonIcon The tertiary button icon
     * @param tertiaryButtonListener The tertiary button listener
     * @param separator The separator spacing between tertiary and primary button
     */
    public MessageDialog(JFrame ownerFrame, final Messages translator,
                         String header, String title, String[] messages,
                         final ActionListener primaryButtonListener,
                         Icon messageIcon, String secondaryButtonText, 
                         Icon secondaryButtonIcon,
                         final ActionListener secondaryButtonListener,
                         String tertiaryButtonText, Icon tertiaryButtonIcon, 
                         final ActionListener tertiaryButtonListener,
                         int separator)
    {
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed. The window
        // title comes from header, set below.
        super(ownerFrame, "", true);

        AbstractAction escapeKeyAction;
        final JRootPane root = this.getRootPane();
        // Escape is bound for any focused child of the root pane. It disposes the dialog without
        // running any button listener.
        InputMap inputMap = root.getInputMap(JComponent.
            WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            "escape");
        ActionMap actionMap = root.getActionMap();
        escapeKeyAction = new EscapeKeyAction2(this);
        actionMap.put("escape", escapeKeyAction);

        AbstractAction okKeyAction;
        // A plain O key with no modifier also disposes the dialog, again bypassing the primary
        // listener.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0),
            "ok");
        okKeyAction = new OkKeyAction(this);
        actionMap = root.getActionMap();
        actionMap.put("ok", okKeyAction);

        this.translator = translator;
        // The title-bar close button does nothing here. The dialog only goes away through Escape,
        // O or a button listener.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setTitle(header);

        JPanel iconPanel = new JPanel();
        // The icon panel is added only when an icon is given, so the WEST region stays empty
        // otherwise.
        if( messageIcon != null )
        {
            JLabel iconLabel = new JLabel(messageIcon);
            iconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            iconPanel.add(iconLabel);
            getContentPane().add(iconPanel, BorderLayout.WEST);
        }

        // title is the bold first line inside the dialog, while header is the window title. A
        // non-editable JTextArea shows embedded line breaks as separate lines.
        JTextArea theLabel = new JTextArea(title);
        theLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
        theLabel.setFont(new Font(MainFrame.fontName, Font.BOLD,
            ReceiptUtils.scaleForScreen(12)));
        theLabel.setEditable(false);
        // Matching the dialog background makes the text area read as a label.
        theLabel.setBackground(getBackground());
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
        messagePanel.add(theLabel);

        // Adds one plain line per entry. An empty array shows only the bold title, and a null
        // array throws NullPointerException.
        for( int i=0; i<messages.length; i++)
        {
            JTextArea messageLabel = new JTextArea(messages[i]);
            messageLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
            messageLabel.setFont(new Font(MainFrame.fontName, Font.PLAIN,
                ReceiptUtils.scaleForScreen(12)));
            messageLabel.setEditable(false);
            messageLabel.setBackground(getBackground());
            messagePanel.add(messageLabel);
        }

        getContentPane().add(messagePanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        // The tertiary button appears only when its text, icon and listener are all non-null, and
        // it sits left of OK.
        if( tertiaryButtonText != null && tertiaryButtonIcon != null &&
            tertiaryButtonListener != null )
        {
            JButton tertiaryButton = new JButton(tertiaryButtonText);
            tertiaryButton.setIcon(tertiaryButtonIcon);
            tertiaryButton.addActionListener(tertiaryButtonListener);
            buttonPanel.add(tertiaryButton);
            // A separator of zero or less adds no gap. For example, 20 puts a 20-pixel strut
            // between the tertiary button and OK.
            if( separator > 0 )
                buttonPanel.add(Box.createHorizontalStrut(separator));
        }

        JButton closeButton = new JButton(translator.get("button.ok"));
        closeButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        // A supplied primary listener replaces closing, so it must dispose the dialog itself if
        // the dialog should close.
        ActionListener finalPrimaryButtonListener =
            (primaryButtonListener != null)?primaryButtonListener:
            new CloseOnActionListener(this);
        closeButton.addActionListener(finalPrimaryButtonListener);
        buttonPanel.add(closeButton);

        // The same all-or-nothing rule applies as for the tertiary button. This button goes right
        // of OK.
        if( secondaryButtonText != null && secondaryButtonIcon != null &&
            secondaryButtonListener != null )
        {
            JButton secondaryButton = new JButton(secondaryButtonText);
            secondaryButton.setIcon(secondaryButtonIcon);
            secondaryButton.addActionListener(secondaryButtonListener);
            buttonPanel.add(secondaryButton);
        }

        // Enter runs the primary listener from anywhere in the window, in addition to the
        // default-button binding.
        this.getRootPane().setDefaultButton(closeButton);
        this.getRootPane().registerKeyboardAction(finalPrimaryButtonListener,
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Focus moves to OK once the window opens, so Enter and O reach the dialog at once.
        this.addWindowListener(new FocusButtonOnOpenListener(this, 
            closeButton));

        // pack must come before setLocationRelativeTo so the centering uses the final size.
        pack();
        setResizable(false);

        setLocationRelativeTo(ownerFrame);
    }

    /**
     * Constructs and initializes the message dialog with parent dialog.
     *
     * @param parent The parent dialog
     * @param translator The translator support
     * @param header The dialog title
     * @param title The header message
     * @param messages The lines of messages
     * @param buttonListener The button listener
     * @param messageIcon The message icon
     */
    protected MessageDialog(JDialog parent, final Messages translator,
                            String header, String title, String[] messages,
                            final ActionListener buttonListener, 
                            Icon messageIcon)
    {
        // This variant is owned by another dialog, so it stacks above that dialog. OK always just
        // disposes this dialog.
        super(parent, "", true);

        AbstractAction escapeKeyAction;
        final JRootPane root = this.getRootPane();
        InputMap inputMap = root.getInputMap(JComponent.
            WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            "escape");
        ActionMap actionMap = root.getActionMap();
        // Escape and O dispose only this dialog and leave the parent open.
        escapeKeyAction = new ParentEscapeKeyAction(this);
        actionMap.put("escape", escapeKeyAction);

        AbstractAction okKeyAction;
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0),
            "ok");
        okKeyAction = new ParentOkKeyAction(this);
        actionMap = root.getActionMap();
        actionMap.put("ok", okKeyAction);

        this.translator = translator;
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setTitle(header);

        JPanel iconPanel = new JPanel();
        if( messageIcon != null )
        {
            JLabel iconLabel = new JLabel(messageIcon);
            iconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            iconPanel.add(iconLabel);
            getContentPane().add(iconPanel, BorderLayout.WEST);
        }

        JTextArea theLabel = new JTextArea(title);
        theLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
        theLabel.setFont(new Font(MainFrame.fontName, Font.BOLD,
            ReceiptUtils.scaleForScreen(12)));
        theLabel.setEditable(false);
        theLabel.setBackground(getBackground());
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
        messagePanel.add(theLabel);

        for( int i=0; i<messages.length; i++)
        {
            JTextArea messageLabel = new JTextArea(messages[i]);
            messageLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
            messageLabel.setFont(new Font(MainFrame.fontName, Font.PLAIN,
                ReceiptUtils.scaleForScreen(12)));
            messageLabel.setEditable(false);
            messageLabel.setBackground(getBackground());
            messagePanel.add(messageLabel);
        }

        getContentPane().add(messagePanel, BorderLayout.CENTER);

        JButton closeButton = new JButton(translator.get("button.ok"));
        closeButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        // OK and Enter share one listener that always closes this dialog.
        ActionListener actionListener = new ParentCloseListener(this);
        closeButton.addActionListener(actionListener);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);

        this.getRootPane().setDefaultButton(closeButton);
        this.getRootPane().registerKeyboardAction(actionListener,
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        this.addWindowListener(new ParentFocusButtonListener(this, 
            closeButton));

        pack();
        setResizable(false);

        // Centered over the parent dialog after pack.
        setLocationRelativeTo(parent);
    }
}
