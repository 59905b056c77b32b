/*
 * Fetches a URL with GET through Volley and hands the raw response body, wrapped in a ByteArray,
 * to a listener. The listener is shared between cancel and delivery and is guarded by mLock.
 * Headers come from RequestManager unless requestWithoutAuthorization is called before the request
 * is performed, in which case Volley's default headers are sent.
 */
package br.com.galvodor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class ByteRequest extends Request<ByteArray> {

    private Response.Listener<ByteArray> mListener;
    /**
     * Guards mListener, because cancel and deliverResponse can run on different threads.
     */
    private final Object mLock = new Object();
    private boolean auth = true;

    ByteRequest(String url, Response.Listener<ByteArray> listener, Response.ErrorListener errorListener){
        super(Method.GET, url, errorListener);
        this.mListener = listener;
    }

    void requestWithoutAuthorization() {
        auth = false;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing the listener makes any response that arrives after cancel be dropped in
        // deliverResponse.
        synchronized (mLock) {
            mListener = null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return auth ? RequestManager.getRequestHeaders() : super.getHeaders();
    }

    @Override
    protected void deliverResponse(ByteArray response) {
        Response.Listener<ByteArray> listener;
        synchronized (mLock) {
            // The listener is copied under the lock and called outside it, so the callback never
            // runs while holding mLock.
            listener = mListener;
        }

        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<ByteArray> parseNetworkResponse(NetworkResponse response) {
        ByteArray byteArray = new ByteArray();
        byteArray.bytes = response.data;
        // Cache metadata comes from the response's HTTP cache headers, so Volley's cache expiry
        // follows the server's headers.
        return Response.success(byteArray, HttpHeaderParser.parseCacheHeaders(response));
    }

}
