/*
 * Screen for writing a post: the user types text, picks a topic and may attach images or one video
 * through PictureSelector, then publishes. Publishing is a chain of EventBus events.
 * onTitlePostDoPublishClicked posts a "...-Begin" event carrying a Params map, the command
 * registered with UserEventWatcher under that name does the work, and onUserEvent receives the
 * matching "...-End" event. Upload results are written into the same Params, which is then posted
 * as "DeliverInfo-Begin", and a successful "DeliverInfo-End" clears the form. selectedLocalMedia
 * is shared by the grid adapter, the picker and the publish step, and the publish button stays
 * disabled from the click until an end event or an exception re-enables it.
 */
package com.meldara.yibian3.post.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.discover.controller.GetTopicListByIdsCommand;
import com.meldara.yibian3.discover.controller.GetTopicListCommand;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.adapter.GridImageAdapter;
import com.meldara.yibian3.post.controller.DeliverInfoCommand;
import com.meldara.yibian3.post.controller.MediaMultiUploadCommand;
import com.meldara.yibian3.post.controller.MediaSingleUploadCommand;
import com.meldara.yibian3.post.controller.VideoUploadCommand;
import com.meldara.yibian3.post.model.MediaMultiUploadData;
import com.meldara.yibian3.post.model.MediaSingleUploadData;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public final class PostNewActivity extends AppCompatActivity {
	private static final String TAG = "PostNewActivity";
	/**
	 * When true, doFetchMedia opens the gallery, otherwise the camera; this class never reassigns
	 * it, so the gallery branch is the one taken.
	 */
	boolean pic_or_camera = true;
	/**
	 * Current picker mode; it starts as image and is changed by doFetchMedia and by
	 * onActivityResult when a video comes back. The grid's add cell reopens the picker in
	 * whichever mode is current.
	 */
	int chooseMode = PictureMimeType.ofImage();

	@BindView(R.id.title_post_cancel)
	ImageView titlePostCancel;
	@BindView(R.id.title_post_do_publish)
	Button titlePostDoPublish;
	@BindView(R.id.post_hide_me)
	CheckBox postHideMe;
	@BindView(R.id.post_text_length_available)
	TextView postTextLengthAvailable;
	@BindView(R.id.post_text_content)
	EditText postTextContent;
	@BindView(R.id.post_media_container)
	RecyclerView postMediaContainer;
	@BindView(R.id.post_btn_media_type_picture)
	Button postBtnMediaTypePicture;
	@BindView(R.id.post_btn_media_type_video)
	Button postBtnMediaTypeVideo;
	@BindView(R.id.is_allow_repost)
	CheckBox isAllowRepost;
	@BindView(R.id.is_origin)
	CheckBox isOrigin;
	@BindView(R.id.post_btn_select_topic)
	Button postBtnSelectTopic;
	@BindView(R.id.post_bottom_container)
	LinearLayout postBottomContainer;
	Resources resources;
	Activity context;
	GridImageAdapter gridImageAdapter;
	GridImageAdapter.onAddPicClickListener onAddPicClickListener;
	int themeId;

	// 选择分类相关变量
	Topic topicSelected;
	/**
	 * Options handed unchanged to the PictureSelector builder; only the three preview flags are
	 * rewritten, per mode, by doFetchMedia and onActivityResult.
	 */
	boolean preview_img = true, preview_video = false, preview_audio = true,
			is_camera = true, enable_crop = false, cb_compress = false,
			cb_hide = false, cb_isGif = true, cb_styleCrop = false,
			cb_crop_circular = false, cb_showCropFrame = false,
			cb_showCropGrid = false, cb_voice = false;
	/**
	 * maxSelectNum caps the picker and is swapped between the image and video limits by the media
	 * buttons and onActivityResult; the grid adapter receives only the value held when onCreate's
	 * runnable runs.
	 */
	int aspect_ratio_x = 1, aspect_ratio_y = 1, choose_multiple = 2,
			maxSelectNum = ServerConfig.maxPostImageCountOfInfo;
	/**
	 * One third of the screen width, matching the three-column grid; it is the Glide size for
	 * camera picks and both sides of the gallery crop ratio, which makes that ratio square.
	 */
	int imageWidth = DeviceConfig.widthPixel / 3;

	// 发布相关变量
	boolean hideMe;
	String content;
	int infoType = 0;
	/**
	 * The same list object is shown by the grid, passed to the picker as the preselection and
	 * uploaded; onActivityResult replaces the reference, so it must hand the new list to the
	 * adapter as well.
	 */
	List<LocalMedia> selectedLocalMedia = new ArrayList<LocalMedia>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_new);
		// Views are bound before registering with EventBus, so any event delivered afterwards
		// finds its views set.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		this.context = this;

		// Setup is deferred with View.post, so it runs on the main thread after onCreate returns;
		// any exception in it is logged and the screen is closed.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				try {
					resources = context.getResources();

					// This goes back through onUserEvent, which focuses the text box and applies a
					// "topicId" intent extra if one was given.
					EventBus.getDefault().post(
							new BaseUserEvent("POST_EDIT_FOCUS"));

					themeId = R.style.picture_default_style;

					// The add cell maps the current mode to doFetchMedia's argument: 0 for image,
					// 1 for video.
					onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
						@Override
						public void onAddPicClick() {
							doFetchMedia(chooseMode == PictureMimeType
									.ofImage() ? 0 : 1);
						}
					};

					FullyGridLayoutManager manager = new FullyGridLayoutManager(
							context, 3,
							GridLayoutManager.VERTICAL, false);
					postMediaContainer.setLayoutManager(manager);
					gridImageAdapter = new GridImageAdapter(context,
							onAddPicClickListener);
					// The adapter holds the very list in selectedLocalMedia, so clearing that list
					// and notifying empties the grid.
					gridImageAdapter.setList(selectedLocalMedia);
					gridImageAdapter.setSelectMax(maxSelectNum);
					postMediaContainer.setAdapter(gridImageAdapter);

					gridImageAdapter
							.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
								@Override
								public void onItemClick(int position, View v) {

									// pictureToVideo's result picks the preview: 1 previews images
									// starting at the tapped position, 2 plays the video path, 3
									// plays the audio path, and any other value does nothing.
									LocalMedia localMedia = selectedLocalMedia
											.get(position);
									String mimeType = localMedia.getPictureType();
									int mediaType = PictureMimeType
											.pictureToVideo(mimeType);
									switch (mediaType) {
									case 1:
										// 预览图片
										PictureSelector
												.create(PostNewActivity.this)
												.externalPicturePreview(
														position,
														selectedLocalMedia);
										break;
									case 2:
										// 预览视频
										PictureSelector.create(
												PostNewActivity.this)
												.externalPictureVideo(
														localMedia.getPath());
										break;
									case 3:
										// 预览音频
										PictureSelector.create(
												PostNewActivity.this)
												.externalPictureAudio(localMedia
														.getPath());
										break;
									}
								}
							});

					// Only a logged-in user whose authentication value is above 0 gets the repost
					// box pre-checked; everyone else keeps the layout's default.
					if (UserDataManager.instance.isLogin
							&& UserDataManager.instance.user != null
							&& UserDataManager.instance.user
									.getIsAuthenticated() > 0) {
						isAllowRepost.setChecked(true);
					}

					// The delivery command is added only if none is registered under that name, so
					// repeated setup does not stack commands.
					if (!UserEventWatcher.instance
							.isCommandExist("DeliverInfo-Begin")) {
						UserEventWatcher.instance.addCommand(
								"DeliverInfo-Begin",
								new DeliverInfoCommand());
					}

					// 尝试拉全部主题数据
					if (GlobalData.instance.hotTopicMap == null
							|| GlobalData.instance.hotTopicMap.size() == 0) {
						// With no cached hot topics, the command is ensured and the full list
						// requested; the event is posted whether the command was just added or
						// already existed.
						if (!UserEventWatcher.instance
								.isCommandExist("GetTopicList-Begin")) {
							UserEventWatcher.instance.addCommand(
									"GetTopicList-Begin",
									new GetTopicListCommand());
						}
						EventBus.getDefault().post(
								new BaseUserEvent("GetTopicList-Begin"));
					}

					// Subscribed topics are fetched only for a logged-in user and only when none
					// are cached yet.
					if (UserDataManager.instance.isLogin
							&& (GlobalData.instance.attendedTopicMap == null || GlobalData.instance.attendedTopicMap
									.size() == 0)) {
						tryFetchAttendedTopics();
					}
				} catch (Exception ex) {
					LogUtil.error(ex);
					context.finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering first means end events that arrive after destruction are no longer
		// delivered here.
		EventBus.getDefault().unregister(this);

		// Removes the four commands the publish flow may add; the two topic-list commands stay
		// registered.
		UserEventWatcher.instance.removeCommand("DeliverInfo-Begin");
		UserEventWatcher.instance.removeCommand("MediaSingleUpload-Begin");
		UserEventWatcher.instance.removeCommand("MediaMultiUpload-Begin");
		UserEventWatcher.instance.removeCommand("VideoUpload-Begin");

		JCVideoPlayer.releaseAllVideos();
	}

	/**
	 * Joins the ids of the user's subscriptions with commas, e.g. ids 7, 12 and 30 give "7,12,30",
	 * and requests those topics. A null or empty list sends nothing. It is called only from
	 * onCreate for a logged-in user, and userInfoData is dereferenced without a check.
	 */
	final void tryFetchAttendedTopics() {
		List<Subscribe> subscribes = UserDataManager.instance.userInfoData
				.getSubscribeList();
		if (subscribes != null && subscribes.size() > 0) {
			String strTopicsHttpRequest = null;
			for (Subscribe subscribe : subscribes) {
				if (strTopicsHttpRequest == null) {
					strTopicsHttpRequest = subscribe.getTopicId();
				} else {
					strTopicsHttpRequest = strTopicsHttpRequest + ","
							+ subscribe.getTopicId();
				}
			}

			// The command is registered once, then the request carries the joined ids under
			// "topicIds".
			if (!UserEventWatcher.instance
					.isCommandExist("GetTopicListByIds-Begin")) {
				UserEventWatcher.instance.addCommand(
						"GetTopicListByIds-Begin",
						new GetTopicListByIdsCommand());
			}
			EventBus.getDefault().post(
					new BaseUserEvent("GetTopicListByIds-Begin").addPara(
							"topicIds", strTopicsHttpRequest));
		}
	}

	/**
	 * Runs on the main thread. It handles only result and local events. Names ending in "Begin"
	 * are requests meant for commands and are skipped. Any exception is logged, the progress
	 * dialog is hidden and the publish button re-enabled.
	 */
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(BaseUserEvent event) {
		if (event != null) {
			String eventName = event.getName();
			if (eventName != null && !eventName.endsWith("Begin")) {
				try {
					if (eventName.equals("TOPIC_SELECTED")) {
						// The event data is cast to Topic, which becomes the post's topic and
						// labels the topic button.
						topicSelected = (Topic) event.getData();
						postBtnSelectTopic.setText(topicSelected.getName());
					} else if (eventName.equals("POST_EDIT_FOCUS")) {
						postTextContent.requestFocus();

						// A "topicId" extra preselects that topic from GlobalData; without the
						// extra the selection is left as it is.
						String topicId = getIntent().getStringExtra("topicId");
						if (topicId != null) {
							topicSelected = GlobalData.instance
									.getTopic(topicId);
							postBtnSelectTopic.setText(topicSelected.getName());
						}
					} else if (eventName.equals("VideoUpload-End")) {
						// Each upload end event carries either an Exception or a SimpleJsonResult,
						// and state 1 means success; every failure path hides the progress dialog
						// and re-enables publishing.
						if (event.getData() instanceof Exception) {
							MessageBox.instance.hideProgressDialog();
							titlePostDoPublish.setEnabled(true);
							CommonOperater.instance.showException(this,
									event.getException());
						} else {
							SimpleJsonResult<MediaSingleUploadData> jsonResult = (SimpleJsonResult<MediaSingleUploadData>) event
									.getData();
							if (jsonResult.getState() == 1) {
								MediaSingleUploadData data = jsonResult
										.getData();
								// A null duration passes; with the check below 5, a returned 3
								// stops here with the too-short message, while 8 continues to
								// delivery.
								if (data.getVideoDuration() != null
										&& data.getVideoDuration() < 5) {
									MessageBox.instance.hideProgressDialog();
									titlePostDoPublish.setEnabled(true);
									CommonOperater.instance
											.info(this,
													getResources()
															.getString(
																	R.string.video_too_short));
								} else {
									// The extra data is the Params posted with VideoUpload-Begin.
									// The local file entry is dropped and the video URL, duration
									// and thumbnail from the response are added before delivery.
									Params commandParams = (Params) event
											.getExtraData();
									commandParams.remove("localMedia");
									commandParams.addParam("urlList",
											jsonResult.getData().getVideoUrl());
									commandParams.addParam("duration",
											jsonResult.getData()
													.getVideoDuration());
									commandParams.addParam("thumbNailUrl",
											jsonResult.getData()
													.getVideoThumbUrl());
									EventBus.getDefault().post(
											new BaseUserEvent(
													"DeliverInfo-Begin",
													commandParams));
								}
							} else {
								MessageBox.instance.hideProgressDialog();
								titlePostDoPublish.setEnabled(true);
								CommonOperater.instance.alert(this,
										jsonResult.getData().getMsg());
							}
						}
					} else if (eventName.equals("MediaSingleUpload-End")) {
						if (event.getData() instanceof Exception) {
							MessageBox.instance.hideProgressDialog();
							titlePostDoPublish.setEnabled(true);
							CommonOperater.instance.showException(this,
									event.getException());
						} else {
							SimpleJsonResult<MediaSingleUploadData> jsonResult = (SimpleJsonResult<MediaSingleUploadData>) event
									.getData();
							if (jsonResult.getState() == 1) {
								// A single image follows the same path as a video, with only the
								// picture URL added to the Params.
								Params commandParams = (Params) event
										.getExtraData();
								commandParams.remove("localMedia");
								commandParams.addParam("urlList",
										jsonResult.getData().getPicUrl());
								EventBus.getDefault().post(
										new BaseUserEvent("DeliverInfo-Begin",
												commandParams));
							} else {
								MessageBox.instance.hideProgressDialog();
								titlePostDoPublish.setEnabled(true);
								CommonOperater.instance.alert(this,
										jsonResult.getData().getMsg());
							}
						}
					} else if (eventName.equals("MediaMultiUpload-End")) {
						if (event.getData() instanceof Exception) {
							MessageBox.instance.hideProgressDialog();
							titlePostDoPublish.setEnabled(true);
							CommonOperater.instance.showException(this,
									event.getException());
						} else {
							SimpleJsonResult<MediaMultiUploadData> jsonResult = (SimpleJsonResult<MediaMultiUploadData>) event
									.getData();
							if (jsonResult.getState() == 1) {
								Params commandParams = (Params) event
										.getExtraData();

								// Successful picture URLs are appended to whatever urlList already
								// holds, and failures are counted. For example, A ok, B failed, C
								// ok gives "A,C" with notOk 1, so an alert is shown and nothing is
								// delivered. An empty pics list leaves urlList unchanged and still
								// delivers.
								List<MediaSingleUploadData> reslist = jsonResult
										.getData().getPics();
								String resUrl = (String) commandParams
										.get("urlList");
								if (resUrl == null) {
									resUrl = "";
								}
								int notOk = 0;
								for (MediaSingleUploadData item : reslist) {
									if (item.getSuccess() > 0) {
										if (resUrl.length() == 0) {
											resUrl = item.getPicUrl();
										} else {
											resUrl = resUrl + ","
													+ item.getPicUrl();
										}
									} else {
										notOk++;
									}
								}
								// The joined URLs are written back with put, so the delivery
								// command reads the final list from the same Params.
								commandParams.put("urlList", resUrl);

								// Delivery starts only when every picture uploaded; a partial set
								// is never posted.
								if (notOk == 0) {
									EventBus.getDefault().post(
											new BaseUserEvent("DeliverInfo-Begin",
													commandParams));
								} else {
									MessageBox.instance.hideProgressDialog();
									titlePostDoPublish.setEnabled(true);
									CommonOperater.instance.alert(this,
											resources.getString(R.string.upload_fail_tip));
								}
							} else {
								MessageBox.instance.hideProgressDialog();
								titlePostDoPublish.setEnabled(true);
								CommonOperater.instance.alert(this,
										jsonResult.getData().getMsg());
							}
						}
					} else if (eventName.equals("DeliverInfo-End")) {
						// Reached on every delivery outcome, so the publish button is re-enabled
						// below, or in the catch if an exception is thrown first.
						MessageBox.instance.hideProgressDialog();

						if (event.getData() instanceof Exception) {
							MessageBox.instance.hideProgressDialog();
							CommonOperater.instance.showException(this,
									event.getException());
						} else {
							SimpleJsonResult<SimpleJsonMsgData> jsonResult = (SimpleJsonResult<SimpleJsonMsgData>) event
									.getData();
							if (jsonResult.getState() == 1) {
								MessageBox.instance.hideProgressDialog();
								CommonOperater.instance.success(this,
										resources.getString(R.string.post_success));

								// On success the form is emptied but the activity stays open; the
								// topic and checkbox states are kept.
								clearAllContent();
							} else {
								MessageBox.instance.hideProgressDialog();
								CommonOperater.instance.alert(this,
										jsonResult.getData().getMsg());
							}
						}

						titlePostDoPublish.setEnabled(true);
					}
				} catch (Exception ex) {
					// Any exception while handling an end event is logged and the screen is
					// returned to a state where publishing can be retried.
					LogUtil.error(ex);
					MessageBox.instance.hideProgressDialog();
					titlePostDoPublish.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Resets the text, the content and type fields and the shared media list. The RecyclerView's
	 * views are removed and the adapter notified, so the grid is rebuilt from the now-empty list.
	 */
	void clearAllContent() {
		postTextContent.setText("");
		postMediaContainer.removeAllViews();
		content = "";
		infoType = 0;
		selectedLocalMedia.clear();
		gridImageAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.title_post_cancel)
	public void onTitlePostCancelClicked() {
		// Clearing runs before finish, so the shared list and adapter are emptied even though the
		// screen is closing.
		clearAllContent();

		finish();
	}

	/**
	 * A guest gets the login prompt and nothing is sent. Otherwise a topic and non-empty trimmed
	 * text are required, and the attachment count picks the path: none delivers directly as
	 * infoType "0", one video uploads as "2", one other item as "1", and two or more upload the
	 * whole list as "1". Upload paths post the Params as both data and extra data so onUserEvent
	 * can extend and forward them.
	 */
	@OnClick(R.id.title_post_do_publish)
	public void onTitlePostDoPublishClicked() {
		// 判断是否是登入用户，再做进一步处理
		if (!UserDataManager.instance.isLogin) {
			CommonOperater.instance.showRegisterAndLogin(this);
		} else {
			// 检查topic是否选中
			if (topicSelected == null) {
				CommonOperater.instance.info(context, resources.getString(R.string.please_choose_topic));
				return;
			}

			// step 2. 检查信息内容
			String content = postTextContent.getText().toString().trim();

			// Text is trimmed first, so input of only spaces becomes "" and is rejected like empty
			// input.
			if (TextUtils.isEmpty(content)) {
				CommonOperater.instance.info(context, resources.getString(R.string.report_activity_toast_none_input));
				return;
			}

			// Disabled before anything is posted so a second tap cannot send the post twice;
			// onUserEvent or the catch below re-enables it.
			titlePostDoPublish.setEnabled(false);

			try {
				// Ensured here as well as in onCreate, because every path, including each upload,
				// ends by posting DeliverInfo-Begin.
				if (!UserEventWatcher.instance
						.isCommandExist("DeliverInfo-Begin")) {
					UserEventWatcher.instance.addCommand("DeliverInfo-Begin",
							new DeliverInfoCommand());
				}

				if (selectedLocalMedia == null
						|| selectedLocalMedia.size() == 0) {
					// step 4. 把基本参数传给下个事件去承载
					Params dataParams = new Params();
					// Reads the user's id without a null check, relying on user being set whenever
					// isLogin is true.
					dataParams.addParam("userId", UserDataManager.instance.user.getId());
					dataParams.addParam("content", content);
					dataParams.addParam("infoType", "0");
					dataParams.addParam("urlList", "");
					dataParams.addParam("topicId", topicSelected.getId());
					dataParams.addParam("hideMe", hideMe ? 1 : 0);
					// Text-only posts send a duration of 0 and an empty thumbnail URL; a video's
					// values are filled in only after its upload returns.
					dataParams.addParam("duration", 0);
					dataParams.addParam("thumbNailUrl", "");
					dataParams.addParam("isOrigin", isOrigin.isChecked() ? 1
							: 0);
					dataParams.addParam("isAllowShare",
							isAllowRepost.isChecked() ? 1 : 0);

					EventBus.getDefault().post(
							new BaseUserEvent("DeliverInfo-Begin", dataParams));
				} else if (selectedLocalMedia.size() == 1) {
					if (PictureMimeType.isVideo(selectedLocalMedia.get(0)
							.getPictureType())) {
						if (!UserEventWatcher.instance
								.isCommandExist("VideoUpload-Begin")) {
							UserEventWatcher.instance.addCommand(
									"VideoUpload-Begin",
									new VideoUploadCommand());
						}
						Params dataParams = new Params();
						dataParams.addParam("userId", UserDataManager.instance.user.getId());
						dataParams.addParam("content", content);
						dataParams.addParam("infoType", "2");
						dataParams.addParam("urlList", "");
						dataParams.addParam("topicId", topicSelected.getId());
						dataParams.addParam("hideMe", hideMe ? 1 : 0);
						dataParams.addParam("duration", 0);
						dataParams.addParam("thumbNailUrl", "");
						dataParams.addParam("isOrigin", isOrigin.isChecked() ? 1
								: 0);
						dataParams.addParam("isAllowShare",
								isAllowRepost.isChecked() ? 1 : 0);
						// The LocalMedia itself goes in the Params for the upload command;
						// onUserEvent removes it before delivery.
						dataParams.addParam("localMedia",
								selectedLocalMedia.get(0));

						// The same Params is passed as both data and extra data, so the end event
						// can return it through getExtraData.
						EventBus.getDefault()
								.post(new BaseUserEvent("VideoUpload-Begin",
										dataParams, dataParams));
					} else {
						if (!UserEventWatcher.instance
								.isCommandExist("MediaSingleUpload-Begin")) {
							UserEventWatcher.instance.addCommand(
									"MediaSingleUpload-Begin",
									new MediaSingleUploadCommand());
						}

						Params dataParams = new Params();
						dataParams.addParam("userId", UserDataManager.instance.user.getId());
						dataParams.addParam("content", content);
						dataParams.addParam("infoType", "1");
						dataParams.addParam("urlList", "");
						dataParams.addParam("topicId", topicSelected.getId());
						dataParams.addParam("hideMe", hideMe ? 1 : 0);
						dataParams.addParam("duration", 0);
						dataParams.addParam("thumbNailUrl", "");
						dataParams.addParam("isOrigin", isOrigin.isChecked() ? 1
								: 0);

						dataParams.addParam("isAllowShare",
								isAllowRepost.isChecked() ? 1 : 0);
						dataParams.addParam("localMedia",
								selectedLocalMedia.get(0));

						EventBus.getDefault().post(
								new BaseUserEvent("MediaSingleUpload-Begin",
										dataParams, dataParams));
					}
				} else {
					if (!UserEventWatcher.instance
							.isCommandExist("MediaMultiUpload-Begin")) {
						UserEventWatcher.instance.addCommand(
								"MediaMultiUpload-Begin",
								new MediaMultiUploadCommand());
					}

					Params dataParams = new Params();
					dataParams.addParam("userId", UserDataManager.instance.user.getId());
					dataParams.addParam("content", content);
					dataParams.addParam("infoType", "1");
					dataParams.addParam("urlList", "");
					dataParams.addParam("topicId", topicSelected.getId());
					dataParams.addParam("hideMe", hideMe ? 1 : 0);
					dataParams.addParam("duration", 0);
					dataParams.addParam("thumbNailUrl", "");
					dataParams.addParam("isOrigin", isOrigin.isChecked() ? 1
							: 0);
					dataParams.addParam("isAllowShare",
							isAllowRepost.isChecked() ? 1 : 0);
					// The whole list object is passed under "localMedia" for the multi-upload
					// command.
					dataParams.addParam("localMedia", selectedLocalMedia);

					EventBus.getDefault()
							.post(new BaseUserEvent("MediaMultiUpload-Begin",
									dataParams, dataParams));
				}

				// Shown after the Begin event is posted; success paths leave it up until delivery
				// ends, and failure paths in onUserEvent hide it.
				MessageBox.instance.showProgressDialog(context, "上传中，请稍候...");
			} catch (Exception ex) {
				LogUtil.error(ex);
				// If building or posting the request fails, the button is re-enabled so the user
				// can try again.
				titlePostDoPublish.setEnabled(true);
			}
		}
	}

	@OnClick(R.id.post_btn_select_topic)
	public void onPostBtnSelectTopicClicked() {
		// No result is read back; topicSelected changes only through the TOPIC_SELECTED and
		// POST_EDIT_FOCUS events in onUserEvent.
		Intent intent = new Intent(this, SelectTopicActivity.class);
		startActivity(intent);
	}

	@OnTextChanged(R.id.post_text_content)
	public void onPostTextContentTextChanged() {
		// Remaining characters may go negative since nothing clamps it; with a limit of 500 and 20
		// characters typed, "480" replaces AppConfig.REPLACER1 in the template.
		int leftCount = ServerConfig.maxInfoLength - postTextContent.length();
		String availableText = getResources().getString(R.string.post_count_available).replace(AppConfig.REPLACER1,
				String.valueOf(leftCount));
		postTextLengthAvailable.setText(availableText);
	}

	@OnClick(R.id.post_btn_media_type_picture)
	public void onPostBtnMediaTypePictureClicked() {
		// The image limit is set before the picker opens so the picker uses it.
		maxSelectNum = ServerConfig.maxPostImageCountOfInfo;
		doFetchMedia(0);
	}

	@OnClick(R.id.post_btn_media_type_video)
	public void onPostBtnMediaTypeVideoClicked() {
		// The video limit replaces the image one before the picker opens in video mode.
		maxSelectNum = ServerConfig.maxPostVideoCountOfInfo;
		doFetchMedia(1);
	}

	@OnCheckedChanged(R.id.post_hide_me)
	public void onPostHideMeCheckedChanged() {
		hideMe = postHideMe.isChecked();
	}

	// mediaType: 0 选择图片, 1 选择视频
	void doFetchMedia(int mediaType) {
		// Images allow only image preview, while video allows video and audio preview; any other
		// mediaType keeps the current mode and flags.
		if (mediaType == 0) {
			chooseMode = PictureMimeType.ofImage();
			preview_img = true;
			preview_video = false;
			preview_audio = false;
		} else if (mediaType == 1) {
			chooseMode = PictureMimeType.ofVideo();
			preview_img = false;
			preview_video = true;
			preview_audio = true;
		}

		// 进入相册或相机
		try {
			if (pic_or_camera) {
				// The current list is passed as the preselection, so the picker's result is the
				// complete new selection. The equal imageWidth arguments give a square crop ratio,
				// and the result returns to onActivityResult with CHOOSE_REQUEST.
				PictureSelector
						.create(this)
						.openGallery(chooseMode)
						.theme(themeId)
						// 主题样式设置 具体参考 values/styles
						.maxSelectNum(maxSelectNum)
						// 最大图片选择数量 int
						.minSelectNum(1)
						// 最小选择数量 int
						.selectionMode(choose_multiple)
						// 多选 or 单选 PictureConfig.MULTIPLE or
						// PictureConfig.SINGLE
						.previewImage(preview_img)
						// 是否可预览图片 true or false
						.previewVideo(preview_video)
						// 是否可预览视频 true or false
						.enablePreviewAudio(preview_audio)
						// 是否可播放音频 true or false
						.isCamera(is_camera)
						// 是否显示拍照按钮 true or false
						.enableCrop(enable_crop)
						// 是否裁剪 true or false
						.compress(cb_compress)
						// 是否压缩 true or false
						.glideOverride(160, 160)
						// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
						.previewEggs(true)
						// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
						.withAspectRatio(imageWidth, imageWidth)
						// int 裁剪比例 如16:9 3:2 3:4
						// 1:1
						.hideBottomControls(cb_hide)
						// 是否显示uCrop工具栏，默认不显示
						.isGif(cb_isGif)
						// 是否显示gif图片 true or false
						.freeStyleCropEnabled(cb_styleCrop)
						// 裁剪框是否可拖拽 true or false
						.circleDimmedLayer(cb_crop_circular)
						// 是否圆形裁剪 true or false
						.showCropFrame(cb_showCropFrame)
						// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
						.showCropGrid(cb_showCropGrid)
						// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
						.openClickSound(cb_voice)
						// 是否开启点击声音 true or false
						.selectionMedia(selectedLocalMedia)
						// 是否传入已选图片 List<LocalMedia>
						.videoMaxSecond(ServerConfig.videoMaxSeconds)
						// 显示多少秒以内的视频or音频也可适用 int
						.videoMinSecond(ServerConfig.videoMinSeconds)
						// 显示多少秒以内的视频or音频也可适用 int
						// 结果回调onActivityResult code
						.forResult(PictureConfig.CHOOSE_REQUEST);
			} else {
				// The camera branch differs from the gallery one only in using imageWidth for
				// Glide, aspect_ratio_x by aspect_ratio_y for cropping, and no previewEggs option.
				PictureSelector
						.create(this)
						.openCamera(chooseMode)
						.theme(themeId)
						// 主题样式设置 具体参考 values/styles
						.maxSelectNum(maxSelectNum)
						// 最大图片选择数量 int
						.minSelectNum(1)
						// 最小选择数量 int
						.selectionMode(choose_multiple)
						// 多选 or 单选 PictureConfig.MULTIPLE or
						// PictureConfig.SINGLE
						.previewImage(preview_img)
						// 是否可预览图片 true or false
						.previewVideo(preview_video)
						// 是否可预览视频 true or false
						.enablePreviewAudio(preview_audio)
						// 是否可播放音频 true or false
						.isCamera(is_camera)
						// 是否显示拍照按钮 true or false
						.enableCrop(enable_crop)
						// 是否裁剪 true or false
						.compress(cb_compress)
						// 是否压缩 true or false
						.glideOverride(imageWidth, imageWidth)
						// int
						// glide
						// 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
						.withAspectRatio(aspect_ratio_x, aspect_ratio_y)
						// int 裁剪比例 如16:9 3:2 3:4  1:1
						.hideBottomControls(cb_hide)
						// 是否显示uCrop工具栏，默认不显示
						.isGif(cb_isGif)
						// 是否显示gif图片 true or false
						.freeStyleCropEnabled(cb_styleCrop)
						// 裁剪框是否可拖拽 true or false
						.circleDimmedLayer(cb_crop_circular)
						// 是否圆形裁剪 true or false
						.showCropFrame(cb_showCropFrame)
						// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
						.showCropGrid(cb_showCropGrid)
						// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
						.openClickSound(cb_voice)
						// 是否开启点击声音 true or false
						.selectionMedia(selectedLocalMedia)
						// 是否传入已选图片 List<LocalMedia>
						.videoMaxSecond(ServerConfig.videoMaxSeconds)
						// 显示多少秒以内的视频or音频也可适用 int
						.videoMinSecond(ServerConfig.videoMinSeconds)
						// 显示多少秒以内的视频or音频也可适用 int
						// 结果回调onActivityResult code
						.forResult(PictureConfig.CHOOSE_REQUEST);
			}
		} catch (Exception ex) {
			// A picker failure is only logged; the selection and the button stay as they were.
			LogUtil.error(ex);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for CHOOSE_REQUEST is handled; a cancelled picker leaves the previous
		// selection untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PictureConfig.CHOOSE_REQUEST:
				// 图片选择结果回调
				selectedLocalMedia = PictureSelector.obtainMultipleResult(data);

				// The adapter must be pointed at the new list object, because the field's
				// reference has changed.
				gridImageAdapter.setList(selectedLocalMedia);
				gridImageAdapter.notifyDataSetChanged();

				// 选择了视频时，自动切换到视频选择模式及修改最大的数量
				if (selectedLocalMedia != null
						&& PictureMimeType.isVideo(selectedLocalMedia.get(0)
								.getPictureType())
						&& chooseMode == PictureMimeType.ofImage()) {
					maxSelectNum = ServerConfig.maxPostVideoCountOfInfo
							;
					
					chooseMode = PictureMimeType.ofVideo();
					preview_img = false;
					preview_video = true;
					preview_audio = true;
				}
				break;
			}
		}
	}
}
