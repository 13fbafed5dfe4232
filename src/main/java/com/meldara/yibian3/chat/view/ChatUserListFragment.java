/*
 * Lists the users from UserDataManager's attend list and opens a chat with the one tapped.
 * onCreateView binds the view and posts a Runnable to the decor view that, only when logged in,
 * builds the adapter and the tap handler. A tap opens ChatActivity with an existing window's id if
 * ChatDataManager has one for that user, or else with the user object itself. onDestroyView
 * releases the bound view.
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
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.adapter.ChatUserListAdapter;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.AttendUser;

import java.util.List;

/** ChatUserListFragment
 * Chat用户列表界面
 */
public final class ChatUserListFragment extends Fragment {

	private static final String TAG="ChatUserListFragment";

	/**
	 * Host activity captured in onCreateView and used by the posted Runnable and the tap handler.
	 */
	Activity context;
	Resources resources;

	@BindView(R.id.chat_user_list) ListView chatUserList;
	ChatUserListAdapter chatUserListAdapter;
	Unbinder unbinder;

	/**
	 * Taps index straight into this list, so it must be the list given to the adapter.
	 */
	List<AttendUser> friendList;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_fragment_friendlist, container, false);
		unbinder= ButterKnife.bind(this, view);
		context=getActivity();
	    getActivity().getWindow().getDecorView().post(new Runnable(){
			public void run() {
				try {
					// When not logged in, nothing is set up: no prompt is shown and the list stays
					// empty.
					if (UserDataManager.instance.isLogin) {
						resources = context.getResources();

						friendList = UserDataManager.instance.getAttendList(UserDataManager.instance.user.getId());
						// Uses the inflater passed to onCreateView, captured by the Runnable.
						chatUserListAdapter = new ChatUserListAdapter(context, inflater, friendList);
						chatUserList.setAdapter(chatUserListAdapter);

						//点击指定条目进入聊天窗口
						chatUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override//parent 就是ListView
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// An empty or missing list ignores the tap.
								if (friendList != null && friendList.size() != 0) {
									AttendUser friend = friendList.get(position);
									ChatWindow chatWindow = ChatDataManager.instance.getChatWindowByFriendUserId(friend.getUserId());
									//目标窗口
									Intent intent = new Intent(context, ChatActivity.class);
									// Passing "windowId" reuses an existing conversation.
									// Otherwise "targetUser" sends the AttendUser, which the
									// Intent requires to be Serializable or Parcelable.
									if(chatWindow != null)
										intent.putExtra("windowId", chatWindow.getId());
									else
										intent.putExtra("targetUser", friend);
									context.startActivity(intent);
								}
							}
						});
						chatUserListAdapter.notifyDataSetChanged();
					}
				} catch (Exception ex) {
					LogUtil.error(ex);
				}
			}
	    });
	    return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound ListView; no listeners or EventBus registration need undoing here.
		unbinder.unbind();
	}

}
