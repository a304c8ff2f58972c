/*
 * Holds a category id and name pair, inserts one or loads all through CategoryDao on a connection
 * the caller supplies, and turns the loaded list into id-to-name or name-to-id maps.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.dao.CategoryDao;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public final class LookupItem {
  private long id = 0;
  private String name = "";

  public final long getId() {
    return id;
  }

  public final void setId(long id) {
    this.id = id;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String toString() {
    return this.name;
  }

  /**
   * The list must hold only LookupItem objects, or the loop's cast fails; ids are boxed to Long
   * keys, and a repeated id keeps the name that comes last.
   */
  public static HashMap indexById(ArrayList list) {
    HashMap map = new HashMap();
    for (LookupItem category : (ArrayList<LookupItem>) list) {
      map.put(category.id, category.name);
    }
    return map;
  }

  public final void save(Connection conn)
          throws DatabaseException {
    CategoryDao dao = new CategoryDao();
    dao.insert(conn, this);
  }

  public static ArrayList loadAll(Connection conn)
          throws DatabaseException {
    CategoryDao dao = new CategoryDao();
    return dao.findAll(conn);
  }

  public static HashMap loadIdToNameMap(Connection conn)
          throws DatabaseException {
    HashMap map = new HashMap();
    // Each call makes a fresh query through loadAll, so building both maps means two reads.
    ArrayList list = loadAll(conn);
    for (LookupItem category : (ArrayList<LookupItem>) list) {
      map.put(Long.valueOf(category.id), category.name);
    }
    return map;
  }

  public static HashMap loadNameToIdMap(Connection conn)
          throws DatabaseException {
    HashMap map = new HashMap();
    ArrayList list = loadAll(conn);
    for (LookupItem category : (ArrayList<LookupItem>) list) {
      // Names are keys here, so when two categories share a name, the id that comes later in the
      // list replaces the earlier one.
      map.put(category.name, Long.valueOf(category.id));
    }
    return map;
  }
}
