/*
 * Models a receipt section with an id, code, label and comma-separated reference list, rendered as
 * display text naming each reference by its sequence rename; loadAll delegates to NoteDao.findAll
 * with a fixed false flag.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.dao.NoteDao;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

public final class ReceiptSection {

  private long    id;
  private String  code;
  private String  label;
  private String  refs         = "";
  private boolean enabled      = false;

  public ReceiptSection() {
    super();
    this.id = -1;
    this.code = "";
    this.label = "";
    this.refs = "";
  }

  /**
   * Gives "[code] label", dropping the prefix for a null or empty code; refs show only when
   * enabled and not empty or FALSE. Example: code A, label Tax, refs "X,,Y" gives "[A] Tax [", X's
   * rename, " ,", Y's rename, "]"; the empty entry is skipped.
   */
  public final String toString() {
    String result = "";
    if (code != null && code.length() > 0) {
      result = "[" + code + "] ";
    }
    result += label;
    // if there's an available reference list
    if (enabled && refs.length() > 0 && !refs.equalsIgnoreCase("FALSE")) {
      result += " [";
      String[] refList = refs.split(",");
      boolean commaAppended = false;
      for (int i = 0; i < refList.length; i++) {
        if (refList[i].length() > 0) {
          NumberSequence ref = NumberSequence.forType(refList[i]);
          if (commaAppended) {
            result += " ,";
          }
          result += ref.getRename();
          commaAppended = true;
        }
      }
      result += "]";
    }
    return result;
  }
  
  public static ArrayList loadAll(Connection connection, boolean enableOnly) throws DatabaseException {
    
    NoteDao dao = new NoteDao();    
    // enableOnly is not passed on
    return dao.findAll(connection, false);    
  }

  final public long getId() {
    return id;
  }
  final public void setId(long id) {
    this.id = id;
  }

  final public String getLabel() {
    return label;
  }
  final public void setLabel(String label) {
    this.label = label;
  }

  final public String getRefs() {
    return refs;
  }
  final public void setRefs(String refs) {
    // A lone comma splits into no entries, so it is stored as empty to keep toString from adding
    // empty brackets.
    if (refs.equals(",")) {
      refs = "";
    }
    this.refs = refs;
  }

  // sets the flag to the argument
  final public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  final public String getCode() {
    return code;
  }
  final public void setCode(String code) {
    this.code = code;
  }

}
