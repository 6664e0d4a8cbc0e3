/*
 * A mutable bean built with the default constructor and filled through setters; the version can be
 * set but has no getter.
 */
package com.peldanor.app.model;

/**
 * One installed app in the usage list: its label, package name, version, the usage text shown and
 * the number the list sorts by.
 */
public class Package {
    private String name;
    private String packageName;
    private String version;
    /**
     * The usage text as the row shows it, kept apart from the sort key.
     */
    private String datausage;
    /**
     * The sort key is held as a String; compared as text, "9" would come after "10".
     */
    private String datafitler;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDatausage() {
        return datausage;
    }

    public void setDatausage(String datausage) {
        this.datausage = datausage;
    }

    public String getDatafitler() {
        return datafitler;
    }

    public void setDatafitler(String datafitler) {
        this.datafitler = datafitler;
    }
}
