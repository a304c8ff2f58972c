/*
 * Reads and writes document numbering records in the documentation table, and also holds two
 * static image helpers: one scales a picture, the other reduces it to dithered black and white.
 * Each database method takes a Connection from the caller and leaves it open. It prepares its SQL
 * from a field, maps columns to or from a NumberSequence, and wraps any SQLException in a
 * DatabaseException. The show flag is stored as the text true or false. The current number can be
 * written on its own, without the rest of the record.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.model.NumberSequence;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DocumentDao
{
	/**
	 * Both SELECT texts list the same twelve columns, and the two loaders read them in the same
	 * order.
	 */
	private String selectByExtQuery = " SELECT" +
									  " doc_id, doc_name, doc_rename, doc_ext, doc_init_number," +
									  " doc_curr_number, doc_number_pattern, doc_barcode, doc_show, reset_num_option, reset_num_seed, reset_num_count " +
									  " FROM documentation" +
									  " WHERE doc_ext = ? ";
	
	private String selectAllQuery = " SELECT" +
			  						" doc_id, doc_name, doc_rename, doc_ext, doc_init_number," +
			  						" doc_curr_number, doc_number_pattern, doc_barcode, doc_show, reset_num_option, reset_num_seed, reset_num_count " +
			  						" FROM documentation" +
			  						" ORDER BY doc_id ASC ";
	
	/**
	 * Eleven SET placeholders are followed by the id in the WHERE clause; save binds them as
	 * indexes 1 to 12 in this order.
	 */
	private String updateQuery = " UPDATE documentation SET" +
								 " doc_name = ?, doc_rename = ?, doc_ext = ?, doc_init_number = ?," + 
								 " doc_curr_number = ?, doc_number_pattern = ?, doc_barcode = ?, doc_show = ?, reset_num_option = ?, reset_num_seed = ?, reset_num_count = ?" +
								 " WHERE doc_id = ? ";
	
	/**
	 * Changes only doc_curr_number and leaves every other column of the row as stored.
	 */
	private String updateNumberQuery = " UPDATE documentation SET" +
			 " doc_curr_number = ?" +
			 " WHERE doc_id = ? ";
	
	
	public static BufferedImage resize(BufferedImage img, int newW, int newH) 
	{ 
		// A height of zero or less keeps the aspect ratio. For a 400x300 image and newW 200, k is
		// 0.5 and newH becomes 150; the int cast drops any fraction.
		if(newH <= 0)
		{
			double iw = img.getWidth();
			double tw = newW;
			double k = tw / iw;
			double hk = img.getHeight() * k;
			
			newH = (int)hk;
		}
		
		// The result is always opaque RGB, whatever the source image type.
		BufferedImage dimg = new BufferedImage(newW, newH, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dimg.createGraphics();
		
	        // The three hints are set before drawImage so that the scaled draw uses them.
	        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
	        	           RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
	
		// Passing a target width and height to drawImage is what does the scaling.
		g.drawImage(img, 0, 0, newW, newH, null); 
		g.dispose();
	
		return dimg;
	}
	
	public static BufferedImage ditherToBlackAndWhite(BufferedImage image)
	{
		 // First convert our colour image to grayscale
        int W = image.getWidth();
        int H = image.getHeight();
        // Gray levels are kept as ints in a separate array, so diffused error can push them below
        // 0 or above 255 without clipping.
        int[][] bwImage = new int[H][W];
        int pix;
        int red, green, blue, gray;
        for(int y=0; y<H; y++)
        {
            for(int x=0; x<W; x++)
            {
                pix = image.getRGB(x, y);              
                red = (pix >> 16) & 0xFF;   // Extract red   from pixel
                green = (pix >> 8) & 0xFF;  // Extract green from pixel
                blue = pix & 0xFF;          // Extract blue  from pixel
                // Uses luma weights and ignores the pixel's alpha bits; white gives 255 and pure
                // red gives 76.
                gray = (int)(0.299 * red + 0.587 * green + 0.114 * blue);
                bwImage[y][x] = gray;
            }
        }
                   
        int threshold;
        int error;
        BufferedImage dest = new BufferedImage(W, H, BufferedImage.TYPE_BYTE_BINARY);
        
        // Floyd-Steinberg error diffusion
        for(int y=0; y<H; y++)
        {
            for(int x=0; x<W; x++)
            {
                // Levels under 128 become black and the rest become white.
                if(bwImage[y][x] < 128)
                {
                    threshold = 0;
                } else {
                    threshold = 255;
                }
                
                // Worked example: a level of 100 turns black with an error of 100. The right
                // neighbour gets 43, below-left 18, below 31 and below-right 6; integer division
                // loses the remaining 2.
                error = bwImage[y][x] - threshold; // Quantization error
                
                dest.setRGB(x, y, threshold == 0 ? 0xFF000000 : 0xFFFFFFFF);
                
                // Each bound check keeps the spread inside the image, so pixels on an edge pass on
                // only part of their error.
                if((x+1) < W)
                {
                    bwImage[y][x+1] += error*7/16;                  
                }
                if((x-1)>=0 && (y+1)<H)
                {
                    bwImage[y+1][x-1] += error*3/16;
                }
                if((y+1)<H)
                {
                    bwImage[y+1][x] += error*5/16;  
                }
                if((x+1)<W && (y+1)<H)
                {
                    bwImage[y+1][x+1] += error*1/16;
                }
            }
        }
        
        return dest;
	}
	
	/**
	 * Loads a document numbering record by its extension.
	 * @param con a database connection.
	 * @param seq the record to fill; its extension selects the row.
	 * @throws DatabaseException an error trying to load the record.
	 */
	public void loadByExtension(Connection con, NumberSequence seq)
		throws DatabaseException
	{
		// Try-with-resources closes the statement; the connection stays open for the caller.
		try (PreparedStatement ps = con.prepareStatement(this.selectByExtQuery)) {
			ps.setString(1, seq.getExt());
			ResultSet rs = ps.executeQuery();
			
			// Only the first matching row is read. When no row matches, seq keeps every value it
			// already had.
			if (rs.next())
			{
				seq.setId(rs.getLong("doc_id"));
				seq.setName(rs.getString("doc_name"));
				seq.setRename(rs.getString("doc_rename"));
				// The stored extension overwrites the one used for the lookup.
				seq.setExt(rs.getString("doc_ext"));
				seq.setInitNumber(rs.getLong("doc_init_number"));
				seq.setCurrNumber(rs.getLong("doc_curr_number"));
				seq.setNumberPattern(rs.getString("doc_number_pattern"));
				seq.setBarcode(rs.getString("doc_barcode"));
				
				// doc_show holds text, and only a case-insensitive true sets the flag.
				if (rs.getString("doc_show").equalsIgnoreCase("true"))
					seq.setShowDoc(true);
				else
					seq.setShowDoc(false);
				
				seq.setPeriod(rs.getString("reset_num_option"));
	        	seq.setStartNumber(rs.getInt("reset_num_seed"));
	        	seq.setLastPeriod(rs.getInt("reset_num_count"));
			}
		}
		catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Returns one new NumberSequence per row, ordered by doc_id. With no rows the list is empty
	 * rather than null.
	 */
	public ArrayList loadAll(Connection con)
		throws DatabaseException
	{
		ArrayList seqs = new ArrayList();
		
		try (PreparedStatement ps = con.prepareStatement(this.selectAllQuery))
		{
			ResultSet rs = ps.executeQuery();
			
			while(rs.next())
			{
				NumberSequence seq = new NumberSequence();
				
				seq.setId(rs.getLong("doc_id"));
				seq.setName(rs.getString("doc_name"));
				seq.setRename(rs.getString("doc_rename"));
				seq.setExt(rs.getString("doc_ext"));
				seq.setInitNumber(rs.getLong("doc_init_number"));
				seq.setCurrNumber(rs.getLong("doc_curr_number"));
				seq.setNumberPattern(rs.getString("doc_number_pattern"));
				seq.setBarcode(rs.getString("doc_barcode"));
				
				if (rs.getString("doc_show").equalsIgnoreCase("true"))
					seq.setShowDoc(true);
				else
					seq.setShowDoc(false);
				
				seq.setPeriod(rs.getString("reset_num_option"));
	        	seq.setStartNumber(rs.getInt("reset_num_seed"));
	        	seq.setLastPeriod(rs.getInt("reset_num_count"));
				
				seqs.add(seq);
			}
		}
		catch (SQLException e)
		{
			throw new DatabaseException(e);
		}
		
		return seqs;
	}
	
	/**
	 * Saves a document numbering record into a database.
	 * @param con a database connection.
	 * @param seq the record to save.
	 * @throws DatabaseException an error trying to save the record.
	 */
	public void save(Connection con, NumberSequence seq)
		throws DatabaseException
	{
		// Updates an existing row chosen by id and never inserts one. An id that matches no row
		// changes nothing, and no error is raised.
		try (PreparedStatement ps = con.prepareStatement(this.updateQuery))
		{
			
			ps.setString(1, seq.getName());
			ps.setString(2, seq.getRename());
			ps.setString(3, seq.getExt());
			ps.setLong(4, seq.getInitNumber());
			ps.setLong(5, seq.getCurrNumber());
			ps.setString(6, seq.getNumberPattern());
			ps.setString(7, seq.getBarcode());
			
			// Writes the same true/false text that the loaders compare against.
			if (seq.isShowDoc())
				ps.setString(8, "true");
			else
				ps.setString(8, "false");
			
			ps.setString(9, seq.getPeriod());
			
			ps.setInt(10, seq.getStartNumber());
        	ps.setInt(11, seq.getLastPeriod());
			// Index 12 is the WHERE id; the eleven indexes before it follow the SET order.
			ps.setLong(12, seq.getId());

			ps.executeUpdate();
		}
		catch(SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Persists only the counter, so a sequence's number can be advanced without rewriting its
	 * other fields.
	 */
	public void updateCurrentNumber(Connection con, NumberSequence seq)
		throws DatabaseException
	{
		try (PreparedStatement ps = con.prepareStatement(this.updateNumberQuery))
		{
			ps.setLong(1, seq.getCurrNumber());
			ps.setLong(2, seq.getId());
			ps.executeUpdate();
		}
		catch(SQLException e)
		{
			throw new DatabaseException(e);
		}
	}
}
