package com.melvivik.android.etext.webservice;

import android.util.Base64;

import com.melvivik.android.etext.model.UserBook;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.simpleframework.xml.core.Persister;

/**
 * The reader's server: sign-in and the user's book list.
 */
public class WebService
{
	private final String serverUrl;
	private String userName;
	private Session currentSession;

	/**
	 * @param serverUrl the server's address, ending in "/"
	 */
	public WebService(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/**
	 * Signs the user in and keeps the answer as the current session. A user the server refuses
	 * ends in an IOException, and the current session stays as it was.
	 */
	public Session login(String userName, String password) throws Exception {
		String credentials = Base64.encodeToString((userName + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
		currentSession = read(Session.class, "session/" + URLEncoder.encode(userName, "UTF-8") + ".xml", "Basic " + credentials);
		this.userName = userName;
		return currentSession;
	}

	public Session getCurrentSession() {
		return currentSession;
	}

	/**
	 * The signed-in user's user books.
	 */
	public UserBook.UserBookList getUserBookList() throws Exception {
		return read(UserBook.UserBookList.class, "userbooks/" + URLEncoder.encode(userName, "UTF-8") + ".xml", null);
	}

	private <T> T read(Class<T> type, String path, String authorization) throws Exception {
		InputStream in = open(serverUrl + path, authorization);
		try {
			return new Persister().read(type, in);
		} finally {
			in.close();
		}
	}

	/**
	 * Opens a GET of the URL. An answer other than 200 OK ends in an IOException.
	 */
	public static InputStream open(String url, String authorization) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (authorization != null) {
			connection.setRequestProperty("Authorization", authorization);
		}
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("The server refused " + url + ": HTTP " + connection.getResponseCode());
		}
		return connection.getInputStream();
	}
}
