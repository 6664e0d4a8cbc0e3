/*
 * Keeps these values in static fields, so every activity and service in the process reads and
 * writes the same copy, and the values outlive any single screen.
 */
package com.peldanor.app;

import com.peldanor.app.model.Package;

import java.util.Date;
import java.util.List;

/**
 * State shared between the screens: the cached package list, the start of the chosen date range,
 * the apps showing mode (0 paged, 1 all apps) and the page position saved by Next.
 */
public class Constants {
    public static List<Package> packageList;
    public static Date date;
    public static int appsShowingMode = 0;
    public static int scroolwile = 0;
}
