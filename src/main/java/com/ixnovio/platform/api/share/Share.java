/*
 * Exposes static entry points that start Facebook sharing, invites, friend and request lookups,
 * leaderboard calls and a like button, plus email and SMS text sharing. Most methods first ask
 * KNPlatform for the root activity and do nothing when there is none. Otherwise they either pack
 * their arguments into Intent extras, with a "type" string, and start KNPlatformShareActivity, or
 * pass the call to FacebookFriendInviteController or FacebookLeaderboardController. Listeners for
 * the intent-based calls sit in public static fields, so each call replaces the listener of the
 * one before. One like-button popup is held in static fields from create until hide.
 */
package com.ixnovio.platform.api.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.facebook.AccessToken;
import com.facebook.share.widget.LikeView;
import com.ixnovio.platform.KNPlatform;
import com.ixnovio.platform.api.ad.AdTrack;
import com.ixnovio.platform.helper.KLog;
import com.ixnovio.platform.resource.KNPlatformResource;
import com.ixnovio.platform.share.activity.KNPlatformShareActivity;
import com.ixnovio.platform.share.facebook.FacebookFriendInviteController;
import com.ixnovio.platform.share.facebook.FacebookLeaderboardController;

import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class Share {

	private static final String TAG = "Share";

	/**
	 * Each string constant here is put under the "type" extra of the intent that its matching
	 * method starts.
	 */
	public static final String FACEBOOK_SHARE_LINK_TYPE = "facebook_share_link";

	public static final String FACEBOOK_SHARE_PHOTO_TYPE = "facebook_share_photo";

	public static final String FACEBOOK_SHARE_VIDEO_TYPE = "facebook_share_video";

	public static final String FACEBOOK_INVITE_FRIEND_TYPE = "facebook_invite_friend";

	public static final String FACEBOOK_SEND_GIFT_TYPE = "facebook_send_gift";

	public static final String FACEBOOK_ASKFOR_HELP_TYPE = "facebook_askfor_help";

	public static final String FACEBOOK_AUTH_FRIEND_TYPE = "facebook_auth_friend";

	public static final String FACEBOOK_PUBLISH_PERMISSIONS = "facebook_publish_permissions";

	public static final String FACEBOOK_SET_LEADERBOARD = "facebook_set_leaderboard";

	public static final String FACEBOOK_APP_INVITE = "facebook_app_invite";

	/**
	 * Shared by the plain invite, send-gift and ask-for-help calls, so starting one of them
	 * replaces the listener of any still pending.
	 */
	public static FacebookFriendInviteListener facebookFriendInviteListener;

	/**
	 * Set only when a root activity exists, unlike the other listener fields, which are set before
	 * that check.
	 */
	public static FacebookAuthFriendListListener facebookAuthFriendListListener;

	public static FacebookSetLeaderboardScoreListener facebookSetLeaderboardScoreListener;

	/**
	 * Also receives the validation error raised by facebookAppInvite before any activity starts.
	 */
	public static FacebookInviteListener facebookInviteListener;

	public static FacebookShareListener shareListener;

	public static void publishFacebookFeed(FacebookShareItem facebookShareItem, FacebookShareListener listener) {
		// Stored before the activity check, so the previous listener is dropped even when nothing
		// starts.
		shareListener = listener;
		Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, KNPlatformShareActivity.class);
			// Extras common to every item kind are added only when non-empty, so an empty value
			// leaves its key out of the intent rather than carrying an empty string.
			if (!TextUtils.isEmpty(facebookShareItem.getPlaceId())) {
				intent.putExtra("placeId",facebookShareItem.getPlaceId());
			}
			if (facebookShareItem.getPeopleIds() != null && facebookShareItem.getPeopleIds().size() > 0) {
				intent.putExtra("peopleIds",facebookShareItem.getPeopleIds());
			}
			if (!TextUtils.isEmpty(facebookShareItem.getContentUrl())) {
				intent.putExtra("contentUrl",facebookShareItem.getContentUrl());
			}
			// The runtime class picks the branch and the type string; a subclass matching none of
			// the three reaches the return below without starting anything, after the listener has
			// already been replaced.
			if (facebookShareItem instanceof FacebookShareLinkItem) {
				intent.putExtra("type", FACEBOOK_SHARE_LINK_TYPE);
				FacebookShareLinkItem facebookShareLinkItem = (FacebookShareLinkItem)facebookShareItem;
				if (!TextUtils.isEmpty(facebookShareLinkItem.getContentTitle())) {
					intent.putExtra("contentTitle", facebookShareLinkItem.getContentTitle());
				}
				if (!TextUtils.isEmpty(facebookShareLinkItem.getContentDescription())) {
					intent.putExtra("contentDescription", facebookShareLinkItem.getContentDescription());
				}
				if (!TextUtils.isEmpty(facebookShareLinkItem.getImageUrl())) {
					intent.putExtra("imageUrl", facebookShareLinkItem.getImageUrl());
				}
			}else if(facebookShareItem instanceof FacebookSharePhotoItem) {
				intent.putExtra("type", FACEBOOK_SHARE_PHOTO_TYPE);
				FacebookSharePhotoItem facebookSharePhotoItem = (FacebookSharePhotoItem)facebookShareItem;
				if (facebookSharePhotoItem.getPhotos() != null && facebookSharePhotoItem.getPhotos().size() > 0) {
					intent.putExtra("photos", facebookSharePhotoItem.getPhotos());
				}
			}else if(facebookShareItem instanceof FacebookShareVideoItem) {
				intent.putExtra("type", FACEBOOK_SHARE_VIDEO_TYPE);
				FacebookShareVideoItem facebookShareVideoItem = (FacebookShareVideoItem)facebookShareItem;
				if (!TextUtils.isEmpty(facebookShareVideoItem.getContentTitle())) {
					intent.putExtra("contentTitle", facebookShareVideoItem.getContentTitle());
				}
				if (!TextUtils.isEmpty(facebookShareVideoItem.getContentDescription())) {
					intent.putExtra("contentDescription", facebookShareVideoItem.getContentDescription());
				}
				if (!TextUtils.isEmpty(facebookShareVideoItem.getVideoUrl())) {
					intent.putExtra("videoUrl", facebookShareVideoItem.getVideoUrl());
				}
				if (!TextUtils.isEmpty(facebookShareVideoItem.getPreviewPhoto())) {
					intent.putExtra("previewPhoto", facebookShareVideoItem.getPreviewPhoto());
				}
			}else {
				return;
			}
			activity.startActivity(intent);
		}
    }

    /**
     * Copies only the non-empty fields of the item into extras; the send-gift and ask-for-help
     * variants below build the same extras and differ only in the type string.
     */
    public static void inviteFacebookFriend(FacebookFriendInviteItem facebookFriendInviteItem, FacebookFriendInviteListener listener) {
		facebookFriendInviteListener = listener;
		Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, KNPlatformShareActivity.class);
			intent.putExtra("type", FACEBOOK_INVITE_FRIEND_TYPE);
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getTitle())) {
				intent.putExtra("title",facebookFriendInviteItem.getTitle());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getMessage())) {
				intent.putExtra("message",facebookFriendInviteItem.getMessage());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getData())) {
				intent.putExtra("data",facebookFriendInviteItem.getData());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getObjectId())) {
				intent.putExtra("object_id",facebookFriendInviteItem.getObjectId());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getTo())) {
				intent.putExtra("to", facebookFriendInviteItem.getTo());
			}
			activity.startActivity(intent);
		}
	}

    public static void inviteFacebookFriendWithSendGift(FacebookFriendInviteItem facebookFriendInviteItem, FacebookFriendInviteListener listener) {
		facebookFriendInviteListener = listener;
		Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, KNPlatformShareActivity.class);
			intent.putExtra("type", FACEBOOK_SEND_GIFT_TYPE);
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getTitle())) {
				intent.putExtra("title",facebookFriendInviteItem.getTitle());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getMessage())) {
				intent.putExtra("message",facebookFriendInviteItem.getMessage());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getData())) {
				intent.putExtra("data",facebookFriendInviteItem.getData());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getObjectId())) {
				intent.putExtra("object_id",facebookFriendInviteItem.getObjectId());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getTo())) {
				intent.putExtra("to", facebookFriendInviteItem.getTo());
			}
			activity.startActivity(intent);
		}
	}

    public static void inviteFacebookFriendWithAskForHelp(FacebookFriendInviteItem facebookFriendInviteItem, FacebookFriendInviteListener listener) {
		facebookFriendInviteListener = listener;
		Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, KNPlatformShareActivity.class);
			intent.putExtra("type", FACEBOOK_ASKFOR_HELP_TYPE);
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getTitle())) {
				intent.putExtra("title",facebookFriendInviteItem.getTitle());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getMessage())) {
				intent.putExtra("message",facebookFriendInviteItem.getMessage());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getData())) {
				intent.putExtra("data",facebookFriendInviteItem.getData());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getObjectId())) {
				intent.putExtra("object_id",facebookFriendInviteItem.getObjectId());
			}
			if (!TextUtils.isEmpty(facebookFriendInviteItem.getTo())) {
				intent.putExtra("to", facebookFriendInviteItem.getTo());
			}
			activity.startActivity(intent);
		}
	}

    /**
     * Does not store the listener; the controller gets it directly, and nothing is called back
     * when there is no root activity.
     */
    public static void getFacebookFriendList(int limit, int offset,FacebookFriendListListener facebookFriendListener) {
		Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			if (!TextUtils.isEmpty(limit+"") && !TextUtils.isEmpty(offset+"")) {
				// The ints are passed as decimal strings, so limit 20 and offset 40 become "20"
				// and "40".
				FacebookFriendInviteController.getInstance().facebookFriendList(limit+"", offset+"", facebookFriendListener);
			}else {
				com.ixnovio.platform.api.Error error = new com.ixnovio.platform.api.Error();
				error.setCode(-6);
				error.setMessage("parameter can not be all empty");
				facebookFriendListener.onError(error);
			}
		}
	}

    public static void getFacebookInvitableFriendList(FacebookFriendListListener facebookFriendListener) {
		Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			// Fixed arguments in the same limit and offset order as getFacebookFriendList: up to
			// 1000 entries starting at 0.
			FacebookFriendInviteController.getInstance().facebookInvitableFriendList("1000", "0", facebookFriendListener);
		}
	}

    /**
     * The friend list arrives through the stored listener rather than a return value.
     */
    public static void getFacebookAuthFriendList(FacebookAuthFriendListListener facebookFriendListener) {
		Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			facebookAuthFriendListListener = facebookFriendListener;
			Intent intent = new Intent(activity,KNPlatformShareActivity.class);
			intent.putExtra("type", FACEBOOK_AUTH_FRIEND_TYPE);
			activity.startActivity(intent);
		}
	}
    
    /**
     * Pass-through to the controller; with no root activity the listener is never called.
     */
    public static void getCurrentFacebookRequestList(FacebookGetRequestListListener facebookGetRequestListListener){
    	 Activity activity = KNPlatform.getInstance().getRootActivity();
    		if (activity != null) {
    			FacebookFriendInviteController.getInstance().getCurrentFacebookRequestList(facebookGetRequestListListener);
    		}
    }
    
    /**
     * Same pass-through pattern; the request id goes to the controller without any check here.
     */
    public static void deleteFacebookRequestById(String requestId,FacebookDeleteRequestListener facebookDeleteRequestListener){
    	Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			FacebookFriendInviteController.getInstance().deleteFacebookRequestById(requestId, facebookDeleteRequestListener);
		}
    }
    
    public static void getFacebookRequestDetailById(String requestId,FacebookGetRequestDetailListener facebookGetRequestDetailListener){
    	Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			FacebookFriendInviteController.getInstance().getFacebookRequestDetailById(requestId, facebookGetRequestDetailListener);
		}
    }
    
    /**
     * Both URLs are required; if either is empty the listener gets error code -6 and no activity
     * starts. With no root activity the listener is stored but never called.
     */
    public static void facebookAppInvite(String appLinkUrl,String previewImageUrl,FacebookInviteListener listener){
    	facebookInviteListener = listener;
    	final Activity activity = KNPlatform.getInstance().getRootActivity();
    	if (activity != null) {
    		if (TextUtils.isEmpty(appLinkUrl) || TextUtils.isEmpty(previewImageUrl)) {
    			com.ixnovio.platform.api.Error error = new com.ixnovio.platform.api.Error();
				error.setCode(-6);
				error.setMessage("parameter can not be all empty");
				if (facebookInviteListener != null) {
					facebookInviteListener.onError(error);
				}
			}else {
				Intent intent = new Intent(activity,KNPlatformShareActivity.class);
	    		intent.putExtra("type", FACEBOOK_APP_INVITE);
	    		if (!TextUtils.isEmpty(appLinkUrl)) {
	    			intent.putExtra("appLinkUrl",appLinkUrl);
	    		}
	    		if (!TextUtils.isEmpty(previewImageUrl)) {
	    			intent.putExtra("previewImageUrl", previewImageUrl);
	    		}
	    		activity.startActivity(intent);
			}
    	} 	
    }
    
    /**
     * A non-null value means a like button is held; createFacebookLikeButton relies on this to
     * allow only one at a time.
     */
    private static PopupWindow likePopWindow;
	private static LikeView likeView;
	public static void createFacebookLikeButton(int x,int y,int w,int h,final String url,final isFacebookLikeButtonClickListener listener){
		 // While a window is held, or with no root activity, further calls are ignored, including
		 // any new position, size or url.
		 if (null == likePopWindow && KNPlatform.getInstance().getRootActivity() != null) {
		    	// The view is built on the root activity, and the given url is used as its object
		    	// id with the PAGE type.
		    	likeView = new LikeView(KNPlatform.getInstance().getRootActivity());			
				likeView.setLikeViewStyle(LikeView.Style.BUTTON);				
				likeView.setObjectIdAndType(url, LikeView.ObjectType.PAGE);	
				// The popup is w by h pixels and wraps the like view.
				likePopWindow = new PopupWindow(likeView, w, h);
				likePopWindow.setBackgroundDrawable(null);
				likePopWindow.setContentView(likeView);
				// PopupWindow treats NO_GRAVITY as top-start. So x and y are pixel offsets from the
				// window's top-left corner.
				likePopWindow.showAtLocation(KNPlatform.getInstance().getRootActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
	     }
	}
	
	/**
	 * Dismisses and releases the button only when it is showing; a held but hidden popup keeps
	 * both fields set, so createFacebookLikeButton keeps ignoring calls.
	 */
	public static void hideFacebookLikeButton(){
		if (likePopWindow != null) {
			if (likePopWindow.isShowing()) {
				likePopWindow.dismiss();
				likePopWindow = null;
				likeView = null;
			}
		}
	}
	
	public interface isFacebookLikeButtonClickListener {
		void onComplete(String url);
	}
	
	/**
	 * Tests only whether the Facebook SDK holds a current access token; no network call is made.
	 */
	public static boolean isFacebookLogined(){
		return AccessToken.getCurrentAccessToken() != null;
	}
	
	/**
	 * Facebook goes through the root activity, while email and SMS start from the given context. A
	 * type matching no branch does nothing.
	 */
	public static void shareText(Activity context, ThirdShareItem thirdShareItem, ShareType type) {
		if (type==ShareType.FACEBOOK) {
			// Maps the generic item onto a link item: content becomes the description, and the
			// share url, title and image url carry across.
			FacebookShareLinkItem shareContent = new FacebookShareLinkItem();
			shareContent.setContentDescription(thirdShareItem.getShareContent());
			shareContent.setContentUrl(thirdShareItem.getShareUrl());
			shareContent.setContentTitle(thirdShareItem.getShareTitle());
			shareContent.setImageUrl(thirdShareItem.getShareImageUrl());
			// A fresh default listener replaces shareListener, so the outcome is only tracked and
			// logged.
			publishFacebookFeed(shareContent, new Share.FacebookShareListener());
		}else if (type==ShareType.EMAIL) {
			// ACTION_SENDTO with a bare "mailto:" leaves the recipient to the user; only the body
			// text is filled. If no app handles it, startActivity throws
			// ActivityNotFoundException, which is not caught here.
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse("mailto:"));
			data.putExtra(Intent.EXTRA_TEXT, thirdShareItem.getShareContent());
			context.startActivity(data);
		} else if (type==ShareType.SMS) {
			// Same pattern for SMS: no number in the "smsto:" URI, and the text goes under the
			// "sms_body" extra.
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			sendIntent.putExtra("sms_body", thirdShareItem.getShareContent());
			context.startActivity(sendIntent);
		}
	}

	/**
	 * The score travels as a string and is left out of the intent when empty; the listener is
	 * stored before the activity check.
	 */
	public static void setFacebookLeaderboardScore(String score,
			FacebookSetLeaderboardScoreListener listener) {
		facebookSetLeaderboardScoreListener = listener;
		Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			Intent intent = new Intent(activity, KNPlatformShareActivity.class);
			intent.putExtra("type", FACEBOOK_SET_LEADERBOARD);
			if (!TextUtils.isEmpty(score)) {
				intent.putExtra("score",score);
			}
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Unlike the invite controller calls, this passes the root activity on to the leaderboard
	 * controller.
	 */
	public static void getFacebookLeaderboardScores(FacebookGetLeaderboardScoresListener facebookGetLeaderboardScoresListener){
		Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			FacebookLeaderboardController.getInstance().getLeaderboardScores(activity, facebookGetLeaderboardScoresListener);
		}
	}
	
	/**
	 * Chooses the branch taken in shareText.
	 */
	public enum ShareType {
		FACEBOOK, EMAIL, SMS;
	}

	/**
	 * A concrete class rather than an interface, so callers may pass it as is or override single
	 * methods. onComplete records an analytics event whose value is the app id, then logs; onError
	 * only logs.
	 */
	public static class FacebookShareListener {

		public void onComplete() {
			AdTrack.trackEventWithValue("kick9_facebook_share", KNPlatform.getInstance().getAppId());
			KLog.d("facebook", "FacebookShareListener-->onComplete");
		}

		public void onError(com.ixnovio.platform.api.Error error) {
			KLog.d("facebook", "FacebookShareListener-->onError");
		}
		
	}

	/**
	 * Same default behaviour as FacebookShareListener; the request id given to onComplete is not
	 * used here.
	 */
	public static class FacebookFriendInviteListener {

		public void onComplete(String requestID) {
			AdTrack.trackEventWithValue("kick9_facebook_friend_invite", KNPlatform.getInstance().getAppId());
			KLog.d("facebook", "FacebookFriendInviteListener-->onComplete");
		}

		public void onError(com.ixnovio.platform.api.Error error) {
			KLog.d("facebook", "FacebookFriendInviteListener-->onError");
		}
		
	}
	
	/**
	 * Adds onCancel, which only logs; onComplete records its own analytics event.
	 */
	public static class FacebookInviteListener {

		public void onComplete() {
			AdTrack.trackEventWithValue("kick9_facebook_invite", KNPlatform.getInstance().getAppId());
			KLog.d("facebook", "FacebookInviteListener-->onComplete");
		}

		public void onError(com.ixnovio.platform.api.Error error) {
			KLog.d("facebook", "FacebookInviteListener-->onError");
		}
		
		public void onCancel() {
			KLog.d("facebook", "FacebookInviteListener-->onCancel");
		}
		
	}

	/**
	 * Callback for getFacebookFriendList and getFacebookInvitableFriendList, filled in by the
	 * invite controller.
	 */
	public interface FacebookFriendListListener {
		
		public void onComplete(List<FacebookFriend> friends,int count,int total);

		public void onError(com.ixnovio.platform.api.Error error);
		
    }
	
	/**
	 * Callback kept in facebookAuthFriendListListener by getFacebookAuthFriendList.
	 */
	public interface FacebookAuthFriendListListener {
    	
    	public void onComplete(List<FacebookFriend> friends,int count);

		public void onError(com.ixnovio.platform.api.Error error);
		
    }
	
	/**
	 * Callback kept in facebookSetLeaderboardScoreListener by setFacebookLeaderboardScore.
	 */
	public interface FacebookSetLeaderboardScoreListener {
    	
    	public void onComplete();

		public void onError(com.ixnovio.platform.api.Error error);
		
    }
	
	/**
	 * Passed straight to the leaderboard controller by getFacebookLeaderboardScores.
	 */
	public interface FacebookGetLeaderboardScoresListener {
		
    	public void onComplete(List<FacebookScoreItem> facebookScoreItems);

		public void onError(com.ixnovio.platform.api.Error error);
		
    }
	
	/**
	 * Passed straight to the invite controller by getFacebookRequestDetailById.
	 */
	public interface FacebookGetRequestDetailListener {
		
		public void onComplete(FacebookRequestItem requestItem);

		public void onError(com.ixnovio.platform.api.Error error);
    }
	
	/**
	 * Passed straight to the invite controller by deleteFacebookRequestById.
	 */
	public interface FacebookDeleteRequestListener {
		
		public void onComplete();
		
		public void onError(com.ixnovio.platform.api.Error error);	
		 
    }
	
	/**
	 * Passed straight to the invite controller by getCurrentFacebookRequestList.
	 */
	public interface FacebookGetRequestListListener {
	    
	    public void onComplete(List<FacebookRequestItem> requestItems);

		public void onError(com.ixnovio.platform.api.Error error);
     }
	
	public interface FindKick9IDsFromFaceBookIDsListener {
		
		public void onComplete(String id);

		public void onError(com.ixnovio.platform.api.Error error);
		
	}
	
	public static void requestPublishPermissions() {
		// Declared final so the anonymous click listener below can start the intent from the same
		// activity.
		final Activity activity = KNPlatform.getInstance().getRootActivity();
		if (activity != null) {
			// Title, message and button label come from platform resources, looked up by key for
			// this activity.
			String title = KNPlatformResource.getInstance().getString(activity,"k9_facebook_permission_title");
			String tip = KNPlatformResource.getInstance().getString(activity,"k9_facebook_permission_tip");
			String ok = KNPlatformResource.getInstance().getString(activity,"k9_facebook_permission_ok");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);
			builder.setMessage(tip);
			// The dialog cannot be cancelled and has only a positive button, so the user can leave
			// it only by tapping that button, which starts the publish-permission request.
			builder.setCancelable(false);
			builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(activity, KNPlatformShareActivity.class);
					intent.putExtra("type", FACEBOOK_PUBLISH_PERMISSIONS);
					activity.startActivity(intent);
				}
			});
			builder.show();
		}	
	}
	
}
