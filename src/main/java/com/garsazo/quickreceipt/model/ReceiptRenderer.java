/*
 * Renders one receipt document by walking a text template line by line, sending each bracketed tag
 * to a drawing method. The output goes either onto an image that grows as needed (initCanvas, then
 * getPageImage) or onto a printer's Graphics (print). All drawing methods share g2d and the
 * vertical cursor cursorY. Each one draws at the cursor's current position and then moves it down,
 * so the template's line order is the top-to-bottom order on paper. loadDocument, or the
 * individual setters, must run before rendering. Subclasses supply the line-item and
 * amount-in-words sections through the abstract methods.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.support.Base642;
import com.garsazo.quickreceipt.support.DocumentDao;
import com.garsazo.quickreceipt.support.ImageUtils;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.TextStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;

import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

/**
 * Base class for all ReceiptRenderer implementations. 
 * A ReceiptRenderer implementation paints the contents
 * of a Document2 object onto a BufferedImage object, which can be obtained
 * through getPageImage(). A Printable implementation is also provided.
 * The layout of the rendered document is defined by its template.
 * @see AppSettings
 * @see Document2
 */
public abstract class ReceiptRenderer implements Printable {

    /** Conversion factor indicating number of points per inch. */
    public static int pointsPerInch=72;
    
    /**
     * Offset in millimetres that only print() subtracts from the left margin, so printed output
     * sits 3 mm further left than the same content in the rendered image.
     */
    private float printOffset=3f;
    /** Canvas printing interface. */
    private Graphics2D g2d;
    /**
     * Created by initCanvas and swapped for a taller copy by drawWrappedText when it grows;
     * getPageImage reads it, so initCanvas must have run first.
     */
    private BufferedImage canvas;
    /** Document data object. For privileged access without getters. */
    Document2 doc;
    /** Cursor vertical position (incremented with drawText()). For privileged access without getters. */
    float cursorY = 0;
    /** Largest vertical position reached by drawn text. */
    float maxY = 0;
    /** Used in getPageImage(). For privileged access without getters. */
    float lastY;
    /** Stores page width. For privileged access without getters. */
    int pageWidth;
    /** Stores content width (page width - margins). For privileged access without getters. */
    int contentWidth;
    
    /** Defines page margins. */
    private PaperSettings margins=new PaperSettings();
    /** Defines header field information. */
    private ArrayList headerFields=MainFrame.printerList;
    /**
     * Determines what should be displayed for the client.
     */
    private boolean showCustomerId=false,showAddress=true,showTel=true,
            showEmail=true,showVat=true,showRemarks=true;
    /**
     * Style string for every customer-info line, replaced by setDisplayOptions.
     */
    private String textStyle=Document2.defaultStyle;
    private boolean showNotes=true;
    private String notesStyle=Document2.defaultStyle;
    /**
     * Package-private, so classes in this package, such as subclasses drawing the amount-in-words
     * section, read these without getters; setDetails fills them.
     */
    boolean showDetails=true;
    /**
     * setLineItems overwrites columnStyle and fieldStyle from the first "column" and first "field"
     * entries; they keep the default style when no such entry exists.
     */
    String detailsStyle=Document2.defaultStyle,columnStyle=Document2.defaultStyle,
            fieldStyle=Document2.defaultStyle;
    /** Line item field data. For privileged access without getters. */
    ArrayList<LineItemField> lineItems;
    /**
     * Label texts by key.
     */
    HashMap labels;
    float extraSpaceA=0,extraSpaceB=0;
    /**
     * Footer configuration.
     */
    private FooterConfig footerInfo =new FooterConfig();
    /**
     * Template that specifies the document layout.
     */
    private String template=MainFrame.documentLayout;
    /**
     * True only while rendering to the image. initCanvas sets it and print clears it, so the
     * canvas-growth step in drawWrappedText never replaces the printer's Graphics with an image
     * Graphics.
     */
    private boolean started=false;
    /**
     * canvasHeight is in millimetres because it always goes through toPoints; each growth adds
     * canvasGrowStep (500). initCanvas does not reset it, so a later render on the same object
     * starts at the grown height.
     */
    private int canvasHeight=1000,canvasGrowStep=500,pageCount=0;
    /**
     * When true, drawFooterImage deletes any cached processed footer image and never writes a new
     * one.
     */
    private boolean skipImageCache=false;
    /**
     * A zero (epoch) timestamp means no print time was set; expandPlaceholder then emits the
     * literal token "{print_time}" instead of a formatted time.
     */
    private Timestamp printTime=new Timestamp(0);
    /**
     * Set by setTableFlag from the template's itemFullLine option and read by subclasses.
     */
    boolean tableFlag =false;
    private HeaderConfig headerInfo = new HeaderConfig();
    
    /**
     * Initializes the canvas for the image creation process.
     */
    public final void initCanvas(){
        // Enables canvas growth in drawWrappedText for this image render.
        started=true;
        //Canvas size depends on margins
        pageWidth=(int)toPoints(margins.getPaperWidth());
        contentWidth=pageWidth-(int)toPoints(margins.getLeftMargin()+margins.getRightMargin());
        int height=(int)toPoints(canvasHeight);
        // TYPE_INT_RGB has no alpha channel, so the fresh image is cleared to white explicitly
        // before anything is drawn.
        canvas=new BufferedImage(pageWidth,height,BufferedImage.TYPE_INT_RGB);
        g2d=canvas.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setBackground(Color.white);
        g2d.clearRect(0,0, pageWidth,height);
        g2d.setColor(Color.black);
        //Apply the horizontal margin...
        g2d.translate((int)toPoints(margins.getLeftMargin()), toPoints(0));
        //Render the template
        renderTemplate();
        //Remember the last vertical position
        lastY=cursorY;
    }

    /**
     * Prints the document onto a Graphics2D object, for thermal printing
     * use the getPageImage() method.
     * Please note that the entire document is printed on one page.
     * @return NO_SUCH_PAGE for any page > 0.
     */
    @Override
    public int print(Graphics g,PageFormat pf,int page) {
        // Printing systems can call print more than once for the same page, so every call restarts
        // the layout at the top.
        cursorY=0;
        // Keeps drawWrappedText from replacing g2d, which here is the printer's Graphics, with a
        // canvas Graphics.
        started=false;
        //If the client tries to print a second page, let him know it doesnt exist
        if(page>0)return NO_SUCH_PAGE;
        //Get the parameter and set rendering hints
        g2d=(Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
        // Bicubic interpolation applies only on this path. It affects the logo and barcode images,
        // which are drawn at a size different from their pixel size.
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        //Transform canvas here
        g2d.translate((int)toPoints(margins.getLeftMargin()-printOffset), toPoints(0));
        //Render the template process
        renderTemplate();
        // Page 0 always exists and holds the whole document; any taller content is not split onto
        // further pages.
        return Printable.PAGE_EXISTS;
    }

    
    private void renderTemplate(){
        // Only lines that begin with "[" and end with "]" after lowercasing are tags, so tags are
        // case-insensitive. Any other line, including one with trailing spaces or a carriage
        // return, is ignored.
        String[] lines=template.split("\n");

        for(int i=0;i<lines.length;i++){
            String line=lines[i].toLowerCase();
            if(line.startsWith("[")&&line.endsWith("]")){
                String data,attr="";
                // The brackets are cut off and the text is trimmed; e.g. "[blank|10]" becomes
                // "blank|10", which the pipe split turns into data "blank" and attr "10". Tokens
                // after the second are ignored.
                int start=1,len=line.length()-1;
                data=line.substring(start,len).trim();
                if(line.indexOf("|")>0){
                    String[] tokens=data.split("\\|");
                    data=tokens[0].trim();
                    attr=tokens[1].trim();
                }
                
                // A tag that matches no case draws nothing and leaves the cursor where it is.
                switch(data){
                    case "header_logo":
                        drawHeaderLogo();
                        break;
                    case "header_company":
                        drawHeaderCompany();
                        break;
                    case "header_address":
                        drawHeaderAddress();
                        break;
                    case "doc_title":
                        drawDocTitle();
                        break;
                    case "header_field1":
                        // The header_field tags read entries 0, 1 and 2 of headerFields. Each
                        // entry's left, center and right placeholders are expanded and drawn as
                        // one row in that entry's font.
                        HeaderField field=(HeaderField)headerFields.get(0);
                        drawThreeColumnRow(expandPlaceholder(field.getLeft()),expandPlaceholder(field.getCenter()), expandPlaceholder(field.getRight()),field.getFont());
                        break;
                    case "header_field2":
                        field=(HeaderField)headerFields.get(1);
                        drawThreeColumnRow(expandPlaceholder(field.getLeft()),expandPlaceholder(field.getCenter()), expandPlaceholder(field.getRight()),field.getFont());
                        break;
                    case "header_field3":
                        field=(HeaderField)headerFields.get(2);
                        drawThreeColumnRow(expandPlaceholder(field.getLeft()),expandPlaceholder(field.getCenter()), expandPlaceholder(field.getRight()),field.getFont());
                        break;
                    case "customer_info":
                        drawCustomerInfo();
                        break;
                    case "qrcode":
                        drawQrCode();
                        break;
                    case "numbarcode128":
                        drawCode128();
                        break;
                    case "numbarcode39":
                        drawCode39();
                        break;
                    case "line_item_header":
                        drawLineItemHeader();
                        break;
                    case "line_item":
                        drawLineItems();
                        break;
                    case "line_item_total":
                        drawLineItemTotal();
                        break;
                    case "amount_in_words":
                        drawAmountInWords();
                        break;
                    case "notes":
                        drawNotes();
                        break;
                    case "footer_1":
                        drawFooter1();
                        break;
                    case "footer_2":
                        drawFooter2();
                        break;
                    case "footer_3":
                        drawFooter3();
                        break;
                    case "footer_image":
                        drawFooterImage();
                        break;
                    case "blank":
                        // Vertical gap in millimetres; the default is 5, and an attribute that is
                        // not an integer keeps that default.
                        int space=5;
                        if(attr.length()>0)
                            try{ space=Integer.parseInt(attr);
                            }catch(NumberFormatException e){}
                            
                        addSpace(space);
                        break;
                    case "line":
                        // The attribute picks the rule style: asterisk, uparrow, downarrow, dash
                        // or dot; anything else draws a solid line.
                        drawRule("SINGLE",attr);
                        break;
                    case "double_line":
                        drawRule("DOUBLE",attr);
                        break;
                }
                
            }
        }
    }
    
    private void drawHeaderLogo(){
        // A logo name of "NULL" in any case, or a blank name, means the header has no logo.
        if(headerInfo.getLogo().equalsIgnoreCase("NULL") || headerInfo.getLogo().trim().isEmpty()) return;
        // The logo is read from the resource directory. When the file is missing, it is first
        // recreated from the Base64 text stored in the header config. A failed decode is printed
        // and then caught by the existence and size checks below.
        File imgFile = new File(AppPaths.getDirectory("resource")+File.separator+headerInfo.getLogo());
        if(!imgFile.exists()){
            try {
                Base642.decodeToFile(headerInfo.getLogo64(), imgFile.getAbsolutePath());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if(!imgFile.exists() || imgFile.length()==0)return;
        BufferedImage srcImage=ImageUtils.readImage(imgFile);
        if (srcImage == null) return;
        
        // Logo scale is a percentage of the content width, and the height keeps the source aspect
        // ratio. For example, contentWidth 200 at scale 50 gives printWidth 100, and a 400x200
        // source gives printHeight 100*200/400 = 50. printWidth is at least 1 point.
        float ratio=(float)(headerInfo.getLogoScale()/100.0);
        
       int printWidth=Math.max(1,(int)(contentWidth*ratio)),printHeight=(int)(srcImage.getHeight()*((double)printWidth/srcImage.getWidth()));
       
       // The image is resampled to 203 dots per inch so its pixels line up with printer dots; e.g.
       // 100 points becomes 100*203/72 = 281.9, truncated to 281 pixels.
       int dotsPerInch=203;
       double convRatio=(double)dotsPerInch/pointsPerInch;
       int resampleW=(int)(printWidth*convRatio),resampleH=(int)(printHeight*convRatio);
       
       // The resampled image is dithered to pure black and white before drawing.
       srcImage=DocumentDao.resize(srcImage, resampleW, resampleH);
       //Dither to B/W
       srcImage=DocumentDao.ditherToBlackAndWhite(srcImage);
        
       // Any alignment other than right, center or middle leaves the logo flush left at x = 0.
       int alignedX=0;
       if(headerInfo.getLogoAlign().equalsIgnoreCase("right"))
           alignedX=contentWidth-printWidth;
       else if(headerInfo.getLogoAlign().equalsIgnoreCase("center") || headerInfo.getLogoAlign().equalsIgnoreCase("middle"))
           alignedX=(contentWidth-printWidth)/2;
       
       // The high-resolution image is drawn scaled into printWidth by printHeight points. The
       // cursor then moves by exactly the logo height with no gap.
       g2d.drawImage(srcImage,alignedX,(int)cursorY,printWidth,printHeight,null);
       cursorY+=printHeight;
    }
    
    private void drawQrCode() {
        // The QR code encodes the trimmed qrCodeText. Nothing is drawn when it is blank or when no
        // image is produced.
        if (doc.qrCodeText == null || doc.qrCodeText.trim().isEmpty()) return;
        String data = doc.qrCodeText.trim();
        // The code side is the smaller of 32 mm in points and 45% of the content width. With
        // contentWidth 200, 45% is 90 points, and the 32 mm limit is larger, so the side is 90.
        int sizePoints = Math.min((int)toPoints(32), (int)(contentWidth * 0.45f));
        int dotsPerInch = 203;
        // Pixel size requested from the generator at 203 dpi; 90 points asks for 90*203/72 =
        // 253.75, truncated to 253 pixels.
        double qrsize = ((double) sizePoints) * ((double) dotsPerInch / (double) pointsPerInch);
        BufferedImage qrImg = AppHelpers.createQrCode(data, (int)qrsize, Color.black, Color.white);
        if (qrImg == null) return;
        // Always centred; with contentWidth 200 and a side of 90, x = (200-90)/2 = 55. The cursor
        // then moves by the side plus a 2 mm gap.
        int qrX = (contentWidth - sizePoints) / 2;
        g2d.drawImage(qrImg, qrX, (int)cursorY, sizePoints, sizePoints, null);
        cursorY += sizePoints + toPoints(2);
    }
    
    private void drawCode39() {
        String number = doc.number.trim();
        if(number == null || number.trim().isEmpty()) return;
        // The number is uppercased and every character outside the Code 39 set is removed:
        // letters, digits, "-", ".", "$", whitespace, "/", "+" and "%". For example, "ab-12#x"
        // becomes "AB-12X". Nothing is drawn if nothing is left.
        String barcodeData = number.trim().toUpperCase().replaceAll("[^A-Z0-9\\-\\.\\$\\s\\/\\+\\%]", "");
        if (barcodeData.isEmpty()) return;
        try {
            //Code39
            Code39Bean bean = new Code39Bean();
            // Bar geometry is given in millimetres: 0.25 mm narrow bars, wide bars 2.5 times as
            // wide, 10 mm tall, with a quiet zone on each side and no human-readable text.
            bean.setModuleWidth(0.25);
            bean.setWideFactor(2.5);
            bean.setHeight(10);
            bean.setQuietZone(2.5);
            bean.doQuietZone(true);
            bean.setMsgPosition(HumanReadablePlacement.HRP_NONE);
            int dotsPerInch = 203;
            // The barcode is rasterized at 203 dpi to match the printer resolution used for the
            // other images.
            BitmapCanvasProvider provider = new BitmapCanvasProvider(dotsPerInch, 12, false, 0);
            bean.generateBarcode(provider, barcodeData);
            provider.finish();
            BufferedImage barcodeImg = provider.getBufferedImage();
            // Pixel size is converted back to points by dividing by 203/72; e.g. a 406-pixel-wide
            // bitmap becomes 144 points. Only the width is clamped to the content width, so an
            // oversized code is squeezed horizontally but keeps its height.
            double ratio = (double) dotsPerInch / (double) pointsPerInch;
            int printW = (int)((double)barcodeImg.getWidth() / ratio);
            int printH = (int)((double)barcodeImg.getHeight() / ratio);
            if (printW > contentWidth) printW = contentWidth;
            int alignedX = (contentWidth - printW) / 2;
            g2d.drawImage(barcodeImg, alignedX, (int)cursorY, printW, printH, null);
            cursorY += printH + toPoints(2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void drawCode128() {
        String number = doc.number.trim();
        if(number == null || number.trim().isEmpty()) return;
        // Unlike Code 39, the trimmed number is passed on unfiltered; characters that Code 128
        // cannot encode end in the catch below.
        String barcodeData = number.trim();
        
        try {
            //Code128
            Code128Bean bean = new Code128Bean();
            bean.setModuleWidth(0.25);
            bean.setHeight(10);
            // Same layout as the Code 39 path, except that there is no wide factor and the quiet
            // zone is 2 mm.
            bean.setQuietZone(2);
            bean.doQuietZone(true);
            bean.setMsgPosition(HumanReadablePlacement.HRP_NONE);
            int dotsPerInch = 203;
            BitmapCanvasProvider provider = new BitmapCanvasProvider(dotsPerInch, 12, false, 0);
            bean.generateBarcode(provider, barcodeData);
            provider.finish();
            BufferedImage barcodeImg = provider.getBufferedImage();
            double ratio = (double) dotsPerInch / (double) pointsPerInch;
            int printW = (int)((double)barcodeImg.getWidth() / ratio);
            int printH = (int)((double)barcodeImg.getHeight() / ratio);
            if (printW > contentWidth) printW = contentWidth;
            int alignedX = (contentWidth - printW) / 2;
            g2d.drawImage(barcodeImg, alignedX, (int)cursorY, printW, printH, null);
            cursorY += printH + toPoints(2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void drawFooterImage(){
        // This method repeats the header-logo steps for the footer image but also caches the
        // processed result on disk.
        if(footerInfo.getLogo()==null || footerInfo.getLogo().equalsIgnoreCase("NULL") || footerInfo.getLogo().trim().isEmpty()) return;
        File imgFile = new File(AppPaths.getDirectory("resource")+File.separator+footerInfo.getLogo());
        if(!imgFile.exists()){
            try {
                Base642.decodeToFile(footerInfo.getLogo64(), imgFile.getAbsolutePath());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if(!imgFile.exists() || imgFile.length()==0)return;
        BufferedImage srcImage=ImageUtils.readImage(imgFile);
        if(srcImage == null) return;
        float ratio=(float)(footerInfo.getLogoScale()/100.0);

        int printWidth=Math.max(1,(int)((float)contentWidth*ratio)),printHeight=(int)(srcImage.getHeight()*((double)printWidth/srcImage.getWidth()));

        int dotsPerInch=203;
        double convRatio=(double)dotsPerInch/(double)pointsPerInch;
        int resampleW=(int)((double)printWidth*convRatio),resampleH=(int)((double)printHeight*convRatio);

        // The cache name includes the content width and scale, so a change to either produces a
        // new file. For example, contentWidth 200, scale 50 and logo "f.png" give
        // "b200-s50-f.png".
        String cachePrefix = "b"+contentWidth+"-s"+footerInfo.getLogoScale()+"-";
        String saveName = cachePrefix+footerInfo.getLogo();
        File saveFile = new File(AppPaths.getDirectory("resource")+File.separator+saveName);
        
        BufferedImage output = null;
        // With caching off, any stale cached file is deleted and the image is rebuilt on every
        // render.
        if(skipImageCache){
            if(saveFile.exists()){
                saveFile.delete();
            }
        }else if(saveFile.exists()){
            output = ImageUtils.readImage(saveFile);
        }
        
        if(output == null){
            // The source is drawn onto a white RGB image first, so transparent areas become white
            // rather than dark before resizing and dithering.
            BufferedImage rgbCopy = new BufferedImage(srcImage.getWidth(), srcImage.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D gg = rgbCopy.createGraphics();
            gg.setColor(Color.WHITE);
            gg.fillRect(0, 0, srcImage.getWidth(), srcImage.getHeight());
            gg.drawImage(srcImage, 0, 0, null);
            gg.dispose();
            srcImage = rgbCopy;
            srcImage=DocumentDao.resize(srcImage, resampleW, resampleH);
            output = DocumentDao.ditherToBlackAndWhite(srcImage);
        
            // The processed image is stored as a JPEG at quality 1. A write failure is only
            // printed, and the image in memory is still drawn.
            if(!skipImageCache){
                try(FileOutputStream fos = new FileOutputStream(saveFile)){
                    ImageUtils.writeJpeg(output, 1f, fos);
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

       int alignedX=0;
       if(footerInfo.getLogoAlign().equalsIgnoreCase("right"))
           alignedX=contentWidth-printWidth;
       else if(footerInfo.getLogoAlign().equalsIgnoreCase("center") || footerInfo.getLogoAlign().equalsIgnoreCase("middle"))
           alignedX=(contentWidth-printWidth)/2;
       // Alignment and cursor advance work exactly as for the header logo.
       g2d.drawImage(output,alignedX,(int)cursorY,printWidth,printHeight,null);
       cursorY+=printHeight;
    }
    
    private void drawHeaderCompany(){
        // Header and footer texts go through drawText, so a blank value draws nothing and leaves
        // the cursor unchanged.
        drawText(headerInfo.getCompanyName(),headerInfo.getCompanyNameFont());
    }
    
    private void drawHeaderAddress(){
        drawText(headerInfo.getAddress(),headerInfo.getAddressFont());
    }
    
    private void drawDocTitle(){
        drawText(headerInfo.getDocTitle(),headerInfo.getDocTitleFont());
    }
    
    private void drawCustomerInfo(){
        // The bill-to line is always drawn, whatever the display flags are. Each other line is its
        // label, a space and the customer value.
        drawText(labels.get("docCustomer")+" "+doc.customer.getBillTo(),textStyle);
        if(showCustomerId)
            drawText(labels.get("docCustomerId")+" "+doc.customer.getCustomerId(), textStyle);
        if(showAddress){
            // The address depends on the document type: "inv" and "rec" use the billing address,
            // "pks" uses the shipping address, and any other type shows no address line.
            if(doc.type.equals("inv") || doc.type.equals("rec")){
                drawText(labels.get("docAddress")+" "+doc.customer.getBillingAddressFull(), textStyle);
            }else if(doc.type.equals("pks")){
                drawText(labels.get("docAddress")+" "+doc.customer.getShippingAddressFull(), textStyle);
            }
        }
        
        if(showTel)
            drawText(labels.get("docTel")+" "+doc.customer.getBillingTel(), textStyle);
        if(showEmail)
            drawText(labels.get("docEmail")+" "+doc.customer.getEmail(), textStyle);
        if(showVat)
            drawText(labels.get("docVat")+" "+doc.customer.getBillingVat(), textStyle);
        if(showRemarks)
            drawText(labels.get("docRemarks")+" "+doc.customer.getRemarks(), textStyle);
    }
    
    
    private void drawNotes(){
        if(showNotes){
            // Notes are drawn only when enabled and non-blank after trimming, in the notes style.
            if(doc.notes.trim().length()>0){
                drawText(doc.notes, notesStyle);
            }
        }
    }

    private void drawFooter1(){
        drawText(footerInfo.getFooter1(),footerInfo.getFooter1Font());
    }
    
    private void drawFooter2(){
        drawText(footerInfo.getFooter2(),footerInfo.getFooter2Font());
    }
    
    private void drawFooter3(){
        drawText(footerInfo.getFooter3(),footerInfo.getFooter3Font());
    }
    
    private void addSpace(int qty){
        // The quantity is in millimetres; the cursor moves without drawing anything.
        cursorY+=toPoints(qty);
    }

    /**
     * Draws an one or double line horizontally.
     * @param style Line style.
     */
    private void drawRule(String type,String style){
        // The three character styles draw a single right-aligned row of one repeated character in
        // the header style. The row is cut at the content width because only its first line is
        // drawn. For these styles the SINGLE or DOUBLE type has no effect.
        if(style.equals("asterisk")){
            String dots="********************************************************************************************************";
            drawWrappedText(dots,Document2.headerStyle,0,contentWidth,"right",true);
            return;
        }else if(style.equals("uparrow")){
            String dots="\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227\u2227";
            drawWrappedText(dots,Document2.headerStyle,0,contentWidth,"right",true);
            return;
        }else if(style.equals("downarrow")){
            String dots="\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228\u2228";
            drawWrappedText(dots,Document2.headerStyle,0,contentWidth,"right",true);
            return;
        }
        // The default stroke is a solid 1-point line. The dash pattern alternates 5 points on and
        // 5 off; dot alternates 2 and 2.
        BasicStroke borderStyle=new BasicStroke();
        if(style.equals("dash"))
            borderStyle=new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[]{5f}, 0.0f);
        else if(style.equals("dot"))
            borderStyle=new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[]{2f}, 0.0f);
        cursorY+=2;
        g2d.setStroke(borderStyle);
        g2d.drawLine(0,(int)cursorY,contentWidth,(int)cursorY);
        cursorY+=2;
        if(type.equals("DOUBLE")){
            g2d.drawLine(0,(int)cursorY,contentWidth,(int)cursorY);
            cursorY+=2;
        }
    }

    
    /**
     * Draws a wrapped text line or paragraph using Java 2D, aligned
     * as given by the style. Blank text is skipped.
     * Font string must follow the TextStyle string format.
     */
    final void drawText(String line,String style){
        // Alignment comes from the style string itself, and each line spans the full content width
        // starting at x = 0.
        if(line.trim().length()>0)
            drawWrappedText(line,style,0,contentWidth,TextStyle.parseAlignment(style),false);
    }

    /**
     * Draws a wrapped line of text on the BufferedImage, following the given settings.
     * Breaks lines at \n newlines. Does not accept null strings.
     * The canvas grows when the cursor passes 80% of its height.
     * @param align Alignment of the text. Accepts "left","right" and "center".
     */
    final void drawWrappedText(String longText,String style,float left,float width,String align,boolean forceSingleLine){

        // When rendering to the image and the cursor passes 80% of canvasHeight, the canvas is
        // replaced by one canvasGrowStep taller. The old image is drawn at (0,0) before the margin
        // translate, so its pixels, which already include the margin, keep their place. Only then
        // is the translate reapplied for new drawing.
        if(started && cursorY>(canvasHeight*0.8)){
            BufferedImage oldCanvas=canvas;
            canvasHeight+=canvasGrowStep;
            int height=(int)toPoints(canvasHeight);
            canvas=new BufferedImage(pageWidth,height,BufferedImage.TYPE_INT_RGB);
            g2d=canvas.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setBackground(Color.white);
            g2d.clearRect(0,0, pageWidth,height);
            g2d.setColor(Color.black);
            g2d.drawImage(oldCanvas,0,0,oldCanvas.getWidth(),oldCanvas.getHeight(),null);
            g2d.translate((int)toPoints(margins.getLeftMargin()), toPoints(0));
        }

        String text=longText.trim();
        // A blank text becomes one space, because AttributedString rejects adding an attribute
        // over an empty range. A blank line therefore still takes one line of height.
        if(text.length()==0)text=" ";
        int fontStyle=Font.PLAIN;
        if(TextStyle.parseBold(style)&&TextStyle.parseItalic(style))
            fontStyle=Font.BOLD|Font.ITALIC;
        else if(TextStyle.parseBold(style))
            fontStyle=Font.BOLD;
        else if(TextStyle.parseItalic(style))
            fontStyle=Font.ITALIC;
        
        // The style name "Default Font" maps to the logical SansSerif font; any other name is
        // passed to Font as given.
        String fontName=TextStyle.parseFont(style);
        if(fontName.equals("Default Font"))fontName=Font.SANS_SERIF;
        int fontSize=TextStyle.parseSize(style);
        Font font=new Font(fontName, fontStyle, fontSize);
        // y starts at the cursor and becomes each line's baseline once the ascent is added.
        float x=left,y=cursorY;
        AttributedString as = new AttributedString(text);

        boolean underlined=TextStyle.parseUnderline(style);
        if(underlined)as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

        AttributedCharacterIterator aci = as.getIterator();
        // The font is applied to the whole text, just like the underline above, so a text has a
        // single style throughout.
        as.addAttribute(TextAttribute.FONT, font,
                        aci.getBeginIndex(), aci.getEndIndex());
        // Measures where the lines break, no text is drawn
        FontRenderContext frc=g2d.getFontRenderContext();
        // The measurer uses g2d's font render context, so line breaks match how the text is
        // actually drawn on this target.
        LineBreakMeasurer lbm = new LineBreakMeasurer(aci, frc);
        lbm.setPosition(aci.getBeginIndex());
        int pe = aci.getEndIndex();

        while(lbm.getPosition()<pe) {
            // The measurer proposes the longest piece that fits the width. The scan then cuts it
            // just after the first newline, so text after a newline starts a new line. For
            // "AB\nCD", if 5 characters fit, the newline at index 2 gives a limit of 3; the first
            // line is "AB\n" and the next is "CD".
            int nextPos = lbm.nextOffset(width);
            int limit = nextPos;
            if(nextPos<=text.length())
                for(int i = lbm.getPosition(); i < limit; i++){
                    char c = text.charAt(i);
                    if(c=='\n'){
                        limit=i+1;
                        break; // found a newline
                    }
                }

            TextLayout tl=lbm.nextLayout(width,limit,false);
            y+=tl.getAscent();

            //Correct line offset X according to alignment requirements
            float adj=0;
            if(align.equalsIgnoreCase("center")){
                // The offset is truncated to whole points. With width 200 and a line advance of
                // 80, centre gives 60 and right gives 120; left keeps 0.
                adj=(int)(width/2f-tl.getAdvance()/2f);
            }else if(align.equalsIgnoreCase("right")){
                adj=(int)(width-tl.getAdvance());
            }

            tl.draw(g2d,x+adj,y);
            // The next line starts below this line's descent and leading. maxY keeps the lowest
            // point reached by any text drawn.
            y+=tl.getDescent()+tl.getLeading();
            if(y>maxY) // getting max Y
                maxY=y;

            // In single-line mode, everything after the first line that fits is dropped.
            if(forceSingleLine)
                break;
        }

        // The cursor moves only downward, to the bottom of the last drawn line.
        if(y>cursorY){
            cursorY=y;
        }
    }

    private String expandPlaceholder(String dataField){
        // Matching is case-insensitive, and any text that is not a known placeholder, including
        // literal text, expands to an empty string, which drawThreeColumnRow then skips. The
        // "h:m:s" time pattern is appended to the document's date format.
        String placeholder="";
        if(dataField.equalsIgnoreCase("{docnumber}")){
            placeholder=labels.get("docNumber")+" "+doc.number.trim();
        }else if(dataField.equalsIgnoreCase("{recnumber}") && doc.type.equalsIgnoreCase("pks")){
            placeholder=labels.get("pksRecNumber")+" "+((PackingList)doc).getRecordNumber();
        }else if(dataField.equalsIgnoreCase("{sales}")){
            placeholder=labels.get("docSales")+" "+doc.sales;
        }else if(dataField.equalsIgnoreCase("{date}")){
            placeholder=labels.get("docDate")+" "+ReceiptUtils.formatTimestamp(doc.date,doc.dateFormat);
        }else if(dataField.equalsIgnoreCase("{datetime}")){
            placeholder=labels.get("docDate")+" "+ReceiptUtils.formatTimestamp(doc.date,doc.dateFormat+" h:m:s");
        }else if(dataField.equalsIgnoreCase("{printdatetime}")){
            if(printTime.getTime()==0){
                placeholder=labels.get("docPrintDateTime")+" {print_time}";
            }else{
                placeholder=labels.get("docPrintDateTime")+" "+ReceiptUtils.formatTimestamp(printTime,doc.dateFormat+" h:m:s");
            }
        }else if(dataField.equalsIgnoreCase("{time}")){
            placeholder=labels.get("docTime")+" "+ReceiptUtils.formatTimestamp(doc.date,"h:m:s");
        }
        return placeholder;
    }
    
    /**
     * Subclasses implement these four; renderTemplate calls them when it meets the
     * line_item_header, line_item, line_item_total and amount_in_words tags.
     */
    abstract void drawLineItemHeader();
    abstract void drawLineItems();
    abstract void drawLineItemTotal();
    abstract void drawAmountInWords();
    
    /**
     * Draws three columns as a row, each column starting at the same cursorY.
     */
    private void drawThreeColumnRow(String left,String middle, String right,String style){
        // All three columns share the field's style with only the alignment changed. Each is drawn
        // across the full content width from the same starting cursorY, and empty columns are
        // skipped.
        TextStyle ts=new TextStyle(style);
        ts.setAlignment("left");
        float startY=cursorY;
        if(left.length()>0){
            cursorY=startY;
            drawText(left,ts.toStyleString());
        }
        ts.setAlignment("center");
        if(middle.length()>0){
            cursorY=startY;
            drawText(middle,ts.toStyleString());
        }    
        ts.setAlignment("right");
        if(right.length()>0){
            cursorY=startY;
            drawText(right,ts.toStyleString());
        }
    }
    
    /**
     * Returns the rendered document as a BufferedImage object.
     * @return The rendered document.
     */
    public final BufferedImage getPageImage(){
        // The image is cropped to 50 points below the last content line, or to the full canvas
        // when that would go past it. For example, lastY 600 on a 2834-point canvas gives a
        // 650-point-tall image.
        if(lastY+50<canvas.getHeight())
            return canvas.getSubimage(0, 0, pageWidth, (int)(lastY+50));
        else
            return canvas.getSubimage(0, 0, pageWidth, canvas.getHeight());
    }
    
    /**
     * Sets header information from a HeaderConfig object.
     * @param info Object containing header configuration data.
     * @see HeaderConfig
     */
    public final void setHeaderInfo(HeaderConfig info){
        this.headerInfo = info;
    }
    
    /**
     * Sets the header field information.
     * @param data ArrayList of HeaderField objects.
     */
    public final void setHeaderFields(ArrayList data){
        // The template's header_field1 to header_field3 tags index this list directly, so it needs
        // as many entries as the highest tag used.
        this.headerFields=data;
    }

    /**
     * Sets footer information from a FooterConfig object.
     * @param info Object containing footer configuration data.
     * @see FooterConfig
     */
    public final void setFooterInfo(FooterConfig info){
        this.footerInfo=info;
    }
    
    /**
     * Sets the paper margins.
     * @param paper Object containing paper settings.
     * @see PaperSettings
     */
    public final void setMargins(PaperSettings paper){
        margins=paper;
    }
    /**
     * Sets the line item fields and takes the column and field fonts from them.
     * @param data ArrayList of LineItemField objects.
     */
    public final void setLineItems(ArrayList data){
        // Only the first "column" entry and the first "field" entry set the styles. Later entries
        // of the same type do not change them, and the list itself is kept for subclasses.
        lineItems=data;
        for(Object o:lineItems){
            LineItemField lif=(LineItemField)o;
            if(lif.getType().equalsIgnoreCase("column")){
                columnStyle=lif.getFont();
                break;
            }
        }
        for(Object o:lineItems){
            LineItemField lif=(LineItemField)o;
            if(lif.getType().equalsIgnoreCase("field")){
                fieldStyle=lif.getFont();
                break;
            }
        }
    }
    /**
     * Sets document display options for customer information.
     * @param showCoId Show customer ID flag.
     * @param showAddr Show address flag.
     * @param showTel Show tel flag.
     * @param showEmail Show email flag.
     * @param showVat Show vat flag.
     * @param showRemarks Show remarks flag.
     * @param textStyle Customer text style.
     */
    public final void setDisplayOptions(boolean showCoId,boolean showAddr, boolean showTel,boolean showEmail, boolean showVat,boolean showRemarks,String textStyle){
        showCustomerId=showCoId;
        showAddress=showAddr;
        this.showTel=showTel;
        this.showEmail=showEmail;
        this.showVat=showVat;
        this.showRemarks=showRemarks;
        this.textStyle=textStyle;
    }
    /**
     * Set document display options for notes.
     * @param display Should the notes be drawn?
     * @param style What style should the notes have?
     */
    public final void setNotes(boolean display,String style){
        this.showNotes=display;
        this.notesStyle=style;
    }
    /**
     * Set document display options for line items.
     * @param display Should the details be drawn?
     * @param style What style should the details have?
     */
    public final void setDetails(boolean display,String style){
        this.showDetails=display;
        this.detailsStyle=style;
    }
    /**
     * Sets the label texts.
     * @see ReceiptLabel
     * @param labels HashMap containing label data.
     */
    public final void setLabels(HashMap labels){
        this.labels=labels;
    }
    
    /**
     * Set the template code.
     */
    public final void setTemplate(String template){
        this.template=template;
    }
    
    /**
     * Loads a document together with the settings attached to it.
     * @param doc A Document2 object.
     */
    public final void loadDocument(Document2 doc){
        // The document must be set first. Every other setting is then taken from doc.documentTemplate,
        // replacing the AppSettings defaults.
        this.doc=doc;
        // Paper settings are applied here, but pageWidth and contentWidth are only computed when
        // initCanvas runs.
        setMargins(doc.documentTemplate.getPaper());
        setLabels(ReceiptLabel.toRenameMap(doc.documentTemplate.getLabels()));
        setTemplate(doc.documentTemplate.getLayout());
        setHeaderInfo(doc.documentTemplate.getHeader());
        setHeaderFields(doc.documentTemplate.getFields());
        setDisplayOptions(doc.documentTemplate.hasCustomerId(),doc.documentTemplate.hasCustomerAddr(),doc.documentTemplate.hasCustomerTel(),doc.documentTemplate.hasCustomerEmail(),doc.documentTemplate.hasCustomerVat(),doc.documentTemplate.hasCustomerRemarks(),doc.documentTemplate.getCustomerInfoFont());
        setNotes(doc.documentTemplate.hasNotes(),doc.documentTemplate.getNotesFont());
        // The details flag and style are fed from the template's amount-in-words settings.
        setDetails(doc.documentTemplate.hasAmountInWords(),doc.documentTemplate.getAmountInWordsFont());
        setLineItems(doc.documentTemplate.getLineItemFields());
        // The table flag is fed from the template's itemFullLine option.
        setTableFlag(doc.documentTemplate.itemFullLine());
        setFooterInfo(doc.documentTemplate.getFooter());
    }
    
    /**
     * Sets the table mode flag.
     * @param use If set true, table mode software features are enabled.
     */
    public final void setTableFlag(boolean use){
        this.tableFlag=use;
    }
    
    /**
     * Turns off the cached footer image; the parameter is not used.
     */
    public final void disableImageCache(boolean disable){
        this.skipImageCache = true;
    }
    
    /**
     * A timestamp of zero leaves the {printdatetime} placeholder as the literal "{print_time}"
     * token.
     */
    public final void setPrintTime(Timestamp time){
        this.printTime=time;
    }
    
    /********************
     * 
     * Utility methods
     * 
     ********************/
    
    /**
     * Converts millimeters to points.
     * @param units Quantity in mm.
     * @return Corresponding points length.
     */
    public static float toPoints(float units){
        // The inch value from ReceiptUtils is multiplied by pointsPerInch. That field is a public,
        // non-final static, so changing it alters every conversion here and the 203-dpi resampling
        // ratios.
        return ReceiptUtils.mmToInches(units)*(float)pointsPerInch;
    }
}
