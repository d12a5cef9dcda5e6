package cn.melsatro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import cn.melsatro.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SendSMSTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        System.clearProperty("melsatro.sms.url");
    }

    /** A known template: the gateway checks the signed form and answers success. */
    @Test
    public void sendsKnownTemplate() throws Exception {
        assertEquals(true, new SendSMS(SendSMS.TEMPLATE_ID_MEETING_SIGN_UP, "13800000009", "4711").call());
    }

    /** An unknown template id has no text, so nothing is sent. */
    @Test
    public void unknownTemplateFails() throws Exception {
        assertEquals(false, new SendSMS("no-such-template", "13800000009", "4711").call());
    }

    /** The gateway's address is a closed port: the refused connection gives false. */
    @Test
    public void refusedConnectionFails() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("melsatro.sms.url", "http://127.0.0.1:" + port + "/SendMsgApp.aspx");
        assertFalse((Boolean) new SendSMS(SendSMS.TEMPLATE_ID_REGISTER, "13800000009", "4711").call());
    }
}
