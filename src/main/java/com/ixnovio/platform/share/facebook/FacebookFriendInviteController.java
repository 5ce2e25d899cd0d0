/*
 * Drives Facebook social features through one shared controller. It shows game-request and
 * app-invite dialogs, follows the request id that arrives in a launching link, and wraps Graph API
 * calls that list friends and requests or delete them. Results reach callers in three ways: static
 * listeners on Share, callbacks from KNPlatformListener, or listener objects passed in. Each
 * dialog entry point first creates a fresh callbackManager, so the dialog built later, possibly
 * after a login, registers on it. When there is no access token, several entry points log in
 * through FacebookShareBindController and resume from its share callback.
 */
package com.ixnovio.platform.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.ixnovio.platform.KNPlatform;
import com.ixnovio.platform.KNPlatformListener;
import com.ixnovio.platform.api.Error;
import com.ixnovio.platform.api.share.FaceBookID2Kick9ID;
import com.ixnovio.platform.api.share.FacebookFriend;
import com.ixnovio.platform.api.share.FacebookFriendInviteItem;
import com.ixnovio.platform.api.share.FacebookRequestItem;
import com.ixnovio.platform.api.share.Share;
import com.ixnovio.platform.api.share.Share.FacebookAuthFriendListListener;
import com.ixnovio.platform.api.share.Share.FacebookDeleteRequestListener;
import com.ixnovio.platform.api.share.Share.FacebookFriendListListener;
import com.ixnovio.platform.api.share.Share.FacebookGetRequestDetailListener;
import com.ixnovio.platform.api.share.Share.FacebookGetRequestListListener;
import com.ixnovio.platform.api.share.Share.FindKick9IDsFromFaceBookIDsListener;
import com.ixnovio.platform.helper.KLog;
import com.ixnovio.platform.login.facebook.FacebookShareBindController;
import com.ixnovio.platform.login.facebook.FacebookShareBindController.FacebookShareBindCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFriendInviteController {

	private static final String TAG = "FacebookFriendInviteController";
	
	/**
	 * Request codes under which the dialogs register their callbacks. Both are public and not
	 * final, so a reassigned value applies only to dialogs registered after the change.
	 */
	public static int FACEBOOK_FRIEND_INVITE_REQUEST_CODE = 9704;
	public static int FACEBOOK_APP_INVITE_REQUEST_CODE = 9705;
	/**
	 * Set true when an invite dialog flow starts and false when its success, cancel or error is
	 * handled. This class only writes it.
	 */
	public boolean isRegistered = false;
	/**
	 * Static flag that appInvite sets true just before showing its dialog. Each app-invite
	 * callback sets it back to false, so it is true only while that dialog is unresolved. This
	 * class never reads it.
	 */
	public static boolean isCancel = false;
	private Context mContext;
	private static FacebookFriendInviteController instance;

	/**
	 * Stays null until a dialog flow runs. Each flow then replaces it, and a dialog registers on
	 * whichever manager is current when the dialog is built.
	 */
	private CallbackManager callbackManager;
	/**
	 * Holds the most recent game-request dialog. Each do-method overwrites it.
	 */
	private GameRequestDialog requestDialog;

	private FacebookFriendInviteController() {
	}

	public void setmContext(Context _mContext){
		mContext = _mContext;
	}
	/**
	 * Lazily creates the single shared instance. The method is synchronized so that two threads
	 * calling at once cannot each create one. All state lives on this one object, so overlapping
	 * flows share callbackManager, requestDialog and isRegistered.
	 */
	public static synchronized FacebookFriendInviteController getInstance() {
		if (instance == null) {
			instance = new FacebookFriendInviteController();
		}
		return instance;
	}

	/**
	 * Returns null before any dialog or app-invite flow has created a manager.
	 */
	public CallbackManager getCallbackManager() {
		return callbackManager;
	}

	/**
	 * Reports a user cancel to the static invite listener, if one is set, as an error with code -7
	 * and message "cancel". It then finishes the activity and clears isRegistered. SDK errors in
	 * the dialog callbacks also use code -7, so a listener can tell a cancel from an error only by
	 * the message.
	 */
	public void dispatchCancel(Activity activity) {
		KLog.d(TAG, "onCancel");
		Error e = new Error();
		e.setCode(-7);
		e.setMessage("cancel");
		if (Share.facebookFriendInviteListener != null) {
			Share.facebookFriendInviteListener.onError(e);
		}
		activity.finish();
		isRegistered = false;
	}

	/**
	 * Forwards the given error unchanged to the static invite listener if it is set, then finishes
	 * the activity and clears isRegistered. Used for login failures, which carry the login's own
	 * code, and for dialog errors, which carry -7.
	 */
	public void dispatchError(Activity activity, Error e) {
		KLog.d(TAG, "onError :" + e.getMessage());
		if (Share.facebookFriendInviteListener != null) {
			Share.facebookFriendInviteListener.onError(e);
		}
		activity.finish();
		isRegistered = false;
	}

	/**
	 * Starts a plain game-request flow. With no current token, the dialog is shown only from the
	 * login callback's share(). A login failure goes to dispatchError with the code and message
	 * the login reported.
	 */
	public void inviteFriendDialog(final Activity activity, final Handler handler, final FacebookFriendInviteItem item) {
		isRegistered = true;
		callbackManager = CallbackManager.Factory.create();
		if (AccessToken.getCurrentAccessToken() == null) {
			FacebookShareBindController.getInstance().login(activity, handler, true, new FacebookShareBindCallback() {

				@Override
				public void share() {
					doInviteFriendDialog(activity, handler, item);
				}

				@Override
				public void error(int code, String msg) {
					KLog.d(TAG, "onError " + msg);
					Error e = new Error();
					e.setCode(code);
					e.setMessage(msg);
					dispatchError(activity, e);
				}

			});
		} else {
			doInviteFriendDialog(activity, handler, item);
		}
	}

	/**
	 * Same login-then-show flow as inviteFriendDialog, ending in doInviteFriendDialogWithSendGift.
	 * That method builds the same dialog as the plain one, including the SEND action when an
	 * object id is present.
	 */
	public void inviteFriendDialogWithSendGift(final Activity activity, final Handler handler, final FacebookFriendInviteItem item) {
		isRegistered = true;
		callbackManager = CallbackManager.Factory.create();
		if (AccessToken.getCurrentAccessToken() == null) {
			FacebookShareBindController.getInstance().login(activity, handler, true, new FacebookShareBindCallback() {

				@Override
				public void share() {
					doInviteFriendDialogWithSendGift(activity, handler, item);
				}

				@Override
				public void error(int code, String msg) {
					KLog.d(TAG, "onError " + msg);
					Error e = new Error();
					e.setCode(code);
					e.setMessage(msg);
					dispatchError(activity, e);
				}

			});
		} else {
			doInviteFriendDialogWithSendGift(activity, handler, item);
		}
	}

	/**
	 * Same login-then-show flow, ending in doInviteFriendDialogWithAskForHelp. The only difference
	 * there is that an object id gives the ASKFOR action type.
	 */
	public void inviteFriendDialogWithAskForHelp(final Activity activity, final Handler handler, final FacebookFriendInviteItem item) {
		isRegistered = true;
		callbackManager = CallbackManager.Factory.create();
		if (AccessToken.getCurrentAccessToken() == null) {
			FacebookShareBindController.getInstance().login(activity, handler, true, new FacebookShareBindCallback() {

				@Override
				public void share() {
					doInviteFriendDialogWithAskForHelp(activity, handler, item);
				}

				@Override
				public void error(int code, String msg) {
					KLog.d(TAG, "onError " + msg);
					Error e = new Error();
					e.setCode(code);
					e.setMessage(msg);
					dispatchError(activity, e);
				}

			});
		} else {
			doInviteFriendDialogWithAskForHelp(activity, handler, item);
		}
	}

	/**
	 * Builds the game-request dialog, registers its callbacks under
	 * FACEBOOK_FRIEND_INVITE_REQUEST_CODE and shows it. Registration comes before show so that the
	 * result forwarded through callbackManager finds a callback.
	 */
	private void doInviteFriendDialog(final Activity activity, final Handler handler, FacebookFriendInviteItem item) {
		requestDialog = new GameRequestDialog(activity);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				KLog.d(TAG, "onSuccess ");
				KLog.d("result-to",result.getRequestRecipients().toString()+"----"+result.getRequestId() );
				if (Share.facebookFriendInviteListener != null) {
					// Only the request id is passed on; the recipients are logged but not
					// delivered to the listener.
					Share.facebookFriendInviteListener.onComplete(result.getRequestId());
				}
				activity.finish();
				isRegistered = false;

			}

			@Override
			public void onCancel() {
				dispatchCancel(activity);
			}

			@Override
			public void onError(FacebookException error) {
				KLog.d(TAG, "onError " + error.getMessage());
				Error e = new Error();
				e.setCode(-7);
				e.setMessage(error.getMessage());
				dispatchError(activity, e);
			}
		}, FACEBOOK_FRIEND_INVITE_REQUEST_CODE);
		// Each field is set only when it is non-empty, so a null or empty value leaves the
		// builder's default instead of an empty field.
		GameRequestContent.Builder builder = new GameRequestContent.Builder();

		if (!TextUtils.isEmpty(item.getMessage())) {
			builder.setMessage(item.getMessage());
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			builder.setTitle(item.getTitle());
		}
		if (!TextUtils.isEmpty(item.getTo())) {
			builder.setTo(item.getTo());
		}
		if (!TextUtils.isEmpty(item.getData())) {
			builder.setData(item.getData());
		}
		// An object id turns the request into a SEND action for that object; without one, no
		// action type is set. For example, object id "x" with title "t" yields a SEND request for
		// "x" titled "t".
		if (!TextUtils.isEmpty(item.getObjectId())) {
			builder.setActionType(GameRequestContent.ActionType.SEND);
			builder.setObjectId(item.getObjectId());
		}
		requestDialog.show(builder.build());
	}

	private void doInviteFriendDialogWithSendGift(final Activity activity, final Handler handler, FacebookFriendInviteItem item) {
		requestDialog = new GameRequestDialog(activity);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				KLog.d(TAG, "onSuccess ");
				KLog.d("result-to",result.getRequestRecipients().toString()+"----"+result.getRequestId() );
				if (Share.facebookFriendInviteListener != null) {
					Share.facebookFriendInviteListener.onComplete(result.getRequestId());
				}
				activity.finish();
				isRegistered = false;

			}

			@Override
			public void onCancel() {
				dispatchCancel(activity);
			}

			@Override
			public void onError(FacebookException error) {
				KLog.d(TAG, "onError " + error.getMessage());
				Error e = new Error();
				e.setCode(-7);
				e.setMessage(error.getMessage());
				dispatchError(activity, e);
			}
		}, FACEBOOK_FRIEND_INVITE_REQUEST_CODE);

		GameRequestContent.Builder builder = new GameRequestContent.Builder();

		if (!TextUtils.isEmpty(item.getMessage())) {
			builder.setMessage(item.getMessage());
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			builder.setTitle(item.getTitle());
		}
		if (!TextUtils.isEmpty(item.getTo())) {
			builder.setTo(item.getTo());
		}
		if (!TextUtils.isEmpty(item.getData())) {
			builder.setData(item.getData());
		}
		if (!TextUtils.isEmpty(item.getObjectId())) {
			builder.setActionType(GameRequestContent.ActionType.SEND);
			builder.setObjectId(item.getObjectId());
		}
		requestDialog.show(builder.build());
	}

	private void doInviteFriendDialogWithAskForHelp(final Activity activity, final Handler handler, FacebookFriendInviteItem item) {
		requestDialog = new GameRequestDialog(activity);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				KLog.d(TAG, "onSuccess ");
				KLog.d("result-to",result.getRequestRecipients().toString()+"----"+result.getRequestId() );
				if (Share.facebookFriendInviteListener != null) {
					Share.facebookFriendInviteListener.onComplete(result.getRequestId());
				}
				activity.finish();
				isRegistered = false;

			}

			@Override
			public void onCancel() {
				dispatchCancel(activity);
			}

			@Override
			public void onError(FacebookException error) {
				KLog.d(TAG, "onError " + error.getMessage());
				Error e = new Error();
				e.setCode(-7);
				e.setMessage(error.getMessage());
				dispatchError(activity, e);
			}
		}, FACEBOOK_FRIEND_INVITE_REQUEST_CODE);
		GameRequestContent.Builder builder = new GameRequestContent.Builder();

		if (!TextUtils.isEmpty(item.getMessage())) {
			builder.setMessage(item.getMessage());
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			builder.setTitle(item.getTitle());
		}
		if (!TextUtils.isEmpty(item.getTo())) {
			builder.setTo(item.getTo());
		}
		if (!TextUtils.isEmpty(item.getData())) {
			builder.setData(item.getData());
		}
		if (!TextUtils.isEmpty(item.getObjectId())) {
			// ASKFOR instead of SEND is the only change from the other two builders.
			builder.setActionType(GameRequestContent.ActionType.ASKFOR);
			builder.setObjectId(item.getObjectId());
		}
		requestDialog.show(builder.build());
	}

	/**
	 * Returns true only when the launching intent has a data URI with a request_ids parameter.
	 * Only null is rejected, so a parameter present with no value still counts.
	 */
	public boolean hasIntent(Activity activity) {
		Intent intent = activity.getIntent();
		Uri data = intent.getData();
		String request_ids = null;
		if (data != null) {
			request_ids = data.getQueryParameter("request_ids");
			if (request_ids != null) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Only logs. It reads the App Links target URL, the app link data and the extras from the
	 * activity's intent through Bolts. Each bundle's keys and values are written to the info log;
	 * nothing is returned or stored.
	 */
	public void getAppLink(Activity activity) {
		Uri targetUrl = AppLinks.getTargetUrl(activity.getIntent());
		Bundle al_bundle = AppLinks.getAppLinkData(activity.getIntent());
		Bundle ex_bundle = AppLinks.getAppLinkExtras(activity.getIntent());
		
		if (targetUrl != null) {
			KLog.i(TAG, "Target URL: " + targetUrl.toString());
		}
		if (al_bundle != null) {
			for (String key : al_bundle.keySet()) {
				Object value = al_bundle.get(key);
				KLog.i(TAG, "key: " + key + "===value:" + value.toString());
			}
		}
		if (ex_bundle != null) {
			for (String key : ex_bundle.keySet()) {
				Object value = ex_bundle.get(key);
				KLog.i(TAG, "key: " + key + "===value:" + value.toString());
			}
		}
	}

	/**
	 * Handles a launch from a Facebook link. It reads the data URI of the platform root activity's
	 * intent, not that of the activity passed in, and expects that URI to be present, because
	 * data.toString() runs before any check. Any gift payload in content is forwarded first, then
	 * only the first request id is followed.
	 */
	public void getIntent(final Activity activity, final Handler handler) {
		
		Intent intent = KNPlatform.getInstance().getRootActivity().getIntent();
		Uri data = intent.getData();
		
		KLog.d(TAG, "getIntent:"+Uri.decode(KNPlatform.getInstance().getRootActivity().getIntent().toURI()));
		KLog.d(TAG, Uri.decode(data.toString()));

		String request_ids = null;
		
		String content = data.getQueryParameter("content");
		
		// split(":") drops trailing empty strings, so "gift:" yields one part and is skipped. A
		// content of ":b" splits into "" and "b" and forwards "b".
		if (!TextUtils.isEmpty(content) && content.split(":").length > 1){
			// Only the text between the first and second colon is forwarded; for example, "a:b"
			// forwards "b". A content with nothing after its first colon forwards nothing.
			String[] parts = content.split(":");
			KLog.d(TAG, "callback gift:"+parts[1]);
			
	        KNPlatformListener listener = KNPlatformListener.getInstance();
	        // The callback may be absent, and then the gift text is dropped without notice.
	        KNPlatformListener.PlatformCallback callback = listener.getPlatformCallback(KNPlatformListener.TYPE.FACEBOOK_FRIEND_INVITE);
	        if (callback != null) {
	            callback.onFacebookFriendInviteGift(parts[1]);
	        }			
		}
		
		request_ids = data.getQueryParameter("request_ids");
		if (request_ids != null) {
			// Only the first id of a comma-separated list is handled. For "111,222" only "111" is
			// looked up.
			String[] eachRequest = request_ids.split(",");
			request_ids = eachRequest[0];
			handleRequest(activity, handler, request_ids);
			// Message 11 is sent right after handleRequest starts, without waiting for the Graph
			// lookup or a login to finish.
			handler.sendEmptyMessage(11);

		} else {
			// No request to follow, so the activity is finished at once. The other branch finishes
			// it later from the asynchronous callbacks.
			activity.finish();
		}
	}

	/**
	 * Makes sure a token exists before reading the request. Without one, it logs in with a null
	 * handler and a false flag and, on success, calls itself again. That retry only reaches
	 * getRequestData if the login left a current token. A login error only finishes the activity,
	 * and no listener is told.
	 */
	private void handleRequest(final Activity activity, final Handler handler, final String requestId) {
		if (AccessToken.getCurrentAccessToken() == null) {
			FacebookShareBindController.getInstance().login(activity, null, false, new FacebookShareBindCallback() {

				@Override
				public void share() {
					KLog.d(TAG, "callback");
					handleRequest(activity, handler, requestId);
				}

				@Override
				public void error(int code, String msg) {
					activity.finish();
				}
			});
		} else {
			getRequestData(activity, requestId);
		}
	}

	/**
	 * Fetches the request object by id as a batch of one Graph request. When the reply has a data
	 * field, that text goes to the FACEBOOK_FRIEND_INVITE platform callback and the request is
	 * then deleted. Every other outcome, including a missing body or a JSON error, just finishes
	 * the activity.
	 */
	private void getRequestData(final Activity activity, final String requestId) {
		KLog.d(TAG, "get request data");
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), requestId, null, HttpMethod.GET, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				try {
					JSONObject user = response.getJSONObject();
					FacebookRequestError error = response.getError();
					KLog.d(TAG, "graph user on response:" + response.toString());
					if (user != null) {
						// getString throws when data is absent, so that case ends in the catch
						// block, which finishes the activity.
						if (user.getString("data") != null) {

							String data = user.getString("data");
							KLog.d(TAG, "data:" + data);
							KNPlatformListener listener = KNPlatformListener.getInstance();
							KNPlatformListener.PlatformCallback callback = listener.getPlatformCallback(KNPlatformListener.TYPE.FACEBOOK_FRIEND_INVITE);
							// The callback is used without a null check, so a
							// FACEBOOK_FRIEND_INVITE callback must be registered before a link
							// carrying request data arrives.
							callback.onFacebookFriendInviteData(data);
							deleteRequest(activity, requestId);
						} else {

							if (error != null) {
								activity.finish();
							}else {
								activity.finish();
							}
						}
					} else {
						KLog.d(TAG, "graph user is null");
						activity.finish();
					}
				} catch (JSONException e) {
					activity.finish();
					e.printStackTrace();
				}
			}
		});
		GraphRequest.executeBatchAsync(request);

	}

	/**
	 * Finishes the activity first, then sends the delete. The reply is only logged and reported to
	 * no listener, so callers never learn whether the delete succeeded.
	 */
	private void deleteRequest(Activity activity, final String inRequestId) {
		activity.finish();
		KLog.d(TAG, "delete user");
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), inRequestId, null, HttpMethod.DELETE, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				KLog.d(TAG, "response:" + response.toString());
				KLog.d(TAG, "deleted:" + inRequestId);

			}
		});
		GraphRequest.executeBatchAsync(request);
	}
	
	/**
	 * Pages through /me/friends with limit and offset given as decimal strings that must parse as
	 * int. With no current token, it does nothing and never calls the listener. If the summary's
	 * total_count exceeds limit, it repeats the query with limit raised to that total and the same
	 * offset. For example, limit "10" with a total of 25 retries once with limit "25".
	 */
	public void facebookFriendList(final String limit, final String offset, final FacebookFriendListListener facebookFriendListener) {

		if (AccessToken.getCurrentAccessToken() != null){

		Bundle param = new Bundle();
		// Email, birthday and website are requested here but never copied into the results.
		param.putString("fields", "name,id,picture,link,gender,email,birthday,first_name,last_name,website");
			param.putString("limit", limit);
			param.putString("offset", offset);
		KLog.d(TAG, limit+","+offset+",start"+","); 
		GraphRequest userRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/friends",param, HttpMethod.GET, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				KLog.d(TAG, response.toString());
				if ( response != null ) {

					List<FacebookFriend> friendList = new ArrayList<FacebookFriend>();
					String name = "";
					String id ="";
					String gender = "" ;
					String link = "" ;
					String picture = "";
					String last_name = "";
					String first_name = "";

					JSONArray friendListArray = null;
					try {
						if (response.getJSONObject() != null){
							// A reply without summary throws here and is reported as error code 1
							// with the exception's message.
							JSONObject summary_total = response.getJSONObject().getJSONObject("summary");
							// optInt gives 0 when total_count is missing, so such a reply takes
							// the single-page branch.
							int total = summary_total.optInt("total_count");
							if (total <= Integer.parseInt(limit)){
						friendListArray = response.getJSONObject().getJSONArray("data");
						
						for (int i =0 ;i<friendListArray.length();i++){
							
							name = friendListArray.getJSONObject(i).optString("name");
							id = friendListArray.getJSONObject(i).optString("id");
							// getJSONObject throws for a friend without picture or picture.data,
							// which fails the whole page with code 1.
							picture = friendListArray.getJSONObject(i).getJSONObject("picture").getJSONObject("data").optString("url");
							gender = friendListArray.getJSONObject(i).optString("gender");
							last_name = friendListArray.getJSONObject(i).optString("last_name");
							first_name = friendListArray.getJSONObject(i).optString("first_name");
							link = friendListArray.getJSONObject(i).optString("link");

							FacebookFriend facebookFriend = new FacebookFriend();
							facebookFriend.setId(id);
							facebookFriend.setName(name);
							facebookFriend.setPicture(picture);
							facebookFriend.setLink(link);
							facebookFriend.setLast_name(last_name);
							facebookFriend.setFirst_name(first_name);
							facebookFriend.setGender(gender);
							friendList.add(facebookFriend);
						}
								// The second argument is the next offset: offset "5" with 8
								// friends returned gives 13. The third argument is the number of
								// friends returned.
								facebookFriendListener.onComplete(friendList, friendList.size()+Integer.parseInt(offset),friendList.size());

							}else {
								//total>limit 
								facebookFriendList(String.valueOf(total),offset,facebookFriendListener);
							}
						}else {
							Error error = new Error();
							error.setCode(1);
							error.setMessage("null response");
							facebookFriendListener.onError(error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Error error = new Error();
						error.setCode(1);
						error.setMessage(e.getMessage());
						facebookFriendListener.onError(error);
					}
				}else {
					Error error = new Error();
					error.setCode(1);
					error.setMessage("null response");
					facebookFriendListener.onError(error);
				}

			}
		});
		userRequest.executeAsync();

	}
	}
	
	
	
	/**
	 * Same as facebookFriendList but against /me/invitable_friends. There is no total_count check,
	 * so exactly one page is returned as the server sent it, and gender and link are not copied.
	 * It also does nothing when no token exists.
	 */
	public void facebookInvitableFriendList(final String limit, final String offset, final FacebookFriendListListener facebookFriendListener) {

		if (AccessToken.getCurrentAccessToken() !=null){
		Bundle param = new Bundle();
		param.putString("fields", "name,id,picture,link,gender,email,birthday,first_name,last_name,website");
			param.putString("limit", limit);
			param.putString("offset", offset);
		KLog.d(TAG, limit+","+offset+",start"+","); 
		GraphRequest userRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/invitable_friends",param, HttpMethod.GET, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				
				KLog.d(TAG, response.toString());
				
				if (!TextUtils.isEmpty(response.toString())){

					List<FacebookFriend> friendList = new ArrayList<FacebookFriend>();

					String name = "";
					String id ="";
					String last_name = "";
					String first_name = "";
					String picture = "";

					JSONArray friendListArray = null;

					try {
						if (response.getJSONObject() != null){
							friendListArray = response.getJSONObject().getJSONArray("data");
							for ( int i =0 ;i<friendListArray.length();i++){
								name = friendListArray.getJSONObject(i).optString("name");
								id = friendListArray.getJSONObject(i).optString("id");
								picture = friendListArray.getJSONObject(i).getJSONObject("picture").getJSONObject("data").optString("url");
								last_name = friendListArray.getJSONObject(i).optString("last_name");
								first_name = friendListArray.getJSONObject(i).optString("first_name");

								FacebookFriend facebookFriend = new FacebookFriend();
								facebookFriend.setId(id);
								facebookFriend.setName(name);
								facebookFriend.setPicture(picture);
								facebookFriend.setLast_name(last_name);
								facebookFriend.setFirst_name(first_name);
								friendList.add(facebookFriend);
							}
							// Next offset and count are computed as in facebookFriendList: offset
							// "0" with 20 entries gives 20 and 20.
							facebookFriendListener.onComplete(friendList, friendList.size()+Integer.parseInt(offset),friendList.size());
						}else {
							Error error = new Error();
							error.setCode(1);
							error.setMessage("null response");
							facebookFriendListener.onError(error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Error error = new Error();
						error.setCode(1);
						error.setMessage(e.getMessage());
						facebookFriendListener.onError(error);
					}
				}else {
					Error error = new Error();
					error.setCode(1);
					error.setMessage("null response");
					facebookFriendListener.onError(error);
				}
				
			}
		});
		userRequest.executeAsync();

	}
	}

	/**
	 * Finds which friends also have platform ids. It pages /me/friends as facebookFriendList does
	 * and sends the leading friend ids to FaceBookID2Kick9ID. Only friends whose id maps to a
	 * non-empty value in the reply's data object are kept, with that value attached through
	 * setK9id. Every ending calls the listener and finishes the activity, except a page whose JSON
	 * has no data array, which does neither.
	 */
	private void doFacebookAuthFriendAuthList(final Activity activity, final Handler handler, final String limit, final String offset, final FacebookAuthFriendListListener facebookFriendListener) {
		KLog.d(TAG, "doFacebookAuthFriendAuthList");
		Bundle param = new Bundle();
		param.putString("fields", "name,id,picture,link,gender,email,birthday,first_name,last_name,website");
		param.putString("limit", limit);
		param.putString("offset", offset);
		KLog.d(TAG, limit+","+offset+",start"+","); 
		GraphRequest userRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/friends",param, HttpMethod.GET, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				KLog.d(TAG, response.toString());
				if ( !TextUtils.isEmpty(response.toString())){
					
					try {
						if (response.getJSONObject() != null){
							JSONObject summary_total = response.getJSONObject().getJSONObject("summary");
							int total = summary_total.optInt("total_count");
							KLog.d(TAG, "total="+total); 
							if (total <= Integer.parseInt(limit)){
								
								if (response.getJSONObject().has("data")){
									
									final JSONArray friendListArray = response.getJSONObject().optJSONArray("data");
									KLog.d(TAG, "data.length="+friendListArray.length()); 
									
									ArrayList<String> fb_ids = new ArrayList<String>();
									// at most the first 20 friends are looked up
									for ( int i =0 ;i<friendListArray.length()  ;i++){
										// Stopping when i exceeds 19 keeps indices 0 to 19. A page
										// of 35 friends therefore sends 20 ids, and friends 20 to
										// 34 can never be matched or returned.
										if (i > 19 ){
											break;
										}
											String id = friendListArray.optJSONObject(i).optString("id");
											fb_ids.add(id);
									}
									// total_count is the number of ids sent, not the friend count,
									// so the match loop checks only ids that were looked up.
									final int total_count = fb_ids.size();
									FaceBookID2Kick9ID.getK9IdsFromFacebookIds(fb_ids, new FindKick9IDsFromFaceBookIDsListener() {
										
										@Override
										public void onError(Error error) {
											
											KLog.d("friends_ids", error.buildJson().toString());
											facebookFriendListener.onError(error);
											activity.finish();
	
										}
										
										@Override
										public void onComplete(String result) {
											
											if(!TextUtils.isEmpty(result)){

												ArrayList<String> result_ids = new ArrayList<String>();

												try {
													JSONObject get_gm_friends = new JSONObject(result);
													// The data object is read only when the error field
													// is the string "0". Any other value gives an empty
													// list, not an error.
													if (get_gm_friends.has("error") && get_gm_friends.optString("error").equals("0")){
														JSONObject data = get_gm_friends.optJSONObject("data");
														for(int i = 0;i<total_count;i++){
															
															// optString gives "" for an id missing from data, so
															// an unmatched id is only logged.
															if(!data.optString(fb_ids.get(i)).equals("")){
																
																result_ids.add(fb_ids.get(i));
																
															}else {
																KLog.d("missing facebook id", "facebook id = "+fb_ids.get(i));
																
															}
														}
														
														List<FacebookFriend> friendList = new ArrayList<FacebookFriend>();
														
														String name = "";
														String id ="";
														String gender = "" ;
														String link = "" ;
														String picture = "";
														String last_name = "";
														String first_name = "";
														
														// Every friend on the page is walked again but kept
														// only when its id matched.
														for ( int i =0 ;i<friendListArray.length();i++){
														
													name = friendListArray.optJSONObject(i).optString("name");
													id = friendListArray.optJSONObject(i).optString("id");
													picture = friendListArray.optJSONObject(i).optJSONObject("picture").optJSONObject("data").optString("url");
													gender = friendListArray.optJSONObject(i).optString("gender");
													last_name = friendListArray.optJSONObject(i).optString("last_name");
													first_name = friendListArray.optJSONObject(i).optString("first_name");
													link = friendListArray.optJSONObject(i).optString("link");
													
													if( result_ids.contains(id)){
													FacebookFriend facebookFriend = new FacebookFriend();
													facebookFriend.setId(id);
													facebookFriend.setName(name);
													facebookFriend.setPicture(picture);
													facebookFriend.setLink(link);
													facebookFriend.setLast_name(last_name);
													facebookFriend.setFirst_name(first_name);
													facebookFriend.setGender(gender);
													// getString finds a value here, because an id is in
													// result_ids only if data held a non-empty value for
													// it.
													facebookFriend.setK9id(data.getString(id));
													friendList.add(facebookFriend);
													}
												}
												 
														
												 // This listener's onComplete takes the list and its
												 // size, with no next offset.
												 facebookFriendListener.onComplete(friendList,friendList.size());
												 activity.finish();
												
													}else {
														List<FacebookFriend> friendList = new ArrayList<FacebookFriend>();
														
														
														 facebookFriendListener.onComplete(friendList,friendList.size());
														 activity.finish();
													}
												} catch (JSONException e1) {
													
													e1.printStackTrace();
													Error error = new Error();
													error.setCode(1);
													error.setMessage(e1.getMessage());
													facebookFriendListener.onError(error);
													activity.finish();
												}

									
										}else {
											List<FacebookFriend> friendList = new ArrayList<FacebookFriend>();
											
											
											 facebookFriendListener.onComplete(friendList,friendList.size());
											 activity.finish();
											
										}
										
									}});
								}
								
							}else {
								
								// Retries with limit widened to the total. The activity stays open
								// until the retry's callbacks finish it.
								doFacebookAuthFriendAuthList(activity,handler,String.valueOf(total),offset,facebookFriendListener);
							}
							
						}else {
							
							Error error = new Error();
							error.setCode(1);
							error.setMessage("null response");
							facebookFriendListener.onError(error);
							activity.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Error error = new Error();
						error.setCode(1);
						error.setMessage(e.getMessage());
						facebookFriendListener.onError(error);
						activity.finish();
					}

				}else {
					Error error = new Error();
					error.setCode(1);
					error.setMessage("null response");
					facebookFriendListener.onError(error);
					activity.finish();
				}

			}
		});
		userRequest.executeAsync();
		
	}
	

	/**
	 * Entry point for the matched friend list. It logs in first when no token exists, then runs
	 * doFacebookAuthFriendAuthList with the static Share.facebookAuthFriendListListener, which is
	 * called without a null check. A login failure goes through dispatchError, so it reaches the
	 * friend-invite listener rather than the friend-list listener.
	 */
	public void facebookAuthFriendListWithLogin(final Activity activity, final Handler handler, final String limit, final String offset){
		KLog.d(TAG, "facebookAuthFriendListWithLogin");

		if (AccessToken.getCurrentAccessToken() == null) {
			FacebookShareBindController.getInstance().login(activity, handler, true, new FacebookShareBindCallback() {

				@Override
				public void share() {
					doFacebookAuthFriendAuthList(activity, handler, limit,offset, Share.facebookAuthFriendListListener);
				}

				@Override
				public void error(int code, String msg) {
					KLog.d(TAG, "onError " + msg);
					Error e = new Error();
					e.setCode(code);
					e.setMessage(msg);
					dispatchError(activity, e);
				}
			});
		} else {
			doFacebookAuthFriendAuthList(activity, handler, limit,offset, Share.facebookAuthFriendListListener);
		}

	}

	/**
	 * Shows the app-invite dialog for the given app link and preview image, with a fresh
	 * callbackManager. Each outcome clears isCancel, tells Share.facebookInviteListener if it is
	 * set, and finishes the activity. Success calls onComplete; error and cancel both call onError
	 * with code -1, and cancel carries the message "Cancel". No token check is made and
	 * isRegistered is untouched.
	 */
	public void appInvite(final Activity activity , String appLinkUrl, String previewImageUrl){
		KLog.e(TAG, "aaa");
		
		callbackManager = CallbackManager.Factory.create();
		
		AppInviteContent.Builder builder = new AppInviteContent.Builder();
		builder.setApplinkUrl(appLinkUrl);
		builder.setPreviewImageUrl(previewImageUrl);
		AppInviteDialog appinvite_dialog = new AppInviteDialog(activity);
		isCancel = true;
		appinvite_dialog.registerCallback(callbackManager,
				new FacebookCallback<AppInviteDialog.Result>() {
					@Override
					public void onSuccess(AppInviteDialog.Result result) {
						isCancel = false;
						if (Share.facebookInviteListener != null) {
							Share.facebookInviteListener.onComplete();
						}
						activity.finish();
					}

					@Override
					public void onError(FacebookException error) {
						isCancel = false;
						Error e = new Error();
						e.setCode(-1);
						e.setMessage(error.getMessage());
						if (Share.facebookInviteListener != null) {
							Share.facebookInviteListener.onError(e);
						}
						activity.finish();
					}

					@Override
					public void onCancel() {
						isCancel = false;
						Error e = new Error();
						e.setCode(-1);
						e.setMessage("Cancel");
						if (Share.facebookInviteListener != null) {
							Share.facebookInviteListener.onError(e);
						}
						activity.finish();
					}
				}, FACEBOOK_APP_INVITE_REQUEST_CODE);
		
		appinvite_dialog.show(builder.build());
	}
	
	/**
	 * Lists the user's pending app requests from /me/apprequests in one call with no paging
	 * parameters. It builds a FacebookRequestItem for each entry that also keeps the raw JSON
	 * object. With no token it does nothing and calls no listener. Any JSON failure discards the
	 * whole list.
	 */
	public void getCurrentFacebookRequestList(final FacebookGetRequestListListener facebookGetRequestListListener){
		
		if (AccessToken.getCurrentAccessToken() != null){
		KLog.d(TAG, "getCurrentFacebookInviteList");
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/apprequests",null, HttpMethod.GET, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				if ( response != null ){
					KLog.d(TAG, response.toString());
					if (response.getJSONObject() != null){

						List<FacebookRequestItem> requestList = new ArrayList<FacebookRequestItem>();
						JSONArray requestArray = null;
						try {
							requestArray = response.getJSONObject().getJSONArray("data");
							for ( int i =0 ;i<requestArray.length();i++){
								FacebookRequestItem requestItem = new FacebookRequestItem();
								requestItem.setId(requestArray.getJSONObject(i).optString("id"));
								// "data" is read only when its text appears somewhere in the
								// serialized item, "from" only when the item has it. "to" and
								// "application" are required, and an item without them gives
								// onError with code -3.
								if (requestArray.getJSONObject(i).toString().contains("data")){
									requestItem.setData(requestArray.getJSONObject(i).optString("data"));
								}
								requestItem.setMessage(requestArray.getJSONObject(i).optString("message"));
								requestItem.setCreatedTime(requestArray.getJSONObject(i).optString("created_time"));

								JSONObject to = requestArray.getJSONObject(i).getJSONObject("to");
								requestItem.setToId(to.optString("id"));
								requestItem.setToName(to.optString("name"));
								if (requestArray.getJSONObject(i).has("from")){
									JSONObject from = requestArray.getJSONObject(i).getJSONObject("from");
									requestItem.setFromId(from.optString("id"));
									requestItem.setFromName(from.optString("name"));
								}

								JSONObject application = requestArray.getJSONObject(i).getJSONObject("application");
								requestItem.setApplicationId(application.optString("id"));
								requestItem.setApplicationName(application.optString("name"));
								requestItem.setApplicationNameSpace(application.optString("namespace"));
								requestItem.setJson(requestArray.getJSONObject(i));
								requestList.add(requestItem);
							}

							facebookGetRequestListListener.onComplete(requestList);
							return ;
						} catch (JSONException e) {
							e.printStackTrace();
							Error error = new Error();
							error.setCode(-3);
							error.setMessage(e.getMessage());
							facebookGetRequestListListener.onError(error);

						}
					}else {
						Error error = new Error();
						error.setCode(-3);
						error.setMessage("null response");
						facebookGetRequestListListener.onError(error);
					}
				}else {
					Error error = new Error();
					error.setCode(-3);
					error.setMessage("null response");
					facebookGetRequestListListener.onError(error);
				}

				return ;
			}
		});
		request.executeAsync();
		
	}
	}

	/**
	 * Deletes a request by prefixing "/" to the id to form the Graph path, so "123" becomes "/123"
	 * and the id must be given without a slash. Any non-null response counts as success, because
	 * getError() is not consulted.
	 */
	public void deleteFacebookRequestById(String requestId,final FacebookDeleteRequestListener facebookDeleteRequestListener){

		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),"/"+requestId,null, HttpMethod.DELETE, new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				if ( response != null ){
					facebookDeleteRequestListener.onComplete();

				}else {
					Error error = new Error();
					error.setCode(-3);
					error.setMessage("null response");
					facebookDeleteRequestListener.onError(error);
				}
			}
		});
		request.executeAsync();

	}
	
	/**
	 * Reads one request by id, using the same "/" prefix. Unlike the list method, to, from and
	 * application are all required here, so a request without a sender fails with code -3. Missing
	 * data and message become "" through optString.
	 */
	public void getFacebookRequestDetailById(String requestId, final FacebookGetRequestDetailListener facebookGetRequestDetailListener){

		
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),"/"+requestId,null, HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				KLog.d(TAG, response.toString());
				if ( response != null ){
					if (response.getJSONObject() != null){
						FacebookRequestItem requestItem = new FacebookRequestItem();
						try {
							requestItem.setId(response.getJSONObject().optString("id"));
							requestItem.setData(response.getJSONObject().optString("data"));
							requestItem.setMessage(response.getJSONObject().optString("message"));
							requestItem.setCreatedTime(response.getJSONObject().optString("created_time"));
							JSONObject to = response.getJSONObject().getJSONObject("to");
							requestItem.setToId(to.optString("id"));
							requestItem.setToName(to.optString("name"));
							JSONObject from = response.getJSONObject().getJSONObject("from");
							requestItem.setFromId(from.optString("id"));
							requestItem.setFromName(from.optString("name"));
							JSONObject application = response.getJSONObject().getJSONObject("application");
							requestItem.setApplicationId(application.optString("id"));
							requestItem.setApplicationName(application.optString("name"));
							requestItem.setApplicationNameSpace(application.optString("namespace"));
							requestItem.setJson(response.getJSONObject());
							facebookGetRequestDetailListener.onComplete(requestItem);
							return ;
						} catch (JSONException e) {
							e.printStackTrace();
							Error error = new Error();
							error.setCode(-3);
							error.setMessage(e.getMessage());
							facebookGetRequestDetailListener.onError(error);
						}

					}else {
						Error error = new Error();
						error.setCode(-3);
						error.setMessage("null response");
						facebookGetRequestDetailListener.onError(error);
					}
				}else {
					Error error = new Error();
					error.setCode(-3);
					error.setMessage("null response");
					facebookGetRequestDetailListener.onError(error);
				}
			}
		});
		request.executeAsync();
	
	}

}
