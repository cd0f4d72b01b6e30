/*
 * A Volley POST request that carries either form parameters or raw body bytes, depending on which
 * factory built it. The JSON answer is decoded into mClazz with a shared Gson. Headers passed in
 * are sent, except Content-Type, which is moved into getBodyContentType. parseNetworkResponse runs
 * before delivery: it keeps the answer's headers and the parsed bean, and turns any decoding
 * failure, JSON failure or null bean into a ParseError for the error listener.
 */
package com.obrodor.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.obrodor.lib.json.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST request whose JSON answer Gson turns into the given bean. The body is either form
 * parameters or prebuilt bytes (multipart); the answer's headers stay readable afterwards, for
 * the Set-Cookie of a login.
 */
public class GsonRequest<T> extends Request<T> implements WillCancelDelegate {

    /**
     * One shared Gson; JsonUtils also uses it to turn beans into parameters, so both directions
     * use the same configuration.
     */
    public static final Gson GSON = JsonParser.newGson();

    private static final String CONTENT_TYPE = "Content-Type";

    private final Response.Listener<T> mListener;
    private final Class<T> mClazz;
    private final Map<String, String> mHeaders;
    private Map<String, String> mParams;
    private byte[] mBody;
    private Map<String, String> mResponseHeaders;
    private T mResult;

    /**
     * Private so that every request comes from a factory, and each factory sets exactly one of
     * mParams and mBody. A null headers map becomes an empty one, so the header methods need no
     * null check.
     */
    private GsonRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener,
            Map<String, String> headers, Class<T> clazz) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mClazz = clazz;
        mHeaders = headers == null ? new HashMap<String, String>() : headers;
    }

    public static <T> GsonRequest<T> newGsonPostRequest(String url, Map<String, String> params,
            Response.Listener<T> listener, Response.ErrorListener errorListener,
            Map<String, String> headers, Class<T> clazz) {
        GsonRequest<T> request = new GsonRequest<T>(url, listener, errorListener, headers, clazz);
        request.mParams = params;
        return request;
    }

    public static <T> GsonRequest<T> newGsonPostRequest(String url, byte[] body,
            Response.Listener<T> listener, Response.ErrorListener errorListener,
            Map<String, String> headers, Class<T> clazz) {
        GsonRequest<T> request = new GsonRequest<T>(url, listener, errorListener, headers, clazz);
        request.mBody = body;
        return request;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The content type goes out once, through getBodyContentType.
        Map<String, String> headers = new HashMap<String, String>(mHeaders);
        // Works on a copy, so mHeaders keeps its Content-Type for getBodyContentType.
        headers.remove(CONTENT_TYPE);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        String type = mHeaders.get(CONTENT_TYPE);
        // Without a Content-Type among the headers, Volley's form type is used. A prebuilt
        // multipart body therefore needs its type, with its boundary, passed in the headers.
        return type != null ? type : super.getBodyContentType();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Prebuilt bytes take precedence. Otherwise Volley encodes getParams as a form body, and
        // null or empty params give no body.
        return mBody != null ? mBody : super.getBody();
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    /**
     * The parsed answer, or null before it arrives.
     */
    public T getResult() {
        return mResult;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Stored before parsing, so the headers can be read even when the JSON fails.
        mResponseHeaders = response.headers;
        try {
            // For example, "application/json; charset=GBK" decodes as GBK, while no charset or no
            // headers decode as UTF-8. An unknown charset name raises
            // UnsupportedEncodingException, which becomes a ParseError.
            String json = new String(response.data, charset(response.headers));
            T bean = GSON.fromJson(json, mClazz);
            // Gson returns null for empty input; that case is reported as a ParseError rather than
            // delivered.
            if (bean == null) {
                return Response.error(new ParseError(response));
            }
            mResult = bean;
            // A null cache entry means the answer is never written to Volley's cache.
            return Response.success(bean, null);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (RuntimeException e) {
            // Catches Gson's syntax and type failures, so a malformed answer reaches the error
            // listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    private static String charset(Map<String, String> headers) {
        String type = headers == null ? null : headers.get(CONTENT_TYPE);
        if (type != null) {
            // Case-insensitive, so "Charset=" also matches. The name takes letters, digits,
            // underscores and hyphens, and stops at the first other character.
            Matcher m = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE).matcher(type);
            if (m.find()) {
                return m.group(1);
            }
        }
        return "UTF-8";
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener drops the delivery, but getResult still holds the bean.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public boolean willCancelWhenOnDestroy() {
        return true;
    }
}
