/*
 * Writes one value followed by CRLF to the named file, replacing whatever the file held before.
 */
package com.ralvonia.redis.operates;

import java.io.File;
import java.io.PrintWriter;

public class OutputService {

    public static void output(String fileName, String responseValue) throws Exception {

        // 创建输出流对象
        PrintWriter out = new PrintWriter(new File(fileName));
        out.write(responseValue + "\r\n");
        out.close();
    }

}
