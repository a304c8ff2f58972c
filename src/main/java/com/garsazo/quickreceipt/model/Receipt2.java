/*
 * Carries one item's text fields, such as brand, spec, unit, cost and price, together with one
 * categoryId and a separate list of category ids. It loads and inserts items through ItemDao on a
 * connection the caller supplies. Prices, costs and discounts are kept as text, not numbers.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.dao.ItemDao;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * An item record (the ITEM table) whose categoryIds list holds its category ids as Long values.
 */
public final class Receipt2 {
  /**
   * Starts at -1, while LookupItem ids start at 0.
   */
  private long id = -1;
  private String inputId = "";
  private String brand = "";
  private String description = "";
  private String spec = "";
  private String unit = "";
  private String cost = "";
  private String price = "";
  private String discount = "";
  /**
   * This single id and the categoryIds list are separate, and nothing here keeps them in step.
   */
  private long categoryId = 0;
  private ArrayList categoryIds = new ArrayList();

  public Receipt2() {
  
  }
  
  /**
   * Joins the fields with no separator and leaves out id, discount, categoryId and categoryIds.
   */
  public String toString() {
    // Cost and price come before unit, so inputId "7", brand "B", description "Cup", cost "2",
    // price "3" and unit "pc" give "7BCup23pc".
    return new StringBuilder().append(this.inputId).append(this.brand).append(this.description).append(this.spec).append(this.cost).append(this.price).append(this.unit).toString();
  }

  /**
   * Unlike save, this declares no DatabaseException.
   */
  public static ArrayList loadAll(Connection conn) {
    ItemDao dao = new ItemDao();
    return dao.findAll(conn);
  }

  public void save(Connection conn) throws DatabaseException {
    ItemDao dao = new ItemDao();
    dao.insert(conn, this);
  }
    
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getInputId() {
    return inputId;
  }

  public void setInputId(String inputId) {
    this.inputId = inputId;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public long getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(long categoryId) {
    this.categoryId = categoryId;
  }

  public String getCost() {
    return cost;
  }

  public void setCost(String cost) {
    this.cost = cost;
  }

  public String getBrand() {
    return brand;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public String getDiscount() {
    return discount;
  }

  public void setDiscount(String discount) {
    this.discount = discount;
  }

  public String getSpec() {
    return spec;
  }

  public void setSpec(String spec) {
    this.spec = spec;
  }

  /**
   * Returns the list itself, so changes made by callers change this item.
   */
  public ArrayList getCategoryIds() {
    return categoryIds;
  }

  public void setCategoryIds(ArrayList categoryIds) {
    // The list passed in is stored as is and must not be null, since add and contains are called
    // on it.
    this.categoryIds = categoryIds;
  }

  /**
   * The id is boxed to Long, which hasCategoryId relies on when matching.
   */
  public void addCategoryId(long categoryId) {
    this.categoryIds.add(categoryId);
  }

  public boolean hasCategoryId(long categoryId) {
    // contains compares with Long.equals, so a list set through setCategoryIds that holds Integer
    // values never matches.
    return this.categoryIds.contains(categoryId);
  }
}
