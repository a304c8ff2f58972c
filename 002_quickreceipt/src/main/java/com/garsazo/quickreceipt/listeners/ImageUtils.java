/*
 * Static image helpers for the receipt app. readImage loads a file and flattens it onto white as
 * opaque RGB; when ImageIO.read throws, it decodes Adobe CMYK or YCCK JPEGs by hand through
 * cmykToRgb, and otherwise falls back to a bundled blank image. The other helpers resize images,
 * flatten transparency, reduce images to black and white, and write JPEGs at a chosen quality. No
 * fields are kept, and every image method except binarize returns a new image rather than changing
 * its argument.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

import org.w3c.dom.NodeList;

public class ImageUtils {

   /**
    * Builds a new list on each call, so callers may change it freely. The order gif, jpg, jpeg,
    * png also sets the order in getImageFilterDescription.
    */
   public static ArrayList getImageExtensions() {
      ArrayList extensions = new ArrayList();
      extensions.add("gif");
      extensions.add("jpg");
      extensions.add("jpeg");
      extensions.add("png");
      
      return extensions;
   }

   public static String getImageFilterDescription() {
      String desc = "";
      ArrayList exts = getImageExtensions();

      // The separator goes only between entries, giving "*.gif; *.jpg; *.jpeg; *.png".
      for (int i = 0; i < exts.size(); i++) {
         if (desc.length() > 0) {
            desc = desc + "; ";
         }
         desc = desc + "*." + (String) exts.get(i);
      }
      return desc;
   }
   
   /**
    * Both sides are multiplied by the same factor and truncated, so 0.5 turns 101x40 into 50x20. A
    * factor that truncates either side to zero makes getScaledInstance throw
    * IllegalArgumentException.
    */
   public static ImageIcon scaleIcon(Image source, double scale) {
      Image scaled = source.getScaledInstance(
            (int) (source.getWidth(null) * scale),
            (int) (source.getHeight(null) * scale), java.awt.Image.SCALE_SMOOTH);
      ImageIcon dest = new ImageIcon(scaled);
      return dest;
   }
   
   public static BufferedImage scaleToWidth(BufferedImage source, 
         int newWidth, int newHeight) {
      // A height of -1 tells getScaledInstance to keep the aspect ratio, so a 400x300 source asked
      // for width 200 comes out 200x150.
      Image image =
         source.getScaledInstance(newWidth, -1, Image.SCALE_SMOOTH);
         
      int width = image.getWidth(null);
      int height = image.getHeight(null);
      // TYPE_INT_RGB has no alpha channel, so transparent source pixels stay the new image's
      // initial black.
      BufferedImage bufferedImage =
                     new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics graphics = bufferedImage.getGraphics();
      graphics.drawImage(image, 0, 0, null);
      graphics.dispose();
      return bufferedImage;
   }

    /**
    * Reads an image file and flattens it onto a white background. JPEGs that
    * ImageIO cannot read directly are decoded from their CMYK/YCCK raster.
    * Falls back to a blank image when nothing could be read.
    */
   public static BufferedImage readImage(File imgFile) {
      BufferedImage bim = null;

      // File.length() is 0 both for an empty file and for one that does not exist, so either case
      // skips decoding and returns the blank image.
      if (imgFile.length() > 0) {
         try {
            // ImageIO.read returns null when no registered reader accepts the file.
            // flattenOnBackground passes that null through, which also ends in the blank image.
            // Only a thrown exception moves on to the manual path below.
            bim = ImageIO.read(imgFile);
            bim = flattenOnBackground(bim, Color.WHITE);
         } catch (Exception ex) {
            ex.printStackTrace();
            try {
               ImageInputStream iis = ImageIO.createImageInputStream(imgFile);
               // The first reader that recognises the stream decides the format, so its format
               // name, not the file extension, selects the JPEG branch.
               Iterator readers = ImageIO.getImageReaders(iis);
               if (readers != null && readers.hasNext()) {
                   ImageReader reader = (ImageReader)readers.next();
                   reader.setInput(iis);
                   String getName = reader.getFormatName();
                   // Only a JPEG with an Adobe APP14 marker is converted. The RuntimeExceptions
                   // thrown for every other case are caught below, so the blank image is used.
                   if ("JPEG".equalsIgnoreCase(getName)  || "JPG".equalsIgnoreCase(getName)) {
                      IIOMetadata data=reader.getImageMetadata(0);
                      IIOMetadataNode node=(IIOMetadataNode)data.getAsTree(data.getNativeMetadataFormatName());
                      // The native JPEG metadata tree has an app14Adobe element only when the file
                      // carries that marker. Its transform attribute tells cmykToRgb whether the
                      // samples are YCCK (2) or plain CMYK (any other value).
                      NodeList nodeList2=node.getElementsByTagName("app14Adobe");
                      if (nodeList2.getLength() > 0) {
                          IIOMetadataNode nodeApp=(IIOMetadataNode)nodeList2.item(0);
                          int transform = Integer.parseInt(nodeApp.getAttribute("transform"));
                          // The stream is closed and the reader disposed once the raster read ends.
                          Raster raster;
                          try {
                              // readRaster returns the sample bands without any colour conversion,
                              // so four-channel data can be read here even where read() failed.
                              raster=reader.readRaster(0,reader.getDefaultReadParam());
                          } finally {
                              if (iis!=null) {
                                  iis.close();
                              }
                              reader.dispose();
                          }
                          bim = cmykToRgb(raster,transform);
                          // Flattening gives the hand-decoded image the same TYPE_INT_RGB type as
                          // the first path.
                          bim = flattenOnBackground(bim, Color.WHITE);
                      } else {
                          if (iis!=null) {
                              iis.close();
                          }
                          reader.dispose();
                          throw new RuntimeException("No ImageReaders found");
                      }
                   } else {
                      if (iis!=null) {
                          iis.close();
                      }
                      reader.dispose();
                      throw new RuntimeException("No ImageReaders found");
                   }      
               } else { throw new RuntimeException("No ImageReaders found"); }
            } catch (Exception e) {
                 e.printStackTrace();
                 bim = null;
            }
         } 
      }

      if (bim == null) {
         bim = loadBlankImage();
      }
      return bim;
   }
   
   /**
    * The path is resolved relative to this class's package on the classpath. On IOException the
    * trace is printed and null is returned, so readImage can still return null.
    */
   private static BufferedImage loadBlankImage() {
      BufferedImage bim = null;
      try {
         bim = ImageIO.read(ImageUtils.class.getResource("images/white.png"));
      } catch (IOException e) {
         e.printStackTrace();
      }  
      return bim;
   }
   
   /**
    * The background is filled first and src is drawn over it with normal alpha blending, so a
    * half-transparent black pixel on white comes out mid grey. A null src returns null, which
    * readImage relies on.
    */
   private static BufferedImage flattenOnBackground(BufferedImage src, Color c) {
      if (src == null) {
         return null;
      }
      int w = src.getWidth();
      int h = src.getHeight();
      BufferedImage img =
         new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(c);
      g.fillRect(0, 0, w, h);
      g.drawRenderedImage(src, null);
      g.dispose();
      return img;
   }

   /**
    * Same fill-then-draw as flattenOnBackground, but into a one-bit TYPE_BYTE_BINARY image, so
    * every drawn colour ends up as one of its two palette entries, black or white.
    */
   public static BufferedImage flattenOnWhite(BufferedImage src) {
      if (src == null) {
         return null;
      }
      int w = src.getWidth();
      int h = src.getHeight();
      BufferedImage img =
         new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, w, h);
      g.drawRenderedImage(src, null);
      g.dispose();
      return img;
   }
   

   /**
    * Reads each of the four bands whole with getSamples, writes R, G and B bytes pixel after pixel
    * into one array, and wraps that array as an interleaved sRGB image.
    */
   private static BufferedImage  cmykToRgb(Raster raster,int transform) {
       /**work out size and create image**/
       int w=raster.getWidth(),h=raster.getHeight();
       
       // Three bytes per pixel in R, G, B order; offset advances by three for each pixel.
       byte[] rgb=new byte[w*h*3];
       
       if (transform==2/**YCCK**/){
           int offset=0;
           
           float[] Ychannel= raster.getSamples(0, 0, w, h, 0, (float[])null), //Y
                   Cbchannel= raster.getSamples(0, 0, w, h, 1, (float[])null), //Cb
                   Crchannel= raster.getSamples(0, 0, w, h, 2, (float[])null), //Cr
                   Kchannel= raster.getSamples(0, 0, w, h, 3, (float[])null); //K
           
           //convert each color reversing the inverted YCC values
           for(int i=0,jj=Ychannel.length;i<jj;i++){
               float y=255-Ychannel[i],cb=255-Cbchannel[i],cr=255-Crchannel[i],k=220-Kchannel[i];
               
               // These are the standard JFIF YCbCr-to-RGB coefficients, with the inverted K
               // subtracted from each result.
               double c2=y+1.402*(cr-128)-k,
                       m2=y-0.34414*(cb-128)-0.71414*(cr-128)-k,
                       y2=y+1.772*(cb-128)-k;
               
               // Each channel is pulled toward 128 to 0.65 of its distance: 228 becomes 193 and 28
               // becomes 63.
               c2=(c2-128)*0.65f+128;
               m2=(m2-128)*0.65f+128;
               y2=(y2-128)*0.65f+128;
               
               // Out-of-range values are clamped. In-range ones get 0.5 added so the truncating
               // byte cast rounds to nearest, e.g. 200.6 becomes 201. Bytes above 127 are negative
               // as Java bytes, but the byte colour model reads them unsigned.
               if(c2<0){
                   c2=0;
               }else if(c2>255){
                   c2=255;
               }else{
                   c2+=0.5;
               }
               
               if(m2<0){
                   m2=0;
               }else if(m2>255){
                   m2=255;
               }else{
                   m2+=0.5;
               }
               
               if(y2<0){
                   y2=0;
               }else if(y2>255){
                   y2=255;
               }else{
                   y2+=0.5;
               }
               
               rgb[offset]=(byte)(c2);       offset++;
               rgb[offset]=(byte)(m2);       offset++;
               rgb[offset]=(byte)(y2);       offset++;
               
           }
       }else{
           int[] Cchannel= raster.getSamples(0, 0, w, h, 0, (int[])null),
                   Mchannel= raster.getSamples(0, 0, w, h, 1, (int[])null),
                   Ychannel= raster.getSamples(0, 0, w, h, 2, (int[])null),
                   Kchannel= raster.getSamples(0, 0, w, h, 3, (int[])null);
           
           //convert each color reversing CMYK values
           int offset=0;
           for(int i=0,jj=Cchannel.length;i<jj;i++){
               // The stored samples are inverted first. For raw C=55, M=255, Y=255, K=155 this
               // gives c=200, m=0, y=0, k=100 and floatK about 0.39. Red is then 255-(78.4+100),
               // truncated to 76, while green and blue are 255-100=155.
               int c=255-Cchannel[i],
               m=255-Mchannel[i],
               y=255-Ychannel[i],
               k=255-Kchannel[i];
               
               float floatK = k/255f;
               
               // Math.min caps the sum at 255, so the byte written never drops below 0.
               rgb[offset]=(byte)(255-Math.min(255,(c*floatK)+k));       offset++;
               rgb[offset]=(byte)(255-Math.min(255,(m*floatK)+k));       offset++;
               rgb[offset]=(byte)(255-Math.min(255,(y*floatK)+k));       offset++;
               
               
           }
       }
       
       //create data storage for the RGB values
       DataBuffer buf   = new DataBufferByte(rgb,rgb.length);
       
       
       //create space to store data
       WritableRaster newRaster =Raster.createInterleavedRaster(buf,w,h,w*3,3,new int[]{0,1,2},null);
       
       //set the colorspace to a standard RGB
       ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
       // No alpha, opaque, byte samples: this matches the three interleaved bands above, with
       // scanline stride w*3 and pixel stride 3.
       ColorModel cm = new ComponentColorModel(cs, false, true, Transparency.OPAQUE,DataBuffer.TYPE_BYTE);
       
       //create an RGB image from the converted raster
       return new BufferedImage(cm,newRaster,true, null);
       
   }

	public static void writeJpeg(BufferedImage image, float quality, OutputStream out) throws IOException {
		// Find a jpeg writer
		ImageWriter writer = null;
		// Takes the first writer registered for the jpg suffix. If there is none,
		// IllegalStateException is thrown before any stream is opened.
		Iterator iter = ImageIO.getImageWritersBySuffix("jpg");
		if (iter.hasNext()) {
			writer = (ImageWriter)iter.next();
		} else {
			throw new IllegalStateException("No writers found");
		}

		// Prepare output file
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
	
		// Set the compression quality
		ImageWriteParam iwparam = writer.getDefaultWriteParam();
		// Compression quality may only be set in explicit mode, so this call must come first. The
		// quality must lie between 0 and 1, or setCompressionQuality throws
		// IllegalArgumentException.
		iwparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// Compression is explicit at the given quality.
		iwparam.setCompressionQuality(quality);
		
		// Write the image
		try {
			// Null thumbnails and metadata leave the writer's defaults. The finally block closes
			// the ImageOutputStream and disposes the writer even when writing fails.
			writer.write(null, new IIOImage(image, null, null), iwparam);
			ios.flush();
		} finally {
			ios.close();
			writer.dispose();
		}
	}



	/**
	 * <p>
	 * Scales the image to fit within the specified bounds, keeping its aspect ratio.
	 * </p>
	 * @param bim
	 * @param width
	 * @param height
	 * @return
	 */
	public static BufferedImage scaleToFit(BufferedImage bim, int width, int height) {
		BufferedImage dbi = null;
		// The smaller ratio wins so both sides fit: 800x600 into 400x400 gives 0.5 against about
		// 0.67, so 400x300. Bounds larger than the image enlarge it. A side that truncates to 0
		// makes the BufferedImage constructor throw IllegalArgumentException.
		double scale = (double)width/bim.getWidth();
		double yScale = (double)height/bim.getHeight();

		if(yScale < scale) {
			scale = yScale;
		}

		int scaledWidth = (int) (scale * bim.getWidth()) ;
		int scaledHeight = (int)(scale * bim.getHeight());

		// TYPE_INT_ARGB_PRE keeps the source's transparency, unlike the opaque RGB results of the
		// other scaling methods.
		dbi = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB_PRE);

		Graphics2D g = dbi.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(bim, 0, 0, scaledWidth, scaledHeight, null);
		g.dispose();

		return dbi;
	}

   
   public static BufferedImage enlarge(BufferedImage bi, double scale) {
      // the image is enlarged by the given scale
      int w = (int)(bi.getWidth() * scale);
      // For example, at 1.5, 101x40 becomes 151x60 after truncation.
      int h = (int)(bi.getHeight() * scale);
      Image result = bi.getScaledInstance(w, h, Image.SCALE_DEFAULT);
      // The result is opaque RGB, and a scale below 1 shrinks the image instead.
      BufferedImage enlargedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
     
      enlargedImage.getGraphics().drawImage(result, 0,0, null);
      return enlargedImage;
   }
   
   /**
    * This method will convert an image in place into a binary one in black and white:
    * pixels whose red, green and blue values are all below 127 become black,
    * all others white.
    * 
    * @param bi
    * @param threshold
    * @return
    */
   public static BufferedImage binarize(BufferedImage bi, int threshold) {
      // binary is the same object as bi, so the caller's image is rewritten and then returned.
      BufferedImage binary = bi;
      int imageWidth = bi.getWidth();
      int imageHeight = binary.getHeight();

      // y walks the columns and x the rows, matching the column-then-row order of getRGB and
      // setRGB.
      for (int y = 0; y < imageWidth;  y++) {
          for (int x = 0; x < imageHeight; x++) {
              Color pixel = new Color(binary.getRGB(y, x));
              int red = pixel.getRed();
              int green = pixel.getGreen();
              int blue = pixel.getBlue();

              // A pixel of (100, 200, 50) turns white because green is not below 127, while (100,
              // 100, 50) turns black. Source alpha is dropped and the written pixels are opaque.
              if(127 > red && 127 > green && 127 > blue) {
                  binary.setRGB(y, x, Color.black.getRGB());
              } else {
                  binary.setRGB(y, x, Color.white.getRGB());
              }
          }
      }

      return binary;
   }
   
}
