/*
 * Base for the data part of a server reply; it carries only the msg string, through a plain getter
 * and setter.
 */
package com.meldara.yibian3.common.json;

import com.meldara.yibian3.common.IModel;

/**
 * 服务器返回的data部分的基类：失败时msg是错误信息
 */
public class SimpleJsonMsgData implements IModel {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
