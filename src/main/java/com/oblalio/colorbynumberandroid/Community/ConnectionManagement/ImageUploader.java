/*
 * Uploads an encoded image with a single blocking HTTP PUT and reports the outcome through the
 * StringResponse callback on the calling thread. postImage opens the connection, streams the
 * bytes, reads the status code and disconnects any connection it opened, whatever the outcome.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement;

import android.graphics.Bitmap;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUploader
{
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int REQUEST_TIMEOUT = 30000;

	public interface StringResponse {
		void onSuccess(String response);
		void onFailure(int error);
	}

	public void postImage(Bitmap.CompressFormat format,
						  byte[] image,
						  String requestURL,
						  StringResponse stringResponse) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(requestURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(REQUEST_TIMEOUT);
			connection.setReadTimeout(REQUEST_TIMEOUT);
			connection.setRequestMethod("PUT");
			connection.setDoOutput(true);
			// Only PNG is labelled image/png; every other format, WEBP included, is sent as
			// image/jpeg.
			if(format == Bitmap.CompressFormat.PNG){
				connection.setRequestProperty("Content-Type", "image/png");
			}else {
				connection.setRequestProperty("Content-Type", "image/jpeg");
			}
			connection.setRequestProperty("Content-Length", "" + image.length);
			// Asks an S3-compatible store to make the uploaded object publicly readable.
			connection.setRequestProperty("x-amz-acl", "public-read");
			DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
			try {
				outputStream.write(image);
				outputStream.flush();
			} finally {
				// Closing in finally releases the stream even when write fails, before the
				// exception reaches the outer catch.
				outputStream.close();
			}
			int responseCode = connection.getResponseCode();
			// Only 200 counts as success, and onSuccess gets null rather than a body; any other
			// status, such as 201, goes to onFailure with that code.
			if(responseCode == HttpURLConnection.HTTP_OK){
				stringResponse.onSuccess(null);
			}else {
				stringResponse.onFailure(responseCode);
			}
		}
		catch (Exception e) {
			ColoringAnalytics.getInstance().onException(e);
			// -1 marks a thrown exception (bad URL, timeout, I/O error) as opposed to an HTTP
			// status code.
			stringResponse.onFailure(-1);
		}
		finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
