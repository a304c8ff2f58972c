/*
 * Builds the list of date-range choices shown to the user, each pairing a localized label with a
 * number. toString returns only the label, so a combo box or list shows the text while callers
 * read getDays for the value. startDate and endDate start as null and are filled only through
 * their setters.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.Localizer;

import java.sql.Timestamp;
import java.util.Vector;

public final class DateRangeOption {
    /**
     * Read each time buildOptions runs, so the all option's value follows any change to this
     * non-final field made before the call.
     */
    public static int allRangeDays = 999;
    
    private int days;
    
    private String label;
    
    private Timestamp startDate = null;
    
    private Timestamp endDate = null;
    
    /**
     * Builds the choices in a fixed order: the all option, 0 for today, then 7, 1, 3, 6 and 12.
     * The numbers mix units, so callers must tell the options apart by position or by label.
     */
    public static Vector buildOptions(Localizer l) {
        Vector result = new Vector();
        result.add(new DateRangeOption(l.getString("ccFrame.lastAll"), DateRangeOption.allRangeDays));
        result.add(new DateRangeOption(l.getString("ccFrame.today"), 0));
        result.add(new DateRangeOption(l.getString("ccFrame.last7d"), 7));
        result.add(new DateRangeOption(l.getString("ccFrame.last1m"), 1));
        result.add(new DateRangeOption(l.getString("ccFrame.last3m"), 3));
        result.add(new DateRangeOption(l.getString("ccFrame.last6m"), 6));
        result.add(new DateRangeOption(l.getString("ccFrame.last12m"), 12));
        
        return result;
    }
    
    public DateRangeOption(String label, int days) {
        this.label = label;
        this.days = days;
    }
    
    @Override
    public final String toString() {
        return label;
    }
    
    public final int getDays() {
        return days;
    }
            
    public final Timestamp getStartDate() {
        return startDate;
    }
    
    public final void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }
    
    public final Timestamp getEndDate() {
        return endDate;
    }

    public final void setEndDate(Timestamp endDate) {
        this.endDate = endDate;
    }
 
}
