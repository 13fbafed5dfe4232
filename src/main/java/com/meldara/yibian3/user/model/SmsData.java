/*
 * Carries a single int flag, isPhoneExist, with package access; it reads as 0 when never set.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * OSS发送短信请求返回数据。
 * 
 */
public final class SmsData extends SimpleJsonMsgData {
    int isPhoneExist;

    public int getIsPhoneExist() {
        return isPhoneExist;
    }

    public void setIsPhoneExist(int isPhoneExist) {
        this.isPhoneExist = isPhoneExist;
    }
    
}
