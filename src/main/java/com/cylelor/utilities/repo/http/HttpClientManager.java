/*
 * Sends HttpRequest objects over HttpURLConnection and returns the answer as text, as a temporary
 * file, or as JSON giving the final address and content type. open builds the address, with query
 * parameters for methods that take them. For plain http hosts it swaps in an address from DnsCache
 * and sends the original name as Host. It then applies the fixed headers, the provider's headers
 * and the request's own headers, and writes the body for the other methods. checkStatus turns a
 * non-2xx answer into ResponseException. executeForFile uses the Context's cache folder once init
 * has run, and the system temp folder before that.
 */
package com.cylelor.utilities.repo.http;

import android.content.Context;

import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.dns.DnsCache;
import com.cylelor.utilities.repo.exception.ResponseException;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends HttpRequests over HttpURLConnection. Every request carries the headers set here and those
 * of the HeaderProvider (the application), then its own.
 */
public class HttpClientManager {

    /**
     * getHeaders asks the provider again on every request, so its values can change between calls.
     */
    public interface HeaderProvider {
        HashMap<String, String> getHeaders();
    }

    private static final HttpClientManager instance = new HttpClientManager();

    private final Map<String, String> headers = new ConcurrentHashMap<>();
    /**
     * Set either by init, when the Context implements HeaderProvider, or by setHeaderProvider.
     * Whichever call comes last wins.
     */
    private HeaderProvider headerProvider;
    /**
     * Stays null until init runs. executeForFile then falls back to java.io.tmpdir.
     */
    private File cacheDir;

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return instance;
    }

    /**
     * The context must not be null, because getCacheDir is called on it whatever its type.
     */
    public void init(Context context) {
        if (context instanceof HeaderProvider) {
            headerProvider = (HeaderProvider) context;
        }
        cacheDir = context.getCacheDir();
    }

    public void setHeader(String name, String value) {
        // A null value removes the header, since the ConcurrentHashMap cannot store null.
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    public void setHeaderProvider(HeaderProvider provider) {
        headerProvider = provider;
    }

    /**
     * Returns a new map on each call. The provider's entries are added after the fixed ones, so a
     * header with the same name takes the provider's value.
     */
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> result = new HashMap<>(headers);
        if (headerProvider != null) {
            try {
                HashMap<String, String> provided = headerProvider.getHeaders();
                if (provided != null) {
                    result.putAll(provided);
                }
            } catch (RuntimeException ignored) {
                // the provider's config may not be loaded yet
            }
        }
        return result;
    }

    /**
     * Sends the request and reads the whole body as text.
     */
    public String executeForString(HttpRequest request) throws IOException {
        // By the time open returns, the request and any body have already been sent, so only the
        // answer is read here.
        HttpURLConnection connection = open(request);
        try {
            // The bytes are decoded with the charset from the Content-Type header, or
            // HttpConstants.CHARSET when none is given.
            return new String(readAll(checkStatus(connection)), charsetOf(connection));
        } finally {
            // The connection is released in every case, including when checkStatus throws
            // ResponseException.
            connection.disconnect();
        }
    }

    /**
     * Sends the request and saves the body to a new file in the cache folder; returns its path.
     */
    public String executeForFile(HttpRequest request) throws IOException {
        HttpURLConnection connection = open(request);
        File dir = cacheDir != null ? cacheDir : new File(System.getProperty("java.io.tmpdir"));
        // The temporary file is created before the status is checked. That is why the catch block
        // below has to remove it.
        File target = File.createTempFile("repo", ".tmp", dir);
        try (InputStream in = checkStatus(connection); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException | RuntimeException e) {
            // A failed status or a failed copy deletes the partly written file before the
            // exception is rethrown. On success the caller owns the file at the returned path.
            target.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        return target.getAbsolutePath();
    }

    /**
     * Sends the request and answers, as JSON, the address the redirects ended at and the content
     * type: {"finalUrl":..., "contentType":...}.
     */
    public String executeForHeader(HttpRequest request) throws IOException {
        HttpURLConnection connection = open(request);
        try {
            int status = connection.getResponseCode();
            // Unlike checkStatus, this accepts 3xx as well as 2xx. Since redirects are followed, a
            // 3xx is seen here only when HttpURLConnection did not follow it.
            if (status < 200 || status >= 400) {
                throw new ResponseException(status, connection.getResponseMessage());
            }
            JsonObject json = new JsonObject();
            // After getResponseCode, getURL gives the address the redirects ended at. When open
            // swapped in a cached address, this address holds the IP rather than the host name.
            json.addProperty("finalUrl", connection.getURL().toString());
            String type = connection.getContentType();
            // Parameters are dropped from the type: "text/html; charset=utf-8" becomes
            // "text/html".
            if (type != null && type.contains(";")) {
                type = type.substring(0, type.indexOf(';')).trim();
            }
            json.addProperty("contentType", type);
            return new Gson().toJson(json);
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(HttpRequest request) throws IOException {
        HttpConstants.HttpMethod method = request.getMethod();
        String address = request.getUrl();
        // The address comes from HttpRequest.getUrl. A null or empty result fails here, before any
        // connection is made.
        if (address == null || address.isEmpty()) {
            throw new IOException("No address for request");
        }
        Map<String, Object> params = request.getParams();
        if (method.hasQueryParams() && !params.isEmpty()) {
            address += (address.contains("?") ? "&" : "?") + encodeForm(params);
        }
        URL url = new URL(address);
        String hostHeader = null;
        // Only plain http addresses are rewritten. For https, the connection keeps the host name.
        String ip = "http".equals(url.getProtocol()) ? DnsCache.getInstance().lookup(url.getHost()) : null;
        if (ip != null) {
            hostHeader = url.getHost();
            // getFile keeps the path and the query. A port of -1, meaning none was given, keeps
            // the protocol's default port.
            url = new URL(url.getProtocol(), ip, url.getPort(), url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The same timeout applies to both connecting and reading. HttpURLConnection takes both
        // values in milliseconds.
        connection.setConnectTimeout(request.getTimeout());
        connection.setReadTimeout(request.getTimeout());
        connection.setRequestMethod(method.name());
        connection.setInstanceFollowRedirects(true);
        if (hostHeader != null) {
            // Host is set first, so a Host entry in the fixed, provider or request headers
            // replaces it.
            connection.setRequestProperty("Host", hostHeader);
        }
        // setRequestProperty replaces the value for a name, so request headers set afterwards
        // override the shared ones.
        for (Map.Entry<String, String> header : getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            // HashMap allows null keys and values, for example from addHeader. These entries are
            // skipped.
            if (header.getKey() != null && header.getValue() != null) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // Methods that carry their parameters in the query send no body at all.
        if (!method.hasQueryParams()) {
            writeBody(connection, request);
        }
        return connection;
    }

    /**
     * Builds the entire body in memory, picks a Content-Type, and writes the body with a fixed
     * length.
     */
    private void writeBody(HttpURLConnection connection, HttpRequest request) throws IOException {
        byte[] body;
        String contentType;
        Map<String, Object> params = request.getParams();
        // File params always travel as multipart parts; BINARY alone sends one file's bytes.
        HttpRequest.BodyType bodyType = request.getParamType() == HttpRequest.ParamType.FILE
                ? HttpRequest.BodyType.FILE : request.getBodyType();
        switch (bodyType) {
            case FILE:
                // A new random boundary is made for each request, so text in a part is unlikely to
                // match it.
                String boundary = "----repo" + UUID.randomUUID().toString().replace("-", "");
                contentType = "multipart/form-data; boundary=" + boundary;
                body = multipart(params, boundary);
                break;
            case BINARY:
                // Sends the bytes of the first File found. HashMap has no fixed order, so when
                // there are several files it is not fixed which one is sent. With no file at all,
                // the params go as multipart.
                File file = firstFile(params);
                if (file != null) {
                    // readAll closes the FileInputStream when it finishes.
                    body = readAll(new FileInputStream(file));
                    contentType = HttpConstants.CONTENT_TYPE_BINARY;
                } else {
                    String boundary2 = "----repo" + UUID.randomUUID().toString().replace("-", "");
                    contentType = "multipart/form-data; boundary=" + boundary2;
                    body = multipart(params, boundary2);
                }
                break;
            case JSON:
                // A non-empty body is sent as it is. Otherwise the params are serialised by Gson,
                // so {a=1} becomes {"a":1}.
                body = (request.getBody() != null && !request.getBody().isEmpty() ? request.getBody()
                        : new Gson().toJson(params)).getBytes(HttpConstants.CHARSET);
                contentType = HttpConstants.CONTENT_TYPE_JSON;
                break;
            case STRING:
                String text = request.getBody();
                body = text.getBytes(HttpConstants.CHARSET);
                String trimmed = text.trim();
                // The first non-blank character decides the type: "{" or "[" sends it as JSON,
                // anything else as form data.
                contentType = (trimmed.startsWith("{") || trimmed.startsWith("["))
                        ? HttpConstants.CONTENT_TYPE_JSON : HttpConstants.CONTENT_TYPE_FORM;
                break;
            default:
                // MAP, and any other value not matched above, sends the params URL-encoded, as in
                // "a=1&b=2".
                body = encodeForm(params).getBytes(HttpConstants.CHARSET);
                contentType = HttpConstants.CONTENT_TYPE_FORM;
        }
        // Of the ContentType values, only JSON changes anything here, and it overrides whatever
        // the body type chose.
        if (request.getContentType() == HttpRequest.ContentType.JSON) {
            contentType = HttpConstants.CONTENT_TYPE_JSON;
        }
        // A Content-Type already set from the headers is kept in place of the computed one.
        if (connection.getRequestProperty(HttpConstants.HEADER_CONTENT_TYPE) == null) {
            connection.setRequestProperty(HttpConstants.HEADER_CONTENT_TYPE, contentType);
        }
        connection.setDoOutput(true);
        // The length is known because the body was built first, so the request is not sent in
        // chunks.
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    /**
     * Returns the first File value in the map's iteration order, or null when there is none.
     */
    private static File firstFile(Map<String, Object> params) {
        for (Object value : params.values()) {
            if (value instanceof File) {
                return (File) value;
            }
        }
        return null;
    }

    /**
     * Null values are skipped. A value {a=1} becomes the part "--B\r\nContent-Disposition:
     * form-data; name=\"a\"\r\n\r\n1\r\n". Files are copied in full into the in-memory buffer, and
     * the result ends with "--B--\r\n".
     */
    private static byte[] multipart(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
            if (value instanceof File) {
                File file = (File) value;
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(HttpConstants.CONTENT_TYPE_BINARY).append("\r\n\r\n");
                out.write(head.toString().getBytes(HttpConstants.CHARSET));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
            } else {
                head.append("\r\n\r\n").append(String.valueOf(value));
                out.write(head.toString().getBytes(HttpConstants.CHARSET));
            }
            out.write("\r\n".getBytes(HttpConstants.CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(HttpConstants.CHARSET));
        return out.toByteArray();
    }

    /**
     * Entries with a null key or value are skipped, and the others are joined with "&" in map
     * order. URLEncoder turns a space into "+", so {q="a b"} becomes "q=a+b".
     */
    public static String encodeForm(Map<String, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), HttpConstants.CHARSET)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), HttpConstants.CHARSET));
        }
        return sb.toString();
    }

    /**
     * Any status outside 200–299 throws ResponseException with the status as its code. The message
     * is the error body when the server sends one, otherwise the HTTP status message.
     */
    private static InputStream checkStatus(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status < 200 || status >= 300) {
            InputStream error = connection.getErrorStream();
            String message = error != null ? new String(readAll(error), charsetOf(connection)) : "";
            throw new ResponseException(status, message.isEmpty() ? connection.getResponseMessage() : message);
        }
        return connection.getInputStream();
    }

    private static String charsetOf(HttpURLConnection connection) {
        String type = connection.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                // The match on "charset=" ignores case, and quotes are removed: text/plain;
                // charset="ISO-8859-1" gives ISO-8859-1.
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return HttpConstants.CHARSET;
    }

    /**
     * The stream is always closed here, even when reading fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Copies in blocks of 8192 bytes until end of stream. Neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
