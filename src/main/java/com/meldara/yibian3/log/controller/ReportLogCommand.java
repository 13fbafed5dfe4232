/*
 * Handles the report-log event by reading logLevel, content and an optional TQSSID from the
 * event's Params and posting them as a form to the gateway's reportAppLog command, with appType
 * always "android". The request is sent asynchronously on the inherited httpClient, so execute
 * returns before any response arrives.
 */
package com.meldara.yibian3.log.controller;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.common.mvc.CommandBase;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ReportLogCommand extends CommandBase {

    public static final String EVENT_BEGIN = "ReportLog-Begin";

    public static final String EVENT_END = "ReportLog-End";

    public ReportLogCommand()
    {

    }


    @Override
    public void execute(BaseUserEvent event) {

        super.execute(event);


        // TQSSID falls back to an empty string when absent; logLevel and content have no fallback,
        // and LogUtil always supplies both.
        Params params = (Params)event.getData();

        RequestBody body = new FormBody.Builder()
                .add("TQSSID", params.containsKey("TQSSID")?params.get("TQSSID").toString():"")
                .add("appType", "android")
                .add("logLevel", params.get("logLevel").toString())
                .add("content", params.get("content").toString())
                .build();

        Request request = new Request.Builder()
                .url("http://www.app-server.example:10080/gateway.action?command=log@reportAppLog")
                .post(body)
                .build();

        // OkHttp runs the callbacks on its own threads; a failed request only prints its stack
        // trace and is not reported again.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {



            }
        });
    }

}
