package com.ralvonia.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util
{
    /**
     * format is a SimpleDateFormat pattern, e.g. "yyyyMMddHHmmss" gives 14 digits.
     */
    public static String getCurrentTime(String format){
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date());
    }
}
