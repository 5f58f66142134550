/*
 * Defines an HTTP request engine in three stages. create binds the engine to a URL and method,
 * optionally through a proxy; the setters then configure the request; and the getters read the
 * status, headers and bodies. The methods mirror HttpURLConnection, and the engine shown here
 * forwards each one to it. Every other method acts on the request made by create, so create is
 * called first.
 */
package com.welvanor.common.connection.httplib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface IHttpConnection {
    /**
     * 60 × 1000 = 60000 ms, one minute; create applies it to both the connect and the read
     * timeout.
     */
    public static final int TIMEOUT_MILLIS = 60 * 1000;

    /**
     * Initialises the Reqeust engine with the target URL and method
     * 
     * @param uri
     *            the target URL
     * @param method
     *            the HTTP method to use when contacting the target
     * @throws IOException
     *             if the request can not be created
     */
	public void create(String uri, HttpRequest.Method method) throws IOException;

    /**
     * Initialises the Reqeust engine with the target URL and method and the
     * host and port of proxy
     * 
     * @param uri
     *            the target URL
     * @param method
     *            the HTTP method to use when contacting the target
     * @param host
     *            the proxy host
     * @param port
     *            the proxy port
     * @throws IOException
     *             if the request can not be created
     */
	public void create(String uri, HttpRequest.Method method, String host, int port)
            throws IOException;

	/**
	 * Releases the connection made by create; the other methods act on that same connection.
	 */
	public void disconnect();

	public InputStream getErrorStream();
    
	public String getHeaderField(String name);
    
	/**
	 * In the HttpURLConnection-backed engine, defaultValue is returned when the header is missing
	 * or cannot be parsed as a date.
	 */
	public long getHeaderFieldDate(String name, long defaultValue);
    
	/**
	 * defaultValue is returned when the header is missing or is not an integer, for example "abc".
	 */
	public int getHeaderFieldInt(String name, int defaultValue);
    
	public Map<String, List<String>> getHeaderFields();
    
	public InputStream getInputStream() throws IOException;
    
	public OutputStream getOutputStream() throws IOException;
    
	public String getRequestProperty(String field);
    
	/**
	 * HttpURLConnection returns -1 when the response is not valid HTTP.
	 */
	public int getResponseCode() throws IOException;
    
	public String getResponseMessage() throws IOException;
    
	public void setChunkedStreamingMode(int chunkLength);
    
	public void setConnectTimeout(int timeoutMillis);
    
	public void setDoInput(boolean doInput);
    
	public void setDoOutput(boolean doOutput);
    
	/**
	 * contentLength is in bytes, and the body written must match it exactly.
	 */
	public void setFixedLengthStreamingMode(int contentLength);
    
	/**
	 * The value is in milliseconds since the epoch, as HttpURLConnection takes it.
	 */
	public void setIfModifiedSince(long newValue);
    
	public void setInstanceFollowRedirects(boolean followRedirects);
    
	public void setReadTimeout(int timeoutMillis);
    
	public void setRequestProperty(String field, String newValue);
    
	public void setUseCaches(boolean useCaches);

    /**
     * Sets the request's SSL socket factory to one whose server certificates are checked
     * against the platform's trust store.
     */
	public void trustAllCerts();

    /**
     * Sets the request's host name verifier to one that defers to the platform's default
     * verifier.
     */
	public void trustAllHosts();
}
