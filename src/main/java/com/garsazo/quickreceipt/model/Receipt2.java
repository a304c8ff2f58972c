package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.dao.ItemDao;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * A receipt record whose items list holds item ids as Long values.
 */
public final class Receipt2 {
  private long id = -1;
  private String customer = "";
  private String date = "";
  private String cashier = "";
  private String notes = "";
  private String tag = "";
  private String reference = "";
  private String code = "";
  private String comment = "";
  private long total = 0;
  private ArrayList items = new ArrayList();

  public Receipt2() {
  
  }
  
  /**
   * Joins the fields with no separator and leaves out id, comment, total and items.
   */
  public String toString() {
    return new StringBuilder().append(this.customer).append(this.date).append(this.cashier).append(this.notes).append(this.reference).append(this.code).append(this.tag).toString();
  }

  public static ArrayList loadAll(Connection conn) {
    ItemDao dao = new ItemDao();
    return dao.findAll(conn);
  }

  public void save(Connection conn) throws DatabaseException {
    ItemDao dao = new ItemDao();
    dao.insert(conn, this);
  }
    
  public String getCashier() {
    return cashier;
  }

  public void setCashier(String cashier) {
    this.cashier = cashier;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getCustomer() {
    return customer;
  }

  public void setCustomer(String customer) {
    this.customer = customer;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public long getTotal() {
    return total;
  }

  public void setTotal(long total) {
    this.total = total;
  }

  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  /**
   * Returns the list itself, so changes made by callers change this receipt.
   */
  public ArrayList getItems() {
    return items;
  }

  public void setItems(ArrayList items) {
    this.items = items;
  }

  /**
   * The id is boxed to Long, which hasItem relies on when matching.
   */
  public void addItem(long item) {
    this.items.add(item);
  }

  /**
   * contains boxes the id to Long, so elements stored as any other number type never match.
   */
  public boolean hasItem(long itemId) {
    return this.items.contains(itemId);
  }
}
