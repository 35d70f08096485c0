package com.ralvonia.jmeter;

import com.ralvonia.common.ExcelHelper;
import com.ralvonia.common.MailHelper;
import com.ralvonia.common.SqlHelper;

/**
 * Static entry points for JMeter scripts. Each one wraps a helper from com.ralvonia.common and
 * returns a status value.
 */
public class RalvoniaTools {

    /**
     * 获取当前时间戳，毫秒级
     * @return 毫秒时间戳字符串
     */
    public static String getCurrentTimeStamp(){
        // Milliseconds since the epoch, returned as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * AES加密
     * @param str
     * @return
     */
    public static String aesEncrypt(String str){
        return AES.aesEncrypt(str);
    }
    public static String aesDecrypt(String str){
        return AES.aesDecrypt(str);
    }
    public static String aesEncrypt(String aesKey,String str){
        return AES.aesEncrypt(aesKey,str);
    }
    public static String aesDecrypt(String aesKey,String str){
        return AES.aesDecrypt(aesKey,str);
    }

    /**
     * MD5加密
     * @param s
     * @return
     */
    public final static String MD5(String s) {
        return MD5Util.MD5(s);
    }

    /**
     * SHA-256加密
     * @param str
     * @return
     */
    public static String Sha256(String str) {
        return Sha256.getSHA256(str);
    }

    /**
     * 新增
     * @param sqlConnectionUrl sqlServer连接字符串
     * @param username 数据库用户名
     * @param password 数据库密码
     * @param sql insert into
     * @return
     */
    public static int insert(String sqlConnectionUrl , String username ,String password, String sql){
        return SqlHelper.insert(sqlConnectionUrl,username,password,sql);
    }

    /**
     * 修改
     * @param sqlConnectionUrl sqlServer连接字符串
     * @param username 数据库用户名
     * @param password 数据库密码
     * @param sql Update
     * @return
     */
    public static int update(String sqlConnectionUrl , String username ,String password, String sql){
        return SqlHelper.update(sqlConnectionUrl,username,password,sql);
    }

    /**
     * 删除
     * @param sqlConnectionUrl sqlServer连接字符串
     * @param username 数据库用户名
     * @param password 数据库密码
     * @param sql Delete
     * @return
     */
    public static int delete(String sqlConnectionUrl , String username ,String password, String sql){
        return SqlHelper.delete(sqlConnectionUrl,username,password,sql);
    }

    /**
     * 执行Sql语句，根据结果生成Excel表格
     * @param sqlConnectionUrl
     * @param username
     * @param password
     * @param sql
     * @param xlsFileName
     * @return 成功返回"1"，出现异常返回"0"
     */
    public static String ExportExcel(String sqlConnectionUrl,String username,String password,String sql,String xlsFileName){
        try {
            // A new ExcelHelper per call, since each instance holds a single workbook and sheet.
            ExcelHelper excelHelper = new ExcelHelper();
            excelHelper.ExportExcel(sqlConnectionUrl,username,password,sql,xlsFileName);
            return "1";
        } catch (Exception ex) {
            return "0";
        }
    }

    /**
     * 邮件发送
     * @param sendTo 收件箱，多个以分号分隔
     * @param sendToCC 抄送箱，多个以分号分隔
     * @param subject 主题
     * @param valContent 内容
     * @param attachPath 附件目录路径，不带附件时可传null或""
     * @return 调用结束返回1，出现异常返回0
     */
    public static int sendMail(String sendTo, String sendToCC, String subject, String valContent, String attachPath){
        try {
            // Addresses in sendTo and sendToCC must be separated by ';', because MailHelper splits
            // on that character only.
            MailHelper.sendMail(sendTo, sendToCC, subject, valContent, attachPath);
            return 1;
        }
        catch(Exception ex) {
           return 0;
        }
    }

    public static void main(String[] args) {
        // ';' separates the addresses, matching the split in MailHelper.
        String sendTo = "sender@mail.example;recipient@mail.example";
        String sendToCC = "sender@mail.example;recipient@mail.example";
        String subject = "带附件和带图片的的邮件";
        String valContent = "成功啦";
        String attachPath = "D:\\apache-jmeter-3.1\\html";

        // Running main sends a real mail through the Config account and attaches the files in that
        // directory.
        MailHelper.sendMail(sendTo, sendToCC, subject, valContent, attachPath);
    }
}
