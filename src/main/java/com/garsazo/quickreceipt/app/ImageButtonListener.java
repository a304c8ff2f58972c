/*
 * Action listener for the footer image button. A click marks footerImageChanged, empties the
 * footer image path field and resets the button to its prompt. With the path blank,
 * ReceiptSaveTask later sets the footer logo to an empty name.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 *  Clears the footer image.
 */
final class ImageButtonListener implements ActionListener
{
    private DesignFrame owner;
    private final JButton button;

    ImageButtonListener(final DesignFrame owner,
            final JButton button)
    {
        this.owner = owner;
        this.button = button;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        this.owner.footerImageChanged = true;

        this.owner.footerImagePathField.setText("");
        this.button.setIcon(null);
        // The same bundle key supplies both the label and the tooltip, so the two always match.
        this.button.setText(this.owner.bundle.getString(
                "footerFrame.clickAddImage"));
        this.button.setToolTipText(this.owner.bundle.getString(
                "footerFrame.clickAddImage"));
    }
}
