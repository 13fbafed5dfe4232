/*
 * Checks the 我的 page of a logged-in user. It covers the profile counts, the three sub-tabs for
 * posts, favourites and comments with their counts in the titles, deleting a post through its
 * confirm dialog, and editing the nickname and signature through input dialogs. The data is made
 * beforehand by running DeliverInfoCommand, DeliverCommentCommand and FavorInfoCommand through
 * run. The session is then dropped, so the page is seen filling in after a login made on screen.
 * Edits are confirmed by logging in again and reading the server's user record.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.home.controller.FavorInfoCommand;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.post.controller.DeliverCommentCommand;
import com.meldara.yibian3.post.controller.DeliverInfoCommand;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.view.LoginActivity;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyPageTest extends UserTestBase {

    /**
     * Posts content as the current user, with every other parameter fixed for a plain text post.
     * It needs a logged-in user because it reads UserDataManager.instance.user.
     */
    private void post(String content) {
        run(DeliverInfoCommand.EVENT_BEGIN, new DeliverInfoCommand(), new Params()
                .addParam("userId", UserDataManager.instance.user.getId()).addParam("content", content)
                .addParam("infoType", 0).addParam("urlList", "").addParam("topicId", "1").addParam("hideMe", 0)
                .addParam("duration", 0).addParam("isOrigin", 1).addParam("isAllowShare", 1).addParam("thumbNailUrl", ""));
    }

    @Test
    public void myPageShowsProfileCountsAndSubTabsAndDeletesAPost() {
        register("13900000301", "abc123");
        post("my first post");
        post("my second post");
        // The login fetches this user's post ids. The first of them gets the comment and the
        // favourite below.
        login("13900000301", "abc123");
        String second = UserDataManager.instance.getPostIds(UserDataManager.instance.user.getId()).get(0);
        run(DeliverCommentCommand.EVENT_BEGIN, new DeliverCommentCommand(), new Params()
                .addParam("infoId", second).addParam("content", "my comment").addParam("picUrl", ""));
        run(FavorInfoCommand.EVENT_BEGIN, new FavorInfoCommand(), new Params().addParam("infoId", second));
        dropSession();

        // logged out at the start: 我的 -> 登录, then my page fills with its sub-tabs
        MainActivity main = startMain();
        Fragment mine = openMine(main);
        click(mine.getView().findViewById(R.id.login_now_btn));
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.username_textview, "13900000301");
        type(login, R.id.password_textview, "abc123");
        ((android.widget.CheckBox) login.findViewById(R.id.phone_register_protocol_checkbox)).setChecked(true);
        click(login, R.id.user_login_btn);
        // All three sub-tab lists must arrive before the counts and titles are read.
        events.await("GetPostList-End");
        events.await("GetFavoriteList-End");
        events.await("GetUserCommentList-End");
        idle();
        View v = mine.getView();
        assertEquals("用户0301", text(v, R.id.nickname_textview));
        assertEquals("12", text(v, R.id.user_jifen_textview));
        assertEquals("0", text(v, R.id.user_attend_num));
        assertEquals("3", text(v, R.id.user_post_num));
        TabLayout tabs = v.findViewById(R.id.profile_tablayout);
        // Each tab title pads its label and count with two spaces on each side.
        assertEquals("  投稿(2)  ", tabs.getTabAt(0).getText().toString());
        assertEquals("  收藏(1)  ", tabs.getTabAt(1).getText().toString());
        assertEquals("  评论(1)  ", tabs.getTabAt(2).getText().toString());

        // Child fragments are taken by index in tab order: posts, favourites, comments.
        View posts = mine.getChildFragmentManager().getFragments().get(0).getView();
        View favs = mine.getChildFragmentManager().getFragments().get(1).getView();
        View comments = mine.getChildFragmentManager().getFragments().get(2).getView();
        assertEquals(1, items(favs, R.id.userFavoriteListView).getCount());
        View comment = items(comments, R.id.userCommentListView).getView(0, null, null);
        assertEquals("my comment", text(comment, R.id.commentContent));
        Adapter postItems = items(posts, R.id.userPostListView);
        assertEquals(2, postItems.getCount());
        View first = postItems.getView(0, null, (ListView) posts.findViewById(R.id.userPostListView));
        String shown = text(first, R.id.content);
        // Deleting asks for confirmation first. The post goes only after the positive button is
        // pressed and DelInfo-End arrives.
        click(first.findViewById(R.id.item_post_delete_image));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        click(confirm.getActionButton(DialogAction.POSITIVE));
        events.await("DelInfo-End");
        idle();
        // The same adapter now holds one row, and that row is the post that was not shown first.
        assertEquals(1, postItems.getCount());
        assertTrue(!shown.equals(text(postItems.getView(0, null, null), R.id.content)));
    }

    @Test
    public void nicknameAndSignatureAreEditedOnMyPage() {
        register("13900000302", "abc123");
        MainActivity main = startMain();
        View v = openMine(main).getView();
        click(v.findViewById(R.id.nickname_textview));
        // Tapping the nickname opens an input dialog, whose positive button sends SetNickname.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.getCustomView().findViewById(R.id.input_content)).setText("新名字");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        events.await("SetNickname-End");
        idle();
        assertEquals("新名字", text(v, R.id.nickname_textview));

        click(v.findViewById(R.id.signature_textview));
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        StringBuilder tooLong = new StringBuilder();
        // The loop runs maxSignatureLength + 1 times, so the text is one character over the limit.
        // If the limit were 20, it would be 21 characters.
        for (int i = 0; i <= ServerConfig.maxSignatureLength; i++) tooLong.append('字');
        ((TextView) dialog.getCustomView().findViewById(R.id.input_content)).setText(tooLong);
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // Text over the limit is refused with a toast that names the limit, and no request is
        // sent.
        assertEquals("长度不能超过" + ServerConfig.maxSignatureLength + "个字符~", toast());

        click(v.findViewById(R.id.signature_textview));
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.getCustomView().findViewById(R.id.input_content)).setText("我的签名");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        events.await("SetSignature-End");
        idle();
        assertEquals("我的签名", text(v, R.id.signature_textview));

        // A fresh login shows both edits were stored on the server.
        dropSession();
        login("13900000302", "abc123");
        assertEquals("新名字", UserDataManager.instance.user.getNickname());
        assertEquals("我的签名", UserDataManager.instance.user.getSignature());
    }
}
