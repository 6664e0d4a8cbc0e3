/*
 * Holds mobile, wifi and total values as strings, along with a date and a context, with no
 * behavior of its own.
 */
package com.peldanor.app.utils;

import android.content.Context;

public class DataInfo {
    Context context;
    public String mobile;
    public String wifi;
    public String total;
    public String date;

}
