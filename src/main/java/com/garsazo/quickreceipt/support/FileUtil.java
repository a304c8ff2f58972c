package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.ReceiptEntry;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.ReceiptCache;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;

/**
 * File utility methods.
 *
 */
public final class FileUtil {

    public static boolean encrypt = true;
    public static boolean decrypt = false;

    public FileUtil() {
    }

    /**
     * Returns a File for the root of a drive (e.g. "C:\").
     * @param path whose drive letter refers to the root of a drive
     * @return a reference to the root of the supplied path
     */
    public static File driveRoot(String path) {
        return new File(path.substring(0, path.indexOf(":") + 2));
    }

    /**
     * Adds all non-empty files in a folder and its subfolders to an ArrayList.
     * @param directory
     * @param fileList
     */
    public static void collectFiles(File directory, ArrayList fileList) {
        if (!directory.isDirectory()) {
            return;
        }

        String[] nl = directory.list();
        if (nl == null) {
            return;
        }

        // recursively collect all non-zero length files in nl and subfolders 
        for (int i = 0; i < nl.length; ++i) {
            File aFile = new File(directory, nl[i]);
            if (aFile.isFile() && aFile.length() > 0) {
                if (aFile.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0) {  //mac
                    fileList.add(aFile);
                }
            } else if (aFile.isDirectory()) {
                collectFiles(aFile, fileList);  //recursion
            }
        }
    }

    /**
     * Copies source tree to destination, omitting macos "AppleDouble" files,
     * but copying ALL other files, even if zero length.
     * @param src folder or file
     * @param dest folder or file
     */
    public static void copyTree(File src, File dest) {

        // don't bother copying AppleDouble.
        if (src.getAbsolutePath().toLowerCase().indexOf(".appledouble") >= 0) {  //mac
            return;
        }

        if (src.isDirectory()) {
            if (!dest.exists()) //destination dir doesn't yet exist, so copy the source dir structure
            {
                dest.mkdir();
            }
            String filen[] = src.list();
            for (int i = 0; i < filen.length; ++i) {
                copyTree(new File(src, filen[i]), new File(dest, filen[i]));  //recursion
            }
        } else {
            copyFile(src, dest);
        }
    }

    /**
     * Copies source tree to destination, including macos "AppleDouble" files.
     * @param src folder or file
     * @param dest folder or file
     * @throws IOException 
     */
    public static void copyTreeStrict(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!dest.exists()) //destination dir doesn't yet exist, so copy the source dir structure
            {
                dest.mkdir();
            }
            String filen[] = src.list();
            for (int i = 0; i < filen.length; ++i) {
                copyTreeStrict(new File(src, filen[i]), new File(dest, filen[i]));  //recursion
            }
        } else {
            copyFileContents(src, dest);
        }
    }

    /**
     * Determines whether the files of the given types directly inside the source folder
     * are present with the same size in the destination folder.
     * @param srcFolder
     * @param destFolder
     * @param fileTypes extensions of the files to compare
     * @return true if all source files are present in the destination with the same size
     */
    public static boolean hasSameContent(File srcFolder, File destFolder, String[] fileTypes) {
        if (!srcFolder.isDirectory() || !destFolder.isDirectory()) {
            // presume files match if and only if they have same name.
            return srcFolder.getName().equals(destFolder.getName());
        }

        Collection srcFiles = FileUtils.listFiles(srcFolder, fileTypes, false);

        for (Iterator itFile = srcFiles.iterator(); itFile.hasNext();) {
            File src = (File) itFile.next();
            File equivalentDest = new File(destFolder, src.getName());
            if (!equivalentDest.exists() || src.length() != equivalentDest.length()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Encrypts or decrypts `xml`.
     * @param xml to encrypt or decrypt
     * @param doEncryption determines whether to decrypt (false) or encrypt (true)
     * @return the transformed xml
     */
    public static String transformXml(String xml, boolean doEncryption) {

        String msg = xml;
        if (doEncryption) {
            try {
                msg = ReceiptEntry.encrypt(msg);
            } catch (DatabaseException ex) {
                throw new IllegalStateException(ex);
            }
        } else {
            // an empty document name marks content that is not encrypted
            if (msg.indexOf("<doc_name></doc_name>") < 0) {
                try {
                    msg = ReceiptEntry.decrypt(msg);
                } catch (DatabaseException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return msg;
    }

    /**
     * Reads a text file's first line (UTF-8).
     * @param file -- to be read
     * @return the first line(if the text file is not empty) else null(if the text file is empty)
     * @throws IOException
     */
    public static String readFirstLine(File file) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"))) {
            return in.readLine();
        }
    }

    /**
     * Reads a text file.
     * @param fileToOpen the file to read
     * @return the file contents
     */
    @SneakyThrows
    public static String readText(File fileToOpen) {
        byte[] buffer = new byte[(int) fileToOpen.length()];
        DataInputStream input;
        input = new DataInputStream(new FileInputStream(fileToOpen));
        try {
            input.readFully(buffer);
        } finally {
            input.close();
        }
        return new String(buffer, "UTF-8");
    }

    /**
     * Create and write text to a file.
     * @param file -- to create and write.
     * @param xmlData -- the content to write
     * @throws IOException
     */
    public static void writeText(File file, String xmlData) throws IOException {
        try (FileOutputStream outStream = new FileOutputStream(file)) {
            outStream.write(xmlData.getBytes("UTF-8"));
            outStream.flush();
        } catch (FileNotFoundException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * Write content to new or existing receipt
     * @param saveFileAs file to write to
     * @param data
     * @return the currently set lastmodified value of the file on disk
     */
    @SneakyThrows
    public static java.nio.file.attribute.FileTime writeTextAndGetModified(java.io.File saveFileAs, String data) {

        // path to the file we want to set
        Path path = saveFileAs.toPath();

        // set the file content
        Files.write(path, data.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING);

        // force the content to disk, so that the modification time read afterwards is final
        try (FileChannel fc = FileChannel.open(path, StandardOpenOption.WRITE)) {
            fc.force(true);
        }

        // read the now set file time
        FileTime filetime = Files.getLastModifiedTime(path);

        return filetime;
    }

    /**
     * Append text to a text file (saves as 'UTF-8')
     * @param file -- to append to.
     * @param data -- content to append to the end of the file.
     */
    public static void appendText(File file, String data) {
        try (FileOutputStream outStream = new FileOutputStream(file, true)) {
            outStream.write(data.getBytes("UTF-8"));
            outStream.flush();
        } catch (FileNotFoundException ex) {
            throw new UncheckedIOException(ex);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Append a line to a text file
     * @param file -- to be appended
     * @param data -- text string to append
     */
    public static void appendLine(File file, String data) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long length = raf.length();
            raf.seek(length);
            raf.writeBytes(data + "\r\n");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method to copy content from one file to another file
     * @param src file to copy
     * @param dest to copy to
     */
    @SneakyThrows
    public static void copyFile(File src, File dest) {
        if (!src.exists() || src.getAbsolutePath().equalsIgnoreCase(dest.getAbsolutePath())) {
            return;
        }
        // ensure destination folder exists
        dest.getParentFile().mkdirs();

        try (FileInputStream fis = new FileInputStream(src);
                FileOutputStream fos = new FileOutputStream(dest);
                FileChannel input = fis.getChannel();
                FileChannel output = fos.getChannel()) {
            input.transferTo(0, input.size(), output);
        }
    }

    /**
     * Clone contents of a file to another. Does nothing if the source file does not exist.
     * @param src file to clone from
     * @param dest to clone to
     * @exception IOException if copying fails.
     */
    private static void copyFileContents(File src, File dest) throws IOException {
        if (!src.exists()) {
            return;
        }
        // ensure destination folder exists
        dest.getParentFile().mkdirs();

        try (FileInputStream fis = new FileInputStream(src);
                FileOutputStream fos = new FileOutputStream(dest);
                FileChannel input = fis.getChannel();
                FileChannel output = fos.getChannel()) {

            input.transferTo(0, input.size(), output);
        }
    }

    /**
     * Copies `fileSrc` into 'fileDest`, then deletes `fileSrc`.
     * @param fileSrc
     * @param fileDest
     */
    public static void copyAndDelete(File fileSrc, File fileDest) {
        copyFile(fileSrc, fileDest);
        fileSrc.delete();
    }

    /**
     * Copies `fileSrc` into 'fileDest`, then deletes `fileSrc`.
     * @param fileSrc
     * @param fileDest
     * @throws IOException 
     */
    public static void copyAndDeleteStrict(File fileSrc, File fileDest) throws IOException {
        copyFileContents(fileSrc, fileDest);
        fileSrc.delete();
    }

    /**
     * Adds all files with nonzero length directly inside a folder into an ArrayList.
     * @param directory
     * @param fileList
     */
    public static void collectNonEmptyFiles(File directory, ArrayList fileList) {
        if (!directory.isDirectory()) {
            return;
        }

        String[] nlist = directory.list();
        if (nlist == null) {
            return;
        }

        // collect all non-zero length files in nlist
        for (int i = 0; i < nlist.length; ++i) {
            File aFile = new File(directory, nlist[i]);
            if (aFile.isFile() && aFile.length() > 0) {
                if (aFile.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0) {  //mac
                    fileList.add(aFile);
                }
            }
        }
    }

    /**
     * Adds only files whose name ends with `endsWith` into an ArrayList.
     * @param directory
     * @param fileList
     * @param endsWith
     */
    public static void collectFilesWithExtension(File directory, ArrayList fileList, String endsWith) {
        if (!directory.isDirectory()) {
            return;
        }

        // get all files in directory
        String[] nlist = directory.list();
        if (nlist == null) {
            return;
        }

        // collect files whose name ends with `endsWith`
        for (int i = 0; i < nlist.length; ++i) {
            File aFile = new File(directory, nlist[i]);

            if (aFile.isFile()) {
                // skip zero length files
                if (!(aFile.length() > 0)) {
                    continue;
                }
                // skip the mac file
                if (aFile.getAbsolutePath().toLowerCase().indexOf(".appledouble") >= 0) {  //mac
                    continue;
                }

                if (aFile.getName().toLowerCase().endsWith(endsWith.toLowerCase())) {
                    fileList.add(aFile);
                }
            }
        }
    }

    /**
     * Adds all files in a folder and its subfolders to an ArrayList, except those whose path contains `.lock`.
     * <p/>
     * Also skips macos "AppleDouble" files.
     * <p/>
     * @param directory
     * @param fileList
     */
    public static void collectFilesExcludingLocks(File directory, ArrayList fileList) {
        if (!directory.isDirectory()) {
            return;
        }

        // get all files in directory
        String[] nlist = directory.list();
        if (nlist == null) {
            return;
        }

        for (int i = 0; i < nlist.length; ++i) {
            File aFile = new File(directory, nlist[i]);

            if (aFile.isFile()) {
                if (aFile.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0
                        && aFile.getAbsolutePath().toLowerCase().indexOf(".lock") < 0) {
                    fileList.add(aFile);
                }

            } else if (aFile.isDirectory()) // recursively call this for all nested directories
            {
                collectFilesExcludingLocks(aFile, fileList);  //recursion
            }
        }
    }

    //---------------------IS EMPTY FOLDER-------------------------------------------//
    public static boolean isEmptyDirectory(File file) {
        boolean isEmpty = false;
        if (file.isDirectory()) {
            if (file.list().length > 0) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    //---------------------LIST FILES -----------------------------------------//
    public static void collectVisibleFiles(File folder, ArrayList resultList) {
        if (!folder.exists()) {
            return;
        }

        ArrayList<File> fileList = FileListManager.listFiles(folder, null);
        for (File mFile : fileList) {

            if (mFile.getAbsolutePath().toLowerCase().indexOf(".appledouble") < 0) {  //mac
                resultList.add(mFile);
            }
        }
    }

    /**
     * Adds the files listed for `extensionList` to both lists.
     * @return the number of files found
     */
    public static int collectMatching(File folderPath, ArrayList allFilesInPath, ArrayList fileList, ArrayList extensionList) {
        String[] extensions = new String[extensionList.size()];
        extensionList.toArray(extensions);
        int fileCount = 0;
        if (!folderPath.exists()) {
            return fileCount;
        }

        ArrayList<File> fileListArray = FileListManager.listFiles(folderPath, extensions);
        fileCount = fileListArray.size();

        for (File mFile : fileListArray) {
            fileList.add(mFile);
            allFilesInPath.add(mFile);
        }
        return fileCount;
    }

    /**
     * Whether the cached content of `fileToCheck` or the file itself contains `searchString`.
     * Case insensitive.
     */
    public static boolean fileContainsText(File fileToCheck, String searchString) {
        searchString = searchString.toUpperCase();
        boolean found = false;
        try {
            String documentText;
            String folderName = fileToCheck.getParentFile().getName();
            String fileName = fileToCheck.getName();
            if (ReceiptCache.contains(folderName + fileName)) {
                // test cache first
                documentText = ReceiptCache.get(folderName + fileName);
                found = documentText.toUpperCase().indexOf(searchString) >= 0;
            }
            if (!found && fileToCheck.exists() && fileToCheck.isFile()) {
                String fullxml = readText(fileToCheck);
                if (fullxml.toUpperCase().indexOf(searchString) >= 0) {
                    found = true;
                } else {
                    // decrypt and search against the text with its tags masked
                    documentText = fullxml.substring(fullxml.indexOf("\n")).trim();
                    documentText = transformXml(documentText, false);
                    String strippedXMLDecrypted = documentText.replaceAll("<[^>]+>", "#");
                    if (strippedXMLDecrypted.toUpperCase().indexOf(searchString) >= 0) {
                        found = true;
                    }
                }
            }
        } catch (Exception ex) {
            // any failure counts as not found
        }
        return found;
    }

    /**
     * Checks whether the file contains `searchString` and, for each filter in `filters`,
     * whether the content of the named node contains the filter's value.
     */
    public static boolean fileMatchesFilters(File fileToCheck, String searchString, String filters) {
        String nodeContent, nodeValue;
        searchString = searchString.toUpperCase();
        boolean result = false;
        String tokenSeparator = "%_%_%"; // separates the individual filters
        String[] qualifierFilters = filters.split(tokenSeparator);

        // compute total filters if filters is not empty
        int totalFilters = 0;
        if (filters.length() > 0) {
            totalFilters = qualifierFilters.length;
        }

        try {
            int filterMatches = 0;
            nodeContent = "";

            boolean found = false;

            // test for simple search string (if it has free text)
            if (searchString.trim().length() > 0) {

                String documentText;
                String folderName = fileToCheck.getParentFile().getName();
                String fileName = fileToCheck.getName();
                if (ReceiptCache.contains(folderName + fileName)) {
                    documentText = ReceiptCache.get(folderName + fileName);
                    found = documentText.toUpperCase().indexOf(searchString) >= 0;
                }

                if (!found && fileToCheck.exists() && fileToCheck.isFile()) {
                    String fullxml = readText(fileToCheck);
                    // ditch the doc type and get the xml code
                    documentText = fullxml.substring(fullxml.indexOf("\n")).trim();
                    nodeContent = transformXml(documentText, false);
                    if (nodeContent.toUpperCase().indexOf(searchString) >= 0) {
                        found = true;
                    }
                }
            }

            // If the search string was set but not found, the file doesn't match.
            if (!found && searchString.trim().length() != 0) {
                result = false;
            } else if (filters.length() > 0) {
                // test for detailed filter search
                // only get the decoded file content if didn't get the nodeContents already
                if (nodeContent.length() == 0) {
                    String fullxml = readText(fileToCheck);
                    // ditch the doc type and get the xml code
                    String documentText = fullxml.substring(fullxml.indexOf("\n")).trim();
                    nodeContent = transformXml(documentText, false);
                }

                // compare tag content of each tag term
                for (int tokenIdx = 0; tokenIdx < qualifierFilters.length; tokenIdx++) {
                    String tagSearchFilter = qualifierFilters[tokenIdx];
                    // separate the name value case
                    String[] filterPair = tagSearchFilter.split(":_:_:");

                    // get the tag content
                    nodeValue = ReceiptUtils.extractTagContent(nodeContent, filterPair[0]);
                    nodeValue = nodeValue.replaceAll("<[^>]+>", "#");
                    // strip newlines from notes before checking if matches filter
                    if (filterPair[0].equals("notes")) {
                        nodeValue = ReceiptUtils.replaceFirst(nodeValue, "num_new_lines", "");
                    }
                    // look for the target search keyword
                    if (nodeValue.toUpperCase().indexOf(filterPair[1].toUpperCase()) >= 0) {
                        // if a match found increment the matches
                        filterMatches += 1;
                    }
                } // end foreach
                if (filterMatches >= totalFilters) {
                    result = true;
                }
            } // end filters
            else {
                result = true;
            }

        } catch (Exception ex) {
            // only read failures are swallowed; readText rethrows them unchecked
            if (!(ex instanceof IOException)) {
                throw ex;
            }
        }
        return result;
    }

    /**
     * Whether the document text `documentText` satisfies the `filters` text fields.
     * Case insensitive.
     */
    public static boolean textMatchesFilters(String documentText, String filters) {

        String nodeContent, nodeValue;

        // ditch the doc type and get the decoded xml code
        nodeContent = documentText.substring(documentText.indexOf("\n")).trim();
        nodeContent = transformXml(nodeContent, false);

        boolean result = false;
        String tokenSeparator = "%_%_%"; // separates the individual filters
        String[] qualifierFilters = filters.split(tokenSeparator);

        // compute total filters if filters is not empty
        int totalFilters = 0;
        if (filters.length() > 0) {
            totalFilters = qualifierFilters.length;
        }

        int filterMatches = 0;

        // test for detailed filter search
        if (filters.length() > 0) {
            // compare tag content of each tag term
            for (int tokenIdx = 0; tokenIdx < qualifierFilters.length; tokenIdx++) {
                String tagSearchFilter = qualifierFilters[tokenIdx];
                // separate the name value case
                String[] filterPair = tagSearchFilter.split(":_:_:");

                // get the tag content
                nodeValue = ReceiptUtils.extractTagContent(nodeContent, filterPair[0]);
                nodeValue = nodeValue.replaceAll("<[^>]+>", "#");

                // strip newlines from notes before checking if it matches filter
                if (filterPair[0].equals("notes")) {
                    nodeValue = ReceiptUtils.replaceFirst(nodeValue, "num_new_lines", "");
                }
                // look for the target search keyword
                if (nodeValue.toUpperCase().indexOf(filterPair[1].toUpperCase()) >= 0) {
                    // if a match found increment the matches
                    filterMatches += 1;
                }
            } // end foreach
            if (filterMatches >= totalFilters) {
                result = true;
            }

        } // end filters length
        else {
            result = true;
        }

        return result;
    }

    /**
     * Moves a directory into another directory, creating the destination if needed.
     * @param srcDir
     * @param destDir
     * @param overwrite	not used
     */
    public static void moveDirectory(File srcDir, File destDir, boolean overwrite) {
        if (!srcDir.exists()) {
            return;
        }
        try {
            FileUtils.moveDirectoryToDirectory(srcDir, destDir, true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Deletes a path together with all the files and folders it contains
     * @param parentPath -- to be deleted
     */
    public static boolean deleteRecursive(File parentPath) {
        if (parentPath.isDirectory()) {
            File[] files = parentPath.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursive(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (parentPath.delete());
    }

    public static void clearDirectory(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursive(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Moves a file to another folder
     */
    public static void moveFileToDirectory(File origFile, File destFile, boolean overwrite) {
        if (!origFile.exists()) {
            return;
        }
        File existing = new File(destFile, origFile.getName());
        if (overwrite && existing.isFile()) {
            existing.delete();
        }
        try {
            // Move file to new directory, creating it if needed
            FileUtils.moveFileToDirectory(origFile, destFile, true);

        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static long latestModifiedTime(File path) {
        File[] files = path.listFiles();
        if (files.length == 0) {
            return 0L;
        }
        long[] times = new long[files.length];
        for (int i = 0; i < files.length; i++) {
            try {
                times[i] = Files.getLastModifiedTime(files[i].toPath()).toMillis();
            } catch (IOException e) {
                times[i] = files[i].lastModified();
            }
        }
        Arrays.sort(times);
        return times[times.length - 1];
    }

    /**
     * Checks whether a file named `fileNameBody` with one of the first three document type extensions
     * exists in `outPutDirectory`.
     */
    public static boolean fileExistsWithAnyExtension(File outPutDirectory, String fileNameBody, String docType) {
        for (int i = 0; i < 3; ++i) {
            File candidate = new File(outPutDirectory, fileNameBody + "." + NumberSequence.DOC_TYPES[i]);
            if (candidate.exists()) {
                return true;
            }
        }
        return false;
    }
}
