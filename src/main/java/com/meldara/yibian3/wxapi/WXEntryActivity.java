package com.meldara.yibian3.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 
 * 微信分享回调
 *
 */
public class WXEntryActivity extends WXCallbackActivity {
}
