package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.dao.StatusDao;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

public final class LookupValue {
	
	/** Holds value of property id. */
	private long id;
	
	/** Holds value of property name. */
	private String name;
	
	/**
	 * Both constructors start status at "OK"; only setStatus changes it.
	 */
	public LookupValue() {
		id = -1;
		name = "";
		status = "OK";
	}
	
	public LookupValue(long id, String name) {
		this.id = id;
		this.name = name;
		status = "OK";
	}
	
	/** Holds value of property status. */
	private String status;
	
	/** Provides the name of this record, as String.
	 * @return  Name held in this record.
	 */
	@Override
	public final String toString() {
		// Returns the name as set, so this is null if setName(null) was called.
		return name;
	}
	
	/** Load all names.
	 * @return  Loaded list of all names,
	 *          empty list otherwise. 
	 * @param connection  Database accessor connection. 
	 * @throws DatabaseException  Database error. */	
	public static ArrayList loadAll(Connection connection) throws DatabaseException {
		// Uses listActive, not a full listing, so the result can leave out stored records.
		StatusDao dao = new StatusDao();
		return dao.listActive(connection);
	}
	
	public final void save(Connection connection) throws DatabaseException {
		// Callers rename or disable a stored status (new ones go through StatusDao.insert).
		StatusDao dao = new StatusDao();
		dao.update(connection, this);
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
	
	/** Getter for property status.
	 * @return  Value of property status.*/
	public final String getStatus() {
		return status;
	}
	
	/** Setter for property status.
	 * @param status  New value of property status.*/
	public final void setStatus(String status) {
		this.status = status;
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
	
}
