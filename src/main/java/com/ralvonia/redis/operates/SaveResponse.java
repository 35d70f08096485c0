/*
 * Acts as a JMeter Java sampler. Each sample writes the "responseValue" parameter to the file
 * named by "fileName" through OutputService and records how long the write took. main runs the
 * same setup, run and teardown sequence once outside JMeter.
 */
package com.ralvonia.redis.operates;

import org.apache.jmeter.config.Arguments;
import org.apache.jmeter.protocol.java.sampler.JavaSamplerClient;
import org.apache.jmeter.protocol.java.sampler.JavaSamplerContext;
import org.apache.jmeter.samplers.SampleResult;

public class SaveResponse implements JavaSamplerClient {

    private SampleResult results;
    private String fileName;
    private String responseValue;

    /**
     * Both parameters default to "0".
     */
    public Arguments getDefaultParameters() {
        Arguments params = new Arguments();
        params.addArgument("fileName", "0");
        params.addArgument("responseValue", "0");
        return params;

    }

    /**
     * Each runTest call gets a SampleResult of its own, successful once the file is written.
     */
    public void setupTest(JavaSamplerContext context) {
    }

    /**
     * Reads both parameters afresh on each call. Any Throwable from the write marks the sample
     * failed, and sampleEnd sits in finally so the elapsed time is recorded either way.
     */
    public SampleResult runTest(JavaSamplerContext context) {

        fileName = context.getParameter("fileName");
        responseValue = context.getParameter("responseValue");

        results = new SampleResult();
        results.sampleStart();
        try {
            OutputService.output(fileName, responseValue);
            results.setSuccessful(true);
        } catch (Throwable e) {
            results.setSuccessful(false);
            e.printStackTrace();
        } finally {
            results.sampleEnd();
        }
        return results;
    }

    public void teardownTest(JavaSamplerContext context) {

    }

    /**
     * Runs one sample against a fixed file path without JMeter.
     */
    public static void main(String[] args) {

        Arguments params = new Arguments();
        params.addArgument("fileName", "D://apache-jmeter-3.1//datas//carSysId.text");
        params.addArgument("responseValue", "0");
        JavaSamplerContext context = new JavaSamplerContext(params);

        SaveResponse sr = new SaveResponse();
        sr.setupTest(context);
        sr.runTest(context);
        sr.teardownTest(context);

    }

}
