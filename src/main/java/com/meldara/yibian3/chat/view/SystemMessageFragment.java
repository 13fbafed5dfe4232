/*
 * Lists system mails from GlobalData.instance.mailList and opens the info that a tapped mail
 * refers to. After the view is inflated, a Runnable posted to the activity's decor view registers
 * GetSysMsgCommand and posts GetSysMsg-Begin for a logged-in user, then builds the MailAdapter
 * over that shared list. The fragment is registered on EventBus from onCreateView to
 * onDestroyView. When GetSysMsg-End succeeds, the handler only notifies the adapter, so new mails
 * appear only through the shared list the adapter wraps; on failure it alerts the server's
 * message.
 */
package com.meldara.yibian3.chat.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.adapter.MailAdapter;
import com.meldara.yibian3.chat.controller.GetSysMsgCommand;
import com.meldara.yibian3.chat.model.Mail;
import com.meldara.yibian3.chat.model.MailListData;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SystemMessageFragment extends Fragment {

    private static final String TAG = "SystemMessageFragment";

    @BindView(R.id.mail_listview)
    ListView mailListView;

    Activity context;
    Resources resources;
    List<Mail> msgList;
    MailAdapter mailAdapter;
    SmileyParser parser;
    /**
     * Held so onDestroyView can release the view bindings.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_sysmsg, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        context = getActivity();

        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();

                    // Fetches only when the user is logged in and loaded; the stored list is shown
                    // either way.
                    if (UserDataManager.instance.isLogin && UserDataManager.instance.user != null) {
                        if (!UserEventWatcher.instance.isCommandExist("GetSysMsg-Begin")) {
                            UserEventWatcher.instance.addCommand("GetSysMsg-Begin", new GetSysMsgCommand());
                        }

                        EventBus.getDefault().post(new BaseUserEvent("GetSysMsg-Begin"));
                    }

                    //初始表情解析器
                    SmileyParser.init(context);
                    parser = SmileyParser.getInstance();

                    // The adapter wraps this shared list object directly, so changes made to it
                    // show after notifyDataSetChanged.
                    msgList = GlobalData.instance.mailList;

                    mailAdapter = new MailAdapter(context, inflater, msgList);
                    mailListView.setAdapter(mailAdapter);
                    mailAdapter.notifyDataSetChanged();

                    mailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                // The row's mail names the info it is about (the row view's tag
                                // holds MailAdapter's ViewHolder).
                                String infoId = ((Mail) adapterView.getItemAtPosition(i)).getInfoId();
                                CommonOperater.instance.showInfoDetailById(context, infoId);
                            } catch (Exception e) {
                                LogUtil.error(e);
                            }
                        }
                    });

                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();

        // Pairs with the one-time registration in the posted Runnable, so the next onCreateView
        // registers a fresh GetSysMsgCommand.
        UserEventWatcher.instance.removeCommand("GetSysMsg-Begin");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null)
            return;
        String eventName = event.getName();
        if (eventName == null || eventName.endsWith("Begin"))
            return;
        try {

            if (eventName.equals("GetSysMsg-End")) {     //获取系统消息
                // A failed command delivers an Exception as the event data.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                } else {
                    SimpleJsonResult<MailListData> result = (SimpleJsonResult<MailListData>) event.getData();
                    // State 1 is success; any other state shows the message from the result's
                    // data.
                    if (result.getState() == 1) {
                        mailAdapter.notifyDataSetChanged();
                    } else {
                        CommonOperater.instance.alert(context, result.getData().getMsg());
                    }
                }
            }

        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }


}
