package com.project.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts the keys and values, paired by index, as a UTF-8 form and returns the reply body. Any
 * failure returns "NO RESPONSE", the value every caller checks for.
 */
public class GetJson {
	public static String fetchJSON(String url, List<String> keys, List<String> values) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < keys.size(); i++) {
				if (i > 0) {
					form.append("&");
				}
				form.append(URLEncoder.encode(keys.get(i), "UTF-8")).append("=").append(URLEncoder.encode(values.get(i), "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new java.net.URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream outputStream = c.getOutputStream();
			outputStream.write(form.toString().getBytes("UTF-8"));
			outputStream.close();
			InputStream inputStream = c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				body.write(buffer, 0, bufferLength);
			}
			inputStream.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "NO RESPONSE";
		}
	}
}
