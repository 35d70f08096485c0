/*
 * Runs RalvoniaTools.sendMail end to end against a local GreenMail SMTP server. Before each test
 * the mail host is pointed at loopback and the configured sender account is registered, and the
 * server is stopped afterwards. The test sends once with attachments taken from a folder, once
 * with none, and once with the server down, checking the return value and what was delivered each
 * time.
 */
package com.ralvonia.jmeter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralvonia.common.Config;

import jakarta.mail.Address;
import jakarta.mail.BodyPart;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

/**
 * GreenMail on 127.0.0.1:25 stands in for the SMTP server in Config.
 */
public class MailTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GreenMail greenMail;

    @Before
    public void startSmtp() {
        // Must be set before sendMail runs so that it reaches GreenMail; being a static field, it
        // stays changed for later tests in the same JVM.
        Config.mail_host = "127.0.0.1";
        greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // Registers the sender's address and password from Config, so the account sendMail uses is
        // known to the server.
        greenMail.setUser(Config.mail_fromMail, Config.mail_fromMail, Config.mail_fromPwd);
        greenMail.start();
    }

    @After
    public void stopSmtp() {
        greenMail.stop();
    }

    @Test
    public void sendMail() throws Exception {
        File dir = tmp.newFolder("html");
        Files.write(new File(dir, "report.html").toPath(), "<p>ok</p>".getBytes("UTF-8"));
        Files.write(new File(dir, "data.csv").toPath(), "1,2".getBytes("UTF-8"));
        // An empty subfolder; the attachment names checked below show that only the two files are
        // attached.
        tmp.newFolder("html", "content");
        String body = "<h1>测试报告</h1>";

        // The first argument holds two recipients split by a semicolon and the second adds a
        // third; a return of 1 means the send succeeded.
        assertEquals(1, RalvoniaTools.sendMail("a@mail.example;b@mail.example", "c@mail.example", "报告", body, dir.getPath()));
        MimeMessage[] received = greenMail.getReceivedMessages();
        Set<String> to = new HashSet<>();
        for (MimeMessage m : received) {
            for (Address a : m.getAllRecipients()) to.add(a.toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("a@mail.example", "b@mail.example", "c@mail.example")), to);
        // GreenMail keeps one copy per recipient, so three addresses give three messages.
        assertEquals(3, received.length);
        Multipart parts = (Multipart) received[0].getContent();
        // Part 0 is the HTML body and every later part is an attachment.
        assertEquals(body, parts.getBodyPart(0).getContent());
        Set<String> names = new HashSet<>();
        for (int i = 1; i < parts.getCount(); i++) {
            BodyPart part = parts.getBodyPart(i);
            names.add(part.getFileName());
        }
        assertEquals(new HashSet<>(Arrays.asList("report.html", "data.csv")), names);

        greenMail.purgeEmailFromAllMailboxes();
        assertEquals(1, RalvoniaTools.sendMail("a@mail.example", "c@mail.example", "无附件", body, ""));
        // An empty folder path yields a multipart that holds only the body.
        assertEquals(1, ((Multipart) greenMail.getReceivedMessages()[0].getContent()).getCount());

        greenMail.stop();
        // With the server stopped the send fails, and sendMail reports 0 instead of throwing.
        assertEquals(0, RalvoniaTools.sendMail("a@mail.example", "c@mail.example", "报告", body, ""));
    }
}
