/*
 * Sends a form-encoded POST and returns the response body as text, or null on any non-2xx status
 * or I/O failure. doPost builds the body, rewrites the target through replaceServer using the
 * schoolmanagement.server system property, writes the form, and reads the reply as UTF-8.
 * WebSocketConnection also reuses replaceServer for the chat address.
 */
package com.melrario.schoolmanagement.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

import com.melrario.schoolmanagement.util.L;

/**
 * HTTP表单提交
 */
public class WebConnection {
	/** 系统属性：设置后替换请求地址的协议、主机和端口，如 http://127.0.0.1:8080 */
	public static final String SERVER_PROPERTY = "schoolmanagement.server";

	public static String doPost(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				// The separator goes before every pair except the first, for example a=1&b=2.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				// A null value still sends the name with an empty value, for example key=.
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(replaceServer(url, System.getProperty(SERVER_PROPERTY))).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Integer division maps any status from 200 to 299 to 2. Anything else returns null
			// without reading the body.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			L.i("WebConnection", "请求失败：" + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null returns.
				conn.disconnect();
			}
		}
	}

	/**
	 * 用 server（协议://主机:端口）替换 url 的协议、主机和端口；server 为空时原样返回
	 */
	public static String replaceServer(String url, String server) {
		if (server == null || server.length() == 0) {
			return url;
		}
		URI u = URI.create(url);
		String rest = u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
		return server.replaceAll("/+$", "") + rest;
	}
}
