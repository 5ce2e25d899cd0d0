/*
 * Sends a list of ids to the server to get the matching platform ids. The ids become a JSON array,
 * whose text is Base64 encoded, URI escaped and appended as a content parameter to the model's URL
 * with uid, token and type 3. A shared progress dialog shows while the request runs on a queue
 * created on the first call. The whole JSON response text, or an error with code -3, goes to the
 * Share listener.
 */
package com.ixnovio.platform.api.share;

import android.app.Activity;
import android.net.Uri;

import com.ixnovio.platform.KNPlatform;
import com.ixnovio.platform.android.volley.RequestQueue;
import com.ixnovio.platform.android.volley.Response;
import com.ixnovio.platform.android.volley.VolleyError;
import com.ixnovio.platform.android.volley.toolbox.Volley;
import com.ixnovio.platform.api.requestmodel.FaceBookID2Kick9IDModel;
import com.ixnovio.platform.helper.Base64;
import com.ixnovio.platform.helper.KLog;
import com.ixnovio.platform.helper.http.CustomVolleyRequest;
import com.ixnovio.platform.helper.ui.CustomProgressDialog;
import com.ixnovio.platform.login.VariableManager;
import com.ixnovio.platform.resource.KNPlatformResource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceBookID2Kick9ID {
	
	public static final String TAG = "FaceBookID2Kick9ID";

	public static void getK9IdsFromFacebookIds(
			final ArrayList<String> array,
			final Share.FindKick9IDsFromFaceBookIDsListener listener) {

		// array must not be null; this call throws NullPointerException before any request is
		// built.
		KLog.d(TAG, array.toString());

		FaceBookID2Kick9IDModel model = new FaceBookID2Kick9IDModel();
		model.setBasicParams();

		Response.ErrorListener error_listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				com.ixnovio.platform.api.Error err = new com.ixnovio.platform.api.Error();
				KLog.e(TAG, error.toString());
				err.setCode(-3);
				err.setMessage(KNPlatformResource.getInstance().getString(KNPlatform.getInstance()
						.getRootActivity(), "k9_openapi_bad_response"));
				// The VolleyError is only logged; the listener gets a fixed code and message.
				listener.onError(err);
			}
		};

		String uid = VariableManager.getInstance().getUserId();
		String token = VariableManager.getInstance().getToken();

		model.setUid(uid);
		model.setToken(token);
		model.setType(3);
		KLog.d(TAG, model.toUrl());

		// Ids keep their order, so ["a","b"] gives the text ["a","b"]; an exception here is
		// swallowed and the array sent as filled so far.
		JSONArray json_array = new JSONArray();
		try {
			for (int i = 0; i < array.size(); i++) {
				json_array.put(array.get(i));
			}
		} catch (Exception e) {
		}

		KLog.d(TAG, "array=" + json_array.toString().trim());
		// getBytes() uses the platform's default charset.
		byte[] bytes = json_array.toString().trim().getBytes();
		bytes = Base64.encode(bytes, Base64.DEFAULT);
		// Escapes Base64 characters such as '+', '/' and '=' so the text can sit in a query value;
		// the second argument names characters left unescaped.
		String encoded = Uri.encode(new String(bytes), "UTF-8");

		final Activity activity = KNPlatform.getInstance().getRootActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// While an earlier call's dialog is still showing it is kept, and no second one is
				// created.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					return;
				}
				loadingDialog = new CustomProgressDialog(activity);
				loadingDialog.setCancelable(false);
				loadingDialog.setCanceledOnTouchOutside(false);
				try {
					loadingDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		StringBuilder sb = new StringBuilder(model.toUrl());
		// Joined with '&' because the model URL already carries its query parameters.
		sb.append("&content=").append(encoded);
		KLog.d(TAG, "url=" + sb.toString());

		CustomVolleyRequest request = new CustomVolleyRequest(sb.toString(), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loadingDialog.dismiss();
				listener.onComplete(response.toString());
			}
		}, error_listener);

		// Created and started only on the first call; later calls only add to it.
		if (mQueue == null) {
			mQueue = Volley.getInstance()
					.newRequestQueue(KNPlatform.getInstance().getRootActivity().getApplicationContext());
			mQueue.start();
		}
		mQueue.add(request);
	}

	/**
	 * A single dialog is shared by all calls; while it shows, a later call reuses it, and the
	 * first callback dismisses it.
	 */
	private static CustomProgressDialog loadingDialog;

	/** One queue, started once, serves every lookup. */
	private static RequestQueue mQueue;
}
