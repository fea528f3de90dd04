/*
 * Feeds raw reply bodies to the two HttpResultInfo parsers and checks the HttpResultModel each
 * returns. strToHttpResultModel reads ResponseStatus/Data/ErrorMessage, and strToHttpCodeData
 * reads code/data/message into the same three getters. On a body that is not JSON, both return a
 * model with status 0 instead of throwing.
 */
package com.eldevio.common.mvp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.eldevio.common.mvp.data.HttpResultInfo;
import com.eldevio.common.mvp.data.HttpResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The two reply envelopes: ResponseStatus/Data/ErrorMessage and code/data/message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpResultInfoTest {

    @Test
    public void responseStatusEnvelope() {
        HttpResultModel m = HttpResultInfo.strToHttpResultModel(
                "{\"ResponseStatus\":1,\"Data\":{\"a\":[1,2]},\"ErrorMessage\":\"\"}");
        assertEquals(1, m.getResponseStatus());
        // Data is handed back as the JSON text of the value, not as a parsed object.
        assertEquals("{\"a\":[1,2]}", m.getData());
        assertEquals("", m.getErrorMessage());

        m = HttpResultInfo.strToHttpResultModel("{\"ResponseStatus\":0,\"Data\":null}");
        assertEquals(0, m.getResponseStatus());
        // A JSON null in Data becomes the text "null", while a missing ErrorMessage stays a Java
        // null.
        assertEquals("null", m.getData());
        assertEquals(null, m.getErrorMessage());

        // A non-JSON body such as an HTML error page gives status 0 and empty data.
        m = HttpResultInfo.strToHttpResultModel("<html>502</html>");
        assertEquals(0, m.getResponseStatus());
        assertEquals("", m.getData());
    }

    @Test
    public void codeEnvelopeWithItsDefaults() {
        HttpResultModel m = HttpResultInfo.strToHttpCodeData("{\"code\":200,\"data\":[3],\"message\":\"ok\"}");
        assertEquals(200, m.getResponseStatus());
        assertEquals("[3]", m.getData());
        assertEquals("ok", m.getErrorMessage());

        m = HttpResultInfo.strToHttpCodeData("{\"code\":500}");
        assertEquals(500, m.getResponseStatus());
        // With only code present, data falls back to the parseDefaultData constant and the message
        // to the literal text "message".
        assertEquals(HttpResultInfo.parseDefaultData, m.getData());
        assertEquals("message", m.getErrorMessage());

        m = HttpResultInfo.strToHttpCodeData("not json");
        assertEquals(0, m.getResponseStatus());
    }

    @Test
    public void errorReplyWithoutDataKeepsItsMessage() {
        HttpResultModel m = HttpResultInfo.strToHttpResultModel("{\"ResponseStatus\":0,\"ErrorMessage\":\"账号或密码错误\"}");
        assertEquals(0, m.getResponseStatus());
        // An absent Data key gives an empty string, unlike the explicit null above, which gives
        // "null".
        assertEquals("", m.getData());
        assertEquals("账号或密码错误", m.getErrorMessage());
    }
}
