/*
 * Builds the chat screen. A logged-out user gets the chat title marked selected and a SHOW_LOGIN
 * event, and no pager is set up. A logged-in user gets a deferred setup that registers the chat
 * commands with UserEventWatcher and wires a two-page, non-swipeable pager of chat list and system
 * messages to the tab layout. The two title buttons switch between pages 0 and 1 and show or hide
 * the options icon. The options icon opens either a login prompt or a popup, and destroying the
 * view unbinds it and posts IM_DISCONNECT.
 */
package com.meldara.yibian3.main.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.controller.ClearChatWindowCommand;
import com.meldara.yibian3.chat.controller.CloseChatWindowCommand;
import com.meldara.yibian3.chat.controller.GetChatWindowsCommand;
import com.meldara.yibian3.chat.controller.SendChatInfoCommand;
import com.meldara.yibian3.chat.view.ChatChatListFragment;
import com.meldara.yibian3.chat.view.SystemMessageFragment;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.common.adapter.CommonPageAdapter;
import com.meldara.yibian3.common.controls.NoSrcollViewPager;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天界面
 */
public class ChatFragment extends Fragment {

    private static final String TAG = "ChatFragment";

    /**
     * Captured in onCreateView and later used by the options popup; both stay null until the view
     * has been created.
     */
    LayoutInflater inflater;
    Activity context;

    @BindView(R.id.title_btn_chat)
    TextView titleBtnChat;
    @BindView(R.id.title_btn_hudong)
    TextView titleBtnHudong;
    @BindView(R.id.title_chat_options)
    ImageView titleChatOptions;

    @BindView(R.id.chat_tablayout)
    TabLayout chatTablayout;
    @BindView(R.id.chat_view_pager)
    NoSrcollViewPager chatViewPager;

    /**
     * The two lists are parallel: index 0 is the chat tab and chat list, index 1 is the
     * interaction tab and system messages, and the title buttons rely on these indices.
     */
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;

    CommonPageAdapter pageAdapter;
    Resources resources;

    Unbinder unbinder;

    public ChatFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.main_fragment_chat, container, false);

        // Binding has to come before any use of the annotated fields; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);

        this.inflater = inflater;

        context = getActivity();

        // On this path no adapter is set and no chat command is registered, so this view instance
        // never shows the pages.
        if(!UserDataManager.instance.isLogin)
        {
            titleBtnChat.setSelected(true);
            titleBtnHudong.setSelected(false);

            EventBus.getDefault().post(new BaseUserEvent("SHOW_LOGIN"));
        }
        else
        {
            // Taken here as a final local so the deferred Runnable can use the child fragment
            // manager.
            final FragmentManager fragmentManager = getChildFragmentManager();

            // The post runs the setup later on the UI thread. If the view is destroyed first,
            // unbinding has nulled the fields, and the resulting exception is caught and reported.
            getActivity().getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {

                    try {

                        // These event names must match the names used by whoever posts chat
                        // requests, character for character, or those requests reach no command.
                        UserEventWatcher.instance.addCommand("ClearChatWindow-Begin", new ClearChatWindowCommand());
                        UserEventWatcher.instance.addCommand("CloseChatWindowBegin", new CloseChatWindowCommand());
                        UserEventWatcher.instance.addCommand("GetChatWindows-Begin", new GetChatWindowsCommand());
                        UserEventWatcher.instance.addCommand("SendChatInfoBegin", new SendChatInfoCommand());

                        resources = context.getResources();

                        tabIndicators = new ArrayList<String>();
                        tabIndicators.add(resources.getString(R.string.tab_chat));
                        tabIndicators.add(resources.getString(R.string.tab_hudong));

                        tabFragments = new ArrayList<Fragment>();
                        tabFragments.add(new ChatChatListFragment());
                        tabFragments.add(new SystemMessageFragment());

                        pageAdapter = new CommonPageAdapter(fragmentManager,tabIndicators,tabFragments);

                        chatViewPager.setAdapter(pageAdapter);
                        // With swiping off, the page changes only through the tabs or the title
                        // buttons.
                        chatViewPager.setScrollAvailable(false);

                        // Tabs are created from the adapter that was just set, so the adapter must
                        // be attached first.
                        chatTablayout.setupWithViewPager(chatViewPager);
                        chatTablayout.setTabMode(TabLayout.MODE_FIXED);

                        titleBtnChat.setSelected(true);
                        titleBtnHudong.setSelected(false);

                        chatViewPager.setCurrentItem(0);

                        pageAdapter.notifyDataSetChanged();

                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            });

        }
        return contentView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        // Posted on every view destruction, including logged-out views where no chat setup ran.
        EventBus.getDefault().post(new BaseUserEvent("IM_DISCONNECT"));
    }

    @OnClick(R.id.title_btn_chat)
    public void onTitleBtnChatClicked() {

        try{

            titleBtnChat.setSelected(true);
            titleBtnHudong.setSelected(false);

            // The options icon is shown only on the chat page, and the interaction handler hides
            // it again.
            titleChatOptions.setVisibility(View.VISIBLE);
            chatViewPager.setCurrentItem(0);

        }
        catch (Exception ex)
        {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.title_btn_hudong)
    public void onTitleBtnHudongClicked() {

        try {
            titleBtnChat.setSelected(false);
            titleBtnHudong.setSelected(true);

            titleChatOptions.setVisibility(View.GONE);
            chatViewPager.setCurrentItem(1);

        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.title_chat_options)
    public void onTitleChatOptionsClicked(View anchorView) {

        try{
            // Login is checked at click time, so a user who logs in after the view was built gets
            // the popup.
            if(!UserDataManager.instance.isLogin)
            {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
            else {
                // The clicked icon is passed on as the popup's anchor.
                GlobalViewFiller.showPopupWindowForChatOptions(context,inflater,anchorView);
            }
        }
        catch (Exception ex)
        {
            LogUtil.error(ex);
        }
    }


}
