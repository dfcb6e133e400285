package com.taobao.newxp.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs from the ad servers.
 */
public class MMUDataService {
	public enum REQUEST_MODE {
		FIRST
	}

	/** HTTP status of the last request, 0 when the server could not be reached. */
	protected int status;

	/** GETs url on the calling thread; the reply's text when the status is 200, else null. */
	public String request(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// getResponseCode connects and sends the request.
			status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Also 0 when the status was read but the body then failed to arrive.
			status = 0;
			return null;
		}
	}
}
