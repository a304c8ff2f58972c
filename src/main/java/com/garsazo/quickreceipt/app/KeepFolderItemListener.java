/*
 * When the keep-folder box in RestoreDialog becomes selected, shows a message with two paths: the
 * data folder with today's date appended, and the data folder itself. Deselecting the box shows
 * nothing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

import com.garsazo.quickreceipt.support.AccountDao;

/**
 * 
 * Explains how the existing data folder is kept when the keep-folder option is selected
 */
final class KeepFolderItemListener
		implements ItemListener
{
	private RestoreDialog	owner;

	KeepFolderItemListener(
			RestoreDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(
			ItemEvent ev)
	{
		if (owner.keepFolderBox.isSelected())
		{
			Calendar calendar;
			String today;
			String[] message;

			calendar = Calendar.getInstance();
			today = "" + calendar.get(Calendar.YEAR);

			// Calendar.MONTH counts from 0, hence the +1. Month and day are zero-padded to two
			// digits, so a month index of 8 adds "09" and day 7 adds "07", giving a year-month-day
			// suffix.
			if (calendar.get(Calendar.MONTH) + 1 < 10)
			{
				today += "0" + (calendar.get(Calendar.MONTH) + 1);
			}
			else
			{
				today += calendar.get(Calendar.MONTH) + 1;
			}

			if (calendar.get(Calendar.DATE) < 10)
			{
				today += "0" + calendar.get(Calendar.DATE);
			}
			else
			{
				today += calendar.get(Calendar.DATE);
			}

			message = new String[1];
			// Both texts come from the owner's strings, and each path sits indented by four spaces
			// on its own line.
			message[0] = owner.strings.getString("backupFrame.keepExistingFolder1") + "\n" + "    " + MainLauncher.dataFolder + "-" + today + "\n\n"
					+ owner.strings.getString("backupFrame.keepExistingFolder2") + "\n" + "    " + MainLauncher.dataFolder;
			AccountDao.showDialog(owner, owner.strings.getString("backupFrame.keepExistingFolder"), owner.strings.getString("backupFrame.keepExistingFolder"), message, null);
		}
	}
}
