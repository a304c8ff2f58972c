package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.dao.SalesDao;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

/** Encapsulate a selectable option that may be marked as the default one. */
public final class SelectableOption 
{
    /** Holds value of property id. */
    private long id;
    
    /** Holds value of property name. */
    private String name;
	
    /** Holds value of property isDefault.
     * Saving a default record clears the default flag of the others. */
    private boolean isDefault = false;
    
    /** Is this instance explicitly set as default. */
    private boolean defaultSet = false;
    
    /**
     * Starts with id -1, an empty name and no default flag.
     */
    public SelectableOption() {
    	id = -1;
    	name = "";
        isDefault = false;
    }

    /** Provides a name of this record, as String.*/
    @Override
    public final String toString() {
        // " [DEFAULT]" is appended only after markDefaultSet has been called and while isDefault
        // is true.
        String result = name;
        
        // show default
        if (defaultSet && isDefault) {
            result += " [DEFAULT]";
        }
        
        return result;
    }
    
    /** Load all options.
     * @return  Loaded list of all options,
     *          empty list otherwise. 
     * @param connection  Database accessor connection. 
     * @throws DatabaseException  Database error. */	
    public static ArrayList loadAll(Connection connection, boolean isTransactionHolder) throws DatabaseException {
    	
    	// isTransactionHolder is passed straight through to listSales.
    	SalesDao dao = new SalesDao();
    	return dao.listSales(connection, isTransactionHolder);
    }
    
    public final void save(Connection connection) throws DatabaseException {
    	SalesDao dao = new SalesDao();
        //	clear other defaults
    	if (isDefault) {
    		dao.clearDefault(connection);
    	}
    	//	set this one
    	dao.insert(connection, this);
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

    /** Getter for property isDefault.
     * @return  Value of property isDefault.*/
    public final boolean isDefault() {
        return this.isDefault;
    }	
    
    /** Setter for property isDefault.
     * @param isDefault  New value of property isDefault.*/
    public final void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
    
    /**
     * Enables the default marker in toString. Nothing on this class turns it back off.
     */
    public final void markDefaultSet(boolean isDefault) {
        defaultSet = true;
    }
    
}
