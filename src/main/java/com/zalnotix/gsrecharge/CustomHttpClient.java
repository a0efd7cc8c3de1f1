/*
 * Performs the app's HTTP GET and form POST calls over HttpURLConnection and returns the response
 * body as a UTF-8 string. Both go through open, which rewrites the URL with mapUrl and sets the
 * timeouts. They then go through read, which drains the body and always disconnects.
 */
package com.zalnotix.gsrecharge;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

public class CustomHttpClient
{
  /**
   * In milliseconds, and applied to both connecting and reading, so each phase can wait up to 30
   * seconds.
   */
  public static final int HTTP_TIMEOUT = 30 * 1000;

  /** With the system property portal.url set (e.g. http://127.0.0.1:8085), every request goes to that base, keeping path and query. */
  public static String mapUrl(String url)
  {
    // Only spaces are escaped here; any other character must already be encoded by the caller.
    url = url.trim().replace(" ", "%20");
    String base = System.getProperty("portal.url");
    if (base == null || base.isEmpty())
    {
      return url;
    }
    URI uri = URI.create(url);
    String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    return base.replaceAll("/+$", "") + rest;
  }

  public static String executeHttpGet(String url) throws Exception
  {
    HttpURLConnection con = open(url);
    return read(con);
  }

  public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception
  {
    HttpURLConnection con = open(url);
    con.setDoOutput(true);
    con.setRequestMethod("POST");
    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    try
    {
      OutputStream out = con.getOutputStream();
      try
      {
        out.write(URLEncodedUtils.format(postParameters, "UTF-8").getBytes("UTF-8"));
      }
      finally
      {
        out.close();
      }
    }
    catch (Exception e)
    {
      // If the body cannot be written, the connection is released here before rethrowing. read
      // normally disconnects, but it is never reached on this path.
      con.disconnect();
      throw e;
    }
    return read(con);
  }

  private static HttpURLConnection open(String url) throws Exception
  {
    HttpURLConnection con = (HttpURLConnection) new URL(mapUrl(url)).openConnection();
    con.setConnectTimeout(HTTP_TIMEOUT);
    con.setReadTimeout(HTTP_TIMEOUT);
    return con;
  }

  private static String read(HttpURLConnection con) throws Exception
  {
    try
    {
      // A status of 400 or more reads the error stream, so an error body is returned as text
      // instead of being thrown. A null error stream yields "".
      InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; in != null && (n = in.read(buf)) > 0; )
      {
        body.write(buf, 0, n);
      }
      return body.toString("UTF-8");
    }
    finally
    {
      con.disconnect();
    }
  }
}
