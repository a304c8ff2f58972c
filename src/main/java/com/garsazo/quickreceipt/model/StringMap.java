/*
 * A raw HashMap whose getOrEmpty casts the stored value to String and gives "" for absent keys.
 */
package com.garsazo.quickreceipt.model;

import java.util.HashMap;

public final class StringMap extends HashMap {

    public final String getOrEmpty(String key) {
        if (containsKey(key)) {
            return (String)super.get(key);
        } else
            return "";
    }

}
