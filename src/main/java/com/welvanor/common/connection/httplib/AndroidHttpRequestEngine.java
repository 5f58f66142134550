/*
 * Wraps one HttpURLConnection behind IHttpConnection: create opens it, either directly or through
 * an HTTP proxy, and sets the method and both timeouts, and every other instance method forwards
 * to that connection. create must run before any other instance method, because urlConnection is
 * null until then. Two lazily built static objects back trustAllCerts and trustAllHosts and are
 * shared by all instances. One is a TLS socket factory whose server check goes to the platform
 * trust store; the other is a host name verifier that defers to the platform default verifier.
 */
package com.welvanor.common.connection.httplib;

import android.text.TextUtils;

import com.welvanor.common.analytics.IRGAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTP request engine which uses {@link HttpURLConnection} as its transport.
 * 
 */
public class AndroidHttpRequestEngine implements IHttpConnection
{
	/**
	 * Built on the first trustAllHosts call on an HTTPS connection, then reused by every instance.
	 */
	private static HostnameVerifier TRUSTED_VERIFIER;

	/**
	 * Set only when getTrustedFactory builds a context without error; while it stays null, each
	 * call tries again.
	 */
	private static SSLSocketFactory TRUSTED_FACTORY;

	/**
	 * Builds a TLS SSLContext around the single trust manager below and caches its socket factory.
	 * If SSLContext throws a GeneralSecurityException, the exception is dropped and null is
	 * returned.
	 */
	private static SSLSocketFactory getTrustedFactory()
	{
		if (AndroidHttpRequestEngine.TRUSTED_FACTORY == null)
		{
			// The array holds one X509TrustManager, so SSLContext.init uses only it for server
			// checks.
			final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager()
			{
				@Override
				public X509Certificate[] getAcceptedIssuers()
				{
					// An empty array is returned rather than null, so callers can iterate it
					// without a null check.
					return new X509Certificate[0];
				}

				@Override
				public void checkClientTrusted(final X509Certificate[] chain, final String authType)
				{
					// Intentionally left blank
				}

				// Each call builds a fresh TrustManagerFactory with the platform default algorithm
				// and hands the chain to its first trust manager. Any CertificateException it
				// throws passes straight out and fails the handshake.
				@Override
				public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
				{
					// The platform's own trust store decides, as for a connection left as it is.
					try
					{
						final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
						// The cast picks the init(KeyStore) overload, and a null KeyStore makes
						// the factory load the system default trust store.
						factory.init((KeyStore) null);
						((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
					}
					catch (final NoSuchAlgorithmException | KeyStoreException e)
					{
						// Wrapping keeps to the checked type the method declares, so a missing
						// algorithm or key store rejects the chain instead of passing it.
						throw new CertificateException(e);
					}
				}
			} };
			try
			{
				final SSLContext context = SSLContext.getInstance("TLS");
				// Null key managers mean no client certificate is offered; the SecureRandom seeds
				// the TLS session.
				context.init(null, trustAllCerts, new SecureRandom());
				AndroidHttpRequestEngine.TRUSTED_FACTORY = context.getSocketFactory();
			}
			catch (final GeneralSecurityException e)
			{
			}
		}
		return AndroidHttpRequestEngine.TRUSTED_FACTORY;
	}

	private static HostnameVerifier getTrustedVerifier()
	{
		if (AndroidHttpRequestEngine.TRUSTED_VERIFIER == null)
			AndroidHttpRequestEngine.TRUSTED_VERIFIER = new HostnameVerifier()
			{
				@Override
				public boolean verify(final String hostname, final SSLSession session)
				{
					// The default verifier is read on every verify call, so a later change to the
					// platform default also affects connections that already use this one.
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			};
		return AndroidHttpRequestEngine.TRUSTED_VERIFIER;
	}

	/**
	 * Null until create; each create replaces it without disconnecting the previous connection.
	 */
	private HttpURLConnection urlConnection;

	public AndroidHttpRequestEngine()
	{
		super();
	}

	@Override
	public void create(final String url, final HttpRequest.Method method) throws IOException
	{
		// An empty hostname and port 0 make the four-argument create skip the proxy branch.
		this.create(url, method, "", 0);
	}

	@Override
	public void create(final String url, final HttpRequest.Method method, final String hostname, final int port)
			throws IOException
	{
		try
		{
			// Any exception from here through the timeout calls, including one from getValidURL,
			// is handled by the catch below.
			final URL validUrl = HttpRequest.getValidURL(url);

			// The proxy is used only when both parts are present: ("proxy", 0) and ("", 8080) both
			// connect directly.
			if (!TextUtils.isEmpty(hostname) && port > 0)
			{
				// The cast holds for http and https URLs; for other schemes it throws
				// ClassCastException, which the catch turns into an IOException.
				this.urlConnection = (HttpURLConnection) validUrl.openConnection(new java.net.Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(hostname, port)));
			}
			else
			{
				this.urlConnection = (HttpURLConnection) validUrl.openConnection();
			}
			// setRequestMethod throws ProtocolException, an IOException, when method.toString() is
			// not an HTTP method name it accepts.
			this.urlConnection.setRequestMethod(method.toString());
			// Both timeouts start at TIMEOUT_MILLIS (60000 ms); setConnectTimeout and
			// setReadTimeout can change them before connecting.
			this.urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
			this.urlConnection.setReadTimeout(TIMEOUT_MILLIS);
		}
		catch (final Exception e)
		{
			// The failure is logged before rethrowing. IOExceptions pass through unchanged and
			// others are wrapped; for example, port 70000 makes InetSocketAddress throw
			// IllegalArgumentException, which is wrapped.
			IRGAnalytics.logEvent("AndroidHttpRequestEngine_CreateFailed", "Exception", e.toString());
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	@Override
	public void disconnect()
	{
		this.urlConnection.disconnect();
	}

	@Override
	public InputStream getErrorStream()
	{
		// HttpURLConnection returns null here when the server sent no error body or the request
		// has not failed.
		return this.urlConnection.getErrorStream();
	}

	@Override
	public String getHeaderField(final String header)
	{
		return this.urlConnection.getHeaderField(header);
	}

	@Override
	public long getHeaderFieldDate(final String header, final long defaultValue)
	{
		return this.urlConnection.getHeaderFieldDate(header, defaultValue);
	}

	@Override
	public int getHeaderFieldInt(final String header, final int defaultValue)
	{
		return this.urlConnection.getHeaderFieldInt(header, defaultValue);
	}

	@Override
	public Map<String, List<String>> getHeaderFields()
	{
		return this.urlConnection.getHeaderFields();
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		// This connects if needed, and for status 400 and above it throws; the body is then read
		// through getErrorStream.
		return this.urlConnection.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException
	{
		// setDoOutput(true) must be called first, or HttpURLConnection throws ProtocolException.
		return this.urlConnection.getOutputStream();
	}

	@Override
	public String getRequestProperty(final String field)
	{
		return this.urlConnection.getRequestProperty(field);
	}

	@Override
	public int getResponseCode() throws IOException
	{
		return this.urlConnection.getResponseCode();
	}

	@Override
	public String getResponseMessage() throws IOException
	{
		return this.urlConnection.getResponseMessage();
	}

	@Override
	public void setChunkedStreamingMode(final int chunkLength)
	{
		// Like setFixedLengthStreamingMode, this must be called before the connection is made.
		this.urlConnection.setChunkedStreamingMode(chunkLength);
	}

	@Override
	public void setConnectTimeout(final int millis)
	{
		this.urlConnection.setConnectTimeout(millis);
	}

	@Override
	public void setDoInput(final boolean doInput)
	{
		this.urlConnection.setDoInput(doInput);
	}

	@Override
	public void setDoOutput(final boolean doOutput)
	{
		this.urlConnection.setDoOutput(doOutput);
	}

	@Override
	public void setFixedLengthStreamingMode(final int contentLength)
	{
		this.urlConnection.setFixedLengthStreamingMode(contentLength);
	}

	@Override
	public void setIfModifiedSince(final long ifModifiedSince)
	{
		this.urlConnection.setIfModifiedSince(ifModifiedSince);
	}

	@Override
	public void setInstanceFollowRedirects(final boolean followRedirects)
	{
		this.urlConnection.setInstanceFollowRedirects(followRedirects);
	}

	@Override
	public void setReadTimeout(final int millis)
	{
		this.urlConnection.setReadTimeout(millis);
	}

	@Override
	public void setRequestProperty(final String field, final String newValue)
	{
		// Must be called before connecting; HttpURLConnection rejects request properties once
		// connected.
		this.urlConnection.setRequestProperty(field, newValue);
	}

	@Override
	public void setUseCaches(final boolean allowCaches)
	{
		this.urlConnection.setUseCaches(allowCaches);
	}

	@Override
	public void trustAllCerts()
	{
		// Has an effect only on HTTPS connections and only before connecting; on plain HTTP it
		// does nothing.
		if (this.urlConnection instanceof HttpsURLConnection)
			((HttpsURLConnection) this.urlConnection).setSSLSocketFactory(AndroidHttpRequestEngine.getTrustedFactory());
	}

	@Override
	public void trustAllHosts()
	{
		// As with trustAllCerts, only HTTPS connections are changed; on others the call does
		// nothing.
		if (this.urlConnection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) this.urlConnection).setHostnameVerifier(AndroidHttpRequestEngine.getTrustedVerifier());
        }
	}
}
