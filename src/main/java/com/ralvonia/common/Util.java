package com.ralvonia.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util
{
    /**
     * formart is a SimpleDateFormat pattern, e.g. "yyyyMMddHHmmss" gives 14 digits.
     */
    public static String getCurrentTime(String formart){
        String dateStr="";
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(formart);
        dateStr = formatter.format(currentTime);
        return dateStr;
    }
}
