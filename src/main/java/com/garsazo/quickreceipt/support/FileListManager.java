package com.garsazo.quickreceipt.support;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Keeps one plain-text list of file names per folder, stored in that folder under listFileName, so
 * callers can avoid rescanning the folder.
 */
public final class FileListManager 
{
	/**
	 * name of the file list file always kept in the folder
	 */
	private static String listFileName = "file.list";

	/**
     * returns contents of file list as file objects
     * @param folder directory from which to read file list data, may not be null
     * @param extensions extensions of files in the folder which should be shown in the file list
     * @return the ArrayList object
     */
	public static ArrayList listFiles (File folder, String[] extensions)
	{
		ArrayList result=new ArrayList();
		File listFile=new File(folder, listFileName);
		if(listFile.exists())
		{
			try
			{
				// Only a read failure falls back to a folder scan. A list file that exists but is
				// empty or whitespace gives an empty result without rescanning.
				String data=FileUtil.readText(listFile);
				if(data.trim().length()>0)
				{
					String[] lines=data.split("\\r?\\n");
					for(int i=0;i<lines.length;i++)
					{
						// make sure this file is of one of the requested types
						if(extensions==null)
						{
							// Each entry is returned as written, a bare name. Zero-length files in
							// folder are left out; entries that do not exist are kept.
							File file=new File(lines[i]);
							// prevent zero length files from being listed
							if(new File(folder, lines[i]).isFile() && new File(folder, lines[i]).length()==0)
							{
								// skip this file, do not include in list
							}
							else
							{
								result.add(file);
							}
						}
						else
						{
							// Only the last three characters are compared, case-sensitively and
							// without the dot. For example, "scan.pdf" matches "pdf". Entries of
							// three characters or fewer are never listed.
							if(lines[i].length()>3)
							{
								String ext=lines[i].substring(lines[i].length()-3);
								File file=new File(lines[i]);
								if(Arrays.asList(extensions).contains(ext))
								{
									// if this is a zero length file, skip it
									if(new File(folder, lines[i]).isFile() && new File(folder, lines[i]).length()==0)
									{
										// skip this file
									}
									else
									{
										result.add(file);
									}
								}
							}
						}
					}
				}
			}
			catch(Exception exc)
			{
				// if there is an error reading the list file regenerate from a folder scan
				return scanFiles(folder, extensions);
			}
		}
		else
		{
			return scanFiles(folder, extensions);
		}
		return result;
	}

	/**
     * scans a folder and return list of files, also generates list file, used if list file is missing or cannot be read
     */
	private static ArrayList scanFiles (File folder, String[] extensions)
	{
		ArrayList result=new ArrayList();
		// scan folder and return list of all files with the given extensions
		File listFile=new File(folder, listFileName);
		Collection <File> fileList;
		// Every file is scanned so file.list stays complete; extensions only filter the result. The
		// false flag keeps the scan to this folder only, not subfolders.
		fileList = FileUtils.listFiles(folder, (String[]) null, false);
		// also create contents of file.list to write to listFile when done scanning
		StringBuffer listData=new StringBuffer();
		Iterator<File> fileIt=fileList.iterator();
		while (fileIt.hasNext()) 
		{
		  File file = fileIt.next();
		  // don't include apple double or readme.txt in list file
		  if(file.getAbsolutePath().toLowerCase().indexOf(".appledouble")>=0 || file.getName().equalsIgnoreCase("readme.txt"))
		  {
			  continue;
		  }
		  // Zero-length files are returned to this caller but kept out of file.list, so a later
		  // listFiles call will not show them.
		  if(hasExtension(file, extensions))
		  {
		  	result.add(file);
		  }
		  // zero length files are returned but not written to file.list
		  if(file.isFile() && file.length()==0)
		  {
		  	// do not include this file in file.list
		  	continue;
		  }
		  listData.append(file.getName()+"\n");
		}
		try
		{
			FileUtil.writeText(listFile, listData.toString());
		}
		catch(IOException exc)
		{
			// A failed write is only printed. The scanned result is still returned, and the next
			// listFiles call will scan again.
			exc.printStackTrace();
		}
		return result;
	}

	private static boolean hasExtension (File file, String[] extensions)
	{
		if(extensions==null)
		{
			return true;
		}
		for(int i=0;i<extensions.length;i++)
		{
			if(file.getName().endsWith("."+extensions[i]))
			{
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * adds file name entries from an ArrayList collection to filelist files when new
	 * file names are created in the file system
	 * @param fileNames an ArrayList containing file objects to add names of to the file list
	 */
	public static void addToFileList (ArrayList fileNames)
	{
		// first map out file(s) by folder
			// keys=folder names (full absolute paths)
			// values=array objects, which will themselves contain lists of files
		HashMap folderData=new HashMap();
		// fill map by iterating over all files
		Iterator fileIt=fileNames.iterator();
		while(fileIt.hasNext())
		{
			File file=(File)fileIt.next();
			// Files are grouped by the parent folder's absolute path. appendNewNames then writes
			// each group to the folder of that group's first file.
			String folderName=file.getParentFile().getAbsolutePath();
			ArrayList fileList=new ArrayList();
			if(folderData.containsKey(folderName))
			{
				fileList=(ArrayList)folderData.get(folderName);
			}
			fileList.add(file);
			folderData.put(folderName, fileList);
		}
		Iterator keyIt=folderData.keySet().iterator();
		while(keyIt.hasNext())
		{
			String folderName=(String)keyIt.next();
			ArrayList folderFiles=(ArrayList) folderData.get(folderName);
			appendNewNames(folderFiles);
		}
	}

	/**
     * actually does the work of appending names to the file list when new files created
     * @param fileList files whose names are added to the list file of their folder
     */
	private static void appendNewNames (ArrayList fileList)
	{
		// fileList contains a list of new file names, need to make sure not already in listFile
		if(fileList.size()==0)
		{
			// An empty group would have no folder to take from the first element.
			return;
		}
		String listData="";
		File folder=((File)fileList.get(0)).getParentFile();
		
		File listFile=new File(folder, FileListManager.listFileName);
		// The scan writes a list file for this folder with all extensions, so the read below has
		// content.
		if(!listFile.exists())
		{
			// if not exists, create by scanning directory
			FileListManager.scanFiles(folder, null);
		}
        try
        {
           	listData=FileUtil.readText(listFile);
		}
		catch(Exception exc)
		{
			// On a read failure listData stays empty, so every name in the group is appended.
			exc.printStackTrace();
		}
		// appends new file names at end of list
		String fileNames="";
		Iterator fileIt=fileList.iterator();
		while(fileIt.hasNext())
		{
			File file=(File)fileIt.next();
			// check if file name already in list
			if(Arrays.asList(listData.split("\\r?\\n")).contains(file.getName()))
			{
				// name should already be in list, do nothing
			}
			else
			{
				fileNames=fileNames+file.getName()+"\n";
			}
		}
		// Called even when fileNames is empty, which appends nothing.
		FileUtil.appendText(listFile, fileNames);
	}




	/**
	 * remove file names entries from an ArrayList collection from the appropriate file list when one or
	 * more files are removed from the file system
	 * @param fileNames an ArrayList containing file objects to remove names of from the file list
	 */
	public static void removeFromFileList (ArrayList fileNames)
	{
		if(fileNames.size()==0)
		{
			return;
		}
		ArrayList fileNameStrings=new ArrayList();
		Iterator fileIt=fileNames.iterator();
		while(fileIt.hasNext())
		{
			fileNameStrings.add(((File)fileIt.next()).getName());
		}
		// all files are assumed to be from a single folder, find out what folder this is and get the file.list file it needs to operate on
		File firstFile=(File)fileNames.get(0);
		File folder=firstFile.getParentFile();
		File listFile=new File(folder, listFileName);
		// Note that if this is ever called with files from more than one folder, this code would need to be reworked
		if(!listFile.exists())
		{
			// With no list file there is nothing to remove, and none is created.
			return;
		}
        try
        {
			StringBuffer newEntries=new StringBuffer();
			String listData=FileUtil.readText(listFile);
			String[] lines=listData.split("\\r?\\n");
			for(int i=0;i<lines.length;i++)
			{
				// Only whole-line exact matches are removed. Remaining lines are rewritten with
				// "\n" endings.
				if(!fileNameStrings.contains(lines[i]))
				{
					newEntries.append(lines[i]+"\n");
				}
			}
			// write the remaining entries back to the list file
    		FileUtil.writeText(listFile, newEntries.toString());
		}
		catch(IOException exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * deletes the file list file from the folder
	 * @param folder directory from which to delete existing file list, may not be null
	 */
	public static void deleteFileList (File folder)
	{
		File listFile=new File(folder, listFileName);
		// The result of delete is ignored, so a missing list file is not an error.
		listFile.delete();
	}

}
