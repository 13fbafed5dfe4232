/*
 * Holds the logged-in user's session and per-user social data in memory: followed users, fans,
 * favorites, post ids, reposts, share records, comment ids and other users' profiles, each keyed
 * by user id. updateUserInfo is the entry point after login. It stores the profile, copies the
 * session and user id into GlobalData, seeds the current user's lists from the payload, refreshes
 * ServerConfig and posts GO_SAVE_SESSION. The upload-URL getters and the subscribe methods read
 * userInfoData, so they depend on that call having run first. The get methods hand out the live
 * cached lists, so a caller that changes a returned list changes the cache.
 */
package com.meldara.yibian3.user.common;

import android.text.TextUtils;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.user.model.AttendUser;
import com.meldara.yibian3.user.model.FavoriteDetail;
import com.meldara.yibian3.user.model.Repost;
import com.meldara.yibian3.user.model.ShareRecord;
import com.meldara.yibian3.user.model.Subscribe;
import com.meldara.yibian3.user.model.User;
import com.meldara.yibian3.user.model.UserInfoData;
import com.meldara.yibian3.user.model.UserSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class UserDataManager {
	/**
	 * Single shared instance, so every caller reads and writes the same cache.
	 */
	public static final UserDataManager instance = new UserDataManager();

	/**
	 * Within this class, user and userInfoData are assigned only by updateUserInfo; the methods
	 * that act for the current user use user.getId() as their map key.
	 */
	public volatile User user;
	public volatile UserInfoData userInfoData;

	/**
	 * Within this class only updateUserInfo sets this, and only to true; the upload getters and
	 * subscribe methods return early while it is false.
	 */
	public volatile boolean isLogin = false;

	public volatile List<User> nearByUsers = new ArrayList<User>();

	/**
	 * Each value list is mutable and shared with callers of the matching getter. Five of these
	 * maps are seeded for the current user in updateUserInfo; attendUserMap and fansMap are filled
	 * only through the push methods.
	 */
	private volatile Map<String, List<FavoriteDetail>> favoriteMap = new HashMap<>();
	private volatile Map<String, List<String>> postMap = new HashMap<>();
	private volatile Map<String, List<Repost>> repostMap = new HashMap<>();
	private volatile Map<String, List<ShareRecord>> shareMap = new HashMap<>();
	private volatile Map<String, List<String>> commentMap = new HashMap<>();
	private volatile Map<String, UserInfoData> userInfoDataMap = new HashMap<>();
	private volatile Map<String, List<AttendUser>> attendUserMap = new HashMap<>();
	private volatile Map<String, List<User>> fansMap = new HashMap<>();

	public final void updateUserInfo(UserInfoData aUserInfoData){
		if(aUserInfoData != null) {
			// user must be assigned before the next lines, because GlobalData.userId and every map
			// key below come from user.getId().
			userInfoData = aUserInfoData;
			user = aUserInfoData.getUser();
			isLogin = true;
			// reset global data userId and sessionId
			GlobalData.instance.sessionId = aUserInfoData.getSessionId();
			GlobalData.instance.userId = user.getId();

			// update user setting
			userSetting = aUserInfoData.getUserSetting();
			// A list is stored only when the payload's list is non-empty, so an empty or missing
			// list keeps whatever was cached earlier. put replaces the cached list with the
			// payload's own list instead of merging, unlike the push methods.
			if (aUserInfoData.getFavorlist() != null && aUserInfoData.getFavorlist().size() > 0) {
				favoriteMap.put(user.getId(), aUserInfoData.getFavorlist());
			}
			if (aUserInfoData.getPostlist() != null && aUserInfoData.getPostlist().size() > 0){
				postMap.put(user.getId(), aUserInfoData.getPostlist());
			}
			if (aUserInfoData.getRepost() != null && aUserInfoData.getRepost().size() > 0) {
				repostMap.put(user.getId(), aUserInfoData.getRepost());
			}
			if(aUserInfoData.getComments() != null && aUserInfoData.getComments().size() > 0) {
				commentMap.put(user.getId(), aUserInfoData.getComments());
			}
			if(aUserInfoData.getShareRecords() != null && aUserInfoData.getShareRecords().size() > 0) {
				shareMap.put(user.getId(), aUserInfoData.getShareRecords());
			}
			ServerConfig.updateServerInfo(aUserInfoData.getSystemInfo());
			// Posted last, after the session id and user id are already in GlobalData, so
			// subscribers to GO_SAVE_SESSION see the new values.
			EventBus.getDefault().post(new BaseUserEvent("GO_SAVE_SESSION"));

		}
	}

	/**
	 * Set from the login payload in updateUserInfo and not otherwise changed here.
	 */
	public volatile UserSetting userSetting;

	/**
	 * Builds the URL from the login payload's picture server plus an action path, so a picture
	 * server of "p" gives "p/uploadAvatar.action"; an empty string means not logged in.
	 */
	public final String getAvatarPictureServer(){
		if(!isLogin) {
			return "";
		}
		return userInfoData.getSystemInfo().getPictureServer() + "/uploadAvatar.action";
	}

	/**
	 * Same pattern on the picture server, with the chat-picture action path.
	 */
	public final String getChatPictureServer(){
		if(!isLogin) {
			return "";
		}
		return userInfoData.getSystemInfo().getPictureServer() + "/uploadChatPic.action";
	}

	/**
	 * Uses the video server from the same system info rather than the picture server.
	 */
	public final String getChatVideoServer(){
		if(!isLogin) {
			return "";
		}
		return userInfoData.getSystemInfo().getVideoServer() + "/uploadChatVideo.action";
	}


	/* post pictures */
	public final String getPostPictureServer(){
		if(!isLogin) {
			return "";
		}
		return userInfoData.getSystemInfo().getPictureServer() +  "/uploadOnePic.action";
	}

	/* post pictures */
	public final String getPostMultiPictureServer(){
		if(!isLogin) {
			return "";
		}
		return userInfoData.getSystemInfo().getPictureServer() +  "/uploadPics.action";
	}

	/* post videos */
	public final String getPostVideoServer(){
		if(!isLogin) {
			return "";
		}
		return userInfoData.getSystemInfo().getVideoServer() +  "/uploadVideo.action";
	}

	/**
	 * Checks whether the current user follows userId by scanning the current user's entry in
	 * attendUserMap. Unlike the two-argument overload, it is not synchronized and needs no
	 * caller-supplied owner id.
	 */
	public final boolean isAttended(String userId){
		if(userId == null || userId.length() == 0 || user == null) {
			return false;
		}
		List<AttendUser> res = attendUserMap.get(user.getId());
		if(res == null || res.size() <= 0) {
			return false;
		}
		for(AttendUser au : res) {
			// Calling equals on the argument means an entry with a null user id simply fails to
			// match.
			if(userId.equals(au.getUserId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the first entry in the current user's follow list whose user id matches; an empty
	 * argument, no current user or no list makes it a no-op.
	 */
	public final void removeAttended(String userId){
		if(userId == null || userId.length() == 0 || user == null) {
			return;
		}
		List<AttendUser> res = attendUserMap.get(user.getId());
		if(res == null || res.size() <= 0) {
			return;
		}
		AttendUser target = null;
		for(AttendUser au : res) {
			if(userId.equals(au.getUserId())) {
				target = au;
				break;
			}
		}
		if(target != null) {
			res.remove(target);
		}
	}

	/**
	 * Caches another user's profile under that profile's own user id, replacing any earlier one;
	 * payloads without a user or id are ignored.
	 */
	public final synchronized void pushUserInfoData(UserInfoData aUserInfoData){
		if(aUserInfoData != null && aUserInfoData.getUser() != null && aUserInfoData.getUser().getId() != null) {
			String userId = aUserInfoData.getUser().getId();
			userInfoDataMap.put(userId, aUserInfoData);
		}
	}

	/**
	 * Returns null for an id that was never pushed.
	 */
	public final synchronized UserInfoData getUserInfoData(String userId){
		return userInfoDataMap.get(userId);
	}

	/**
	 * An empty or null batch is a no-op. An entry already held (found with indexOf, so by
	 * AttendUser.equals) is replaced by the fetched one, which carries the user's details.
	 */
	public final synchronized void pushAttendUser(String userId, List<AttendUser> aAttendUserList){
		if(TextUtils.isEmpty(userId)
				|| aAttendUserList == null
				|| aAttendUserList.size() == 0) {
			return;
		}
		// The list is created and stored on first use, so the first batch for a user becomes a
		// fresh list.
		List<AttendUser> list = attendUserMap.get(userId);
		if(list == null) {
			list = new ArrayList();
			attendUserMap.put(userId, list);
		}
		for(AttendUser user : aAttendUserList) {
			int at = list.indexOf(user);
			if(at < 0) {
				list.add(user);
			} else {
				list.set(at, user);
			}
		}
	}

	/**
	 * Records that the current user now follows targetUserId by adding an AttendUser that carries
	 * only the id; an id already present stops the method without adding.
	 */
	public final synchronized void pushAttendUser(String targetUserId){
		if(targetUserId == null || targetUserId.length() == 0 || user == null) {
			return;
		}
		String userId = user.getId();
		List<AttendUser> list = attendUserMap.get(userId);
		if (list == null) {
			list = new ArrayList();
			attendUserMap.put(userId, list);
		}
		for(AttendUser auser : list) {
			if(targetUserId.equals(auser.getUserId())) {
				return;
			}
		}

		AttendUser attendUser = new AttendUser();
		attendUser.setUserId(targetUserId);
		list.add(attendUser);
	}

	/**
	 * Copies the display fields of a User into a new AttendUser and appends it to userId's follow
	 * list, unless an entry with the same user id is already there.
	 */
	public final synchronized void pushAttendUserOne(String userId, User aUser){
		if(!TextUtils.isEmpty(userId) && aUser != null) {
			List<AttendUser> list = attendUserMap.get(userId);
			if (list == null) {
				list = new ArrayList();
				attendUserMap.put(userId, list);
			}
			boolean exist = false;
			for(AttendUser aUserEx : list) {
				if(aUserEx.getUserId().equals(aUser.getId())) {
					exist = true;
					break;
				}
			}

			if(exist == false) {
				AttendUser attendUser = new AttendUser();
				attendUser.setUserId(aUser.getId());
				attendUser.setUsername(aUser.getUsername());
				attendUser.setNickname(aUser.getNickname());
				attendUser.setAvatar(aUser.getAvatar());
				attendUser.setAttentedNum(aUser.getAttentedNum());
				attendUser.setCommentNum(aUser.getCommentNum());
				attendUser.setFollowerNum(aUser.getFollowerNum());
				attendUser.setInfoNum(aUser.getInfoNum());
				attendUser.setSignature(aUser.getSignature());
				list.add(attendUser);
			}
		}
	}

	/**
	 * Appends the passed AttendUser object itself rather than a copy, so later changes to it show
	 * in the cache; the duplicate check compares stored user ids with the argument's getId().
	 */
	public final synchronized void pushAttendUserOne2(String userId, AttendUser aUser){
		if(!TextUtils.isEmpty(userId) && aUser != null) {
			List<AttendUser> list = attendUserMap.get(userId);
			if (list == null) {
				list = new ArrayList();
				attendUserMap.put(userId, list);
			}
			boolean exist = false;
			for(AttendUser aUserEx : list) {
				if(aUserEx.getUserId().equals(aUser.getId())) {
					exist = true;
					break;
				}
			}
			if(exist == false) {
				list.add(aUser);
			}
		}
	}

	/**
	 * Removes only the first entry matching targetUserId; a missing list or no match leaves the
	 * cache unchanged.
	 */
	public final synchronized void removeAttendUserOne(String userId, String targetUserId){
		if(!TextUtils.isEmpty(userId) && targetUserId != null) {
			List<AttendUser> list = attendUserMap.get(userId);
			if (list != null) {
				AttendUser targetUser = null;
				for (AttendUser aUserEx : list) {
					if (aUserEx.getUserId().equals(targetUserId)) {
						targetUser = aUserEx;
						break;
					}
				}
				if(targetUser != null) {
					list.remove(targetUser);
				}
			}
		}
	}

	/**
	 * Returns null for an empty id. Otherwise it never returns null: an unknown id gets a new
	 * empty list, which is also stored in the map.
	 */
	public final synchronized List<AttendUser> getAttendList(String userId) {
		List<AttendUser> res = null;
		if(TextUtils.isEmpty(userId)) {
			res = null;
		} else {
			res = attendUserMap.get(userId);
			if(res == null) {
				res = new ArrayList<AttendUser>();
				attendUserMap.put(userId, res);
			}
		}
		return res;
	}

	/**
	 * Looks in userId's follow list rather than the current user's, so it can answer for any user
	 * whose list has been pushed.
	 */
	public final synchronized boolean isAttended(String userId, String targetUserId) {
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetUserId)) {
			return false;
		}
		List<AttendUser> res = attendUserMap.get(userId);
		if(res == null) return false;
		for(AttendUser attendUser : res) {
			if(attendUser.getUserId().equals(targetUserId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same lazy-create pattern as getAttendList, but over fansMap.
	 */
	public final synchronized List<User> getFanList(String userId) {
		List<User> res = null;
		if(TextUtils.isEmpty(userId)) {
			res = null;
		} else {
			res = fansMap.get(userId);
			if(res == null) {
				res = new ArrayList<User>();
				fansMap.put(userId, res);
			}
		}
		return res;
	}

	/**
	 * Merges by User.equals and keeps existing order: cached [A, B] plus batch [B, C] becomes [A,
	 * B, C].
	 */
	public final synchronized void pushFans(String userId, List<User> fans) {
		if(TextUtils.isEmpty(userId) || fans == null || fans.size() == 0) {
			return;
		}
		List<User> list = fansMap.get(userId);
		if(list == null) {
			list = new ArrayList<User>();
			fansMap.put(userId, list);
		}
		for(User user: fans) {
			if(list.indexOf(user) < 0) {
				list.add(user);
			}
		}
	}

	/**
	 * Merges by FavoriteDetail.equals, whereas addFavor and removeFavor match on infoId.
	 */
	public final synchronized void pushFavorites(String userId, List<FavoriteDetail> favorites) {
		if(TextUtils.isEmpty(userId) || favorites == null || favorites.size() == 0) {
			return;
		}
		List<FavoriteDetail> list = favoriteMap.get(userId);
		if(list == null) {
			list = new ArrayList();
			favoriteMap.put(userId, list);
		}
		for(FavoriteDetail favoriteDetail : favorites) {
			if(list.indexOf(favoriteDetail) < 0) {
				list.add(favoriteDetail);
			}
		}
	}

	public final synchronized List<FavoriteDetail> getFavorites(String userId) {
		List<FavoriteDetail> res = null;
		if(TextUtils.isEmpty(userId)) {
			res = null;
		} else {
			res = favoriteMap.get(userId);
			if(res == null) {
				res = new ArrayList<FavoriteDetail>();
				favoriteMap.put(userId, res);
			}
		}
		return res;
	}

	/**
	 * Adds a placeholder FavoriteDetail holding only infoId to the current user's favorites, so
	 * isFavored reports true at once; an infoId already present is not added twice.
	 */
	public final synchronized void addFavor(String infoId) {
		if(TextUtils.isEmpty(infoId) || user == null) {
			return;
		}

		String userId = user.getId();
		List<FavoriteDetail> list = favoriteMap.get(userId);
		if(list == null) {
			list = new ArrayList<FavoriteDetail>();
			favoriteMap.put(userId, list);
		}

		boolean exist = false;
		for(FavoriteDetail favoriteDetail : list) {
			if(favoriteDetail.getInfoId().equals(infoId)) {
				exist = true;
				break;
			}
		}
		if(!exist) {
			FavoriteDetail detail = new FavoriteDetail();
			detail.setInfoId(infoId);
			list.add(detail);
		}
	}

	/**
	 * Removes the first favorite whose infoId matches; without a current user or a cached list it
	 * does nothing.
	 */
	public final synchronized void removeFavor(String targetId) {
		if(TextUtils.isEmpty(targetId) || user == null) {
			return;
		}
		String userId = user.getId();
		List<FavoriteDetail> list = favoriteMap.get(userId);
		if(list == null) {
			return;
		}
		FavoriteDetail target = null;
		for(FavoriteDetail favorite : list) {
			if(favorite.getInfoId().equals(targetId)) {
				target = favorite;
				break;
			}
		}
		if(target != null) {
			list.remove(target);
		}
	}

	/**
	 * Answers only for the current user; false when nobody is logged in or no favorites are
	 * cached.
	 */
	public final synchronized boolean isFavored(String infoId) {
		if (user == null || TextUtils.isEmpty(infoId)) {
			return false;
		}
		String userId = user.getId();
		List<FavoriteDetail> list = favoriteMap.get(userId);
		if(list == null) {
			return false;
		}
		for(FavoriteDetail favoriteDetail : list) {
			if(infoId.equals(favoriteDetail.getInfoId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deduplicates by string equality: cached ["a", "b"] plus ["b", "c"] yields ["a", "b", "c"].
	 */
	public final synchronized void pushPostIds(String userId, List<String> postInfoIds) {
		if(TextUtils.isEmpty(userId) || postInfoIds == null || postInfoIds.size() == 0) {
			return;
		}
		List<String> list = postMap.get(userId);
		if(list == null) {
			list = new ArrayList<String>();
			postMap.put(userId, list);
		}

		for(String infoId : postInfoIds) {
			if(list.indexOf(infoId) < 0) {
				list.add(infoId);
			}
		}
	}

	public final synchronized List<String> getPostIds(String userId) {
		List<String> res = null;
		if(TextUtils.isEmpty(userId)) {
			res = null;
		} else {
			res = postMap.get(userId);
			if(res == null) {
				res = new ArrayList<String>();
				postMap.put(userId, res);
			}
		}
		return res;
	}

	/**
	 * Appends reposts not already present by Repost.equals, keeping the cached order.
	 */
	public final synchronized void pushReposts(String userId, List<Repost> reposts) {
		if(TextUtils.isEmpty(userId) || reposts == null || reposts.size() == 0) {
			return;
		}
		List<Repost> list = repostMap.get(userId);
		if(list == null) {
			list = new ArrayList<Repost>();
			repostMap.put(userId, list);
		}

		for(Repost repost : reposts) {
			if(list.indexOf(repost) < 0) {
				list.add(repost);
			}
		}
	}

	/**
	 * Creates and stores an empty list for an unknown id; returns null for an empty id.
	 */
	public final synchronized List<Repost> getReposts(String userId) {
		List<Repost> res = null;
		if(TextUtils.isEmpty(userId)) {
			res = null;
		} else {
			res = repostMap.get(userId);
			if(res == null) {
				res = new ArrayList();
				repostMap.put(userId, res);
			}
		}
		return res;
	}

	/**
	 * Same merge rule as pushReposts, applied to ShareRecord.
	 */
	public final synchronized void pushShareRecords(String userId, List<ShareRecord> shares) {
		if(TextUtils.isEmpty(userId) || shares == null || shares.size() == 0) {
			return;
		}

		List<ShareRecord> list = shareMap.get(userId);
		if(list == null) {
			list = new ArrayList<ShareRecord>();
			shareMap.put(userId, list);
		}

		for(ShareRecord record : shares) {
			if(list.indexOf(record) < 0) {
				list.add(record);
			}
		}
	}

	public final synchronized List<ShareRecord> getShareRecords(String userId) {
		List<ShareRecord> res = null;
		if(TextUtils.isEmpty(userId)) {
			res = null;
		} else {
			res = shareMap.get(userId);
			if(res == null) {
				res = new ArrayList<ShareRecord>();
				shareMap.put(userId, res);
			}
		}
		return res;
	}


	/**
	 * Deduplicates comment ids by string equality, appending new ones after the cached ones.
	 */
	public final synchronized void pushCommentIds(String userId, List<String> commentIds) {
		if(TextUtils.isEmpty(userId) || commentIds == null || commentIds.size() == 0) {
			return;
		}
		List<String> list = commentMap.get(userId);
		if(list == null) {
			list = new ArrayList();
			commentMap.put(userId, list);
		}
		for(String commentId : commentIds) {
			if(list.indexOf(commentId) < 0) {
				list.add(commentId);
			}
		}
	}

	/**
	 * Same lazy-create contract as the other getters, over commentMap.
	 */
	public final synchronized List<String> getCommentIds(String userId) {
		List<String> res = null;
		if(TextUtils.isEmpty(userId)) {
			res = null;
		} else {
			res = commentMap.get(userId);
			if(res == null) {
				res = new ArrayList<String>();
				commentMap.put(userId, res);
			}
		}
		return res;
	}

	/** topic subscribe */
	public final boolean isSubscriped(String topicId) {
		boolean result = false;
		if(isLogin && userInfoData != null) {
			List<Subscribe> subscribeList = userInfoData.getSubscribeList();
			if(subscribeList == null || subscribeList.size() == 0) {
			} else {
				for (Subscribe subscribe: subscribeList) {
					if(topicId.equals(subscribe.getTopicId())) {
						return true;
					}
				}
			}
		}
		return result;
	}

	/** add subscribe */
	public final void addSubscribe(String topicId) {
		if(isLogin == false) return;
		if(topicId == null || userInfoData == null) {
			return;
		}
		List<Subscribe> subscribeList = userInfoData.getSubscribeList();

		if(subscribeList == null) {
			subscribeList = new ArrayList<Subscribe>();
			userInfoData.setSubscribeList(subscribeList);
		}

		boolean exist = false;
		for (Subscribe subscribe : subscribeList) {
			if(topicId.equals(subscribe.getTopicId())) {
				exist = true;
				break;
			}
		}
		if(exist == false) {
			Subscribe subscribe = new Subscribe();
			subscribe.setCreateTime(System.currentTimeMillis());
			subscribe.setTopicId(topicId);
			subscribe.setUserId(user.getId());
			subscribeList.add(subscribe);
		}
	}

	/** remove subscribe */
	public final void removeSubscribe(String topicId) {
		if(isLogin == false) return;
		if(topicId == null || userInfoData == null) {
			return;
		}
		List<Subscribe> subscribeList = userInfoData.getSubscribeList();
		if(subscribeList == null) return;
		Subscribe target = null;
		for (Subscribe ss : subscribeList) {
			if(topicId.equals(ss.getTopicId())) {
				target = ss;
				break;
			}
		}
		if(target != null) {
			subscribeList.remove(target);
		}
	}
}
