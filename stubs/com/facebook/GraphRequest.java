// Stand-in for the Facebook SDK's GraphRequest (Facebook's Graph API can't be had here). It does
// real HTTP to the Graph base url in the system property GRAPH_URL_PROPERTY (Facebook's by
// default): the path, then access_token and the parameters, in the query for GET and DELETE and
// as a form for POST. Requests run on a background thread; callbacks run on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GraphRequest {

	public static final String GRAPH_URL_PROPERTY = "facebook.graph.url";

	private static final Executor EXECUTOR = Executors.newCachedThreadPool();

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	/**
	 * Each request is sent on its own and can complete in any order, while the SDK sends them
	 * together as one batch call to Graph.
	 */
	public static void executeBatchAsync(GraphRequest... requests) {
		for (GraphRequest request : requests) {
			request.executeAsync();
		}
	}

	public void executeAsync() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			final GraphResponse response = execute();
			mainHandler.post(() -> {
				if (callback != null) {
					callback.onCompleted(response);
				}
			});
		});
	}

	private GraphResponse execute() {
		try {
			String base = System.getProperty(GRAPH_URL_PROPERTY, "https://graph.facebook.com");
			String url = base.replaceAll("/+$", "") + "/" + graphPath.replaceAll("^/+", "");
			String query = query();
			boolean post = httpMethod == HttpMethod.POST;
			HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
			connection.setRequestMethod(httpMethod.name());
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(query.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
				String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
				return GraphResponse.fromBody(status, body);
			}
		} catch (IOException e) {
			return new GraphResponse(-1, null, new FacebookRequestError(-1, -1, e.toString()));
		}
	}

	private String query() throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		if (accessToken != null) {
			query.append("access_token=").append(URLEncoder.encode(accessToken.getToken(), "UTF-8"));
		}
		for (String key : parameters.keySet()) {
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
		}
		return query.toString();
	}
}
