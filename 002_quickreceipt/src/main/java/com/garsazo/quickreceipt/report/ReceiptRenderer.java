/*
 * Renders a receipt by walking a line-based template in which each bracketed token triggers one
 * drawing step, and every step advances the shared vertical cursor cursorY so that the next item
 * is placed below it. There are two entry points to the same renderTemplate pass. prepare() draws
 * into an offscreen pageImage that grows as text nears its bottom, and print() draws straight into
 * the printer's Graphics with growth turned off. All configuration comes from loadDocument or the
 * setters and must be set before prepare(), and prepare() must run before getPageImage().
 * Subclasses draw the line-item sections, and logo and footer images are cached to width-keyed
 * files by background saver threads.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.listeners.Base64Util;
import com.garsazo.quickreceipt.listeners.Constants;
import com.garsazo.quickreceipt.listeners.ImageUtils;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Renders a receipt document from its print template, to an image or a printer.
 */
public abstract class ReceiptRenderer implements Printable {
  /**
   * The receipt being rendered, set by loadDocument; its type, customer, notes, number, date and
   * qrCodeText fields are read during rendering.
   */
  Document document;

  // variables used to calculate printing coordinates and locations
  float cursorY = 0;
  float maxY = 0;   // lowest y position reached by rendered text
  float lastY;      // height used by the last prepare()
  int pageWidth;    // receipt image width (x-size in points = 1/72 inch)
  int contentWidth; // receipt content width (x-size in points = 1/72 inch)
  /**
   * Used by toPoints; it is static, so changing it affects every renderer.
   */
  public static int pointsPerInch = 72;

  /**
   * Target of all drawing. It points into pageImage after prepare(), into the printer's Graphics
   * during print(), and is replaced whenever the page image grows.
   */
  private Graphics2D graphics;

  private PageSetup pageSetup = new PageSetup();
  private HeaderInfo headerInfo = new HeaderInfo();
  /**
   * A list of HeaderField objects. The header_field1 to header_field3 tokens read indices 0 to 2,
   * so the list needs an entry for each of those tokens the template uses, or get() throws
   * IndexOutOfBoundsException.
   */
  private ArrayList headerFields = MainFrame.defaultColumns;
  private boolean showAddress = true;
  private boolean showTel = true;
  private boolean showEmail = true;
  private boolean showVat = true;
  private boolean showRemarks = true;
  /**
   * A style spec string that Constants reads for alignment, bold, italic, font family, size and
   * underline.
   */
  private String customerFont = Document.EMPTY;

  private boolean showNotes = true;
  private String notesFont = Document.EMPTY;

  /**
   * Package-visible, and set together with signatureText by setSignature from the document
   * properties.
   */
  boolean showSignature = true;
  String signatureText = Document.EMPTY;

  boolean compactMode = false;

  private FooterInfo footerInfo = new FooterInfo();

  /**
   * A list of ColumnDef objects. columnName and fieldName hold the names of the first entry of
   * type "column" and the first of type "field", chosen in setItemRows.
   */
  ArrayList itemRows;
  String columnName = Document.EMPTY;
  String fieldName = Document.EMPTY;
  /**
   * Looked up by keys such as "docCustomer" and "docNumber"; a missing key is concatenated as the
   * text "null".
   */
  HashMap labels; //labels for main fields in this document
  /**
   * Newline-separated lines; only lines wrapped in square brackets cause drawing.
   */
  private String template = MainFrame.defaultTemplate;


  float spacingBefore = 0;
  float spacingAfter = 0;
  /**
   * True only from prepare(). print() clears it so that drawWrappedText never swaps the printer's
   * Graphics for an image Graphics.
   */
  private boolean growable = false;
  /**
   * Passed through toPoints like the page measurements and raised by pageGrowth on each
   * enlargement. prepare() does not reset it, so a reused renderer keeps the larger height.
   */
  private int pageHeight = 1000;
  private int pageGrowth = 500;
  private int pageIndex = 0;
  /*
   * This method must be called after setting all objects for this renderer.
   * It clears the print image and prepares for rendering. This method
   * must be called before calling print(...)
   */
  public final void prepare(){
    // The steps are: build a white pageImage of pageWidth by toPoints(pageHeight), shift the
    // origin by the left margin, render from cursorY 0, then keep the final cursor in lastY for
    // the crop in getPageImage.
    growable = true;
    // Example: if cmToInches(8) returns 3.15, pageWidth is (int)(3.15 * 72) = 226, and
    // contentWidth subtracts both margins in the same way.
    pageWidth = (int)toPoints( pageSetup.getWidth() );
    contentWidth = pageWidth
           - (int)toPoints( pageSetup.getLeftMargin() + pageSetup.getRightMargin() );
    int height = (int)toPoints( pageHeight );
    pageImage = new BufferedImage(pageWidth,height,BufferedImage.TYPE_INT_RGB);
    graphics = pageImage.createGraphics();

    // The same four hints are applied again in drawWrappedText whenever the image is replaced.
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
        RenderingHints.VALUE_RENDER_QUALITY);
    graphics.setBackground(Color.WHITE);
    graphics.clearRect(0,0,pageWidth, height);
    graphics.setColor(Color.BLACK);


    //move the X axis using page padding
    graphics.translate((int)toPoints( pageSetup.getLeftMargin() ) ,toPoints( 0 ));
    cursorY = 0;
    renderTemplate();
    // getPageImage crops to this height plus 50.
    lastY = cursorY; //save height used for rendering
  }

  /*
   * Method called when the system needs to print a page.
   * Only the first page exists; it is rendered from the template.
   */

  @Override
  public int print(Graphics g, PageFormat pf, int pageIndex){
    // Each print call starts at the top, because the print system may call print more than once
    // for the same page.
    cursorY = 0;
    growable = false;
    // Only page 0 exists, so returning NO_SUCH_PAGE for any later index ends the job after one
    // page.
    if (pageIndex > 0)
    return NO_SUCH_PAGE;
    // Unlike prepare(), no margin translate or rendering hints are applied here; drawing uses the
    // coordinate space the printer Graphics arrives with.
    graphics = (Graphics2D)g;
    renderTemplate();

    return Printable.PAGE_EXISTS;
  }

  private void renderTemplate(){
    // Lines are lowercased before matching, so tokens are case-insensitive and so is the argument
    // after the bar. A line with leading or trailing spaces is skipped because the bracket test
    // runs before any trim.
    String[] tokens = template.split("\n");
    for( int i=0;i<tokens.length;i++ ){
      String line = tokens[i].toLowerCase();
      if( line.startsWith("[") && line.endsWith("]")){
        String token = line.substring(1, line.length() - 1).trim();
        String sep = "";
        // "[line | dash]" gives token "line" and sep "dash". The -1 limit keeps an empty trailing
        // part, so "[blank|]" leaves sep empty.
        if( line.indexOf("|")>0 ){
          String[] toks = token.split("\\|", -1);
          token = toks[0].trim();
          sep = toks[1].trim();
        }

        // Tokens the switch does not list fall through with no effect.
        switch( token ){
        case "header_logo":drawHeaderLogo();
          break;
        case "header_company":drawHeaderCompany();
          break;
        case "header_address":drawHeaderAddress();
          break;
        case "header_field1": {
          HeaderField h = (HeaderField)headerFields.get( 0 );
          drawThreeColumnRow( expandPlaceholder(h.getLeft())
          ,expandPlaceholder(h.getCenter()),expandPlaceholder(h.getRight())
          ,h.getStyle());
          break;}
        case "header_field2": {
          HeaderField h = (HeaderField)headerFields.get( 1 );
          drawThreeColumnRow( expandPlaceholder(h.getLeft())
          ,expandPlaceholder(h.getCenter()),expandPlaceholder(h.getRight())
          ,h.getStyle());
          break;}
        case "header_field3": {
          HeaderField h = (HeaderField)headerFields.get( 2 );
          drawThreeColumnRow( expandPlaceholder(h.getLeft())
          ,expandPlaceholder(h.getCenter()),expandPlaceholder(h.getRight())
          ,h.getStyle());
          break;}
        case "doc_title":drawDocTitle();
          break;
        case "customer_info":drawCustomerInfo();
          break;
        case "qrcode":drawQrCode();
          break;
        case "line_item_header":drawLineItemHeader();
          break;
        case "line_item":drawLineItems();
          break;
        case "line_item_total":drawLineItemTotal();
          break;
        case "amount_in_words":drawAmountInWords();
          break;
        case "notes":drawNotes();
          break;
        case "footer_1":drawFooter1();
          break;
        case "footer_2":drawFooter2();
          break;
        case "footer_3":drawFooter3();
          break;
        case "footer_image":drawFooterImage();
          break;
        // Defaults to 5, and a sep that is not a number also leaves 5. The value goes through
        // toPoints in addBlankSpace, so it is measured in page units, not in text lines.
        case "blank":int rows = 5;
          if( sep.length()>0 ){
            try{
              rows = Integer.parseInt(sep);
            }catch(NumberFormatException e){}
          }
          addBlankSpace(rows);
          break;
        // A sep of "dash" or "dot" picks a dash pattern; any other value draws a solid line.
        case "line":drawLine("SINGLE",sep);
          break;
        case "double_line":drawLine("DOUBLE",sep);
          break;
        }
      }
    }
  }

  /**
   * Stays null until prepare() runs, so getPageImage needs prepare() first.
   */
  private BufferedImage pageImage;
  /**
   * Set only by markImageCached. While it is true, every render
   * rescales logos and footer images from source and deletes their cached copies.
   */
  private boolean imageCached = false;

  /**
   * The image file name comes from headerInfo, and the text "NULL" or an empty name means no logo.
   */
  private void drawHeaderLogo(){
    if (headerInfo.getLogoFile().equalsIgnoreCase("NULL") || headerInfo.getLogoFile().length()<=0)
    return;// no logo configured

    // When the source file is missing, it is written from the Base64 logo data held in headerInfo.
    // A decode failure is only printed, and the existence check below then returns without
    // drawing.
    File f = new File (ResourceLocator.locate("resource") +File.separator+ headerInfo.getLogoFile());
    if(!f.exists()){
      try{
        Base64Util.decodeToFile(headerInfo.getLogoData(), f.getAbsolutePath());
      }catch(final IOException ex){
        ex.printStackTrace();
      }
    }
    if(!f.exists() || f.length()<=0)return;

    BufferedImage scaled,bi;
    // When imageCached is true, the logo is rescaled from source and the width-keyed cached copy
    // is deleted. When it is false, that cached copy is used if it exists; otherwise the logo is
    // scaled, drawn, and handed to HeaderImageSaver.
    if(imageCached){
      bi = ImageUtils.readImage(f);
      // The target width is a percentage of contentWidth; 50% of 200 gives a width of 100.
      scaled = ImageUtils.scaleToWidth(bi
          ,(int)(contentWidth * headerInfo.getLogoWidthPercent() / 100.0),-1);
      bi = ImageUtils.flattenOnWhite(scaled);
      if(headerInfo.getLogoAlignment().equalsIgnoreCase("left"))
        graphics.drawImage(bi,0,(int)cursorY,null);
      else if(headerInfo.getLogoAlignment().equalsIgnoreCase("right")){
        graphics.drawImage(bi, contentWidth - scaled.getWidth(), (int)cursorY, null);
      }else //center logo image
        graphics.drawImage(bi,(contentWidth - scaled.getWidth()) / 2 ,(int)cursorY,null);
      // Advances past the image so the next template item starts below it.
      cursorY+=scaled.getHeight();

      f = new File (ResourceLocator.locate("resource") +File.separator
            + "b" + contentWidth +"-"+  headerInfo.getLogoFile() );
      f.delete();
      return ;
    }

    // The cache name is "b", then contentWidth, then "-", then the logo file name, so "logo.png"
    // at width 200 becomes "b200-logo.png"; a change in page width or margins misses the old
    // cache.
    File blackFile = new File (ResourceLocator.locate("resource") +File.separator
                   + "b" + contentWidth +"-"+  headerInfo.getLogoFile() );
    if(blackFile.exists()){
      bi = ImageUtils.readImage(blackFile);
      if(headerInfo.getLogoAlignment().equalsIgnoreCase("left"))
        graphics.drawImage(bi,0,(int)cursorY,null);
      else if(headerInfo.getLogoAlignment().equalsIgnoreCase("right")){
        // The cached image is already scaled, so its own width is used for alignment.
        graphics.drawImage(bi, contentWidth - bi.getWidth(), (int)cursorY, null);
      }else //center logo image
        graphics.drawImage(bi,(contentWidth - bi.getWidth()) / 2 ,(int)cursorY,null);
      cursorY+=bi.getHeight();
      return ;
    }


    bi = ImageUtils.readImage(f);
    scaled =
      ImageUtils.scaleToWidth(bi
          ,(int)(contentWidth * headerInfo.getLogoWidthPercent() / 100.0),-1);

    bi = ImageUtils.flattenOnWhite(scaled);
    if(headerInfo.getLogoAlignment().equalsIgnoreCase("left"))
      graphics.drawImage(bi,0,(int)cursorY,null);
    else if(headerInfo.getLogoAlignment().equalsIgnoreCase("right")){
      graphics.drawImage(bi,contentWidth - scaled.getWidth(),(int)cursorY,null);
    }else //center logo image
      graphics.drawImage(bi,(contentWidth - scaled.getWidth()) / 2 ,(int)cursorY,null);
    cursorY+=scaled.getHeight();

    // The saver runs on its own thread after the logo is already drawn, so the cached file only
    // affects later renders.
    HeaderImageSaver logoSaver = new HeaderImageSaver(this
                                                      ,blackFile,bi);
    logoSaver.start();
  }

  private void drawQrCode(){
    // Drawn only when qrCodeText is non-empty; the code is created at 300, scaled to the full
    // contentWidth and placed at the left edge.
    if (document.qrCodeText.length()>0){
      BufferedImage img =
        AppUtil.createQrCode(document.qrCodeText,300
                             ,Color.black,Color.white);
      img = ImageUtils.scaleToWidth(img,contentWidth,-1);
      graphics.drawImage(img,0,(int)cursorY,null);
      cursorY+=img.getHeight();
    }
  }


  /**
   * Follows the same three-way scheme as drawHeaderLogo: rescale and delete the cache, draw the
   * cache, or scale, draw and save. The difference is that the scaled image goes through
   * binarize(scaled, 50) instead of flattenOnWhite.
   */
  private void drawFooterImage(){
    if (footerInfo.getImageFile().equalsIgnoreCase("NULL") || footerInfo.getImageFile().length()<=0)
    return;// no footer image configured
    File f = new File (ResourceLocator.locate("resource") +File.separator + footerInfo.getImageFile());
    if(!f.exists()){
        try{
          Base64Util.decodeToFile(footerInfo.getImageData(), f.getAbsolutePath());
        }catch(final IOException ex){
          ex.printStackTrace();
        }
      }
    if(!f.exists() || f.length()<=0)return;
    BufferedImage scaled,bi;
    if(imageCached){
      bi = ImageUtils.readImage(f);
      scaled = ImageUtils.scaleToWidth(bi,(int)(contentWidth * footerInfo.getImageWidthPercent() / 100.0),-1);
      bi = ImageUtils.binarize(scaled,50);
      if(footerInfo.getImageAlignment().equalsIgnoreCase("left"))
        graphics.drawImage(bi,0,(int)cursorY,null);
      else if(footerInfo.getImageAlignment().equalsIgnoreCase("right")){
        graphics.drawImage(bi,contentWidth - scaled.getWidth(),(int)cursorY,null);
      }else //center image
        graphics.drawImage(bi,(contentWidth - scaled.getWidth()) / 2 ,(int)cursorY,null);
      cursorY+=scaled.getHeight();

      f = new File (ResourceLocator.locate("resource") +File.separator
            + "b" + contentWidth +"-"+  footerInfo.getImageFile() );
      f.delete();
      return ;
    }

    File blackFile = new File (ResourceLocator.locate("resource") +File.separator
                   + "b" + contentWidth +"-"+  footerInfo.getImageFile() );
    if(blackFile.exists()){
      bi = ImageUtils.readImage(blackFile);
      if(footerInfo.getImageAlignment().equalsIgnoreCase("left"))
        graphics.drawImage(bi,0,(int)cursorY,null);
      else if(footerInfo.getImageAlignment().equalsIgnoreCase("right")){
        graphics.drawImage(bi,contentWidth - bi.getWidth(),(int)cursorY,null);
      }else //center image
        graphics.drawImage(bi,(contentWidth - bi.getWidth()) / 2 ,(int)cursorY,null);
      cursorY+=bi.getHeight();
      return ;
    }

    bi = ImageUtils.readImage(f);
    scaled = ImageUtils.scaleToWidth(bi,(int)(contentWidth * footerInfo.getImageWidthPercent() / 100.0),-1);

    bi = ImageUtils.binarize(scaled,50);

    if(footerInfo.getImageAlignment().equalsIgnoreCase("left"))
      graphics.drawImage(bi,0,(int)cursorY,null);
    else if(footerInfo.getImageAlignment().equalsIgnoreCase("right")){
      graphics.drawImage(bi,contentWidth - scaled.getWidth(),(int)cursorY,null);
    }else //center image
      graphics.drawImage(bi,(contentWidth - scaled.getWidth()) / 2 ,(int)cursorY,null);
    cursorY+=scaled.getHeight();

    // Runs on its own thread, so the cached file only serves later renders.
    FooterImageSaver footerSaver = new FooterImageSaver(this,blackFile,bi);
    footerSaver.start();

  }





  private void drawHeaderCompany(){
    drawText(this.headerInfo.getCompany(),this.headerInfo.getCompanyFont());
  }

  private void drawHeaderAddress(){
    drawText(this.headerInfo.getAddress(),this.headerInfo.getAddressFont());
  }

  private void drawDocTitle(){
    drawText(this.headerInfo.getDocTitle(),this.headerInfo.getDocTitleFont());
  }

  /**
   * The name line is always drawn. Each line is label + " " + value, so an empty value still
   * prints its label.
   */
  private void drawCustomerInfo(){
    drawText(labels.get("docCustomer")
             + " "+document.customer.getName(),customerFont);

    if(showAddress) {
    // Types "inv" and "rec" print the customer address and "pks" prints the shipping address; any
    // other type draws no address line even when showAddress is true.
    if(document.type.equals("inv")
        || document.type.equals("rec"))
      drawText(labels.get("docAddress")
         + " "+document.customer.getAddress(),customerFont);
    else if( document.type.equals("pks") )
      drawText(labels.get("docAddress")
      + " "+document.customer.getShippingAddress(),customerFont);
    }

    if(showTel) {
    drawText(labels.get("docTel")
         + " "+document.customer.getTel(),customerFont);
    }

    if(showEmail) {
    drawText(labels.get("docEmail")
         + " "+document.customer.getEmail(),customerFont);
    }

    if(showVat) {
    drawText(labels.get("docVat")
         + " "+document.customer.getVatNumber(),customerFont);
    }

    if(showRemarks) {
      drawText(labels.get("docRemarks")
           + " "+document.customer.getRemarks(),customerFont);
    }
  }

  private void drawNotes(){
    // Blank notes are skipped and use no vertical space.
    if(showNotes && document.notes.trim().length()>0)
      drawText(document.notes, notesFont);
  }


  private void drawFooter1(){
    drawText(this.footerInfo.getFooter1(), footerInfo.getFooter1Font());
  }

  private void drawFooter2(){
    drawText(this.footerInfo.getFooter2(), footerInfo.getFooter2Font());
  }

  private void drawFooter3(){
    drawText(this.footerInfo.getFooter3(), footerInfo.getFooter3Font());
  }

  private void addBlankSpace(int rows){
    // Rows are converted with toPoints, the same unit as the page measurements.
    cursorY += toPoints(rows);
  }
  /**
   * The default BasicStroke is a solid width-1 line. "dash" gives 5 on and 5 off, and "dot" gives
   * 2 on and 2 off. The stroke stays set on graphics after the call.
   */
  private void drawLine(String type,String decoration){
    BasicStroke lineStroke = new BasicStroke();
    if(decoration.equals("dash")){
      float[] ds = { 5 };
      lineStroke = new BasicStroke(1.0f ,BasicStroke.CAP_BUTT
                                   , BasicStroke.JOIN_BEVEL, 0f, ds,0.0f);
    }else if(decoration.equals("dot")){
      float[] ds = { 2 };
      lineStroke = new BasicStroke(1.0f ,BasicStroke.CAP_BUTT
                                   , BasicStroke.JOIN_BEVEL, 0f, ds,0.0f);
    }


    float lineY = cursorY + 2;
    graphics.setStroke(lineStroke);
    graphics.drawLine(0,(int)lineY,contentWidth,(int)lineY);
    lineY = lineY + 2;
    if(type.equals("DOUBLE")){
      graphics.drawLine(0,(int)lineY,contentWidth,(int)lineY);
      lineY = lineY + 2;
    }
    cursorY = lineY ;
  }

  final void drawText(String text,String styledText){

   // Text that is blank after trimming is skipped without using height. Other text wraps across
   // the full contentWidth with the alignment taken from the style.
   if( text.trim().length() >0){
     String align = Constants.getAlignment(styledText);
     drawWrappedText(text,styledText,0,contentWidth,align,false);
    }
  }



  /**
   * paddingLeft shifts each line right, and rightMargin is the wrap width. singleLine draws only
   * the first wrapped line; the cursor still advances by that one line.
   */
  final void drawWrappedText(String text,String styledText
                    ,float paddingLeft,float rightMargin
                    ,String alignment,boolean singleLine){

     // enlarge the page image when rendering gets near its bottom
     if( growable && cursorY >pageHeight * .80 ){
       BufferedImage oldImage = pageImage;
       pageHeight = pageHeight + pageGrowth;
       int height = (int)toPoints( pageHeight );
       pageImage = new BufferedImage(pageWidth,height,BufferedImage.TYPE_INT_RGB);
       graphics = pageImage.createGraphics();

       graphics.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
           RenderingHints.VALUE_ANTIALIAS_ON);
       graphics.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS,
           RenderingHints.VALUE_FRACTIONALMETRICS_ON);
       graphics.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING
           ,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
       graphics.setRenderingHint( RenderingHints.KEY_RENDERING,
           RenderingHints.VALUE_RENDER_QUALITY);
       graphics.setBackground( Color.WHITE);
       graphics.clearRect( 0, 0, pageWidth, height);
       graphics.setColor( Color.BLACK);
       // The old pixels are copied before the translate is reapplied, so the old image lands at
       // the raw origin with its margin included.
       graphics.drawImage( oldImage, 0, 0, oldImage.getWidth()
           ,oldImage.getHeight(), null);
       graphics.translate((int)toPoints( pageSetup.getLeftMargin()) ,toPoints( 0));

     }
     String content = text.trim();
     // A blank call still draws a space and advances cursorY by one line height.
     if(content.length()==0)
     content = " ";// in case text is empty, render a space
     int fontSyle = Font.PLAIN;
     // Font.BOLD + Font.ITALIC is the same as BOLD | ITALIC, since the flags are separate bits.
     if( Constants.isBold(styledText) && Constants.isItalic(styledText) )
        fontSyle = Font.BOLD + Font.ITALIC;
     else if( Constants.isBold(styledText) )
     fontSyle = Font.BOLD;
     else if( Constants.isItalic(styledText) )
          fontSyle = Font.ITALIC;

     String fontFamily = Constants.getFontFamily(styledText);
     // "Default Font" maps to the Java logical SansSerif family.
     if(fontFamily.equals("Default Font"))
     fontFamily = "SansSerif";
     int fontSize = Constants.getFontSize(styledText);
     Font font = new Font(fontFamily,fontSyle,fontSize);

     float posX = paddingLeft;
     float posY = cursorY;
     AttributedString attribute = new AttributedString(content);
     if( Constants.isUnderline(styledText) )
        attribute.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
     AttributedCharacterIterator it = attribute.getIterator();
     attribute.addAttribute(TextAttribute.FONT, font
          ,it.getBeginIndex(),it.getEndIndex());




     // Measuring with the target's FontRenderContext makes the line widths match the output
     // device.
     LineBreakMeasurer layout = new LineBreakMeasurer(it,graphics.getFontRenderContext());
     float w1 = rightMargin;
     layout.setPosition(it.getBeginIndex());
     while( layout.getPosition() < it.getEndIndex() ){
       float w = posX;
       // nextOffset gives how far the text fits within w1. The loop below then cuts at the first
       // '\n' in that range, so embedded newlines force a break, with the newline included in the
       // line.
       int limit = layout.nextOffset( w1);
       int limit0 = limit;

       if(limit
       <= content.length()){
         for( int i=layout.getPosition();i<limit;i++ ){
           char c = content.charAt(i);
           if( c == '\n' ){
             limit0 = i + 1;
             break; // reached a newline character
           }
         }
       }

       TextLayout layout2 = layout.nextLayout( w1, limit0, false);
       // The baseline is the line top plus its ascent, and the next line's top is the baseline
       // plus descent and leading; maxY records the deepest line bottom reached.
       float itemY = posY + layout2.getAscent();
       posY = itemY + (layout2.getDescent() + layout2.getLeading());
       if( posY > maxY )
            maxY = posY;
       float itemX = 0;
       // With a wrap width of 200 and a line advance of 80, centre gives x = 60, right gives x =
       // 120 and left gives x = 0, each plus paddingLeft.
       if( alignment.equalsIgnoreCase("center") )
          itemX = (int) (w1 / 2 - layout2.getAdvance() / 2);
       else if( alignment.equalsIgnoreCase("right") )
       itemX = (int) (w1 - layout2.getAdvance());

       layout2.draw(graphics,w + itemX, itemY );
       if( singleLine )
          break;

     }
     // The cursor only moves down.
     if(posY > cursorY)
     cursorY = posY;

  }

    private String expandPlaceholder(String placeholder){
         // The whole value is compared case-insensitively with a known token. Any other value,
         // including plain text, returns "", so it is not drawn.
         if(placeholder.equalsIgnoreCase("{docnumber}")){
                 return labels.get("docNumber")
                     + " " + this.document.number.trim() ;
         }else if(placeholder.equalsIgnoreCase("{recnumber}")){
           // {recnumber} is filled only for "pks" documents, which are cast to PackingDocument;
           // other types fall through to "".
           if( document.type.equalsIgnoreCase("pks") ){
             return labels.get("pksRecNumber")
                 + " " + ((PackingDocument)document).getRecordNumber() ;
           }
         }else if(placeholder.equalsIgnoreCase("{sales}")){
           return labels.get("docSales")
                     + " " + this.document.sales ;
         }else if(placeholder.equalsIgnoreCase("{date}")){
           return labels.get("docDate")
                     + " " + ReceiptUtils.formatTimestamp(document.date,document.dateFormat);
         }else if(placeholder.equalsIgnoreCase("{datetime}")){
           // {datetime} appends " h:m:s" to the document's own date format.
           return labels.get("docDate")
                     + " " + ReceiptUtils.formatTimestamp(document.date,document.dateFormat+" h:m:s" );
         }else if(placeholder.equalsIgnoreCase("{time}")){
           return labels.get("docTime")
                     + " " + ReceiptUtils.formatTimestamp(document.date,"h:m:s");
         }
         return "";
  }
        private void drawThreeColumnRow(String left,String center,String right,String styledText){

                // map holds the parsed style, so only its alignment changes from one part to the
                // next.
                Constants map = new Constants(styledText);

                map.setAlignment("left");
                // Each non-empty part starts at the same posY. cursorY ends at the bottom of the
                // last non-empty part drawn (right, else centre, else left), and stays unchanged
                // when all three are empty.
                float posY = cursorY;
                if( left.length()>0) {
                  cursorY = posY;
                  drawText(left,map.getSpec());
                }
                        map.setAlignment("center");
                        if( center.length()>0){
                          cursorY = posY;
                          drawText(center,map.getSpec());
                        }
                        map.setAlignment("right");
                        if( right.length()>0){
                          cursorY = posY;
                          drawText(right,map.getSpec());
                        }
        }
  public final BufferedImage getPageImage(){
      // crop to the rendered height plus a small margin
      if( lastY+50 < pageImage.getHeight() )
           return pageImage.getSubimage(0, 0,pageWidth, (int)(lastY+50));
       return pageImage.getSubimage( 0, 0, pageWidth, pageImage.getHeight());
  }

  public final void setHeaderInfo(HeaderInfo info){
    this.headerInfo = info;
  }

  public final void setHeaderFields(ArrayList headerFields){
    this.headerFields = headerFields;
  }

  public final void setFooterInfo(FooterInfo info){
    this.footerInfo = info;
  }

  public final void setPageSetup(PageSetup setup){
    this.pageSetup = setup;
  }


  /**
   * Each row must be a ColumnDef. Types are compared case-insensitively, and when no row matches a
   * type, the previous columnName or fieldName is kept.
   */
  public final void setItemRows(ArrayList rows){
    this.itemRows = rows;
    for( Iterator it = rows.iterator();it.hasNext();){
      ColumnDef def = (ColumnDef)it.next();
      if( def.getType().equalsIgnoreCase("column") ){
        columnName = def.getName();
        break;
      }
    }
    for( Iterator it = rows.iterator();it.hasNext();){
      ColumnDef def = (ColumnDef)it.next();
      if( def.getType().equalsIgnoreCase("field") ){
        fieldName = def.getName();
        break;
      }
    }

  }

  public final void setDisplayOptions(boolean showAddress
                                      ,boolean showTel
                                      ,boolean showEmail
                                      ,boolean showVat
                                      ,boolean showRemarks
                                      ,String customerFont){
    this.showAddress = showAddress;
    this.showTel = showTel;
    this.showEmail = showEmail;
    this.showVat = showVat;
    this.showRemarks = showRemarks;
    this.customerFont = customerFont;
  }

  public final void setNotesOptions(boolean showNotes,String notesFont){
    this.showNotes = showNotes;
    this.notesFont = notesFont;
  }

  public final void setSignature(boolean showSignature,String signatureText){
    this.showSignature = showSignature;
    this.signatureText = signatureText;
  }

  public final void setLabels(HashMap labels){
    this.labels = labels;
  }

  public final void loadDocument(Document document){
    // This replaces every setting from the document properties, overriding earlier setter calls.
    // Setters called afterwards override it, and prepare() is still needed before getPageImage.
    this.document = document;

    this.pageSetup = document.properties.getPageSetup();
    this.labels = LabelParser.parseMap(document.properties.getLabels());
    this.template = document.properties.getTemplate();
    this.headerInfo = document.properties.getHeaderInfo();
    this.headerFields = document.properties.getHeaderFields();
    setDisplayOptions(document.properties.isShowAddress()
                      ,document.properties.isShowTel()
                      ,document.properties.isShowEmail()
                      ,document.properties.isShowVat()
                      ,document.properties.isShowRemarks()
                      ,document.properties.getCustomerFont());

    setNotesOptions(document.properties.isShowNotes()
                    ,document.properties.getNotesFont());

    setSignature(document.properties.isShowSignature()
                 ,document.properties.getSignatureText());
    setItemRows(document.properties.getItemRows());
    this.compactMode = document.properties.isCompact();
    this.footerInfo = document.properties.getFooterInfo();

  }
  public final void setTemplate(String template){

    this.template = template;

  }

  /**
   * Called for the line_item token. Like the other abstract steps, it must advance cursorY itself,
   * or later template items overlap it.
   */
  abstract void drawLineItems();

  public static float toPoints(float unit){
      // If cmToInches(2.54) returns 1, the result is 72 points.
      return ReceiptUtils.cmToInches(unit) * pointsPerInch;
  }

  /**
   * Called for the line_item_header token; line_item_total and amount_in_words call the next two
   * methods.
   */
  abstract void drawLineItemHeader();
  abstract void drawLineItemTotal();
  abstract void drawAmountInWords();

public final void setCompactMode(boolean compact){
  this.compactMode = compact;
}
public final void markImageCached(boolean yes){
  imageCached = yes;
}

}
