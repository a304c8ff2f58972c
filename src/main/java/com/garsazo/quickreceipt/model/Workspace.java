package com.garsazo.quickreceipt.model;

/**
 * A workspace: a name and the folder that holds its data.
 */
public final class Workspace {

    private String name = "";
    private String location = "";

    public Workspace() {
    }

    public Workspace(String name, String location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Lists and combo boxes show the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
