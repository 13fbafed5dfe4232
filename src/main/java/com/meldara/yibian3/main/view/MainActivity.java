/*
 * Hosts the app's five-tab main screen and acts as a central EventBus subscriber that turns named
 * BaseUserEvent messages into tab switches, third-party logins, chat-channel handling, location
 * reporting and result handling for praise, follow and favorite requests. onCreate registers with
 * EventBus and posts SHOW_MAIN to itself, and the handler defers initData then setData to a
 * Runnable posted on the decor view. Slow work is started by registering a command with
 * UserEventWatcher under a "-Begin" name and posting that name, and the matching "-End" event
 * returns to onUserEvent. Location fixes are stored in GlobalData, and a background thread uploads
 * them until onDestroy clears GlobalData.instance.sysRunning.
 */
package com.meldara.yibian3.main.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.net.websocket.WebSocketClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.util.StringHelper;
import com.meldara.yibian3.R;
import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.SendChatInfoData;
import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.privilege.PrivilegeApplyUtil;
import com.meldara.yibian3.home.controller.PlayInfoCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.view.PostNewActivity;
import com.meldara.yibian3.thirdparty.model.ZhdShareContent;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.GetAttendUsersCommand;
import com.meldara.yibian3.user.controller.LoginByQQCommand;
import com.meldara.yibian3.user.controller.LoginBySinaCommand;
import com.meldara.yibian3.user.controller.LoginByWeixinCommand;
import com.meldara.yibian3.user.controller.RecordShareCommand;
import com.meldara.yibian3.user.controller.SetLocationCommand;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import fr.quentinklein.slt.LocationTracker;
import fr.quentinklein.slt.TrackerSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends AppCompatActivity {
	private final static String TAG = "MainActivity";
	/**
	 * Fragment class for each tab position, parallel with mTitles and mImageViews; position 2 is
	 * the post tab, whose click setData replaces.
	 */
	private Class[] mFragments;
	/**
	 * The activity itself, kept so anonymous listeners and SDK callbacks can start activities and
	 * show dialogs.
	 */
	private Activity context;
	@BindView(R.id.fth_tabhost_nativation)// 底部依赖的fragment容器
			FragmentTabHost mTabHost;
	@BindView(R.id.main_image_center)
	ImageView mainImageCenter;
	private LayoutInflater mInflater;
	private List<String> mTitles;// 底部导航title
	private int[] mImageViews;// 底部导航图片
	/**
	 * Holds the last tab indicator inflated by getTabItemVIew; each call overwrites it, so only
	 * the returned view matters to callers.
	 */
	private View mView;
	/**
	 * Created at most once, by the first logged-in location fix in reportLocationChanged, and it
	 * runs until sysRunning turns false.
	 */
	LocationUploadThread locationUploadThread;
	/**
	 * The tracker currently listening, kept so a later doGetLocation or onDestroy can stop it
	 * before it is replaced or dropped.
	 */
	private LocationTracker locationTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		// Registration must come before the post below, because the SHOW_MAIN event is delivered
		// back to this activity's own subscribers and would otherwise reach no one here.
		EventBus.getDefault().register(this);
		context = this;
		mInflater = LayoutInflater.from(this);
		// Both onShowEvent and onUserEvent subscribe to BaseUserEvent, so every posted event
		// reaches both; SHOW_MAIN is acted on only in onShowEvent, and onUserEvent has no branch
		// for it.
		EventBus.getDefault().post(new BaseUserEvent("SHOW_MAIN"));
	}


	/**
	 * Runs on the main thread. Names ending in "Begin" are requests aimed at command objects, so
	 * they are skipped here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowEvent(BaseUserEvent event) {
		if (event != null) {
			String eventName = event.getName();
			if (eventName != null) {
				if (eventName.endsWith("Begin"))
					return;
				try {
					if (eventName.equals("SHOW_MAIN")) {
						// The setup runs later on the main thread, after onCreate has returned,
						// through the decor view's message queue. An exception during tab building
						// is logged and leaves the tab host unbuilt.
						getWindow().getDecorView().post(new Runnable() {
							@Override
							public void run() {
								try {
									hideActionBar();
									initData();
									setData();
								} catch (Exception ex) {
									LogUtil.error(ex);
								}
							}
						});
					}
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
			}
		}
	}

	private void hideActionBar() {
		ActionBar b = getSupportActionBar();
		if (b != null) {
			b.hide();
		}
	}

	/**
	 * Fills three arrays that are indexed by the same tab position; setData loops over
	 * mFragments.length and indexes the other two, so all must keep the same length (five). Title
	 * 2 is empty because that tab shows only an enlarged icon.
	 */
	private void initData() {
		// 底部导航图片
		mImageViews = new int[] { R.drawable.hometablayout,
				R.drawable.findtablayout, R.mipmap.icon_post_stub, R.drawable.subtablayout,
				R.drawable.minetablayout };

		// 底部导航文字
		mTitles = new ArrayList<>();
		mTitles.add("首页");
		mTitles.add("发现");
		mTitles.add("");
		mTitles.add("消息");
		mTitles.add("我的");

		// fragment类名
		mFragments = new Class[] { HomeFragment.class,
				DiscoverFragment.class,PostNewFragment.class, ChatFragment.class, UserFragment.class};
	}

	/**
	 * setup must run before any addTab call. Each tab's tag is its title, so the post tab's tag is
	 * the empty string.
	 */
	private void setData() {
		try {
			// 得到fragment的个数
			int count = mFragments.length;
			mTabHost.setup(this, getSupportFragmentManager(),
					R.id.fl_tabhost_show);// 设置fragment内容显示容器
			for (int i = 0; i < count; i++) {
				// 为每一个Tab按钮设置图标、文字和内容
				TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTitles.get(i))
						.setIndicator(getTabItemVIew(i));
				// 将Tab按钮添加进Tab选项卡中
				mTabHost.addTab(tabSpec, mFragments[i], null);
				// 不显示Tab按钮之间的分隔线
				mTabHost.getTabWidget().setShowDividers(0);

			}
			// Must run after the loop so that child 2 exists. Replacing its click listener means a
			// tap never selects PostNewFragment; it opens PostNewActivity for a logged-in user and
			// the register/login prompt otherwise.
			mTabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(UserDataManager.instance.isLogin) {
							Intent it = new Intent(context, PostNewActivity.class);
							startActivity(it);
						} else {
							CommonOperater.instance.showRegisterAndLogin(context);
						}
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
			});
		} catch (Exception e) {
			LogUtil.error(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// 检查GPS定位权限
			boolean gps = PrivilegeApplyUtil.instance.verifyGpsPermissions(this);
			if (gps) {// 如果获取到了权限
				// Posting the event instead of calling tryGetLocation directly routes the request
				// through onUserEvent, which calls tryGetLocation; that method checks location
				// permission again.
				EventBus.getDefault().post(new BaseUserEvent("TRY_REPORT_LOCATION"));
			}
			// 检查SD卡访问权限
			boolean hasSdCardPrivilege = PrivilegeApplyUtil.instance.verifyStoragePermissions(this);
			if (hasSdCardPrivilege) {
				// With storage permission Glide caches every image on disk; without it the
				// strategy stays at whatever GlobalData already holds.
				GlobalData.instance.glideCacheStrategy = DiskCacheStrategy.ALL;
			}
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}

	/**
	 * index must be 0 to 4 since it indexes mImageViews and mTitles. If inflating or a lookup
	 * throws, the exception is logged and whatever mView holds at that moment is returned.
	 */
	private View getTabItemVIew(int index) {
		try {
			mView = mInflater.inflate(R.layout.tab_indicator, null);
			ImageView mImageView = (ImageView) mView
					.findViewById(R.id.iv_tab_navigation);
			mImageView.setImageResource(mImageViews[index]);
			TextView mTextView = (TextView) mView
					.findViewById(R.id.tv_tab_navigation);
			// The post tab gets no label and an icon scaled 2x on both axes, matching its empty
			// title in initData.
			if (index == 2) {// 发布帖子
				mTextView.setVisibility(View.GONE);
				mImageView.setScaleX(2.0f);
				mImageView.setScaleY(2.0f);
			} else {
				mTextView.setText(mTitles.get(index));
			}
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
		return mView;
	}

	@Override
	protected void onDestroy() {
		// Cleared first so LocationUploadThread leaves its loop when its current sleep ends.
		GlobalData.instance.sysRunning = false;
		// Unregistering here stops further events from reaching the destroyed activity.
		EventBus.getDefault().unregister(this);
		try {
			UserEventWatcher.instance.stopWatch();
			stopLocationTracker();
			super.onDestroy();
			// 停掉聊天通道
			if(GlobalData.instance.isWebsocketAvailable
					|| WebSocketClient.instance.isConnected()) {
				WebSocketClient.instance.stop();
			}
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}




	/**
	 * Same login check as the post tab's click in setData: logged-in users go to PostNewActivity,
	 * others get the register/login prompt.
	 */
	@OnClick(R.id.main_image_center)
	public void onMainImageCenterClicked() {
		try{
			if(UserDataManager.instance.isLogin) {
				Intent it = new Intent(context,PostNewActivity.class);
				startActivity(it);
			} else {
				CommonOperater.instance.showRegisterAndLogin(context);
			}
		} catch(Exception ex) {
			LogUtil.error(ex);
		}
	}

	/**
	 * Handles every event name that does not end in "Begin", through one chain of name checks;
	 * names that match no branch are ignored. Any exception from a payload cast or a handler is
	 * logged here and not passed back to EventBus.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(BaseUserEvent event) {
		if (event != null) {
			String eventName = event.getName();
			if (eventName != null) {
				if (eventName.endsWith("Begin"))
					return;
				try {
					// Registers PlayInfoCommand only once, then forwards this event's data to it
					// as the infoId parameter.
					if(eventName.equals("VDSTART")) {
						if(!UserEventWatcher.instance.isCommandExist("PlayInfo-Begin")) {
							UserEventWatcher.instance.addCommand("PlayInfo-Begin"
									, new PlayInfoCommand());
						}
						EventBus.getDefault().post(new BaseUserEvent("PlayInfo-Begin")
								.addPara("infoId",event.getData()));
					}
					// Resizes a video player: width is the screen width minus 20 px, and height
					// follows the video's aspect ratio, clamped between 220 dp and screen height
					// minus 200 dp. If width or height is missing from params, unboxing throws and
					// the outer catch logs it.
					if(eventName.equals("VDRESIZE")) {
						Params params = (Params) event.getData();
						int videoWidth = (Integer) params.get("width");
						int videoHeight = (Integer) params.get("height");
						JCVideoPlayer player = (JCVideoPlayer) params.get("player");
						if(player != null && videoWidth>0 && videoHeight > 0) {
							LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) player.getLayoutParams();
							int targetWidth = DeviceConfig.widthPixel - 20;
							int targetHeight = (int) (targetWidth * ((float)videoHeight/(float) videoWidth));
							int minHeight = DeviceConfig.dp2px(player.getContext(),220);
							int marginVertical = DeviceConfig.dp2px(player.getContext(),200);
							// Example at 1080x1920 px and density 3: a 1920x1080 video gives 1060
							// x 0.5625 = 596, raised to the 660 px minimum; a 1080x1920 video
							// gives 1884, cut to 1920 - 600 = 1320.
							if(targetHeight < minHeight) {
								targetHeight = minHeight;
							}
							else if(targetHeight > DeviceConfig.heightPixel - marginVertical) {
								targetHeight = DeviceConfig.heightPixel - marginVertical;
							}
							linearParams.width = targetWidth;
							linearParams.height = targetHeight;
							player.setLayoutParams(linearParams);
						}
					}
					else if(eventName.equals("SHOW_PAGE_HOME")) {
						// Tab indices follow the order set in initData: 0 home, 1 discover, 3
						// messages, 4 user.
						mTabHost.setCurrentTab(0);
					}
					else if(eventName.equals("SHOW_PAGE_DISCOVER")) {
						mTabHost.setCurrentTab(1);
					}
					else if(eventName.equals("SHOW_PAGE_POST")) {
						// The post page is opened as an activity, never as tab 2, and only for a
						// logged-in user.
						if(UserDataManager.instance.isLogin) {
							Intent it = new Intent(context,PostNewActivity.class);
							startActivity(it);
						}
						else {
							CommonOperater.instance.showRegisterAndLogin(context);
						}
					}
					else if(eventName.equals("SHOW_PAGE_MSG")) {
						mTabHost.setCurrentTab(3);
					}
					else if(eventName.equals("SHOW_PAGE_USER")) {
						mTabHost.setCurrentTab(4);
					} else if(eventName.equals("TRY_REPORT_LOCATION")) {
						tryGetLocation(this);
					} else if(eventName.equals("GO_SAVE_SESSION")) {
						// Saves the user id and session id on a new thread so that commit's
						// synchronous disk write stays off the main thread. Nothing is saved when
						// there is no session id.
						if(GlobalData.instance.sessionId != null) {
							final SharedPreferences sharedPreference = ZhunduApplication.getInstance().getSharedPreference();
							new Thread() {
								@Override
								public void run() {
									try {
										SharedPreferences.Editor editor = sharedPreference.edit();//获取编辑器
										editor.putString(AppConfig.KEY_USER_ID, UserDataManager.instance.user.getId());
										editor.putString(AppConfig.KEY_SESSION_ID,GlobalData.instance.sessionId);
										editor.commit();

										LogUtil.info(TAG,"onUserEvent: session saved"
												+", userId saved to " + UserDataManager.instance.user.getId());
									} catch (Exception ex) {
										LogUtil.error(ex);
									}
								}
							}.start();
						}
					} else if(eventName.equals("SHARE_OUT")) {// 启动分享
						// The event's data must be a ZhdShareContent; any other type fails the
						// cast and is logged.
						showShareSelect(this,(ZhdShareContent) event.getData());
					} else if(eventName.equals("LOGIN_WITH_WEIXIN")) {
						// Each of the three login events maps to its share-SDK platform and runs
						// the same authorization flow.
						loginThirdPlatform(SHARE_MEDIA.WEIXIN);
					} else if(eventName.equals("LOGIN_WITH_QQ")) {
						loginThirdPlatform(SHARE_MEDIA.QQ);
					} else if(eventName.equals("LOGIN_WITH_WEIBO")) {
						loginThirdPlatform(SHARE_MEDIA.SINA);
					} else if(eventName.equals("IM_CONNECT")) {

						// Starts a connect thread only for a logged-in user whose channel has not
						// yet been acknowledged; the thread itself skips start when the socket is
						// already connected.
						if(UserDataManager.instance.isLogin && UserDataManager.instance.user != null
								&& !GlobalData.instance.isWebsocketAvailable) {
							webSocketClientRunThread = new WebSocketClientRunThread();
							webSocketClientRunThread.start();
						}
					} else if(eventName.equals("IM_DISCONNECT")) {
						if(GlobalData.instance.isWebsocketAvailable
								|| WebSocketClient.instance.isConnected()) {
							WebSocketClient.instance.stop();
						}
					} else if(eventName.equals("CHAT_CHANNEL_CONNECTED")) {
						// Identifies this client to the chat server as "setup#userId#sessionId".
						// The reply arrives as CHAT_RAW_MSG with state 1 and neither window nor
						// record, which marks the channel available.
						String idInfo = "setup#"+ UserDataManager.instance.user.getId()+"#" + GlobalData.instance.sessionId;
						WebSocketClient.instance.send(idInfo);
					} else if(eventName.equals("CHAT_CHANNEL_DISCONNECTED")) {
						GlobalData.instance.isWebsocketAvailable = false;
					} else if(eventName.equals("CHAT_RAW_MSG")) {
						// The raw text is parsed into SimpleJsonResult<SendChatInfoData>. State 3
						// carries a chat message, 0 an error text shown to the user, and 1 either
						// a message or the setup acknowledgement; any other state is only logged.
						String rawMsg = (String) event.getData();
						SimpleJsonResult<SendChatInfoData> result = JSON.parseObject(rawMsg,
								new TypeReference<SimpleJsonResult<SendChatInfoData>>(){});
						int state = result.getState();
						if(state == 3) {// 正常的聊天消息
							// newWindow travels as extra data on CHAT_NEW_MSG_CURRENT, telling
							// subscribers whether this message also created a chat window. The
							// window is added before the record is pushed.
							boolean newWindow = false;
							if(result.getData().getChatWindow() != null) {
								ChatDataManager.instance.addChatWindow(result.getData().getChatWindow());
								newWindow = true;
							}
							ChatRecord chatRecord = result.getData().getChatRecord();
							if(chatRecord != null) {
								ChatDataManager.instance.pushChatRecord(chatRecord);
								EventBus.getDefault().post(new BaseUserEvent("CHAT_NEW_MSG_CURRENT"
										,chatRecord).setExtraData(newWindow));
							}
						} else if(state == 0) {
							CommonOperater.instance.alert(this,result.getData().getMsg());
						} else if(state == 1) {
							if(result.getData().getChatWindow() != null
									|| result.getData().getChatRecord() != null) {
								boolean newWindow = false;
								if (result.getData().getChatWindow() != null) {
									ChatDataManager.instance.addChatWindow(result.getData().getChatWindow());
									newWindow = true;
								}
								ChatRecord chatRecord = result.getData().getChatRecord();
								if (chatRecord != null) {
									ChatDataManager.instance.pushChatRecord(chatRecord);
									EventBus.getDefault().post(new BaseUserEvent("CHAT_NEW_MSG_CURRENT"
											, chatRecord).setExtraData(newWindow));
								}
							} else {
								// A state-1 reply with neither window nor record is the
								// acknowledgement of the setup message sent on
								// CHAT_CHANNEL_CONNECTED.
								LogUtil.info(TAG, "websocekt聊天通道已创建");
								GlobalData.instance.isWebsocketAvailable = true;
							}
						} else {
							LogUtil.info(TAG,"onUserEvent: 来自websocket的非预期数据: " + rawMsg);
						}
					}else if(eventName.equals("PraiseInfo-End")) {// 结束点赞/踩
						if(event.getData() instanceof Exception) {
							CommonOperater.instance.showException(this,event.getException());
						} else {
							// On success, both vote views are enabled again and tagged, and the
							// count on the Info attached to the first view goes up by one; any
							// other state shows the server's message.
							SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
							if (result.getState() == 1) {
								// 还原点赞按钮和图标文本
								Params params = (Params) event.getExtraData();
								View view = (View) params.get("view");
								int praise = (Integer) params.get("praise");
								if (view != null) {
									view.setEnabled(true);
									view.setPressed(true);
									view.setTag(R.id.is_praised,1); // 标注为不可再点赞
								} else {
									LogUtil.info(TAG, "onUserEvent-PraiseInfoCommand.EVENT_END: view is null");
								}
								View oppositeView = (View) params.get("view2");
								if (oppositeView != null) {
									oppositeView.setEnabled(true);
									oppositeView.setTag(R.id.is_praised, 1); // 标注为不可再点赞
								} else {
									LogUtil.info(TAG, "onUserEvent-PraiseInfoCommand.EVENT_END: view2 is null");
								}
								Info info = null;
								if (view != null) {
									info = (Info) view.getTag(R.id.info_select_item_append);
								}
								if (info != null) {
									// praise 1 adds to the like count and any other value adds to
									// the dislike count; both update the first view's text, which
									// must be a TextView.
									if (praise == 1) {
										info.setLikeCount(info.getLikeCount() + 1);
										// The "万" suffix is appended only when the count exceeds
										// 10000, so 10001 gets it and 10000 does not.
										String textHolder = " " + StringHelper.getLikeNum(info.getLikeCount()) + (info.getLikeCount() > 10000 ? "万" : "");
										((TextView) view).setText(textHolder);
									} else {
										info.setDislikeCount(info.getDislikeCount() + 1);
										String textHolder = " " + StringHelper.getLikeNum(info.getDislikeCount()) + (info.getDislikeCount() > 10000 ? "万" : "");
										((TextView) view).setText(textHolder);
									}
								}
							} else {
								CommonOperater.instance.alert(this, result.getData().getMsg());
							}
						}
					}
					else if(eventName.equals("AttentUser-End")) {// 结束关注用户
						if(event.getData() instanceof Exception) {
							CommonOperater.instance.showException(this,(Exception) event.getData());
						} else {
							SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
							if (result.getState() != 1) {
								CommonOperater.instance.alert(this, result.getData().getMsg());
							} else {
								// The event's fromSource holds the followed user's id; with none,
								// the local follow list and the success toast are skipped, but the
								// button is still updated.
								String targetUserId = event.getFromSource();
								if (targetUserId != null) {
									UserDataManager.instance.pushAttendUser(targetUserId);
									// the list of those I follow gives the new entry its name and avatar
									if (!UserEventWatcher.instance.isCommandExist("GetAttendUsers-Begin")) {
										UserEventWatcher.instance.addCommand("GetAttendUsers-Begin", new GetAttendUsersCommand());
									}
									// Asks for the follow list of the current user starting at
									// entry 0 with a count of 8191.
									EventBus.getDefault().post(new BaseUserEvent("GetAttendUsers-Begin").addPara("userId", UserDataManager.instance.user.getId()).addPara("start", 0).addPara("count", 8191));
									CommonOperater.instance.info(context, "关注成功");
								}
								if (event.getExtraData() != null) {
									// The extra data, when present, is the follow button that was
									// disabled while the request ran; it is enabled again and
									// restyled.
									Button btnView = (Button) event.getExtraData();
									if (btnView != null) {
										btnView.setEnabled(true);
										// ok selects between the two attended styles.
										// setAttendedButtonView is used only when the caller passed
										// isShowBack = 1.
										boolean ok = false;
										if (event.getParams() != null) {
											Params params = (Params) event.getParams();
											Integer isShowBack = (Integer) params.get("isShowBack");
											if (params != null && isShowBack != null && 1 == isShowBack) {
												GlobalViewFiller.setAttendedButtonView(btnView);
												ok =true;
											}
										}
										if(!ok) {
											GlobalViewFiller.setAttendedView(btnView);
										}
									}
								}
							}
						}
					}
					else if(eventName.equals("CancleAttentUser-End")) {
						if(event.getData() instanceof Exception) {
							CommonOperater.instance.showException(this,(Exception) event.getData());
						} else {
							SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
							if (result.getState() != 1) {
								CommonOperater.instance.alert(this, result.getData().getMsg());
							} else {
								String targetUserId = event.getFromSource();
								if (targetUserId != null) {
									// Mirrors the follow branch: removes the user from the local
									// follow list, then enables the button and gives it the
									// not-followed style.
									UserDataManager.instance.removeAttended(targetUserId);
									CommonOperater.instance.info(context, "取消关注成功");
								}
								if (event.getExtraData() != null) {
									Button btnView = (Button) event.getExtraData();
									if (btnView != null) {
										btnView.setEnabled(true);
										GlobalViewFiller.setNotAttendedView(btnView);
									}
								}
							}
						}
					}
					else if(eventName.equals("FavorInfo-End")) {
						if(event.getData() instanceof Exception) {
							CommonOperater.instance.showException(this,(Exception) event.getData());
						} else {
							SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
							if (result.getState() != 1) {
								CommonOperater.instance.alert(this, result.getData().getMsg());
							} else {
								// The request params carry infoId and the favorite button; with no
								// params, neither the local favorite set nor the view changes.
								Params params = (Params) event.getParams();
								if (params != null) {
									UserDataManager.instance.addFavor((String) params.get("infoId"));
									Button view = (Button) params.get("view");
									if (view != null) {
										GlobalViewFiller.setFavoredView(view);
									}
									CommonOperater.instance.info(context, "收藏成功");
								}
							}
						}
					}
					else if(eventName.equals("CancelFavor-End")) {
						if(event.getData() instanceof Exception) {
							CommonOperater.instance.showException(this,(Exception) event.getData());
						} else {
							SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
							if (result.getState() != 1) {
								CommonOperater.instance.alert(this, result.getData().getMsg());
							} else {
								Params params = (Params) event.getParams();
								if (params != null) {
									// Mirrors FavorInfo-End: drops infoId from the local favorite
									// set and restyles the button as not favored.
									UserDataManager.instance.removeFavor((String) params.get("infoId"));
									Button view = (Button) params.get("view");
									if (view != null) {
										GlobalViewFiller.setNotFavoredView(view);
									}
									CommonOperater.instance.info(context, "取消收藏成功");
								}
							}
						}
					}
					else if(eventName.equals("SHOW_LOGIN")) {
						CommonOperater.instance.showRegisterAndLogin(this);
					}
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
			}
		}
	}

	/**
	 * 尝试获取当前位置
	 * @param context
	 */
	final void  tryGetLocation(Activity context) {
		try {
			// 检查定位权限
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(context,
					Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				// 动态申请
				ActivityCompat.requestPermissions(context,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION
								, Manifest.permission.ACCESS_COARSE_LOCATION},
						AppConfig.REQUEST_CODE_OF_LOCATION);
			} else {
				doGetLocation(context);
			}
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Only the first result decides, which is fine location in the order tryGetLocation
			// requests them; a denial sets isLocationForbidden and starts no tracker.
			case AppConfig.REQUEST_CODE_OF_LOCATION: {// 申请获取位置权限
				try {
					// 收到用户关于获取位置权限的答复
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						GlobalData.instance.isLocationForbidden = false;
						doGetLocation(this);
					} else {
						GlobalData.instance.isLocationForbidden = true;
					}
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
				break;
			}
			// Code 3 is the storage request onStart makes through PrivilegeApplyUtil
			// (AppConfig.REQUEST_CODE_OF_SDCARD); granted, pictures are cached on disk as there.
			case AppConfig.REQUEST_CODE_OF_SDCARD: {// 申请SD卡访问权限
				try {
					// 收到用户关于SD卡访问权限的答复
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						GlobalData.instance.glideCacheStrategy = DiskCacheStrategy.ALL;
					}
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
				break;
			}
		}
	}



	/** Stops the tracker that doGetLocation started last, if any. */
	private void stopLocationTracker() {
		if (locationTracker != null) {
			locationTracker.stopListening();
			locationTracker = null;
		}
	}

	/**
	 * Stops any previous tracker first, so repeated calls from each onStart do not stack
	 * listeners. Updates come at most every 300000 ms (5 x 60 x 1000) or 50 m, with a 120000 ms
	 * timeout, from the network, passive and GPS providers.
	 */
	final void doGetLocation(Activity context) {
		try {
			stopLocationTracker();
			//通过GPS获取位置
			LocationTracker tracker = new LocationTracker(context, new TrackerSettings()
							.setTimeBetweenUpdates(5L * 60L * 1000L)//更新位置的时间间隔
							.setMetersBetweenUpdates(50)//更新位置的距离间隔
							.setTimeout(2*60 * 1000)
							//位置更新的超时时间
							.setUseNetwork(true)
							//使用网络数据提供
							.setUsePassive(true)
							//使用被动的提供数据
							.setUseGPS(true)
					//使用GPS模块提供数据
					)
			{
				@Override
				public void onLocationFound(@NonNull Location location) {
					reportLocationChanged(location);
				}
				@Override
				public void onTimeout() {
					LogUtil.info("onTimeout: 获取位置信息超时，请打开GPS定位!");
				}
			};
			// The field is set only after startListening returns, so a throw leaves
			// locationTracker null instead of pointing at a tracker that never started.
			tracker.startListening();
			locationTracker = tracker;
		} catch(SecurityException ex) {
			// Thrown when location permission is missing at start time; it is logged and no
			// tracker is kept.
			LogUtil.error(ex);
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}

	/**
	 * Each fix is stored in GlobalData even when logged out. LOCATION_CHANGED is posted and the
	 * upload thread started only for a logged-in user, and the null check keeps that thread to a
	 * single instance.
	 */
	private void reportLocationChanged(Location location) {
		if (location != null) {
			try {
				GlobalData.instance.updateLocation(location);
				if (UserDataManager.instance.isLogin && UserDataManager.instance.user != null
						) {// 已登录而且用户信息不为空
					EventBus.getDefault().post(new BaseUserEvent("LOCATION_CHANGED"));
					if(locationUploadThread == null) {
						locationUploadThread = new LocationUploadThread();
						locationUploadThread.start();
					}
				}

			} catch (Exception ex) {
				LogUtil.error(ex);
			}
		}
	}

	/**
	 * The share panel opens on the context stored in shareContent, not on the context parameter.
	 */
	public final void showShareSelect(Activity context,ZhdShareContent shareContent) {
		shareWeb(shareContent.getContext(),shareContent.getUrl(), shareContent.getTitle(),
				shareContent.getText(), shareContent.getImageurl(), shareContent.getMediaId(),
				shareContent.getShareMedia(),shareContent);

	}

	/**
	 * 打开分享面板，分享网页链接
	 */
	private void shareWeb(Activity activity, String webUrl, String title, String description, String imageUrl,
						  int imageID, SHARE_MEDIA platform, ZhdShareContent shareContent) {
		//创建分享的对象
		UMWeb web = new UMWeb(webUrl);
		//标题
		web.setTitle(title);
		//描述
		web.setDescription(description);
		//缩略图，无网络图片时使用本地资源
		if (TextUtils.isEmpty(imageUrl)) {
			// TextUtils.isEmpty treats null and "" alike, so either one falls back to the local
			// resource imageID as the thumbnail.
			web.setThumb(new UMImage(activity, imageID));
		} else {
			web.setThumb(new UMImage(activity, imageUrl));
		}
		//平台的的回调接口
		UMShareListener shareListener = new UMShareListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onResult(SHARE_MEDIA platform) {
				try {
					// Only shareType 0 is recorded. Platforms map to ids 0 to 5 in the order
					// checked here, and any other platform returns without recording.
					if(shareContent.getShareType() == 0) {// 分享信息
						int platId = -1;
						if (SHARE_MEDIA.WEIXIN == platform) {
							platId = 0;
						} else if (SHARE_MEDIA.QQ == platform) {
							platId = 1;
						} else if (SHARE_MEDIA.SINA == platform) {
							platId = 2;
						} else if (SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
							platId = 3;
						} else if (SHARE_MEDIA.QZONE == platform) {
							platId = 4;
						} else if (SHARE_MEDIA.WEIXIN_FAVORITE == platform) {
							platId = 5;
						} else {
							return;
						}
						Params params = new Params();
						Info info = shareContent.getInfo();
						params.addParam("infoType", info.getInfoType())
								.addParam("infoId", info.getId())
								.addParam("describe", "")
								.addParam("extPlatFormId", platId)
						;
						if(!UserEventWatcher.instance.isCommandExist("RecordShare-Begin")) {
							UserEventWatcher.instance.addCommand("RecordShare-Begin"
									, new RecordShareCommand());
						}
						// Registers RecordShareCommand once, then posts the request with info
						// type, info id, an empty description and the platform id.
						EventBus.getDefault().post(new BaseUserEvent("RecordShare-Begin", params));
					}
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		};
		//分享
		new ShareAction(activity).withMedia(web)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
						SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE)
				.setCallback(shareListener)
				.open();
	}

	/**
	 * Fetches the user's profile from the chosen platform through the share SDK. A progress dialog
	 * shows on start and is hidden on completion, error and cancel.
	 */
	private void loginThirdPlatform(SHARE_MEDIA share_media) {
		UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
				MessageBox.instance.showProgressDialog(context);
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
				try {
					MessageBox.instance.hideProgressDialog();
					CommonOperater.instance.success(context, "授权成功");
					if(share_media == SHARE_MEDIA.WEIXIN) {
						String weixinUid =  data.get("uid");
						String avatar = data.get("iconurl");
						// Gender is 0 only when the field equals "女"; any other value, including a
						// missing one, gives 1.
						int gender = !"女".equals(data.get("gender"))?1:0;
						String nickname = data.get("name");
						String accessToken = data.get("accessToken");
						String expiration = data.get("expiration");// 有效期
						// An expiration containing ":" is read as a date string by the
						// Date(String) constructor and replaced by its epoch milliseconds as text;
						// otherwise it is passed as received. A missing expiration makes contains
						// throw, and the catch below alerts and logs.
						if (expiration.contains(":")) {
							Date date = new Date(expiration);
							expiration = String.valueOf(date.getTime());
						}
						if(!UserEventWatcher.instance.isCommandExist("LoginByWeixin-Begin")) {
							UserEventWatcher.instance.addCommand("LoginByWeixin-Begin", new LoginByWeixinCommand());
						}
						EventBus.getDefault().post(new BaseUserEvent("LoginByWeixin-Begin")
								.addPara("weixinUid", weixinUid)
								.addPara("avatar", avatar).addPara("gender", gender)
								.addPara("nickname", nickname)
								.addPara("accessToken", accessToken)
								.addPara("expiration", expiration)
						);
					} else if(share_media == SHARE_MEDIA.QQ) {
						String qquid =  data.get("uid");
						String avatar = data.get("iconurl");
						int gender = !"女".equals(data.get("gender"))?1:0;
						String nickname = data.get("name");
						String accessToken = data.get("accessToken");
						String expiration = data.get("expiration");// 有效期
						if (expiration.contains(":")) {
							Date date = new Date(expiration);
							expiration = String.valueOf(date.getTime());
						}
						if(!UserEventWatcher.instance.isCommandExist("LoginByQQ-Begin")) {
							UserEventWatcher.instance.addCommand("LoginByQQ-Begin", new LoginByQQCommand());
						}
						EventBus.getDefault().post(new BaseUserEvent("LoginByQQ-Begin")
								.addPara("qquid", qquid)
								.addPara("avatar", avatar).addPara("gender", gender)
								.addPara("nickname", nickname)
								.addPara("accessToken", accessToken)
								.addPara("expiration", expiration)
						);
					} else if(share_media == SHARE_MEDIA.SINA) {
						String sinaUid =  data.get("uid");
						String avatar = data.get("iconurl");
						int gender = !"女".equals(data.get("gender"))?1:0;
						String nickname = data.get("name");
						String accessToken = data.get("accessToken");
						String expiration = data.get("expiration");// 有效期
						if (expiration.contains(":")) {
							Date date = new Date(expiration);
							expiration = String.valueOf(date.getTime());
						}
						if(!UserEventWatcher.instance.isCommandExist("LoginBySina-Begin")) {
							UserEventWatcher.instance.addCommand("LoginBySina-Begin", new LoginBySinaCommand());
						}
						EventBus.getDefault().post(new BaseUserEvent("LoginBySina-Begin")
								.addPara("sinaUid", sinaUid)
								.addPara("avatar", avatar).addPara("gender", gender)
								.addPara("nickname", nickname)
								.addPara("accessToken", accessToken)
								.addPara("expiration", expiration)
						);
					}
					// The same map, with the platform name added, is broadcast after the login
					// request for all three platforms.
					data.put("platform",share_media.toString());
					EventBus.getDefault().post(new BaseUserEvent("THIRD_PLATFORM_LOGIN_SUCCEED",data));
				} catch (Exception ex) {
					// Any failure while building the login request is shown to the user as an
					// alert with the exception's message, then logged.
					CommonOperater.instance.alert(context, ex.getMessage());
					LogUtil.error(ex);
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
				MessageBox.instance.hideProgressDialog();
				if(throwable != null) {
					LogUtil.error("授权失败, share_media=" + share_media + ", var2=" + action);
					LogUtil.error(throwable);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int action) {
				MessageBox.instance.hideProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share SDK needs activity results forwarded so that its authorization and share
		// callbacks fire.
		super.onActivityResult(requestCode, resultCode, data);
		/** attention to this below ,must add this**/
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts the chat connection off the main thread; start is skipped when the client reports it
	 * is already connected.
	 */
	class WebSocketClientRunThread extends Thread {
		@Override
		public void run() {
			try {
				if(!WebSocketClient.instance.isConnected()) {
					WebSocketClient.instance.start(ServerConfig.im_server_ip
							, ServerConfig.im_server_port, ServerConfig.im_server_name);
				}
			} catch (Exception ex) {
				LogUtil.error(ex);
			}
		}
	}
	/**
	 * Holds the most recently started connect thread; a new IM_CONNECT replaces it.
	 */
	WebSocketClientRunThread webSocketClientRunThread;

	/**
	 * 上传用户位置的线程
	 */
	final class LocationUploadThread extends Thread {
		@Override
		public void run() {
			while(GlobalData.instance.sysRunning) {
				try {
					if(GlobalData.instance.location != null && UserDataManager.instance.isLogin
							&& UserDataManager.instance.user != null) {
						if(!UserEventWatcher.instance.isCommandExist("SetLocation-Begin")) {
							UserEventWatcher.instance.addCommand("SetLocation-Begin"
									, new SetLocationCommand());
						}
						EventBus.getDefault().post(new BaseUserEvent("SetLocation-Begin")
								.addPara("userId",UserDataManager.instance.user.getId())
								.addPara("longitude", GlobalData.instance.location.getLongitude())
								.addPara("latitude", GlobalData.instance.location.getLatitude()));
					}
				} catch (Exception ex) {
					// An exception in one pass is logged and the loop goes on to the next pass.
					LogUtil.error(ex);
				}
				try{
					// An interrupted sleep is only logged, so clearing sysRunning in onDestroy is
					// the only way this loop ends.
					Thread.sleep(ServerConfig.location_upload_interval);
				}catch(Exception ex) {
					LogUtil.error(ex);
				}
			}
		}
	}
}
