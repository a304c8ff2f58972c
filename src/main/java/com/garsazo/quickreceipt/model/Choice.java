package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.dao.QrCodeDao;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * A named option with an id. The default marker shows only after markDefaultKnown has been called.
 */
public final class Choice {
	private long id;
	private String name;
	private boolean isDefault;
	private boolean defaultKnown;
	
	public Choice() {
		this.defaultKnown = false;
		// id stays -1 until set.
		this.id = -1;
		this.name = "";
		this.isDefault = false;
	}
	
	@Override
	public String toString() {
		String ret = this.name;
		
		// mark the default entry
		if (this.defaultKnown && isDefault) {
			ret += " [DEFAULT]";
		}
		
		return ret;
	}
	
	/**
	 * populateDefault is passed straight to QrCodeDao.findAll.
	 */
	public static ArrayList loadAll(Connection con, boolean populateDefault) throws DatabaseException {
		// delegate object creation
		QrCodeDao qrCodeDao = new QrCodeDao();
		return qrCodeDao.findAll(con, populateDefault);
	}
	
	public void save(Connection con) throws DatabaseException {
		// delegate object persistence
		QrCodeDao qrCodeDao = new QrCodeDao();
		
		// Only a default choice calls clearDefaults, and it runs before the insert of this choice.
		if (this.isDefault) {
			qrCodeDao.clearDefaults(con);
		}
		
		qrCodeDao.insert(con, this);
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the isDefault
	 */
	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * @param isDefault the isDefault to set
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void markDefaultKnown(boolean isKnown) {
		// the flag is always set, whatever the argument
		this.defaultKnown = true;
	}
}
