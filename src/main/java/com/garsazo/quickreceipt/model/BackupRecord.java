package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.dao.RecycleBinDao;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Row stored through RecycleBinDao. Each method creates a new dao and uses the caller's
 * connection, which is never closed here, so commit and close stay with the caller.
 */
public final class BackupRecord {
	
	/** Holds value of property id. */
	private long id;
	
	/** Holds value of property date. */
	private Timestamp date;
	
	/** Holds value of property name. */
	private String name;
	
	/** Load all records.
	 * @return  Loaded list of all records,
	 *          empty list otherwise. 
	 * @param connection  Database accessor connection. 
	 * @throws DatabaseException  Database error. */	
	public static ArrayList loadAll(Connection connection) throws DatabaseException {
		// Returns whatever listAll builds, as an untyped ArrayList.
		RecycleBinDao dao = new RecycleBinDao();
		return dao.listAll(connection);
	}

	public final void save(Connection connection) throws DatabaseException {
		RecycleBinDao dao = new RecycleBinDao();
		dao.insert(connection, this);		
	}

	public final void update(Connection connection) throws DatabaseException {
		RecycleBinDao dao = new RecycleBinDao();
		dao.updateDeleteDate(connection, this);
	}

	public final void delete(Connection connection) throws DatabaseException {
		RecycleBinDao dao = new RecycleBinDao();
		dao.deleteByFile(connection, this);
	}

	/** Getter for property name.
	 * @return  Value of property name.*/
	public final String getName() {
		return name;
	}
	
	/** Setter for property name.
	 * @param name  New value of property name.*/
	public final void setName(String name) {
		this.name = name;
	}
	
	/** Getter for property id.
	 * @return  Value of property id.*/
	public final long getId() {
		return id;
	}	
	
	/** Setter for property id.
	 * @param id  New value of property id.*/
	public final void setId(long id) {
		this.id = id;
	}	
	
	
	/** Getter for property date.
	 * @return  Value of property date.*/
	public final Timestamp getDate() {
		return date;
	}	
	
	/** Setter for property date.
	 * @param date  New value of property date.*/
	public final void setDate(Timestamp date) {
		this.date = date;
	}
	
	
}
