/*
 * Mouse listener for the trial-ended dialog's extend-trial label: a click opens a
 * language-specific web page through AppHelpers.openInBrowser, and hovering switches the dialog's
 * cursor to a hand until the pointer leaves.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class ExtendTrialMouseListener implements MouseListener 
{
    
	private TrialEndedDialog dlg;

	ExtendTrialMouseListener(final TrialEndedDialog d) {
		dlg = d;
	}

    public final void mouseClicked(final MouseEvent evt)
    {
		// Case-insensitive mapping of language code to path segment: "zh" to "chi", "gb" to
		// "s_chi", everything else to "eng". MainFrame.language must not be null.
		String languageGet = MainFrame.language;
        String url_suffix = "eng";
        // The outer en check only skips the lookup; both paths give eng for English.
        if (!languageGet.equalsIgnoreCase("en")) {
            if (languageGet.equalsIgnoreCase("zh"))
                url_suffix = "chi";
            else if (languageGet.equalsIgnoreCase("gb"))
                url_suffix = "s_chi";
            else
                url_suffix = "eng";
        }

		String uri = "https://www.vendor.example/" + url_suffix +"/extend-trial-quick-receipt.php";
		AppHelpers.openInBrowser(uri);
    }

    public final void mousePressed(final MouseEvent evt) {}
    
    public final void mouseReleased(final MouseEvent evt) {}

    public final void mouseEntered(final MouseEvent evt)
    { final Component c = dlg;
        c.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public final void mouseExited(final MouseEvent evt) {
        final Component c = dlg;
        c.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
