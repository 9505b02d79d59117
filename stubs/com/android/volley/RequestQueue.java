// Stand-in for the VolleyPlus flavour of Volley's RequestQueue: sends each added request over
// HttpURLConnection on a small pool of background threads, parses the answer there and calls
// the request's listeners on the main thread. 401/403 arrive as AuthFailureError, other non-2xx
// as ServerError, I/O failures as NoConnectionError.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ParseError;
import com.android.volley.error.ServerError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final int sf_THREADS = 4;
    /**
     * Connect and read timeouts are 30 s each, and a request is never retried, whereas Volley's
     * DefaultRetryPolicy starts at 2.5 s and retries once.
     */
    private static final int sf_TIMEOUT_MS = 30000;

    /**
     * The threads take work from construction on, whereas Volley's RequestQueue sends nothing
     * until start() is called (Volley.newRequestQueue calls it).
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(sf_THREADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable iRunnable) {
            Thread thread = new Thread(iRunnable, "volley-network");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> iRequest) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(iRequest);
            }
        });
        return iRequest;
    }

    /**
     * Stops the network threads; requests not yet sent are not sent.
     */
    public void stop() {
        mExecutor.shutdownNow();
    }

    private <T> void perform(final Request<T> iRequest) {
        NetworkResponse networkResponse;
        try {
            networkResponse = send(iRequest);
        } catch (AuthFailureError e) {
            postError(iRequest, e);
            return;
        } catch (IOException e) {
            postError(iRequest, new NoConnectionError(e));
            return;
        }

        int status = networkResponse.statusCode;
        if (status == 401 || status == 403) {
            postError(iRequest, new AuthFailureError(networkResponse));
        } else if (status < 200 || status > 299) {
            postError(iRequest, new ServerError(networkResponse));
        } else {
            Response<T> response;
            try {
                response = iRequest.parseNetworkResponse(networkResponse);
            } catch (RuntimeException e) {
                response = Response.error(new ParseError(e));
            }
            final Response<T> parsed = response;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (parsed != null && parsed.isSuccess()) {
                        iRequest.deliverResponse(parsed.result);
                    } else {
                        iRequest.deliverError(parsed != null ? parsed.error : new ParseError(new NullPointerException("no response")));
                    }
                }
            });
        }
    }

    private void postError(final Request<?> iRequest, final VolleyError iError) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                iRequest.deliverError(iError);
            }
        });
    }

    private NetworkResponse send(Request<?> iRequest) throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(iRequest.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(sf_TIMEOUT_MS);
            connection.setReadTimeout(sf_TIMEOUT_MS);
            // There is no response cache, so every added request goes to the network, unlike
            // Volley, which answers from its disk cache first where it can.
            connection.setUseCaches(false);
            connection.setRequestMethod(iRequest.getMethod() == Request.Method.POST ? "POST" : "GET");
            for (Map.Entry<String, String> header : iRequest.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = iRequest.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", iRequest.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(status, readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream iIn) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (iIn != null) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = iIn.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            iIn.close();
        }
        return bytes.toByteArray();
    }
}
