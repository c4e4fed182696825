/*
 * Builds a multipart/form-data request body and hands the response to the listener unparsed.
 * getBody writes one part per entry of getParams(), then one file part per entry of getByteData(),
 * and ends with the closing delimiter. Each part opens with the per-request boundary.
 * getBodyContentType announces that same boundary, so the header and the body must both use the
 * one field. getByteData yields no parts here, so file parts appear only where a subclass
 * overrides it.
 */
package de.norvolor.zewismobile;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * A POST with a multipart/form-data body: getParams() gives its form fields, getByteData() its
 * file parts. The listener gets the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Random per instance, so each request gets its own boundary. It is shared by the Content-Type
     * header and every delimiter in the body.
     */
    private final String boundary = "zewis-" + UUID.randomUUID();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The file parts of the body, keyed by their field name.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts, and getBody then skips the file loop.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Example: params {"a":"1"} with no file parts give "--B\r\nContent-Disposition:
            // form-data; name=\"a\"\r\n\r\n1\r\n--B--\r\n", where B is the boundary.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeText(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    // Every file part is labelled application/octet-stream whatever its content.
                    // The raw bytes follow the blank line and are closed by a CRLF.
                    writeText(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"; filename=\"" + entry.getValue().getFileName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    body.write(entry.getValue().getContent());
                    writeText(body, "\r\n");
                }
            }
            // The trailing "--" marks the end of the body. It is written even when there are no
            // parts at all.
            writeText(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // The wrap lets an IOException leave getBody as the AuthFailureError that getBody
            // declares.
            throw new AuthFailureError("The multipart body could not be built", e);
        }
        return body.toByteArray();
    }

    private static void writeText(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response object passes through unchanged, with a cache entry derived from its
        // headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its file name and content.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
