package com.ralvonia.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util
{
    /**
     * formart is a SimpleDateFormat pattern, e.g. "yyyyMMddHHmmss" gives 14 digits.
     */
    public static String getCurrentTime(String formart){
        SimpleDateFormat formatter = new SimpleDateFormat(formart);
        return formatter.format(new Date());
    }
}
