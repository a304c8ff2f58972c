/*
 * Maps the startup combo's selected index to a keyword stored on the preferences dialog. Indexes
 * 0, 1 and 2 map in that order, so index 2 stores DASHBOARD. Any other index leaves startupChoice
 * unchanged.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class StartupChoiceListener implements ItemListener {

	private PreferencesDialog owner;

	StartupChoiceListener(PreferencesDialog v) {
		owner = v;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		switch (owner.startupOpenBox.getSelectedIndex()) {

		case 0:
			owner.startupChoice = "FIRST_FOLDER";
			break;
		case 1:
			owner.startupChoice = "LAST_OPEN_FOLDER";
			break;
		case 2:
			owner.startupChoice = "DASHBOARD";
			break;
		}
	}

}
