/*
 * Checks that SNLog forwards only messages at or above the remote level to registered remote
 * loggers, as level|class|message strings. The same logger is added twice, yet each message
 * arrives once. tearDown puts both levels back to ERROR so later tests start from the same
 * setting.
 */
package com.brareno.android.utils.logging;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SNLogTest {

    @After
    public void tearDown() {
        SNLog.setLocalLogLevel(LogLevel.ERROR);
        SNLog.setRemoteLogLevel(LogLevel.ERROR);
    }

    @Test
    public void levelsAtOrAboveTheRemoteLevelReachTheRemoteLogger() {
        final List<String> sent = new ArrayList<>();
        RemoteLogger logger = new RemoteLogger() {
            @Override
            public void sendLog(String loglevel, String clazzName, String msg) {
                sent.add(loglevel + "|" + clazzName + "|" + msg);
            }
        };
        SNLog.addRemoteLogger(logger);
        SNLog.addRemoteLogger(logger);
        SNLog.setRemoteLogLevel("warn");

        SNLog.d("Tag", "debug");
        SNLog.i("Tag", "info");
        SNLog.w("Tag", "warning");
        // Passing an object instead of a tag logs under its simple class name.
        SNLog.e(this, "failure");

        assertEquals(2, sent.size());
        assertEquals("warn|Tag|warning", sent.get(0));
        assertEquals("error|SNLogTest|failure", sent.get(1));

        // With an unrecognised level name the error still gets through, and the throwable's trace
        // is appended after a newline.
        SNLog.setRemoteLogLevel("unknown");
        SNLog.e("Tag", "with trace", new IllegalStateException("boom"));
        assertTrue(sent.get(2).startsWith("error|Tag|with trace\njava.lang.IllegalStateException: boom"));

        // At NONE even an assert-level call sends nothing, so the count stays at three.
        SNLog.setRemoteLogLevel(LogLevel.NONE);
        SNLog.a("Tag", "assert");
        assertEquals(3, sent.size());
    }
}
