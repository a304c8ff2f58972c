/*
 * Looks up localized text in the Resources bundle for a language code held in one mutable field,
 * and retries English when a key or bundle is missing. getFormatted builds on getString by filling
 * numbered placeholders.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.MainFrame;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Localizer
{
	private String language;
	
	public Localizer()
	{
		// Copies MainFrame.language once, at construction; later changes there are not seen unless
		// setLanguage is called.
		this.language = MainFrame.language;
	}
	
	public Localizer(String language)
	{
		// An empty argument falls back to the JVM's user.language property; a null argument would
		// throw here.
		if (language.length() == 0)
	        {
			this.language = System.getProperty("user.language");
		}
		else
		{
			this.language = language;
		}
	}
	
	public final String getString(String key)
	{
		String value = "";
		
		try
		{
			ResourceBundle bundle = ResourceBundle.getBundle( "com.garsazo.quickreceipt.support.resources.Resources", new Locale(this.language));
			value = bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			// This path covers both a missing bundle and a missing key. If the English lookup also
			// fails, the empty string is returned.
			System.out.println("Missing Resources: " + key);
			
			try
			{	
				// fall back to the English resources
				ResourceBundle bundle = ResourceBundle.getBundle( "com.garsazo.quickreceipt.support.resources.Resources", new Locale("en"));
				
				value = bundle.getString(key);
			}
		
			catch ( Exception f)
			{
			}
		}
		
		return value;
	}
	
	public final String getFormatted(String key, String args[])
	{
		String value = getString(key);
		
		for (int i=0; i<args.length; i++)
		{
			// Placeholders are one-based: args[0] fills {1} and args[1] fills {2}.
			String sw = "{" + (i+1) + "}";
			String nw = args[i];
			
			value = ReceiptUtils.replaceFirst(value, sw, nw);
		}
		
		return value;
	}
	
	public final String getAboutText(String key)
	{
		String value = "";
		
		try
		{
			ResourceBundle bundle = ResourceBundle.getBundle( "com.garsazo.quickreceipt.support.resources.Resources", new Locale(this.language));
			value = bundle.getString("aboutBox.mesg6");
		}
		catch (MissingResourceException e)
		{
			System.out.println("Missing Resources: " + key);
			e.printStackTrace();
		}
		
		return value;
	}
	
	public final String getFontName()
	{
		String name = "";
		
		if (language.equalsIgnoreCase("en"))
			name = "Arial";
		
		return name;
	}
	
	public final void setLanguage(String lang)
	{
		this.language = lang;
	}
}
