/*
 * Holds a named string value with a type that starts as CORE; toString returns only the name, so
 * any display of the object shows that name.
 */
package com.garsazo.quickreceipt.model;

public final class ReceiptProfile {
  
  private String name  = "";
  private String value = "";
  private String type  = "CORE";

  public final String toString() {
    return this.name;
  }
  
  public final void setName(String name) {
    this.name = name;
  }
  
  public final String getValue() {
    return value;
  }
  public final void setValue(String value) {
    this.value = value;
  }  
  
  public final String getType() {
    return type;
  }
  public final void setType(String type) {
    this.type = type;
  }
}
