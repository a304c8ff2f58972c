/*
 * Loads, checks, converts, scales and writes the images the program accepts. readImage is the main
 * path: it decodes a file with ImageIO and flattens it onto an opaque white RGB image, and when
 * normal decoding throws it re-reads JPEGs that carry an Adobe APP14 marker as a raw four-band
 * raster and converts their CMYK or YCCK samples to RGB itself. Any image that cannot be produced
 * this way is replaced by a fallback image loaded from the classpath. checkImageSize reads only
 * the header dimensions of a file, and the scaling helpers draw into new images instead of
 * changing their input.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.w3c.dom.NodeList;

import lombok.SneakyThrows;

public class ImageUtils {
	/**
	 * Returns a list with valid image formats that can be inserted into the program.
	 * 
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getImageFormats() {
		// Extensions are lower-case and a fresh list is built on each call, so callers may change
		// it freely.
		ArrayList<String> list = new ArrayList<String>();
		list.add("gif");
		list.add("jpg");
		list.add("jpeg");
		list.add("png");
		return list;
	}

	/**
	 * Scales the image.
	 * 
	 * @param srcImg
	 * @param size
	 * @return
	 */
	static public ImageIcon scaleImageIcon(final Image srcImg, double size) {
		// size is a factor, not a pixel count: 0.5 turns a 400x300 image into 200x150, with
		// fractions truncated.
		Image scaledImg = srcImg.getScaledInstance((int) (srcImg.getWidth(null) * size), (int) (srcImg.getHeight(null) * size), Image.SCALE_SMOOTH);
		return new ImageIcon(scaledImg);
	}

	/**
	 * Checks to see is the image used is below the recommended 3000 * 3000 pixels size.
	 * 
	 * @param image
	 * @return boolean
	 */
	public static boolean checkImageSize(File image) {
		boolean checkVal = true;
		try (ImageInputStream iis = ImageIO.createImageInputStream(image)) {
			// Only an ImageReader is obtained, so the width and height come from the image header
			// without decoding the pixels; no reader means an unrecognised format and the check
			// fails.
			Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
			if (!readers.hasNext()) {
				return false;
			}
			ImageReader reader = readers.next();
			reader.setInput(iis);
			int imageWidth;
			int imageHeight;
			try {
				// Index 0 is the first image in the file; multi-frame GIFs are judged by that
				// frame alone.
				imageWidth = reader.getWidth(0);
				imageHeight = reader.getHeight(0);
			} finally {
				reader.dispose();
			}
			// Either side over 3000 fails the check, e.g. 3001x200 returns false after the alert
			// dialog; exactly 3000x3000 passes.
			if (imageWidth > 3000 || imageHeight > 3000) {
				checkVal = false;
				Localizer localizer = new Localizer();
				String[] fields = new String[1];
				fields[0] = localizer.getFormatted("imageFrame.imageSizeAlert", new String[] { String.valueOf(imageWidth), String.valueOf(imageHeight) });
				AccountDao.showDialog(new JFrame(), localizer.getString("imageFrame.image"), localizer.getString("imageFrame.imageSize"), fields, null);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return checkVal;
	}

	/**
	 * Reads and returns a BufferedImage
	 * 
	 * @param file
	 * @return
	 */
	public static BufferedImage readImage(File file) {
		BufferedImage result = null;

		// A zero length also covers a file that does not exist, and both skip decoding and fall
		// through to the fallback image.
		if (file.length() > 0) {
			try {
				result = ImageIO.read(file);
				// ImageIO.read returns null when no reader accepts the file; fillBackground passes
				// that null on, so it ends in the fallback image too.
				result = fillBackground(result, Color.WHITE);
			} catch (Exception e) {
				e.printStackTrace();

				// fall back to reading Adobe CMYK/YCCK JPEGs as a raw raster
				try {
					// This path runs only when standard decoding threw, and it is tried for JPEG
					// input alone.
					ImageInputStream stream = ImageIO.createImageInputStream(file);
					Iterator readers = ImageIO.getImageReaders(stream);
					if (readers != null && readers.hasNext()) {
						ImageReader reader = (ImageReader) readers.next();
						reader.setInput(stream);
						String formatName = reader.getFormatName();
						if (!"JPEG".equalsIgnoreCase(formatName) && !"JPG".equalsIgnoreCase(formatName)) {
							if (stream != null) {
								stream.close();
							}

							reader.dispose();
							throw new RuntimeException("No ImageReaders found");
						} else {
							int transform;
							Raster raster;
							try {
								IIOMetadata metadata = reader.getImageMetadata(0);
								String format = metadata.getNativeMetadataFormatName();
								IIOMetadataNode iioRoot = (IIOMetadataNode) metadata.getAsTree(format);
								// The APP14 Adobe marker is required because its transform
								// attribute tells YCCK from plain CMYK; without it the image is
								// given up.
								NodeList elements = iioRoot.getElementsByTagName("app14Adobe");
								if (elements.getLength() <= 0) {
									throw new RuntimeException("No ImageReaders found");
								}

								IIOMetadataNode adobe = (IIOMetadataNode) elements.item(0);
								String transformAttr = adobe.getAttribute("transform");
								transform = Integer.parseInt(transformAttr);
								// readRaster returns the raw samples without any colour
								// conversion, which is what convertCmykRaster expects.
								raster = reader.readRaster(0, reader.getDefaultReadParam());
							} catch (IOException | RuntimeException ex) {
								// On failure the stream and reader are released before rethrowing,
								// and the outer catch then turns the error into the fallback
								// image.
								stream.close();
								reader.dispose();
								throw ex;
							}
							if (stream != null) {
								stream.close();
							}

							reader.dispose();
							// The converted image is flattened just like the normal path, so both
							// paths return TYPE_INT_RGB.
							result = convertCmykRaster(raster, transform);
							result = fillBackground(result, Color.WHITE);
						}
					} else {
						throw new RuntimeException("No ImageReaders found");
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					result = null;
				}
			}
		}

		if (result == null) {
			// This covers an empty file, a null decode result and any failure in the fallback
			// path.
			result = loadDefaultImage();
		}

		return result;
	}

	private static BufferedImage loadDefaultImage() {
		// Returns null if this resource cannot be read, so readImage can still return null.
		URL imageFile = ImageUtils.class.getResource("/com/garsazo/quickreceipt/support/images/white.png");
		BufferedImage result = null;

		try {
			result = ImageIO.read(imageFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private static BufferedImage fillBackground(BufferedImage input, Color bg) {
		if (input == null) {
			return null;
		} else {
			int width = input.getWidth();
			int height = input.getHeight();
			// TYPE_INT_RGB has no alpha channel; painting the colour first means transparent
			// pixels end up as bg, here white, instead of black.
			BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = result.createGraphics();
			g.setColor(bg);
			g.fillRect(0, 0, width, height);
			g.drawRenderedImage(input, (AffineTransform) null);
			g.dispose();
			return result;
		}
	}

	// Converts the cmyk Raster into a RGB BufferedImage
	private static BufferedImage convertCmykRaster(Raster cmykRaster, int transform) {
		// The raster must have at least four bands; the output has three bytes per pixel in R, G,
		// B order.
		int width = cmykRaster.getWidth();
		int height = cmykRaster.getHeight();
		byte[] rgb = new byte[width * height * 3];
		int outIndex;
		int index;
		float cyan;
		float yellow;
		// Transform 2 in the Adobe marker means YCCK; any other value is treated as CMYK.
		if (transform == 2) {
			// Adobe YCCK encoding
			float[] band0 = cmykRaster.getSamples(0, 0, width, height, 0, (float[]) null);
			float[] band1 = cmykRaster.getSamples(0, 0, width, height, 1, (float[]) null);
			float[] band2 = cmykRaster.getSamples(0, 0, width, height, 2, (float[]) null);
			float[] band3 = cmykRaster.getSamples(0, 0, width, height, 3, (float[]) null);
			int i = 0;
			index = 0;

			for (int length = band0.length; i < length; ++i) {
				// The bands are inverted, then band0 is read as luma and band1/band2 as the two
				// chroma channels, and band3 as black shifted by 220.
				float black = 220.0F - band3[i];
				cyan = 255.0F - band0[i];
				float magenta = 255.0F - band1[i];
				yellow = 255.0F - band2[i];
				double r = cyan + 1.402D * (double) (yellow - 128.0F) - (double) black;
				// The result is pulled toward 128 by a factor of 0.65 to reduce contrast, then
				// clamped; a value above 255 is stored as byte -1, i.e. 0xFF. Example: bands
				// 128,128,128,220 give luma 127, black 0, r = 125.598, then 126.44, stored as 126.
				r = (r - 128.0D) * 0.6499999761581421D + 128.0D;
				rgb[index] = r < 0.0D ? 0 : (r > 255.0D ? -1 : (byte) ((int) (r + 0.5D)));
				double g = cyan - 0.34414D * (double) (magenta - 128.0F) - 0.71414D * (double) (yellow - 128.0F) - (double) black;
				g = (g - 128.0D) * 0.6499999761581421D + 128.0D;
				rgb[index + 1] = g < 0.0D ? 0 : (g > 255.0D ? -1 : (byte) ((int) (g + 0.5D)));
				double b = cyan + 1.772D * (double) (magenta - 128.0F) - (double) black;
				b = (b - 128.0D) * 0.6499999761581421D + 128.0D;
				rgb[index + 2] = b < 0.0D ? 0 : (b > 255.0D ? -1 : (byte) ((int) (b + 0.5D)));
				index += 3;
			}
		} else {
			int[] band0 = cmykRaster.getSamples(0, 0, width, height, 0, (int[]) null);
			int[] band1 = cmykRaster.getSamples(0, 0, width, height, 1, (int[]) null);
			int[] band2 = cmykRaster.getSamples(0, 0, width, height, 2, (int[]) null);
			int[] band3 = cmykRaster.getSamples(0, 0, width, height, 3, (int[]) null);
			index = 0;
			int length = band0.length;
			outIndex = 0;

			while (index < length) {
				// Samples are inverted first, so a stored 255 means no ink.
				cyan = (float) (255 - band0[index]);
				float magenta = (float) (255 - band1[index]);
				yellow = (float) (255 - band2[index]);
				float black = (float) (255 - band3[index]);
				float blackFraction = black / 255.0F;
				// Each channel is 255 minus ink plus black, capped at 255: all bands 255 give
				// white (255,255,255), while band3 = 0 makes black 255 and every channel 0.
				rgb[outIndex] = (byte) ((int) (255.0F - Math.min(255.0F, cyan * blackFraction + black)));
				rgb[outIndex + 1] = (byte) ((int) (255.0F - Math.min(255.0F, magenta * blackFraction + black)));
				rgb[outIndex + 2] = (byte) ((int) (255.0F - Math.min(255.0F, yellow * blackFraction + black)));
				++index;
				outIndex += 3;
			}
		}

		DataBufferByte buffer = new DataBufferByte(rgb, rgb.length);
		int[] bandOffsets = new int[] { 0, 1, 2 };
		// Scanline stride width*3 and pixel stride 3 with offsets 0,1,2 lay the packed rgb array
		// out as interleaved RGB rows.
		WritableRaster rgbRaster = Raster.createInterleavedRaster(buffer, width, height, width * 3, 3, bandOffsets, (Point) null);
		ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		// An opaque sRGB model with no alpha matches the three-byte layout built above.
		ComponentColorModel cm = new ComponentColorModel(cs, false, true, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		return new BufferedImage(cm, rgbRaster, true, (Hashtable) null);
	}

	/**
	 * Writes the BufferedImage as a JPEG at full quality.
	 * 
	 * @param img
	 * @param quality
	 * @param jpegOutputStream
	 */
	@SneakyThrows
	public static void writeJpeg(java.awt.image.BufferedImage img, float quality, java.io.OutputStream jpegOutputStream) {
		javax.imageio.ImageWriter writer;
		{
			// The first writer registered for the jpg suffix is used; having none is an error.
			java.util.Iterator iter = javax.imageio.ImageIO.getImageWritersBySuffix("jpg");
			if (!iter.hasNext()) {
				throw new IllegalStateException("No writers found");
			} else {
				writer = ((javax.imageio.ImageWriter) iter.next());
			}
		}
		javax.imageio.stream.ImageOutputStream output = javax.imageio.ImageIO.createImageOutputStream(jpegOutputStream);
		writer.setOutput(output);
		javax.imageio.ImageWriteParam params = writer.getDefaultWriteParam();
		params.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
		// Explicit mode with quality 1.0 asks the writer for its least lossy JPEG compression.
		params.setCompressionQuality(1.0F);
		try {
			writer.write(null, new javax.imageio.IIOImage(img, null, null), params);
		} finally {
			// The image stream is closed and the writer disposed even if writing throws.
			output.close();
			writer.dispose();
		}
	}

	/**
	 * Scale the image to fit the selected frame width and height.
	 * 
	 * @param srcImg
	 * @param width
	 * @param height
	 * @return
	 */
	public static BufferedImage scaleToFit(BufferedImage srcImg, int width, int height) {
		double scale = 1.0d;
		double widthRatio = (double) width / (double) srcImg.getWidth();
		double heightRatio = (double) height / (double) srcImg.getHeight();
		// The smaller ratio wins so the whole image fits in the box with its aspect kept: 400x200
		// into 100x100 gives ratios 0.25 and 0.5, scale 0.25, result 100x50.
		if (heightRatio < widthRatio) {
			scale = heightRatio;
		} else {
			scale = widthRatio;
		}
		// The requested width and height are overwritten with the fitted size, so the result can
		// be smaller than the box on one side.
		width = (int) ((double) srcImg.getWidth() * scale);
		height = (int) ((double) srcImg.getHeight() * scale);
		// create the buffered image to draw to
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		// do the scaling
		Graphics2D g2d = result.createGraphics();
		// Bilinear interpolation smooths the resampling done by drawImage.
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.drawImage(srcImg, 0, 0, width, height, null);
		g2d.dispose();
		// return the scaled result
		return result;
	}
	
	public static BufferedImage enlarge(BufferedImage bi, double n) {
	    // n is a factor with the result truncated to whole pixels; a value below 1 shrinks the
	    // image instead.
	    int w = (int)(bi.getWidth()*n);
	    int h = (int)(bi.getHeight()*n);
	    Image tmp = bi.getScaledInstance(w, h, Image.SCALE_DEFAULT);
	    // The copy has no alpha channel, so any transparency in bi is lost.
	    BufferedImage dimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	    Graphics2D g2d = dimg.createGraphics();
	    g2d.drawImage(tmp, 0, 0, null);
	    return dimg;
	}
}
