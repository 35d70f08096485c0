/*
 * Holds the SMTP host, protocol, auth flag and sender account that MailHelper reads on every send.
 */
package com.ralvonia.common;

/*
 * 公共配置
 */
public class Config
{
    //邮件属性
    public static String mail_host ="smtp.exmail.qq.com";
    public static String mail_transport_protocol = "smtp";
    public static String mail_smtp_auth = "true";
    public static String mail_fromMail = "sender@mail.example";
    public static String mail_fromPwd = "YOUR_MAIL_PASSWORD";
}
