/*
 * Holds a category's id and name, and reads or writes categories through CategoryDao on a
 * connection the caller supplies. loadAll fetches the list, and both map builders call it again on
 * every call, then index the results by id or by name.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.CategoryDao;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class Category {
	// Category ID
	private long id = -1;
	
	// Category Name
	private String name = "";
	
	
	public final long getId() { return id; }
	public final void setId(long id) { this.id = id; }
	public final String getName() { return name; }
	public final void setName(String name) { this.name = name; }
	
	public final String toString() { return this.name; }
	
	/**
	 * Each call goes to dao.insert, even when id is already set.
	 */
	public final void save(Connection conn) throws DatabaseException {
		CategoryDao dao = new CategoryDao();
		
		dao.insert(conn, this);
	}
	
	/**
	 * Returns the DAO's raw ArrayList, and the map builders cast each element to Category.
	 */
	public static ArrayList loadAll(Connection conn) throws DatabaseException {
		CategoryDao dao = new CategoryDao();
		return dao.listCategories(conn);
	}
	
	/**
	 * Reads all categories from the database on every call; keys are the Long ids.
	 */
	public static HashMap loadIdToNameMap(Connection conn) throws DatabaseException {
		HashMap map = new HashMap();
		ArrayList list = Category.loadAll(conn);
		
		for(Iterator i = list.iterator(); i.hasNext(); ) {
			Category category = (Category)i.next();
			// The id is boxed to Long, so lookups must use Long keys rather than Integer. A
			// duplicate id keeps the name loaded later.
			map.put(category.id, category.name);
		}
		
		return map;
	}

	/**
	 * When two categories share a name, the one loaded last wins.
	 */
	public static HashMap loadNameToIdMap(Connection conn) throws DatabaseException {
		HashMap map = new HashMap();
		ArrayList list = Category.loadAll(conn);
		
		for(Iterator i = list.iterator(); i.hasNext(); ) {
			Category category = (Category)i.next();
			map.put(category.name, category.id);
		}
		
		return map;
	}
}
