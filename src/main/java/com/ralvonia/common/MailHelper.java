/*
 * Sends an HTML mail, with optional file attachments, over SMTP using the settings in Config.
 * sendMail builds a Session from those settings and opens a Transport authenticated with the
 * Config account. It then has createMixedMail build the message and sends it to every TO and CC
 * address, closing the transport through try-with-resources. createMixedMail sets the sender from
 * Config and splits the semicolon lists into recipients. It puts the HTML body and one part per
 * regular file of the attachment directory into a multipart/related container. Any failure is
 * printed and rethrown as a RuntimeException.
 */
package com.ralvonia.common;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MailHelper {

    public static void main(String[] args) throws Exception {

        // A manual test run with fixed addresses; both lists use semicolons as separators.
        String sendTo = "sender@mail.example;sender@mail.example";
        String sendToCC = "sender@mail.example;recipient@mail.example";
        String subject = "带附件和带图片的的邮件";
        String valContent = "成功啦";
        // Names a directory whose files are all attached.
        String attachPath = "D:\\apache-jmeter-3.1\\html";

        sendMail(sendTo,sendToCC,subject,valContent,attachPath);

    }

    public static void sendMail(String sendTo, String sendToCC, String subject, String valContent, String attachPath) {
        // 1、创建参数配置, 用于连接邮件服务器的参数配置
        Properties prop_load = new Properties();// 创建Properties对象
        prop_load.setProperty("mail.host", Config.mail_host);            // 设置服务器地址
        prop_load.setProperty("mail.transport.protocol", Config.mail_transport_protocol);// 设置发送邮件的协议
        prop_load.setProperty("mail.smtp.auth", Config.mail_smtp_auth);                    // 需要验证用户名密码

        // 2、根据配置创建会话对象, 用于和邮件服务器交互
        Session session = Session.getInstance(prop_load);
        // Debug mode prints the whole SMTP exchange to the console.
        session.setDebug(true);                                    // 设置为debug模式, 可以查看详细的发送log

        try (Transport transport = session.getTransport()) {
            // mail.smtp.auth is "true", so the login must succeed here before sendMessage can
            // deliver.
            transport.connect(Config.mail_host, Config.mail_fromMail, Config.mail_fromPwd);

            //3.创建一封混合邮件
            MimeMessage message = createMixedMail(session,sendTo,sendToCC,subject,valContent,attachPath);
            //4. 发送邮件
            transport.sendMessage(message, message.getAllRecipients());
        }
        catch(Exception ex) {
            // Errors are printed, then passed on, so RalvoniaTools.sendMail can return 0.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * 3、创建一封混合邮件
     *
     * @param session
     * @param sendTo
     * @param subject
     * @param valContent
     */
    public static MimeMessage createMixedMail(Session session, String sendTo, String sendToCC, String subject,String valContent, String attachPath) throws Exception {
        //创建邮件
        MimeMessage message = new MimeMessage(session);

        //设置邮件的基本信息
        //发件人
        message.setFrom(new InternetAddress(Config.mail_fromMail));
        //收件人和抄送人，多个地址以分号分隔
        String[] toArr = sendTo.split(";");
        // Each piece becomes one TO address; "a@x;b@y;" yields two, since split drops trailing
        // empty strings.
        for (String to : toArr){
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
        }
        // sendToCC must not be null, or split throws and sendMail rethrows it.
        String[] ccArr = sendToCC.split(";");
        for (String tocc : ccArr){
            message.addRecipient(Message.RecipientType.CC, new InternetAddress(tocc));
        }
        //邮件标题
        message.setSubject(subject);

        //创建邮件正文，指定utf-8字符集避免中文乱码
        MimeBodyPart text = new MimeBodyPart();
        // The utf-8 charset in the content type keeps Chinese text readable in HTML clients.
        text.setContent(valContent, "text/html;charset=utf-8");

        //创建容器描述数据关系, 正文和附件
        MimeBodyPart content = new MimeBodyPart();
        MimeMultipart mp1 = new MimeMultipart();
        mp1.addBodyPart(text);
        // Body and attachments share this one container, marked as "related".
        mp1.setSubType("related");    // 设置正文与附件之间的关系为"related"
        content.setContent(mp1);
        // Passing null or "" sends the body alone.
        if (!(attachPath == null || attachPath.isEmpty())){
            //把目录下的每个文件作为附件
            File attachDir = new File(attachPath);
            // attachPath must name a directory. Each file in it becomes one attachment; its
            // subdirectories are not attached.
            File[] attachFiles = attachDir.listFiles();
            // listFiles gives null when the path is missing or not a directory, so the loop throws
            // and the mail is not sent.
            for (File attachFile : attachFiles){
                if (attachFile.isDirectory()) continue;
                MimeBodyPart attach = new MimeBodyPart();
                DataHandler dh2 = new DataHandler(new FileDataSource(attachFile));
                attach.setDataHandler(dh2);
                // encodeText encodes non-ASCII file names for the MIME header and leaves plain
                // ASCII names unchanged.
                attach.setFileName(MimeUtility.encodeText(dh2.getName()));
                mp1.addBodyPart(attach);
                message.setContent(mp1);
            }
        }
        //将容器设置到邮件中
        message.setContent(mp1);
        //保存并更新邮件头
        message.saveChanges();
        //返回创建好的邮件
        return message;
    }

}
