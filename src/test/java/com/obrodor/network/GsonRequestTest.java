/*
 * Tests how GsonRequest parses responses and handles bodies, with no network involved; parse feeds
 * a made-up 200 response to parseNetworkResponse. The envelope's err_no may arrive as a number or
 * as a string. It is read into a String field on one bean and an int field on another. The
 * Set-Cookie header is kept in the response headers, and a body that is not JSON gives a failed
 * Response. For a multipart upload, the Content-Type header becomes the body content type and is
 * not sent again as a header.
 */
package com.obrodor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.obrodor.base.BaseResultBean;
import com.obrodor.beans.LoginOrRegisterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    private static <T> Response<T> parse(Class<T> clazz, String json, Map<String, String> headers) {
        // Builds a POST request with an empty parameter map and null for the other arguments; only
        // its parsing is used, and nothing is sent.
        GsonRequest<T> request = GsonRequest.newGsonPostRequest("http://127.0.0.1/", new HashMap<String, String>(), null, null, null, clazz);
        return request.parseNetworkResponse(new NetworkResponse(200, json.getBytes(StandardCharsets.UTF_8), headers, false));
    }

    @Test
    public void envelopeIntoBeanWithEitherErrNoTypeAndSetCookieKept() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Set-Cookie", "sid=abc; Path=/");
        GsonRequest<LoginOrRegisterBean> login = GsonRequest.newGsonPostRequest("http://127.0.0.1/", new HashMap<String, String>(), null, null, null, LoginOrRegisterBean.class);
        LoginOrRegisterBean bean = login.parseNetworkResponse(new NetworkResponse(200,
                "{\"err_no\":0,\"err_msg\":\"\",\"results\":{\"id\":\"7\",\"name\":\"13800000000\"}}".getBytes(StandardCharsets.UTF_8), headers, false)).result;
        // The number 0 lands in LoginOrRegisterBean's String err_no as "0".
        assertEquals("0", bean.err_no);
        assertEquals("7", bean.getResults().getId());
        assertEquals("sid=abc; Path=/", login.getResponseHeaders().get("Set-Cookie"));

        BaseResultBean failed = parse(BaseResultBean.class, "{\"err_no\":\"100073\",\"err_msg\":\"登录已失效\"}", headers).result;
        // Here the string "100073" lands in BaseResultBean's int err_no.
        assertEquals(100073, failed.err_no);
        assertEquals("登录已失效", failed.err_msg);

        // "<html>" is not JSON, so the result is an error Response rather than a bean.
        assertFalse(parse(BaseResultBean.class, "<html>", headers).isSuccess());
    }

    @Test
    public void multipartBodyTypeGoesOutOnce() throws Exception {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "multipart/form-data;boundary=b");
        GsonRequest<BaseResultBean> upload = GsonRequest.newGsonPostRequest("http://127.0.0.1/", new byte[] { 1, 2 }, null, null, headers, BaseResultBean.class);
        // The content type given in the headers map is reported as the body content type.
        assertEquals("multipart/form-data;boundary=b", upload.getBodyContentType());
        // The header is removed from the request headers, so the type goes out only once.
        assertFalse(upload.getHeaders().containsKey("Content-Type"));
        // The two-byte array is sent unchanged as the body.
        assertEquals(2, upload.getBody().length);
    }
}
