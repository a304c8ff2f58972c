/*
 * Keeps the workspace settings as hand-written XML text. load parses the file with regular
 * expressions into the fields and list, the setters and getWorkspaces change them, and save writes
 * toXml back. getWorkspaces hands out the field itself, so list changes made by callers are what
 * the next save writes.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.MainLauncher;
import com.garsazo.quickreceipt.support.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The workspace list with the current workspace and the start setting, kept as XML in
 * workspace.dat in the WORKSPACE folder. The start setting is CURRENT_MARKER (open the current
 * workspace), LIST_MARKER (choose from the list) or the name of one workspace.
 */
public final class Configuration2 {

    public static final String DEFAULT_NAME = "Default";
    public static final String CURRENT_MARKER = "CURRENT";
    public static final String LIST_MARKER = "LIST";

    /**
     * These defaults stay in place when load finds no readable file, because load only overwrites
     * them from parsed text.
     */
    private String currentName = DEFAULT_NAME;
    private String currentLocation = "";
    private String startWorkspace = CURRENT_MARKER;
    private ArrayList<Workspace> workspaces = new ArrayList<Workspace>();

    public File getWorkspaceFile() {
        return new File(AppPaths.getDirectory("WORKSPACE"), "workspace.dat");
    }

    /**
     * Reads the file. Without one, the list holds the data folder as the default workspace and
     * the file is written.
     */
    public void load() {
        // Clearing first keeps a repeated load from doubling the list.
        workspaces.clear();
        File file = getWorkspaceFile();
        String xml = null;
        try {
            // A read failure is only printed and leaves xml null, so it takes the same path as a
            // missing file, except for the save below.
            xml = file.exists() ? FileUtil.readText(file) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (xml != null) {
            // tag returns the first match anywhere in the text, so these three lookups read the
            // top-level values.
            currentName = tag(xml, "current_name", DEFAULT_NAME);
            currentLocation = tag(xml, "current_location", "");
            startWorkspace = tag(xml, "start", CURRENT_MARKER);
            // The lazy, DOTALL pattern stops each match at its own closing tag, even across line
            // breaks, giving one block per workspace.
            Matcher matcher = Pattern.compile("<workspace>.*?</workspace>", Pattern.DOTALL).matcher(xml);
            while (matcher.find()) {
                String block = matcher.group(0);
                workspaces.add(new Workspace(tag(block, "name", ""), tag(block, "location", "")));
            }
        }
        // An empty location falls back to the data folder.
        if (currentLocation.length() == 0 && MainLauncher.dataFolder != null) {
            currentLocation = MainLauncher.dataFolder;
        }
        // With no file and a data folder of "/x", for example, the list gets one entry, "Default"
        // at "/x".
        if (workspaces.isEmpty() && currentLocation.length() > 0) {
            workspaces.add(new Workspace(currentName, currentLocation));
        }
        // Writes only when the file is absent. A file that exists but failed to read is not
        // overwritten.
        if (xml == null && !file.exists()) {
            save();
        }
    }

    public void save() {
        File file = getWorkspaceFile();
        // mkdirs lets the first save create the folder. Write errors are only printed.
        file.getParentFile().mkdirs();
        try {
            FileUtil.writeText(file, toXml());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<workspaces>\n");
        sb.append("<current_name>").append(escape(currentName)).append("</current_name>\n");
        sb.append("<current_location>").append(escape(currentLocation)).append("</current_location>\n");
        sb.append("<start>").append(escape(startWorkspace)).append("</start>\n");
        for (Workspace w : workspaces) {
            // Escaping keeps <, > and & in names or locations from breaking the tags that tag()
            // searches for.
            sb.append("<workspace><name>").append(escape(w.getName())).append("</name><location>")
                    .append(escape(w.getLocation())).append("</location></workspace>\n");
        }
        return sb.append("</workspaces>\n").toString();
    }

    /**
     * Location of the workspace with this name, or "" when there is none.
     */
    public String findLocation(String name) {
        for (Workspace w : workspaces) {
            // The match is exact and case-sensitive. When names repeat, the first entry wins.
            if (w.getName().equals(name)) {
                return w.getLocation();
            }
        }
        return "";
    }

    public ArrayList<Workspace> getWorkspaces() {
        return workspaces;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getStartWorkspace() {
        return startWorkspace;
    }

    public void setStartWorkspace(String startWorkspace) {
        this.startWorkspace = startWorkspace;
    }

    private static String tag(String xml, String name, String fallback) {
        // The name is placed into the pattern unquoted, so only plain tag names work.
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? unescape(m.group(1)) : fallback;
    }

    private static String escape(String s) {
        // null is written as an empty element rather than the text "null".
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        // &amp; is undone last, so the stored text "&amp;lt;" comes back as "&lt;" and not as "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
