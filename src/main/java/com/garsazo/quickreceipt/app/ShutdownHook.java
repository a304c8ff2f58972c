/*
 * Runs at JVM shutdown. Unless LayerLock reports the database still locked, it releases
 * MainLauncher.appLock and sends the Shutdown statement over a fresh connection; any exception is
 * only printed.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.PreparedStatement;

import com.garsazo.quickreceipt.support.LayerLock;

final class ShutdownHook extends Thread {
	
	@Override
	public final void run() {
		try {			
			// Skip the shutdown while the file is still locked
			if (LayerLock.isLocked()) {
				return;
			} else {	
				System.out.println("DB Unlocked and Shutdown");  
			}

			// Release the DB Lock
			MainLauncher.appLock.release();
			
			// The lock is already released at this point, so a failure opening the connection does
			// not keep it held.
			Connection	connection = AppHelpers.openDatabase();
			
			PreparedStatement statement = connection.prepareStatement("Shutdown");
			statement.executeUpdate();
			statement.close();
			statement = null;
			
			connection.close();
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
