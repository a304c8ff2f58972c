/*
 * Order button handler for the trial-ended dialog; it calls LicenseManager.openOrderPage with
 * "trial-dialog" and leaves the dialog open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TrialOrderListener implements ActionListener 
{ 
    TrialOrderListener(TrialEndedDialog d) {
		
    }

    public final void actionPerformed(final ActionEvent evt)
    {
        LicenseManager.openOrderPage("trial-dialog");
    }
}
