/*
 * Runnable that checks one slice of a list of receipt files against search criteria and collects
 * the files that pass. run walks indexes from startIndex up to endIndex, stopping early at the end
 * of the list, and looks up each file's summary string in ReceiptCache under folderPrefix plus the
 * file name. It splits that string on the :_:_: separator and rejects a file at the first failing
 * check among the date range, custom dates, line filter and customer id filter. What remains is
 * accepted by a text search on summary fields or on the file itself. Matches accumulate in a list
 * owned by the task, which getMatches returns once run has finished.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public final class ReceiptFilterTask implements Runnable {
   private ArrayList files = new ArrayList();
   private int startIndex = 0;
   private int endIndex = 0;
   private String searchText;
   private DateRangeOption dateRange;
   private String customerIdFilter;
   private LookupValue lineFilter;
   /**
    * Created per task and appended to by run without clearing, so running the same task twice adds
    * its files again.
    */
   private ArrayList matches = new ArrayList();
   private String codeFilter;
   private String folderPrefix;
   /**
    * 0 searches the first summary field, 1 the third, and any other value the file's contents.
    */
   private int searchMode;
   
   //{{{  ReceiptFilterTask() constructor
   public ReceiptFilterTask() {
   } //}}}
   
   //{{{  ReceiptFilterTask() constructor
   public ReceiptFilterTask(ArrayList files,
                            int startIndex, 
                            int endIndex,
                            String searchText,
                            DateRangeOption dateRange,
                            LookupValue lineFilter,
                            String codeFilter,
                            String customerIdFilter,
                            String folderPrefix,
                            int searchMode) {
                            
      // The list is kept by reference; run only reads the entries in its own index range.
      this.files = files;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
      this.searchText = searchText;
      this.dateRange = dateRange;
      this.lineFilter = lineFilter;
      this.codeFilter = codeFilter;
      this.customerIdFilter = customerIdFilter;
      this.folderPrefix = folderPrefix;
      this.searchMode = searchMode;
   } //}}}
   
   //{{{  run() method
   @Override
   public final void run() {
   
      // The range is half-open: startIndex 100 and endIndex 200 on a 150-file list checks indexes
      // 100 to 149 and then returns.
      for (int i=startIndex;i<endIndex;i++) {
         // not enough files
         if (i >= files.size()) {
            return;
         }
         File f = (File)files.get(i);
         String key = folderPrefix + f.getName();
         String detail = ReceiptCache.get(key);
         // By position the summary holds the text searched in mode 0, a timestamp for
         // Timestamp.valueOf, the text searched in mode 1, the line field and the customer id
         // field.
         String[] details = detail.split(":_:_:");
         
         // details are valid
         if (detail.length()>0) {
         
            // date
            if (dateRange.getDays()!=DateRangeOption.allRangeDays && dateRange.getDays()!=-1000000) {
               // The cut-off starts at today's midnight; 7 moves it back seven days, 1, 3, 6 and
               // 12 move it back that many months, and any other value, 0 included, leaves it at
               // today's midnight.
               Calendar cutOffCal = Calendar.getInstance();
               cutOffCal.set(Calendar.HOUR_OF_DAY,0);
               cutOffCal.set(Calendar.MINUTE,0);
               cutOffCal.set(Calendar.SECOND,0);
               cutOffCal.set(Calendar.MILLISECOND,0);
               if (dateRange.getDays()==7) {
                  cutOffCal.add(Calendar.DATE,-7);
               } 
               else
               if (dateRange.getDays()==1) {
                  cutOffCal.add(Calendar.MONTH,-1);
               } 
               else   
               if (dateRange.getDays()==3) {
                  cutOffCal.add(Calendar.MONTH,-3);
               } 
               else 
               if (dateRange.getDays()==6) {
                  cutOffCal.add(Calendar.MONTH,-6);
               } 
               else   
               if (dateRange.getDays()==12) {
                  cutOffCal.add(Calendar.MONTH,-12);
               }
               Timestamp detailTime = Timestamp.valueOf(details[1]);
               // Timestamps at or below ReceiptUtils.minValidTimestamp skip the date test, so
               // those receipts stay candidates.
               if (detailTime.getTime()>ReceiptUtils.minValidTimestamp) {
                  Calendar detailCal = Calendar.getInstance();
                  detailCal.setTimeInMillis(detailTime.getTime());
                  // receipt date is before cut-off date
                  if (detailCal.before(cutOffCal)) {
                     continue;
                  }
                  // With 0 only receipts from today's midnight onward pass; with 7 receipts from
                  // seven days back up to the end of yesterday pass.
                  Calendar todayCal = Calendar.getInstance();
                  todayCal.set(Calendar.HOUR_OF_DAY,0);
                  todayCal.set(Calendar.MINUTE,0);
                  todayCal.set(Calendar.SECOND,0);
                  todayCal.set(Calendar.MILLISECOND,0);
                  // ranges other than 0 leave out receipts from today on
                  if (dateRange.getDays()!=0) {
                     if (!detailCal.before(todayCal)) {
                        continue;
                     }
                  }
               }
            }
            
            // custom date
            if (dateRange.getDays()==-1000000) {
               Timestamp detailTime = Timestamp.valueOf(details[1]);
               // Both bounds are inclusive and a null bound leaves that side open.
               if (dateRange.getStartDate()!=null && detailTime.getTime()<dateRange.getStartDate().getTime()) {
                  continue;
               }
               if (dateRange.getEndDate()!=null && detailTime.getTime()>dateRange.getEndDate().getTime()) {
                  continue;
               }
            }
            
            // line filter
            if (lineFilter.getId()!=-99L) {
               // When the filter id is -99 this check is skipped; otherwise -1 stays when the line
               // field is missing or unparsable, so such receipts fail any filter id other than
               // -1.
               long transactionLine = -1L;
               // transaction line
               if (details.length>3) {
                  try {
                     // Drops the first seven characters of the field and trims the rest before
                     // parsing.
                     transactionLine = Long.parseLong(details[3].substring(7).trim());
                  }
                  catch (NumberFormatException e) {
                     e.printStackTrace();
                  }
               }
               if (lineFilter.getId()!=transactionLine) {
                  continue;
               }
            }
            
            // customer id filter
            if (customerIdFilter.length()>0) {
               // Summaries with fewer than five fields pass this filter. Otherwise the first six
               // characters are dropped, and an empty id or one not found inside the filter string
               // rejects the file; filter C01 C02 with id C02 passes.
               if (details.length>4) {
                  String customerId = details[4].substring(6).trim();
                  if (customerId.length()==0 || customerIdFilter.indexOf(customerId)<0) {
                     continue;
                  }
               }
            }
            
            // filters not enabled
            if (codeFilter==null) {
               // no search text
               if (searchText.trim().length()==0) {
                  // Blank search text accepts every file that passed the checks above.
                  matches.add(f);
               } 
               else {
                  // search by transaction number
                  if (searchMode==0) {
                     // trans no not found
                     if (details.length<0 || details[0].toLowerCase().contains(searchText.trim().toLowerCase())==false) {
                        continue;
                     } 
                     matches.add(f);
                  }
                  else     
                  // search by customer
                  if (searchMode==1) {
                     // Mode 1 needs at least three fields and compares case-insensitively.
                     if (details.length>2 && details[2].toLowerCase().contains(searchText.trim().toLowerCase())) {
                        matches.add(f);
                     }
                  }
                  else {
                     // Other modes read the receipt file itself from the Folder directory joined
                     // with folderPrefix and the name, which costs a disk read per file.
                     File fileToSearch = new File(AppPaths.getDirectory("Folder"), folderPrefix + File.separator + f.getName());
                     if (FileUtil.fileContainsText(fileToSearch,searchText.trim())) {
                        matches.add(f);
                     }
                  }
               }
            }
            // filters enabled
            else {
               // With a code filter set, the file itself is checked by FileUtil.fileMatchesFilters
               // and the summary search above is not used.
               File fileToSearch = new File(AppPaths.getDirectory("Folder"), folderPrefix + File.separator + f.getName());
               // The regex strips runs of whitespace, no-break spaces and zero-width spaces, so a
               // code filter of A1 , B2 with a no-break space before B2 is passed as A1,B2.
               if (FileUtil.fileMatchesFilters(fileToSearch,searchText.trim(),codeFilter.replaceAll("[\\s\\u00A0\\u200B]+", ""))) {
                  matches.add(f);
               }
            }
         }
      }
   } //}}}
   
   //{{{  getMatches() method
   public final ArrayList getMatches() {
   
      // Returns the task's own list, not a copy.
      return matches;
   } //}}}
}
