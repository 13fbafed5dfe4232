/*
 * Shows the signed-in user's chat windows as a list and keeps it in step with EventBus results.
 * onCreateView binds the view, registers for events and posts a Runnable that does the real setup
 * later: it requests the window list if none is held, starts the IM connection or shows login,
 * builds the adapter over ChatDataManager's list and installs the tap and long-press handlers.
 * Clear and delete choices post "Begin" events that commands registered with UserEventWatcher
 * handle; onUserEvent takes the matching results and rebuilds the adapter. onDestroyView
 * unregisters, unbinds and stops the shared WebSocketClient.
 */
package com.meldara.yibian3.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.net.websocket.WebSocketClient;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.adapter.ChatChatListAdapter;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.controller.ClearChatWindowCommand;
import com.meldara.yibian3.chat.controller.CloseChatWindowCommand;
import com.meldara.yibian3.chat.controller.GetChatWindowsCommand;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.chat.model.ChatWindowListData;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *ChatChatListFragment
 * Chat聊天界面
 */
public final class ChatChatListFragment extends Fragment {

	private static final String TAG="ChatChatListFrag";

	/**
	 * Host activity captured in onCreateView; the posted Runnable and every listener use it
	 * instead of calling getActivity() again.
	 */
	Activity context;
	/**
	 * Set only inside the posted Runnable, so it stays null until that has run.
	 */
	Resources resources;
	@BindView(R.id.chat_chat_list) ListView chatChatList;
	/**
	 * Null until the posted Runnable builds it; onResume and the event branches check for that.
	 */
	ChatChatListAdapter chatChatListAdapter;
	Unbinder unbinder;

	/**
	 * Tap and menu handlers index into this list by position, so it must be the same list the
	 * adapter shows.
	 */
	List<ChatWindow> chatWindowList;
	SmileyParser parser;
	/**
	 * Shared by both long-press menu entries, which tell themselves apart by view id.
	 */
	View.OnClickListener longClickItemListener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_fragment_chatlist, container, false);
		// The returned Unbinder is kept so onDestroyView can release the bound ListView.
		unbinder= ButterKnife.bind(this, view);
		// Registered per view and unregistered in onDestroyView, so results only arrive while the
		// list view exists.
		EventBus.getDefault().register(this);
	    context=getActivity();
	    // Posting to the decor view defers setup until after onCreateView has returned. The whole
	    // body sits in one try block, so a failure only logs and can leave the adapter and
	    // listeners unset.
	    getActivity().getWindow().getDecorView().post(new Runnable(){
  		  public void run() {
			try {
				resources = context.getResources();

				if (UserDataManager.instance.isLogin && UserDataManager.instance.user != null) {
					//初始化聊天窗口列表
					if (ChatDataManager.instance.getChatWindowCount() == 0) {//初始化聊天窗口列表
						if (!UserEventWatcher.instance.isCommandExist("GetChatWindows-Begin"))
							UserEventWatcher.instance.addCommand("GetChatWindows-Begin", new GetChatWindowsCommand());
						EventBus.getDefault().post(new BaseUserEvent("GetChatWindows-Begin").addPara("userId", UserDataManager.instance.user.getId()));
					}
					//IM建立连接
					EventBus.getDefault().post(new BaseUserEvent("IM_CONNECT"));

				} else {
					// When not logged in the login prompt is shown, but setup still goes on below
					// and builds the list from whatever ChatDataManager holds.
					CommonOperater.instance.showRegisterAndLogin(context);
				}
				/** emotion */
				SmileyParser.init(context);
				parser = SmileyParser.getInstance();

				chatWindowList = ChatDataManager.instance.getChatWindowList();
				chatChatListAdapter = new ChatChatListAdapter(context, chatWindowList, parser);
				chatChatList.setAdapter(chatChatListAdapter);
				chatChatListAdapter.notifyDataSetChanged();

				//点击列表指定条目进入聊天窗口
				chatChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							// A position outside the list throws here and is caught and logged.
							// ChatActivity gets the window id under "windowId".
							ChatWindow chatWindow = chatWindowList.get(position);
							//目标窗口
							Intent intent = new Intent(context, ChatActivity.class);
							intent.putExtra("windowId", chatWindow.getId());
							context.startActivity(intent);
						} catch (Exception ex) {
							LogUtil.error(ex);
						}
					}
				});
				//长按列表指定条目进行操作
				chatChatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							int[] loc = new int[2];
							// loc[1] is the item's top edge on screen, which itemLongClickChoose
							// uses to place the menu.
							view.getLocationOnScreen(loc);
							itemLongClickChoose(position, loc);
						} catch (Exception ex) {
							LogUtil.error(ex);
						}
						// Returning true consumes the long press, so the item's normal click does
						// not fire as well.
						return true;
					}
				});
				//长按指定条目后会有选项，点击选项后的事件处理
				longClickItemListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// Both tags are set in itemLongClickChoose: the dialog as the plain
							// tag, the list position under the chat_window_id key.
							MaterialDialog dialog = (MaterialDialog) view.getTag();
							Integer position = (Integer) view.getTag(R.id.chat_window_id);
							if (position != null) {
								ChatWindow chatWindow = chatWindowList.get(position);
								if (chatWindow != null) {
									// Clear only posts the request. The list row is updated when
									// ClearChatWindow-End arrives.
									if (view.getId() == R.id.menu_chat_clear) {//清空
										if (!UserEventWatcher.instance.isCommandExist("ClearChatWindow-Begin"))
											UserEventWatcher.instance.addCommand("ClearChatWindow-Begin", new ClearChatWindowCommand());
										EventBus.getDefault().post(new BaseUserEvent("ClearChatWindow-Begin").addPara("windowId", chatWindow.getId()));
									} else if (view.getId() == R.id.menu_chat_delete) {//删除
										//远程删除
										if (!UserEventWatcher.instance.isCommandExist("CloseChatWindowBegin"))
											UserEventWatcher.instance.addCommand("CloseChatWindowBegin", new CloseChatWindowCommand());
										// Delete posts both a close and a clear request. The
										// window leaves the list only when CloseChatWindowEnd
										// reports state 1. The event names must match the
										// registered names exactly, hyphen or not.
										EventBus.getDefault().post(new BaseUserEvent("CloseChatWindowBegin").addPara("windowId", chatWindow.getId()));
										//清空本地消息，窗口本身在远程删除返回后删除
										if (!UserEventWatcher.instance.isCommandExist("ClearChatWindow-Begin"))
											UserEventWatcher.instance.addCommand("ClearChatWindow-Begin", new ClearChatWindowCommand());
										EventBus.getDefault().post(new BaseUserEvent("ClearChatWindow-Begin").addPara("windowId", chatWindow.getId()));
									}
								}
							}
							// The dialog is dismissed even when no position tag was found.
							if (dialog != null)
								dialog.dismiss();
						} catch (Exception ex) {
							LogUtil.error(ex);
						}
					}
				};

			} catch (Exception ex) {
				LogUtil.error(ex);
			}
		}
	});
	    return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			//回前台时需重新加载
			if(chatChatListAdapter!=null){
				chatChatList.setAdapter(chatChatListAdapter);
				chatChatListAdapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
	}

	@Override
	public void onDestroyView() {
		//EventBus取消注册
		if(EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);

		super.onDestroyView();
		unbinder.unbind();

		//视图销毁后关闭聊天通道
		WebSocketClient.instance.stop();
	}

	/** 处理EventBus用户事件 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(BaseUserEvent event) {
		// Runs on the main thread for every BaseUserEvent. Names ending in "Begin" are requests
		// meant for the commands and are ignored; only result names are handled.
		if(event == null)
			return;
		String eventName = event.getName();
		if (eventName==null || eventName.endsWith("Begin"))//忽略Begin事件
			return;
		try{
			if (eventName.equals("GetChatWindows-End")) {
				// Result data is either an Exception or a SimpleJsonResult whose state 1 means
				// success. Any other state shows the message carried in the result.
				if(event.getData() instanceof Exception)
					CommonOperater.instance.showException(context, event.getException());
				else {
					SimpleJsonResult<ChatWindowListData> result = (SimpleJsonResult<ChatWindowListData>)event.getData();
					if(result.getState()==1) {
						if (chatChatListAdapter != null) {
							// Only notifies the adapter; unlike the later branches, it does not
							// re-read the list from ChatDataManager.
							chatChatListAdapter.notifyDataSetChanged();
						}
					} else
						CommonOperater.instance.alert(context, result.getData().getMsg());
				}
			} else if (eventName.equals("CHAT_CHANNEL_CONNECT_FAIL")) {
				CommonOperater.instance.alert(getActivity(), resources.getString(R.string.ss_error_connect_timeout));
			} else if (eventName.equals("CloseChatWindowEnd")) {
				if(event.getData() instanceof Exception)
					CommonOperater.instance.showException(context, event.getException());
				else{
					SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>)event.getData();
					if (result.getState() == 1) {
						// The window id comes from the event's extra data, not from the menu
						// position.
						String windowId = (String) event.getExtraData();
						ChatDataManager.instance.deleteChatWindow(windowId);
						// Re-reads the list after the delete so that taps index the new contents,
						// then hands it to the adapter or builds one.
						chatWindowList=ChatDataManager.instance.getChatWindowList();
						if(chatChatListAdapter == null)
							chatChatListAdapter = new ChatChatListAdapter(getActivity(), chatWindowList, parser);
						else
							chatChatListAdapter.setList(chatWindowList);
						chatChatList.setAdapter(chatChatListAdapter);
						chatChatListAdapter.notifyDataSetChanged();
					} else
						CommonOperater.instance.alert(context, result.getData().getMsg());
				}
			} else if(eventName.equals("ClearChatWindow-End")){
				if(event.getData() instanceof Exception)
					CommonOperater.instance.showException(context, event.getException());
				else{
					String windowId = (String)event.getExtraData();
					// Empties the window's last message, then clears its stored messages. If the
					// lookup yields null, the call throws and the catch below logs it.
					// chatWindowList is not re-read here.
					ChatDataManager.instance.getChatWindowById(windowId).setLastMsg(null);
					ChatDataManager.instance.clearChatWindow(windowId);
					if(chatChatListAdapter == null)
						chatChatListAdapter = new ChatChatListAdapter(getActivity(), chatWindowList, parser);
					else
						chatChatListAdapter.setList(chatWindowList);
					chatChatList.setAdapter(chatChatListAdapter);
					chatChatListAdapter.notifyDataSetChanged();
				}
			} else if (eventName.equals("CHAT_NEW_MSG_CURRENT")) {
				// A new message can reorder or add windows, so the list is re-read and the adapter
				// reset.
				chatWindowList=ChatDataManager.instance.getChatWindowList();
				if(chatChatListAdapter == null)
					chatChatListAdapter = new ChatChatListAdapter(getActivity(), chatWindowList, parser);
				else
					chatChatListAdapter.setList(chatWindowList);
				chatChatList.setAdapter(chatChatListAdapter);
				chatChatListAdapter.notifyDataSetChanged();
			}

		} catch (Exception ex) {
			// Any failure in a branch is logged and the event is dropped.
			LogUtil.error(ex);
		}
	}

	//弹出菜单选择
	private void itemLongClickChoose(int position, int[] loc){
		// Builds a small floating menu for the long-pressed item at the given screen location.
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.menu_chat_window, null);
		TextView menuChatClear = (TextView) dialogView.findViewById(R.id.menu_chat_clear);
		TextView menuChatDelete = (TextView) dialogView.findViewById(R.id.menu_chat_delete);
		// Stores the list position, not a window id, under this key.
		menuChatClear.setTag(R.id.chat_window_id, position);
		menuChatDelete.setTag(R.id.chat_window_id, position);
		menuChatClear.setOnClickListener(longClickItemListener);
		menuChatDelete.setOnClickListener(longClickItemListener);
		final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(dialogView, false).build();
		// The dialog is stored on both entries so the shared click listener can dismiss it.
		menuChatClear.setTag(dialog);
		menuChatDelete.setTag(dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = DeviceConfig.dp2px(context, 120);
		// Subtracting half the screen height gives an offset from the screen's middle. For
		// example, a 1920-pixel screen, an item top at 600 and 64dp equal to 192 pixels give y =
		// 600 - 960 + 192 = -168.
		lp.y = loc[1]-DeviceConfig.heightPixel/2 + DeviceConfig.dp2px(context, 64);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

}
