/*
 * Static helpers that build and restyle views for several screens: a grid of Fresco image cells
 * for a list of picture URLs, follow and favorite buttons switched by text, icon and a 0/1 view
 * tag, and PopupWindow menus placed near an anchor view. Each menu method inflates its layout,
 * places it using calculatePopWindowPos, then wires its buttons. Each button dismisses the popup
 * before acting, and most of them check UserDataManager's login state first. A button then either
 * opens a screen, or registers a command with UserEventWatcher under an event name and posts a
 * BaseUserEvent with that name on the default EventBus. Failures while building a menu or handling
 * a click are logged through LogUtil and not rethrown.
 */
package com.meldara.yibian3.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.controller.ClearChatWindowCommand;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.home.controller.FavorInfoCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.thirdparty.model.ZhdShareContent;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.AttendUserCommand;
import com.meldara.yibian3.user.controller.CancelAttentUserCommand;
import com.meldara.yibian3.user.controller.CancelFavorCommand;
import com.meldara.yibian3.user.model.User;
import com.meldara.yibian3.user.view.SueActivity;
import com.meldara.yibian3.user.view.SueUserActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面填充静态类
 */
public final class GlobalViewFiller {
	private static final String TAG = "GlobalViewFiller";

	/**
	 * 构建图片容器视图，并返回 ImageView 列表
	 * 
	 * @param context
	 *            组件对象上下文
	 * @param pictureContainer
	 *            图片容器
	 * @param piclist
	 *            图片URL列表
	 * @return 返回 ImageView 列表
	 */
	public static final List<SimpleDraweeView> buildPictureContainer(
			Context context, TableLayout pictureContainer,
			String[] piclist) {

		// A null or empty URL array returns null, not an empty list, and leaves the container's
		// current children untouched; callers must check for null.
		List<SimpleDraweeView> reslist = null;

		if (piclist == null || piclist.length == 0) {
			return reslist;
		}

		int len = piclist.length;

		// 动态创建布局
		pictureContainer.removeAllViews();
		// Old cells are removed only when there is something to draw, so each call fully replaces
		// the previous grid.
		reslist = new ArrayList<SimpleDraweeView>();
		TableRow tablerow = null;

		float cellWidth = 0, cellHeight = 0;
		// A single picture spans the screen width less 5, and several pictures get a third of it
		// less 5. For example, with widthPixel 1080 one picture gives a 1075 x 604 cell and
		// several give 355 x 199, since the height is truncated by the int casts below.
		if (len == 1) {
			cellWidth = DeviceConfig.widthPixel - 5;
		} else {
			cellWidth = (DeviceConfig.widthPixel / 3) - 5;
		}
		cellHeight = cellWidth * 0.5625f; // 宽：高 = 16:9

		// A new TableRow is added whenever idx is a multiple of ServerConfig.infoPicMaxRowCount,
		// so each row holds at most that many cells and the last row may be shorter.
		for (int idx = 0; idx < len; idx++) {
			// 在每一循环开始时构建新行
			if (idx % ServerConfig.infoPicMaxRowCount == 0) {
				tablerow = new TableRow(context);
				pictureContainer.addView(tablerow);
			}

			final String url = piclist[idx];

			// 创建此图片视图
			TableRow.LayoutParams imageLayoutSetting = new TableRow.LayoutParams();

			// The float sizes are truncated toward zero here; with the 3 px margins on each side,
			// a multi-picture cell takes 6 px more than cellWidth.
			imageLayoutSetting.width = (int) cellWidth;
			imageLayoutSetting.height = (int) cellHeight;

			imageLayoutSetting.leftMargin = 3;
			imageLayoutSetting.rightMargin = 3;
			imageLayoutSetting.bottomMargin = 3;
			imageLayoutSetting.topMargin = 3;

			SimpleDraweeView draweeView = new SimpleDraweeView(context);
			draweeView.setLayoutParams(imageLayoutSetting);
			draweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Each cell gets its own controller for its URL, and animated images start playing as
			// soon as they load.
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setUri(Uri.parse(url)).setAutoPlayAnimations(true)
					.build();

			draweeView.setController(controller);

			// 设置标签
			draweeView.setTag(R.id.info_image_urls, piclist);
			// Both the whole URL array and this cell's position are stored on the view, so code
			// that reads these tags can recover the full list and which picture was tapped from a
			// single view.
			draweeView.setTag(R.id.info_image_idx, idx);

			// The view is added to the row that was current for this index, which is the last row
			// created by the check at the top of the loop.
			tablerow.addView(draweeView);
			reslist.add(draweeView);
		}

		return reslist;
	}

	/**
	 * 设置已关注的视图
	 * 
	 * @param view
	 */
	public static final void setAttendedView(TextView view) {
		// Gives a plain text view the followed look: the unfollow label, no background and the
		// attended icon on the left.
		view.setText(R.string.social_profile_action_unfollow);
		view.setBackgroundColor(0); // 透明背景
		// The tag holds 1 for followed; setNotAttendedView writes 0 under the same id, so the tag
		// always matches whichever setter ran last.
		view.setTag(R.id.is_attended_id, 1); // 设置已选标签
		// 添加图标
		Drawable drawableLeft = ZhunduApplication.getInstance().resources
				.getDrawable(R.drawable.attended);
		view.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null,
				null);
		// The padding is 5 px between the icon and the text.
		view.setCompoundDrawablePadding(5);
	}

	/**
	 * 设置已关注的视图
	 * 
	 * @param view
	 */
	public static final void setAttendedButtonView(TextView view) {
		// The same as setAttendedView, except that a drawable background is used instead of a
		// transparent one, for views styled as buttons.
		view.setText(R.string.social_profile_action_unfollow);
		view.setBackgroundResource(R.drawable.btn_guanzhu_already); // 设置背景
		view.setTag(R.id.is_attended_id, 1); // 设置已选标签
		// 添加图标
		Drawable drawableLeft = ZhunduApplication.getInstance().resources
				.getDrawable(R.drawable.attended);
		view.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null,
				null);
		view.setCompoundDrawablePadding(5);
	}

	/**
	 * 设置未关注的视图
	 * 
	 * @param view
	 */
	public static final void setNotAttendedView(TextView view) {
		// The background is restored to the follow-button drawable, so calling this after
		// setAttendedView also undoes that method's transparent background.
		view.setBackgroundResource(R.drawable.ic_attend_btn); // 设置背景
		view.setText(R.string.social_profile_action_follow);
		view.setTag(R.id.is_attended_id, 0); // 设置未选标签
		// Clears the icon that setAttendedView or setAttendedButtonView added, so switching back leaves
		// no leftover drawable.
		view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null); // 清除图标
	}

	/**
	 * 设置已收藏的视图
	 * 
	 * @param view
	 */
	public static final void setFavoredView(TextView view) {
		// Only the text, the tag and the icon change here; the background stays as it was. The
		// icon is the same attended drawable that the follow setters use.
		view.setText(R.string.social_homepage_button_unfavorite);
		view.setTag(R.id.is_favored_id, 1); // 设置已选标签
		// 添加图标
		Drawable drawableLeft = ZhunduApplication.getInstance().resources
				.getDrawable(R.drawable.attended);
		view.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null,
				null);
		view.setCompoundDrawablePadding(5);
	}

	/**
	 * 设置未收藏的视图
	 * 
	 * @param view
	 */
	public static final void setNotFavoredView(TextView view) {
		// Unlike setNotAttendedView, this keeps an icon (the favor drawable) rather than clearing
		// it, so the button shows an icon in both states.
		view.setText(R.string.social_homepage_button_favorite);
		view.setTag(R.id.is_favored_id, 0); // 设置未选标签
		// 添加图标
		Drawable drawableLeft = ZhunduApplication.getInstance().resources
				.getDrawable(R.drawable.ic_favor);
		view.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null,
				null);
		view.setCompoundDrawablePadding(5);
	}

	/**
	 * 计算设置 PopupWindow 的显示位置
	 * 
	 * @param anchor
	 *            锚点组件
	 * @param contentView
	 *            PopupWindow's ContentView
	 * @param showUp
	 *            向上弹出
	 */
	public static int[] calculatePopWindowPos(View anchor, View contentView,
			boolean showUp) {
		// Returns {x, y} in screen pixels, meant for showAtLocation with TOP|START gravity.
		final int[] windowPos = new int[2];
		final int[] anchorPos = new int[2];

		// The anchor must already be laid out and attached, or its screen location and height are
		// zero.
		anchor.getLocationOnScreen(anchorPos);

		final int anchorHeight = anchor.getHeight();
		final int screenWidth = DeviceConfig.widthPixel;

		// Passing 0 for both specs means UNSPECIFIED with no size limit, so the content reports
		// its natural size even though it has not been laid out in a window yet.
		contentView.measure(0, 0);

		int windowHeight = contentView.getMeasuredHeight();
		int windowWidth = contentView.getMeasuredWidth();

		// In both directions x puts the window's right edge on the screen's right edge. For
		// example, with screen width 1080, a 300 x 200 content view and an anchor at y 150 with
		// height 60, showing below gives (780, 210) and showing above gives (780, -50).
		if (showUp) {
			// 向上弹出
			windowPos[0] = screenWidth - windowWidth;
			// No clamping is applied, so an anchor near the top of the screen yields a negative y.
			windowPos[1] = anchorPos[1] - windowHeight;
		} else {
			// 向下弹出
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorPos[1] + anchorHeight;
		}

		return windowPos;
	}

	/**
	 * 显示为资讯添加的操作菜单
	 * 
	 * @param context
	 *            Current activity
	 * @param inflater
	 *            用来获取 LayoutInflater
	 * @param info
	 *            当前资讯
	 * @param anchorView
	 *            锚点视图, 菜单相对此组件显示
	 */
	public static void showPopupWindowForInfoOpers(final Activity context,
			final LayoutInflater inflater, final Info info, View anchorView) {
		// The menu offers three actions on one item: favorite or unfavorite it, follow or unfollow
		// its author, and report it.
		int layoutId = R.layout.info_oper_dialog;

		try {
			View contentView = inflater.inflate(layoutId, null);

			// The last argument makes the popup focusable, so it takes key and touch focus while
			// it is shown.
			final PopupWindow popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 设置PopupWindow可触摸
			popupWindow.setTouchable(true);
			// 注意要加这一句，否则点击外部不能dismiss弹窗
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			// 偏移坐标
			int[] pos = GlobalViewFiller.calculatePopWindowPos(anchorView,
					contentView, false);
			// With TOP|START gravity, pos is taken as an offset from the top-left of the screen,
			// which matches how calculatePopWindowPos computes it.
			popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START,
					pos[0], pos[1]);

			// 相关按钮
			final Button favorInfoBtn = (Button) contentView
					.findViewById(R.id.favor_info_btn);
			final Button attendUserBtn = (Button) contentView
					.findViewById(R.id.attend_user_btn);
			final Button sueInfoBtn = (Button) contentView
					.findViewById(R.id.sue_info_btn);

			// 初始化
			if (UserDataManager.instance.isFavored(info.getId())) {
				// Only the already-favored and already-followed states are applied; otherwise the
				// buttons keep the look defined in the layout.
				GlobalViewFiller.setFavoredView(favorInfoBtn);
			}

			if (UserDataManager.instance.isAttended(info.getUserId())) {
				GlobalViewFiller.setAttendedView(attendUserBtn);
			}

			// 添加事件
			favorInfoBtn.setOnClickListener(new View.OnClickListener() {

				// The state is read again at click time rather than at menu creation, so the same
				// button favors or unfavors depending on the current data.
				@Override
				public void onClick(View v) {
					// Hide
					popupWindow.dismiss();

					try {
						// Check valid
						if (!UserDataManager.instance.isLogin) {
							CommonOperater.instance.showRegisterAndLogin(context);
						} else {
							boolean isFavored = UserDataManager.instance
									.isFavored(info.getId());

							if (isFavored) {
								// The command is registered lazily under the same name as the
								// event it handles, and only once, so repeated clicks do not add
								// duplicate handlers.
								if (!UserEventWatcher.instance.isCommandExist("CancelFavor-Begin")) {
									UserEventWatcher.instance.addCommand("CancelFavor-Begin", new CancelFavorCommand());
								}

								// The tapped view travels with the event as the "view" parameter,
								// together with the info id.
								EventBus.getDefault().post(
										new BaseUserEvent(
												"CancelFavor-Begin").addPara(
												"infoId", info.getId())
												.addPara("view", v));
							} else {
								if (!UserEventWatcher.instance.isCommandExist("FavorInfo-Begin")) {
									UserEventWatcher.instance.addCommand("FavorInfo-Begin", new FavorInfoCommand());
								}

								EventBus.getDefault()
										.post(new BaseUserEvent(
												"FavorInfo-Begin").addPara(
												"infoId", info.getId())
												.addPara("view", v));
							}
						}
					} catch (Exception ex) {
						// Errors are only logged; the popup has already been dismissed, so the
						// user sees nothing.
						LogUtil.error(ex);
					}
				}
			});

			attendUserBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

					try {
						if (!UserDataManager.instance.isLogin) {
							CommonOperater.instance.showRegisterAndLogin(context); // 弹出登录界面
						} else {
							// If the info has no user id, equals below throws, and the exception
							// is caught and logged.
							String targetUserId = info.getUserId();

							// Following your own post is refused with a toast, and no event is
							// sent.
							if (targetUserId.equals(UserDataManager.instance.user
									.getId())) {
								CommonOperater.instance.info(context, "不能关注自己哦~");
							} else {
								boolean isAttended = UserDataManager.instance
										.isAttended(targetUserId);

								if (isAttended) {
									// The event name is spelled "CancleAttentUser-Begin" and must
									// match, character for character, the name the command is
									// registered under.
									if (!UserEventWatcher.instance.isCommandExist("CancleAttentUser-Begin")) {
										UserEventWatcher.instance.addCommand("CancleAttentUser-Begin", new CancelAttentUserCommand());
									}

									// Unlike the favor events, the follow events carry the tapped
									// view through setExtraData rather than as a named parameter.
									EventBus.getDefault().post(
											new BaseUserEvent(
													"CancleAttentUser-Begin")
													.addPara("targetUserId",
															targetUserId)
													.setExtraData(v));
								} else {
									if (!UserEventWatcher.instance.isCommandExist("AttentUser-Begin")) {
										UserEventWatcher.instance.addCommand("AttentUser-Begin", new AttendUserCommand());
									}

									EventBus.getDefault().post(
											new BaseUserEvent("AttentUser-Begin")
													.addPara("targetUserId",
															targetUserId)
													.setExtraData(v));
								}
							}
						}
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
			});

			sueInfoBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

					try {
						if (!UserDataManager.instance.isLogin) {
							CommonOperater.instance
									.showRegisterAndLogin(context); // 弹出登录界面
						} else {
							String targetUserId = info.getUserId();

							// The report screen is not opened for your own post.
							if (targetUserId
									.equals(UserDataManager.instance.user.getId())) {
								CommonOperater.instance.info(context,
										"不能投诉您自己哦~");
							} else {
								// 显示投诉界面
								Intent it = new Intent(context,
										SueActivity.class);
								// The whole Info object is passed to SueActivity under the key
								// "info".
								it.putExtra("info", info);
								context.startActivity(it);
							}
						}
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
			});

			popupWindow.showAsDropDown(contentView);
		} catch (Exception ex) {
			// Any failure while inflating, placing or wiring the menu ends up here, and is logged
			// only.
			LogUtil.error(ex);
		}
	}

	/**
	 * 显示为他人添加的操作菜单
	 * 
	 * @param context
	 *            Current activity
	 * @param inflater
	 *            用来获取 LayoutInflater
	 * @param user
	 *            其他人
	 * @param anchorView
	 *            锚点视图, 菜单相对此组件显示
	 */
	public static void showPopupWindowForOtherUserOpers(final Activity context,
			final LayoutInflater inflater, final User user, View anchorView) {
		// The menu offers two actions on another user's profile: share it and report it.
		int layoutId = R.layout.other_user_oper_dialog;

		try {
			View contentView = inflater.inflate(layoutId, null);

			final PopupWindow popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 设置PopupWindow可触摸
			popupWindow.setTouchable(true);
			// 注意要加这一句，否则点击外部不能dismiss弹窗
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			// 偏移坐标
			int[] pos = GlobalViewFiller.calculatePopWindowPos(anchorView,
					contentView, false);
			popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START,
					pos[0], pos[1]);

			// 相关按钮
			final Button shareUserBtn = (Button) contentView
					.findViewById(R.id.share_user_btn);
			final Button sueUserBtn = (Button) contentView
					.findViewById(R.id.sue_user_btn);

			// 添加事件
			shareUserBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hide
					popupWindow.dismiss();

					try {
						// Sharing needs no login; a share request built from the activity and the
						// user is posted as a SHARE_OUT event.
						ZhdShareContent shareContent = new ZhdShareContent(context, user);
						EventBus.getDefault().post(new BaseUserEvent("SHARE_OUT", shareContent));
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
			});

			sueUserBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hide
					popupWindow.dismiss();

					try {
						if (!UserDataManager.instance.isLogin) {
							CommonOperater.instance
									.showRegisterAndLogin(context); // 弹出登录界面
						} else {
							Intent it = new Intent(context, SueUserActivity.class);
							// Only the user id is passed to SueUserActivity, and there is no check
							// against reporting yourself here.
							it.putExtra("userId", user.getId());
							context.startActivity(it);
						}
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
			});

			popupWindow.showAsDropDown(contentView);
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}

	/**
	 * 显示为聊天界面添加的操作菜单
	 */
	public static void showPopupWindowForChatOptions(final Activity context,
											   final LayoutInflater inflater, View anchorView) {
		// The menu offers two entries on the chat list screen: the friend list and the add-friend
		// screen.
		int layoutId = R.layout.chat_options_dialog;

		try {
			View contentView = inflater.inflate(layoutId, null);

			final PopupWindow popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 设置PopupWindow可触摸
			popupWindow.setTouchable(true);
			// 注意要加这一句，否则点击外部不能dismiss弹窗
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			// 偏移坐标
			int[] pos = GlobalViewFiller.calculatePopWindowPos(anchorView,
					contentView, false);
            // 向右偏移15dp
            pos[0] += CommonOperater.instance.dp2px(context, 15);
			// The 15 dp shift, converted to px, is added before showing, so the window may extend
			// past the right edge of the screen by that amount.
			popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START,
					pos[0], pos[1]);

			// 相关按钮
			final Button btnFriendList = (Button) contentView
					.findViewById(R.id.btn_friend_list);
			final Button btnFriendAdd = (Button) contentView
					.findViewById(R.id.btn_friend_add);

			// 添加事件
			btnFriendList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hide
					popupWindow.dismiss();

					try {
						// Both entries need a logged-in user, and adding a friend opens the
						// recommended users screen.
						if (!UserDataManager.instance.isLogin) {
							CommonOperater.instance
									.showRegisterAndLogin(context); // 弹出登录界面
						} else {
							// 显示好友列表
							CommonOperater.instance.showFriendList(context);
						}
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
			});

			btnFriendAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hide
					popupWindow.dismiss();

					try {
						if (!UserDataManager.instance.isLogin) {
							CommonOperater.instance
									.showRegisterAndLogin(context); // 弹出登录界面
						} else {
							// 添加好友
							CommonOperater.instance
									.showRecommentStarUsers(context);
						}
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
			});

			popupWindow.showAsDropDown(contentView);
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}

	/**
	 * 显示为聊天详情界面添加的操作菜单
	 */
	public static void showPopupWindowForChatDetailOptions(final Activity context,
													 final LayoutInflater inflater, View anchorView,
													 final String windowId, final String friendUserId,
													 final String friendAvatar, final String friendNickname) {
		// The menu offers two actions on one chat window: view the friend's profile and clear the
		// conversation.
		int layoutId = R.layout.chat_detail_options_dialog;

		try {
			View contentView = inflater.inflate(layoutId, null);

			final PopupWindow popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 设置PopupWindow可触摸
			popupWindow.setTouchable(true);
			// 注意要加这一句，否则点击外部不能dismiss弹窗
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			// 偏移坐标
			int[] pos = GlobalViewFiller.calculatePopWindowPos(anchorView,
					contentView, false);
			// 向右偏移15dp
			pos[0] += CommonOperater.instance.dp2px(context, 15);
			popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START,
					pos[0], pos[1]);

			// 相关按钮
			final Button btnChatDetailCheck = (Button) contentView
					.findViewById(R.id.btn_chat_detail_check);
			final Button btnChatDetailClear = (Button) contentView
					.findViewById(R.id.btn_chat_detail_clear);

			// 添加事件
			btnChatDetailCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hide
					popupWindow.dismiss();

					try {
						// No login check is made; the friend's id, avatar and nickname are passed
						// through as given, and the chat activity is finished after the profile is
						// opened.
						CommonOperater.instance.showOtherUserDetailById(context,
								friendUserId, friendAvatar, friendNickname);
                        // 关闭当前界面
						context.finish();
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
			});

			btnChatDetailClear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hide
					popupWindow.dismiss();

					// The in-memory window is cleared first, then a command is registered if
					// needed. ClearChatWindow-Begin and CHAT_CLEARED are then posted in that
					// order, both with the same windowId.
					try {
						// 清空该会话
						ChatDataManager.instance.clearChatWindow(windowId);
						// 清空数据库中的记录
						if (!UserEventWatcher.instance.isCommandExist("ClearChatWindow-Begin"))
							UserEventWatcher.instance.addCommand("ClearChatWindow-Begin", new ClearChatWindowCommand());
						EventBus.getDefault().post(new BaseUserEvent("ClearChatWindow-Begin").addPara("windowId", windowId));
                        // 发送会话已清空事件
                        EventBus.getDefault().post(new BaseUserEvent("CHAT_CLEARED").addPara("windowId", windowId));
					} catch (Exception ex) {
						LogUtil.error(ex);
					}
				}
			});

			popupWindow.showAsDropDown(contentView);
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}
}
