/*
 * Builds a raw-data export document as XML and reads such documents back. When asked to convert,
 * generate() works out the date window, loads matching record files from one or more folders on
 * worker threads, and collects their bodies in rawList. It then writes the settings, status names,
 * field labels and collected records, followed by the output of the parent generate().
 * appendMatchingRecords() holds the per-file checks: file type, dates, status and text filter. The
 * static parse() turns XML back into a list of exports, one per raw_data_export element, by
 * walking the JDOM tree.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class RawDataExport extends DataExport {
   
   /**
    * Date window bounds. A bound only takes effect when its millisecond value is greater than
    * ReceiptUtils.minTimestamp; otherwise that side of the window is open.
    */
   private Timestamp startDate;
   private Timestamp endDate;
   /**
    * One or more folder paths joined with the ":_:_:" separator; generate() splits on it and scans
    * each folder in turn.
    */
   private String folder;
   private String folderName;
   /**
    * XML built from the bodies of matching records. It is reset at the start of each generate()
    * call and grows while the loader threads run.
    */
   private String rawList;
   
   /**
    * Column names in insertion order; generate() writes each one as a column element and
    * parseNode() adds them back through addColumn().
    */
   private ArrayList columns;

   /**
    * Keyword that selects the window: CURRENT, PREVIOUS, TODAY or YESTERDAY, matched ignoring
    * case. Any other value, such as the default CUSTOM, keeps the dates already set.
    */
   private String dateRange;
   private boolean alternateRow;
   /**
    * The value -99 means no status filter; any other value restricts records to that status id.
    */
   private long statusId;
   
   public RawDataExport() {    
     super("raw");
     
     // columnNames is inherited from DataExport and holds six entries, the first of them empty.
     columnNames = new String[6];
     columnNames[0] = "";
     columnNames[1] = "customer";
     columnNames[2] = "line_item_list";
     columnNames[3] = "notes";
     columnNames[4] = "stamp";   
     columnNames[5] = "comment";
      
    
     // For raw export, receipts are the default quickExportType
     this.startDate = new Timestamp((long) 0);
     this.endDate =new Timestamp((long) 0);

     this.folder = "";
     this.folderName = "";
     // Default record type. The same value picks the file extension to load, the label set in
     // generate() and the header-extension check in appendMatchingRecords().
     this.quickExportType = "rec";
     this.rawList="";
     
     columns = new ArrayList();
     this.dateRange = "CUSTOM";
     this.statusId=-99;
     this.alternateRow=false;
   }

  @Override
  public final String generate(boolean overwrite, boolean converted) {
        Timestamp ts;
        // rawList is cleared here, so a call with converted false writes an empty raw_list.
        this.rawList="";
        // Only a converted run recomputes the date window and rereads record files; otherwise the
        // stored dates are written as they are.
        if(converted) {
            // Example: run during March, this gives a start of March 1 at 00:00:00.000 and an end
            // of the last day of March at 23:59:59.999.
            if(dateRange.equalsIgnoreCase("CURRENT")) {
                Calendar calendar = Calendar.getInstance();
                // Moving to day 1 before any month arithmetic means that adding a month and then
                // subtracting a day always lands on the last day of the starting month, whatever
                // its length.
                calendar.set(Calendar.DATE, 1);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                ts = new Timestamp(calendar.getTimeInMillis());
                this.startDate = ts;
                calendar = Calendar.getInstance();
                calendar.set(Calendar.DATE, 1);
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DATE, -1);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                ts = new Timestamp(calendar.getTimeInMillis());
                this.endDate = ts;
            } else if(dateRange.equalsIgnoreCase("PREVIOUS")) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DATE, 1);
                calendar.add(Calendar.MONTH, -1);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                ts = new Timestamp(calendar.getTimeInMillis());
                this.startDate = ts;
                calendar = Calendar.getInstance();
                calendar.set(Calendar.DATE, 1);
                calendar.add(Calendar.DATE, -1);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                ts = new Timestamp(calendar.getTimeInMillis());
                this.endDate = ts;
            } else if(dateRange.equalsIgnoreCase("TODAY")) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                ts = new Timestamp(calendar.getTimeInMillis());
                this.startDate = ts;
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                ts = new Timestamp(calendar.getTimeInMillis());
                this.endDate = ts;
            } else if(dateRange.equalsIgnoreCase("YESTERDAY")) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                ts = new Timestamp(calendar.getTimeInMillis());
                this.startDate = ts;
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                ts = new Timestamp(calendar.getTimeInMillis());
                this.endDate = ts;
            }

            this.rawList="";
            // A single folder with no separator yields a one-element array.
            String[] folders = this.folder.split(":_:_:");

            for(int index = 0; index < folders.length; ++index) {
                String folderPath = folders[index];
                // resolveFolder comes from DataExport; paths that do not resolve to an existing
                // directory are skipped without error.
                File file = this.resolveFolder(new File(folderPath));
                ArrayList files = new ArrayList();
                if(file.exists() && file.isDirectory()) {
                    int last = 1;
                    // Fills files with the entries from this folder that match quickExportType.
                    FileUtils2.collectFiles(file, files, this.quickExportType);
                    // Folders with fewer than 10 files use a single thread; larger ones use five.
                    if(files.size() < 10) {
                        last = 1;
                    } else {
                        last = 5;
                    }
                    this.done=false;
                    Thread[] threads;

                    this.threadCount = last;
                    threads = new Thread[this.threadCount];
                    // Example: with 23 files, chunkSize is 23/5 = 4, giving slices 0-4, 4-8, 8-12
                    // and 12-16; the last thread takes 16-23, which includes the remainder. With 0
                    // files, one thread gets the empty slice 0-0.
                    int chunkSize = files.size() / last;

                    // the last thread also takes the remainder of the division
                    for(last = 0; last < this.threadCount; ++last) {
                        int start = last * chunkSize;
                        int end = Math.min((last + 1) * chunkSize, files.size());
                        if(last == this.threadCount - 1) {
                            end = files.size();
                        }
                        // Each slice is a view onto files, and files is not changed while the
                        // threads run.
                        List recordFiles = files.subList(start, end);
                        // Each loader receives this export, so every thread's results end up in
                        // the same instance.
                        threads[last] = new Thread(new RecordLoader(this, recordFiles));
                    }
                    // All threads are started before any join, so the slices are processed in
                    // parallel.
                    for(last = 0; last < this.threadCount; ++last) {
                        threads[last].start();
                    }
                    // Joining every thread makes the next folder, and the XML writing, wait until
                    // this folder's records are all collected.
                    for(last = 0; last < this.threadCount; ++last) {
                        try {
                            threads[last].join();
                        } catch(InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // Marks loading as finished and wakes any thread waiting on lock. Both done and lock
            // are inherited fields.
            this.done=true;
            synchronized(this.lock) {
                this.lock.notifyAll();
            }
            ts = new Timestamp(Calendar.getInstance().getTimeInMillis());
            this.generatedAt = ts;
                while(!done) {
                    synchronized(lock) {
                        try {
                            lock.wait();
                        } catch(InterruptedException ex) {

                        }
                    }
                }
        }
        ts = new Timestamp(Calendar.getInstance().getTimeInMillis());
        this.generatedAt = ts;
        
        // The element order here is the order in which the export document is laid out.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<raw_data_export>");
        
            buffer.append("<status_list>");
            
            // MainFrame.ItemTable is read as a list of Status objects; each one becomes an element
            // whose id attribute holds its id and whose text holds its name.
            for (Status status: (ArrayList<Status>) MainFrame.ItemTable) {
                buffer.append("<status id=\""+status.getId()+"\">"+status.getName()+"</status>");
            }
            
            buffer.append("</status_list>");
             
            // Timestamp.toString writes the date and time with a space between them. parseNode()
            // sees that space and keeps only the date part, so after a round trip the start
            // becomes midnight and the end becomes 23:59:59.999.
            buffer.append("<start_date>" + this.startDate + "</start_date>");
            buffer.append("<end_date>" + this.endDate + "</end_date>");
            
            // The -99 no-filter value is written as well, so it survives a round trip.
            buffer.append("<status_id>" + this.statusId + "</status_id>");
            
            // The folder list goes through ReceiptUtils.encodeFolder, while the display name only
            // gets XML escaping.
            buffer.append("<folder>" + ReceiptUtils.encodeFolder(this.folder) + "</folder>");
            buffer.append("<folder_name>" + escapeXmlText(this.folderName) + "</folder_name>");
            HashMap fields = new HashMap();

              // Any type other than pks, inv or rec leaves the map empty, so only the three labels
              // added below are written.
              switch(quickExportType) {
                            case "pks":
                               PackingDocument packingdoc = new PackingDocument();
                                fields = packingdoc.labels.toMap();  
                               break;
                            case "inv":
                               Invoice invoice = new Invoice();
                               fields = invoice.labels.toMap();  
                               break;
                            case "rec":
                               Receipt receipt = new Receipt();
                               fields = receipt.labels.toMap();  
                               break;
                            default:
                               break;
                        }
              Messages messages = new Messages();
              String lbl_note = messages.getString("noteFrame.note");
              String lbl_status = messages.getString("statusFrame.status");
              String lbl_document = messages.getString("documentFrame.comment");
              // These three keys are added after the document labels and replace any entries with
              // the same names.
              fields.put("note", lbl_note);
              fields.put("status", lbl_status);
              fields.put("comment", lbl_document);
              buffer.append("<label_list>");
              
              for (Iterator i = fields.keySet().iterator(); i.hasNext();) {
                  String field = (String) i.next();
                  
                  // Colons are removed and the text trimmed, so a label "Total:" is written as
                  // "Total". HashMap gives no fixed order for the labels.
                  buffer.append("<label name=\"" + field + "\">" + ReceiptUtils.replaceAll((String) fields.get(field), ":", "").trim() + "</label>");
              }
              buffer.append("</label_list>");

            // rawList already contains XML from the record bodies, so it is inserted without
            // escaping.
            buffer.append("<raw_list>" + this.rawList + "</raw_list>");
            buffer.append("<columns>");
            Iterator i = this.columns.iterator();
            
            
            while(i.hasNext()) {
                String column = (String)i.next();
                buffer.append("<column>" + column + "</column>");
            }

            buffer.append("</columns>");
            buffer.append("<date_range>" + this.dateRange + "</date_range>");
            buffer.append("<alternate_row>" + this.alternateRow + "</alternate_row>");

        // The parent's output is placed inside the root element, after this class's own elements.
        buffer.append(super.generate(overwrite, converted));
        
        buffer.append("</raw_data_export>");
        
        return buffer.toString();
    }
 /**
  * Filters record files and adds the decoded body of each accepted file to rawList. A file has to
  * pass, in order: the extension check, a date check on the date from ChecksumUtils, a status
  * check from ChecksumUtils, a status check from the file header, the text filter, and finally a
  * date check on the header timestamp.
  */
 private void appendMatchingRecords(List recordFiles) {
      Iterator i = recordFiles.iterator();
      while(i.hasNext()) {
         File recordFile = (File) i.next();
          
          // Only files whose extension equals quickExportType, ignoring case, are considered.
          if(ReceiptUtils.getFileExtension(recordFile).equalsIgnoreCase(this.quickExportType)) {
            try {
               // The key passed to ChecksumUtils is the parent folder name followed directly by
               // the file name.
               String num = recordFile.getParentFile().getName();
               num = num + recordFile.getName();
            
               boolean matches = true;
               // When ChecksumUtils has no date for the key, the record is not excluded here; the
               // header timestamp check further down still applies.
               if (startDate.getTime()>ReceiptUtils.minTimestamp && endDate.getTime()>ReceiptUtils.minTimestamp) {
                   if ((ChecksumUtils.getDate(num)!=null) && (ChecksumUtils.getDate(num).before(this.startDate) || ChecksumUtils.getDate(num).after(this.endDate))) {
                     matches = false;
                   }
               } else if (startDate.getTime()>ReceiptUtils.minTimestamp){
                   if ((ChecksumUtils.getDate(num)!=null) && ChecksumUtils.getDate(num).before(this.startDate)) {
                     matches = false;
                   }
               } else if (endDate.getTime()>ReceiptUtils.minTimestamp){
                   if ((ChecksumUtils.getDate(num)!=null)                  && ChecksumUtils.getDate(num).after(this.endDate)) {
                     matches = false;
                   }
               }
               
               // This first status check keeps records whose ChecksumUtils status is NO_STATUS;
               // they are tested again against their header below.
               if  (matches==true && statusId!=-99) {
                   // records that have a status other than the wanted one are skipped
                   if (     
                           ChecksumUtils.getStatusId(num)!=ChecksumUtils.NO_STATUS 
                       &&       
                            ChecksumUtils.getStatusId(num)!=statusId            
                       ) {
                         matches = false;
                   }
               }
               
               if (!matches) {
                  continue;
               }
               
               String contents = FileUtils2.readFile(recordFile);
               
               // An empty file, or one without a newline, has no header line and is skipped.
               if(contents.length() <= 0 || contents.indexOf("\n") < 0) {
                  continue;
               }
               
               // The first line is the header, split into parts on the same ":_:_:" separator used
               // for folders; part 1 is a timestamp and part 3 carries the status.
               String recordInfo = contents.substring(0, contents.indexOf("\n"));
               String[] recordParts = recordInfo.split(":_:_:");
               
               if (statusId!=-99) {  
                   // the fourth header part holds the status id after a seven-character prefix
                   long record_status=-1;
                    // If the header has fewer than four parts, or the number does not parse,
                    // record_status stays -1, and the record is rejected unless the wanted status
                    // is -1.
                    if (recordParts.length>=4) {
                        try {
                        record_status=Long.parseLong(recordParts[3].substring(7));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (
                            record_status!=statusId) {
                                matches = false;
                    }
               }
               

               // The text filter from getFilter() is applied to the whole file, header included,
               // and only when it is not empty.
               if (matches && this.getFilter().length()>0) {
                   if (!FileUtils2.matchesFilter(contents, this.getFilter())) {
                       matches=false;
                   }
               }
               
               if(matches) {          
                  // Both comparisons here are strict, so a record stamped exactly on a bound is
                  // left out. Example: with a start of 00:00:00.0, a record stamped at that same
                  // instant fails after().
                  Timestamp ts = Timestamp.valueOf(recordParts[1]);
                  if (startDate.getTime()>ReceiptUtils.minTimestamp && endDate.getTime()>ReceiptUtils.minTimestamp) {
                      if (ts.after(this.startDate) && ts.before(this.endDate)) {
                         // The body is everything after the first newline, trimmed, then decoded
                         // with FileUtils2.encoding and cleaned before it is added to rawList.
                         String escapedRecord = contents.substring(contents.indexOf("\n")).trim();
                         escapedRecord = FileUtils2.decode(escapedRecord, FileUtils2.encoding);
                         this.rawList += AppUtil.cleanReceiptXml(escapedRecord);
                      }
                   }
                  else if (startDate.getTime()>ReceiptUtils.minTimestamp) {
                      if (ts.after(this.startDate)) {
                         String escapedRecord = contents.substring(contents.indexOf("\n")).trim();
                         escapedRecord = FileUtils2.decode(escapedRecord, FileUtils2.encoding);
                         this.rawList += AppUtil.cleanReceiptXml(escapedRecord);
                      }
                  }
                  else if (endDate.getTime()>ReceiptUtils.minTimestamp) {
                      if (ts.before(this.endDate)) {
                         String escapedRecord = contents.substring(contents.indexOf("\n")).trim();
                         escapedRecord = FileUtils2.decode(escapedRecord, FileUtils2.encoding);
                         this.rawList += AppUtil.cleanReceiptXml(escapedRecord);
                      }
                  } 
                  else {
                         String escapedRecord = contents.substring(contents.indexOf("\n")).trim();
                         escapedRecord = FileUtils2.decode(escapedRecord, FileUtils2.encoding);
                         this.rawList += AppUtil.cleanReceiptXml(escapedRecord);
                  }
               }
               
            } catch(IOException ex) {
               ex.printStackTrace();
            }
         }
      }
   }

   /**
    * Returns an empty list for blank input or when parsing fails. A parsed document yields one
    * export for each raw_data_export element.
    */
   public static ArrayList parse(String data) {
      ArrayList rawDataExports = new ArrayList();
      if(data.trim().length() > 0) {
         try {
            RawDataExport rawDataExport = new RawDataExport();
            // Flag 32 is Pattern.DOTALL, so a raw_list block can span several lines. The lazy
            // match removes each block on its own, and parseNode never reads raw_list content.
            Pattern pattern = Pattern.compile("<raw_list>(.*?)</raw_list>", 32);
            Matcher matcher = pattern.matcher(data);
            data = matcher.replaceAll("");
            StringReader reader = new StringReader(data);
            SAXBuilder builder = new SAXBuilder();
            // Turning on this parser feature makes any document with a DOCTYPE declaration fail
            // with a JDOMException, which is caught below.
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = builder.build(reader);
            // The export created above only collects text that sits outside every raw_data_export
            // element, and it is never added to the result list.
            parseNode(rawDataExports, rawDataExport, "", document, 0, data);
         } catch(IOException ex) {
            ex.printStackTrace();
         } catch(JDOMException ex2) {
            ex2.printStackTrace();
         }
      }
      return rawDataExports;
   }
   
   /**
    * Recursive walk in which path holds the name of the nearest enclosing element, and each Text
    * node is assigned according to that name. Text under names that are not listed, such as status
    * or label, is ignored.
    */
   private static void parseNode(ArrayList rawDataExports, RawDataExport rawDataExport, String path, Object node,
         int depth, String data) {
      Object child;
      Iterator children;

        if (node instanceof Element) {
            Element element = (Element) node;
            // A fresh export is used for this element's subtree only. Because the reference is
            // passed down as a parameter, sibling subtrees keep their own instances.
            if (element.getName().equals("raw_data_export")) {
                rawDataExport = new RawDataExport();
                rawDataExport.columns = new ArrayList();
            }
            path = element.getName();
            children = element.getContent().iterator();
            while(children.hasNext()) {
               child = children.next();
               RawDataExport.parseNode(rawDataExports, rawDataExport, path, child, depth + 1, data);
            }
            // The export is added after all its children, so it is complete when it enters the
            // list.
            if(element.getName().equalsIgnoreCase("raw_data_export")) {
               rawDataExports.add(rawDataExport);
            }
        } else if (node instanceof Document) {
            Document document = (Document) node;
            children = document.getContent().iterator();
            while(children.hasNext()) {
                child = children.next();
                RawDataExport.parseNode(rawDataExports, rawDataExport, path, child, depth + 1, data);
            }
        } else if (node instanceof Text) {
            Text content = (Text) node;
            if(path.equals("name")) {
                rawDataExport.name = content.getText();
            } else if(path.equals("generated")) {
                // Only the exact texts 0 and 1 change the value; any other text leaves it as it
                // was.
                if(content.getText().equalsIgnoreCase("0")) {
                    rawDataExport.generated = 0;
                } else if(content.getText().equalsIgnoreCase("1")) {
                    rawDataExport.generated = 1;
                }
            } else if(path.equals("date")) {
                try {
                    Timestamp generatedAt = Timestamp.valueOf(content.getText());
                    rawDataExport.generatedAt = generatedAt;
                } catch(IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            } else if(path.equals("date_range")) {
                rawDataExport.setDateRange(content.getText());
            } else if(path.equals("start_date")) {
                try {
                    Timestamp start;
                    // When the text contains a space, only the date part is kept and the time is
                    // replaced with midnight. Text without a space is passed whole to
                    // Timestamp.valueOf; if it is malformed, the error is printed and the date
                    // stays unchanged.
                    if(content.getText().indexOf(" ") > 0) {
                        String[] parts = content.getText().split(" ");
                        start = Timestamp.valueOf(parts[0] + " 00:00:00.0");
                        rawDataExport.setStartDate(start);
                    } else {
                        start = Timestamp.valueOf(content.getText());
                        rawDataExport.setStartDate(start);
                    }
                } catch(IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            } else if(path.equals("end_date")) {
                try {
                    Timestamp end;
                    if(content.getText().indexOf(" ") > 0) {
                        String[] parts = content.getText().split(" ");
                        // Same handling as start_date, but the time is set to 23:59:59.999 so that
                        // the whole end day is included.
                        end = Timestamp.valueOf(parts[0] + " 23:59:59.999");
                        rawDataExport.setEndDate(end);
                    } else {
                        end = Timestamp.valueOf(content.getText());
                        rawDataExport.setEndDate(end);
                    }
                } catch(IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            } else if(path.equals("status_id")) {
                try {
                    long status = Long.parseLong(content.getText());
                    rawDataExport.setStatusId(status);
                } catch(NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if(path.equals("folder")) {
                rawDataExport.setFolder(content.getText());
            } else if(path.equals("folder_name")) {
                rawDataExport.setFolderName(content.getText());
            } else if(path.equals("type")) {
                rawDataExport.quickExportType = content.getText();
            } else if(path.equals("alternate_row")) {
                // Only the text true, ignoring case, turns the option on; any other text turns it
                // off.
                if(content.getText().equalsIgnoreCase("true")) {
                    rawDataExport.alternateRow = true;
                } else {
                    rawDataExport.alternateRow = false;
                }
            } else if(path.equals("column")) {
                rawDataExport.addColumn(content.getText());
            } else if(path.equals("box1")) {
                // The three box values must be integers; text that does not parse is printed as an
                // error and the old value is kept.
                try {
                    int value = Integer.parseInt(content.getText());
                    rawDataExport.box1 = value;
                } catch(NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if(path.equals("box2")) {
                try {
                    int value = Integer.parseInt(content.getText());
                    rawDataExport.box2 = value;
                } catch(NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if(path.equals("box3")) {
                try {
                    int value = Integer.parseInt(content.getText());
                    rawDataExport.box3 = value;
                } catch(NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if(path.equals("txtbox1")) {
                rawDataExport.txtBox1 = content.getText();
            } else if(path.equals("txtbox2")) {
                rawDataExport.txtBox2 = content.getText();
            } else if(path.equals("txtbox3")) {
                rawDataExport.txtBox3 = content.getText();
            }
        }
   }
   
   public final Timestamp getEndDate() {
      return this.endDate;
   }

   public final void setEndDate(Timestamp endDate) {
      this.endDate = endDate;
   }

   public final String getFolder() {
      return this.folder;
   }

   public final void setFolder(String folder) {
      this.folder = folder;
   }

   public final Timestamp getStartDate() {
      return this.startDate;
   }

   public final void setStartDate(Timestamp startDate) {
      this.startDate = startDate;
   }

   public final String getFolderName() {
      return this.folderName;
   }

   public final void setFolderName(String folderName) {
      this.folderName = folderName;
   }

   public final void addColumn(String column) {
      this.columns.add(column);
   }

   /**
    * Removes only the first entry equal to the given name; nothing happens if the name is absent.
    */
   public final void removeColumn(String column) {
      this.columns.remove(column);
   }

   /**
    * Returns the stored list itself, so any changes made through it change this export.
    */
   public final ArrayList getColumns() {
      return this.columns;
   }

   public final void clearColumns() {
      this.columns.clear();
   }

   public final String getDateRange() {
      return this.dateRange;
   }

   public final void setDateRange(String dateRange) {
      this.dateRange = dateRange;
   }

   public final long getStatusId() {
      return this.statusId;
   }

   public final void setStatusId(long statusId) {
      this.statusId = statusId;
   }

   /**
    * Ampersands are replaced first so that the entities added for the angle brackets are not
    * escaped twice; for example, A&B<C becomes A&amp;B&lt;C. A null input returns null, which the
    * string concatenation in generate() writes as the text null.
    */
   private static String escapeXmlText(String text) {
      if(text == null) {
         return null;
      }
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
   }

}
