/*
 * Drives the SaveResponse JMeter sampler through setup, two runs and teardown, using a context
 * built from its own default parameters with the target file and the value replaced. It checks
 * that each run returns a new successful result, and that after both runs the file holds the value
 * once followed by CRLF. It also checks that a path under a missing folder makes the run
 * unsuccessful.
 */
package com.ralvonia.redis.operates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.jmeter.config.Arguments;
import org.apache.jmeter.protocol.java.sampler.JavaSamplerContext;
import org.apache.jmeter.samplers.SampleResult;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveResponseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static JavaSamplerContext context(SaveResponse sampler, String fileName) {
        Arguments params = sampler.getDefaultParameters();
        // Each default is removed first, so the context holds only the test's value for that name.
        params.removeArgument("fileName");
        params.addArgument("fileName", fileName);
        params.removeArgument("responseValue");
        params.addArgument("responseValue", "carSysId 42");
        return new JavaSamplerContext(params);
    }

    @Test
    public void savesValueOnEveryRun() throws Exception {
        File file = new File(tmp.getRoot(), "saved.txt");
        SaveResponse sampler = new SaveResponse();
        JavaSamplerContext context = context(sampler, file.getPath());
        sampler.setupTest(context);
        SampleResult first = sampler.runTest(context);
        SampleResult second = sampler.runTest(context);
        sampler.teardownTest(context);

        assertTrue(first.isSuccessful());
        assertTrue(second.isSuccessful());
        assertNotSame(first, second);
        assertEquals("carSysId 42\r\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        JavaSamplerContext missingDir = context(sampler, new File(tmp.getRoot(), "no/saved.txt").getPath());
        // The missing "no" folder is not created, so the write fails and runTest reports it as an
        // unsuccessful result instead of throwing.
        assertFalse(sampler.runTest(missingDir).isSuccessful());
    }
}
