package com.zaldevel.nasheeds.Common_Class;

import java.text.DecimalFormat;

public class GlobalClass {
    /** The size in megabytes with two decimals, without the unit. */
    public static String getFileSizeWithoutText(int bytes) {
        return new DecimalFormat("0.00").format(bytes / (1024.0 * 1024.0));
    }
}
