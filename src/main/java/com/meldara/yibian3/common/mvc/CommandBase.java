/*
 * Base for commands that make HTTP requests. The constructor takes the shared OkHttpClient from
 * HttpUtil. execute stores the event and, when a session id exists, makes sure the event data is a
 * Params that carries it under "TQSSID". onCancel sets the canceled flag and cancels the stored
 * Call. Subclasses that override execute get this session parameter only if they call this
 * version.
 */
package com.meldara.yibian3.common.mvc;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.HttpUtil;
import com.meldara.yibian3.common.IModel;
import com.meldara.yibian3.log.LogUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class CommandBase implements ICommand, IModel {

    private boolean isCanceled = false;

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    private BaseUserEvent event;

    public CommandBase() {
        this.httpClient=HttpUtil.instance.getOkHttpClient();
    }

    public BaseUserEvent getEvent() {
        return event;
    }

    public void setEvent(BaseUserEvent event) {
        this.event = event;
    }

    protected OkHttpClient httpClient;

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    protected Call call;

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    @Override
    public void execute(BaseUserEvent event) {
        this.event = event;
        // A null or empty sessionId leaves the event data untouched.
        if(GlobalData.instance.sessionId!=null&&GlobalData.instance.sessionId.length()>0) {
            if (event.getData() == null) {
                Params params = new Params();
                event.setData(params);
            }
            // Data of any type other than Params gets no session key.
            if (event.getData() instanceof Params) {
                Params params = (Params) event.getData();
                // A TQSSID value the caller already supplied is kept, not overwritten.
                if (!params.containsKey("TQSSID")) {
                    params.put("TQSSID", GlobalData.instance.sessionId);
                }
            }
        }
    }

    @Override
    public void onCancel(){
        // The flag is set before cancelling, so isCanceled reads true even if cancel throws.
        isCanceled = true;
        try {
            // call stays null until a subclass stores one with setCall, and then only the flag
            // changes.
            if(call!=null)call.cancel();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }
}
