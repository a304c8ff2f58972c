/*
 * Runs when the recycle-clean notice is accepted. It stamps every stored recycle record with the
 * current time through RecycleBinDao, registers each file found in the recycle directory that has
 * no record yet, and saves RECYCLE_CLEAN_NOTICE_SHOWN as true. It then commits and closes the
 * notice dialog. Errors are printed, not thrown. The connection is closed in the finally block
 * whenever it was opened, and the dialog is disposed whether or not the work succeeded.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.dao.RecycleBinDao;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;

final class RecycleCleanAction implements ActionListener {

	private RecycleNoticeDialog dialog;

	RecycleCleanAction(RecycleNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		RecycleNoticeDialog noticeDialog = this.dialog;
		Connection con = null;
		try {
			con = AppHelpers.openDatabase();
			ArrayList<String> names = new ArrayList<String>();
			// Each stored record gets the current time as its delete date, and its name is
			// kept so the folder scan below does not register it again.
			for (BackupRecord r : (ArrayList<BackupRecord>) BackupRecord.loadAll(con)) {
				r.setDate(new java.sql.Timestamp(System.currentTimeMillis()));
				RecycleBinDao dao = new RecycleBinDao();
				dao.updateDeleteDate(con, r);
				names.add(r.getName());
			}
			// Fills the list with the files collectFiles finds for the recycle directory. The list
			// then drives the registration loop below.
			ArrayList<File> recycledFiles = new ArrayList<File>();
			FileUtil.collectFiles(new File(AppPaths.getDirectory("recycle")), recycledFiles);
			for (File f : recycledFiles) {
				// The listing file, the readme and any .jpg are never registered. These names are
				// matched without regard to case.
				if (f.getName().equalsIgnoreCase("file.list")
						|| f.getName().equalsIgnoreCase("readme.txt")
						|| f.getName().toLowerCase().endsWith(".jpg"))
					continue;
				// contains compares names exactly, unlike the case-insensitive skip test above, so
				// "A.zip" and "a.zip" count as different files.
				if (!names.contains(f.getName())) {
					BackupRecord r = new BackupRecord();
					r.setName(f.getName());
					// The id starts at -1. If save leaves it at -1, the record is given the
					// current time as its date before update writes it.
					r.setId(-1);
					r.save(con);
					if (r.getId() == -1)
						r.setDate(new java.sql.Timestamp(System.currentTimeMillis()));
					r.update(con);
				}
			}
			final AppPaths appPaths = new AppPaths();
			appPaths.setKey("RECYCLE_CLEAN_NOTICE_SHOWN");
			appPaths.setValue("true");
			appPaths.save(con);
			// One commit at the end follows every record change and the notice flag.
			con.commit();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (DatabaseException e1) {
			e1.printStackTrace();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		noticeDialog.dispose();
	}
}
