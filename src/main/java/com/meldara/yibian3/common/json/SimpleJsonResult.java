/*
 * Generic wrapper for a server reply: an int state and a data payload of type T, with plain
 * accessors and no checks.
 */
package com.meldara.yibian3.common.json;

import com.meldara.yibian3.common.IModel;

/**
 * 服务器返回的JSON：{"state":1,"data":{...,"msg":...}}。state为1表示成功，
 * 其他值（0失败，3未登录）时data.msg是错误信息。
 */
public class SimpleJsonResult<T> implements IModel {
    private int state;
    private T data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
