package com.cynorix.ewavemobile.delta.services;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Volley request whose body is the given object written as JSON by Jackson, and whose answer is
 * read by Jackson into iResponseClass.
 */
public class JacksonRequest<T> extends Request<T> {

    private static final String sf_CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * One mapper for every request; it is not changed after this point, so threads may share it.
     * Keys the model classes do not map are skipped. No time zone is set, so dates without a zone
     * are read in Jackson's default zone, UTC.
     */
    private static final ObjectMapper sf_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    //region Member Variables

    private final byte[] mBody;
    private final Class<T> mResponseClass;
    private final Response.Listener<T> mListener;

    //endregion

    /**
     * The body is written here, so an object Jackson cannot write fails in the caller, not on the
     * network thread. A null iRequestBody sends no body.
     */
    public JacksonRequest(int iMethod, String iUrl, Object iRequestBody, Class<T> iResponseClass,
                          Response.Listener<T> iListener, Response.ErrorListener iErrorListener) {
        super(iMethod, iUrl, iErrorListener);
        mResponseClass = iResponseClass;
        mListener = iListener;
        try {
            mBody = iRequestBody == null ? null : sf_MAPPER.writeValueAsBytes(iRequestBody);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    //region Override Methods

    @Override
    public byte[] getBody() {
        return mBody;
    }

    @Override
    public String getBodyContentType() {
        return sf_CONTENT_TYPE;
    }

    /**
     * Reads the raw bytes, so Jackson detects the encoding (UTF-8) itself rather than taking a
     * charset from the headers.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse iResponse) {
        try {
            return Response.success(sf_MAPPER.readValue(iResponse.data, mResponseClass));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T iResponse) {
        mListener.onResponse(iResponse);
    }

    //endregion
}
