/*
 * Builds a yes/no prompt from a JOptionPane whose options are two ready-made JButtons. Each
 * constructor wires those buttons, and the plain Escape, Y and N keys, to listener objects that
 * receive this instance. Because the options are Components, JOptionPane does not react to their
 * clicks on its own. YesClickListener, YesActionListener and NoKeyAction end the prompt by setting
 * optionPane's value to one of the buttons, which hides the dialog that createDialog made.
 * showChoice must come after construction: it shows that modal dialog, blocks until it closes,
 * then maps the chosen button to 0 for yes and 1 for anything else.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

public final class ChoiceDialog {
	
	private JFrame parentFrame;
    private String title;
    private String message;
    
    /**
     * Package-private, like the two buttons, so the listener and action classes can set the pane's
     * value and showChoice can compare it by identity.
     */
    JOptionPane optionPane;
    
    JButton yesButton;
    JButton noButton;
    
    /**
     * Takes the message in s, the title in s1 and the button labels in s2 and s3, plus one icon
     * per button and messageIcon for the pane.
     */
    public ChoiceDialog(
    		JFrame frame, String s,
            String s1, String s2, String s3,
            ImageIcon imageIcon, ImageIcon imageIcon1, ImageIcon messageIcon) {
        this.parentFrame = frame;
        this.title = s1;
        this.message = s;
        this.yesButton = new JButton(s2);
        this.yesButton.setMnemonic(89);
        this.yesButton.setIcon(imageIcon);
        this.yesButton.addActionListener(new YesClickListener(this));
        this.noButton = new JButton(s3);
        this.noButton.setMnemonic(78);
        this.noButton.setIcon(imageIcon1);
        this.noButton.addActionListener(new NoClickListener(this));
        JButton buttons[] = {
            yesButton, noButton
        };
        // A non-null messageIcon replaces the icon the error message type would otherwise show.
        this.optionPane =
                new JOptionPane(this.message,
                JOptionPane.ERROR_MESSAGE,
                JOptionPane.DEFAULT_OPTION, messageIcon, buttons, null);
        // Binding under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets plain Escape, Y and N act while
        // focus is on either button or anywhere else inside the pane.
        InputMap inputMap = this.optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(keyStroke, "escape");
        this.optionPane.getActionMap().put("escape", new EscapeKeyAction(this));
        KeyStroke keyStroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0);
        inputMap.put(keyStroke1, "yes");
        this.optionPane.getActionMap().put("yes", new YesKeyAction(this));
        KeyStroke keyStroke2 = KeyStroke.getKeyStroke(KeyEvent.VK_N, 0);
        inputMap.put(keyStroke2, "no");
        this.optionPane.getActionMap().put("no", new NoShortcutAction(this));
    }

    /**
     * Same layout as the first constructor, but each button gets the caller's listener first and
     * then a closer bound to this instance, so a caller can run its own work on a click as well as
     * end the prompt.
     */
    public ChoiceDialog(
    		JFrame frame, String s, String s1,
            String s2, String s3, ImageIcon imageIcon,
            ImageIcon imageIcon1, ActionListener actionlistener,
            ActionListener actionlistener1, ImageIcon imageicon) {
        this.parentFrame = frame;
        this.title = s1;
        this.message = s;
        this.yesButton = new JButton(s2);
        this.yesButton.setMnemonic(89);
        this.yesButton.setIcon(imageIcon);
        this.yesButton.addActionListener(actionlistener);
        this.yesButton.addActionListener(new YesButtonCloser(this));
        this.noButton = new JButton(s3);
        this.noButton.setMnemonic(78);
        this.noButton.setIcon(imageIcon1);
        this.noButton.addActionListener(actionlistener1);
        this.noButton.addActionListener(new NoButtonCloser(this));
        JButton buttons[] = {
            yesButton, noButton
        };
        this.optionPane =
                new JOptionPane(this.message,
                JOptionPane.ERROR_MESSAGE,
                JOptionPane.DEFAULT_OPTION, imageicon, buttons, null);
        InputMap inputMap = this.optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(keystroke, "escape");
        this.optionPane.getActionMap().put("escape", new EscapeShortcutAction(this));
        KeyStroke keystroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0);
        inputMap.put(keystroke1, "yes");
        this.optionPane.getActionMap().put("yes", new YesShortcutAction(this));
        KeyStroke keystroke2 = KeyStroke.getKeyStroke(KeyEvent.VK_N, 0);
        inputMap.put(keystroke2, "no");
        this.optionPane.getActionMap().put("no", new NoKeyAction(this));
    }

    /**
     * Uses fixed icons loaded through IconLoader and takes its labels from the bundle's button.yes
     * and button.no keys; with a null bundle the Yes and No buttons built first are kept.
     */
    public ChoiceDialog(
    		JFrame frame, Messages bundle,
            String s, String s1) {
        this.parentFrame = frame;
        this.title = s1;
        this.message = s;
        this.yesButton = new JButton("Yes");
        if (bundle != null)
            this.yesButton = new JButton(bundle.getString("button.yes"));
        this.yesButton.setMnemonic(89);
        this.yesButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        this.yesButton.addActionListener(new YesActionListener(this));
        this.noButton = new JButton("No");
        if (bundle != null)
            this.noButton = new JButton(bundle.getString("button.no"));
        this.noButton.setMnemonic(78);
        this.noButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        this.noButton.addActionListener(new NoActionListener(this));
        JButton buttons[] = {
            yesButton, noButton
        };
        this.optionPane =
                new JOptionPane(this.message,
                JOptionPane.ERROR_MESSAGE,
                JOptionPane.DEFAULT_OPTION,
                IconLoader.loadIcon("images/help32.png"),
                buttons, null);
        InputMap inputMap = this.optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(keystroke, "escape");
        this.optionPane.getActionMap().put("escape", new CancelKeyAction(this));
        KeyStroke keystroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0);
        inputMap.put(keystroke1, "yes");
        this.optionPane.getActionMap().put("yes", new ConfirmKeyAction(this));
        KeyStroke keystroke2 = KeyStroke.getKeyStroke(KeyEvent.VK_N, 0);
        inputMap.put(keystroke2, "no");
        this.optionPane.getActionMap().put("no", new DeclineKeyAction(this));
    }

    /**
     * result starts at 1, so a closed dialog whose value is neither button yields 1, just as No
     * does.
     */
    public final int showChoice() {
        int result = 1;
        // createDialog returns a modal dialog that hides itself when the pane's value changes;
        // that is how setValue in the listeners ends the blocking setVisible call below.
        JDialog jdialog = optionPane.createDialog(this.parentFrame, title);
        jdialog.setDefaultCloseOperation(0);
        jdialog.setVisible(true);
        // Compares by identity with the stored buttons: a listener setting yesButton gives 0, and
        // NoKeyAction setting noButton gives 1.
        if (this.optionPane.getValue() == this.yesButton)
            result = 0;
        else
        	if (this.optionPane.getValue() == this.noButton)
        		result = 1;
        return result;
    }
}
