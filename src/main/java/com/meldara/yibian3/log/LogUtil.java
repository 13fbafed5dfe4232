/*
 * Turns an error message, or a throwable's message and stack trace, into a report event on the
 * default EventBus, using ReportLogCommand's begin event name. Nothing is posted unless
 * ServerConfig.isReportLog is true. Every report carries the device description, which is read
 * once when the class is first used. The tagged overloads only prefix the text and delegate.
 */
package com.meldara.yibian3.log;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.SystemUtil;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.log.controller.ReportLogCommand;

import org.greenrobot.eventbus.EventBus;

public final class LogUtil {

    private static final String TAG = "LogUtil";

    private static final boolean isDebug = false;

    /**
     * Computed once at class initialisation and appended to every error report, so it reflects the
     * device at that moment.
     */
    private static final String sysInfo = SystemUtil.getDeviceInfo();


    // info messages are not reported
    public static void info(String content)
    {
    }


    public static void error(String content)
    {
        if(ServerConfig.isReportLog) {

            EventBus.getDefault().post(new BaseUserEvent(ReportLogCommand.EVENT_BEGIN).addPara("logLevel", "error").addPara("content", content+"\n"+sysInfo));
        }
    }


    public static void error(Throwable ex)
    {

        if(ServerConfig.isReportLog) {

            StringBuilder sb = new StringBuilder();

            // A null message is appended as the text "null"; for example, message "boom" with two
            // frames gives "boom", then one line per frame, then the device line.
            sb.append(ex.getMessage());

            StackTraceElement[] stackTrace = ex.getStackTrace();

            for(StackTraceElement element : stackTrace)
            {
                sb.append("\n ").append(element);
            }
            sb.append("\n ").append(sysInfo);

            EventBus.getDefault().post(new BaseUserEvent(ReportLogCommand.EVENT_BEGIN).addPara("logLevel", "error").addPara("content", sb.toString()));

            // The builder is local, so clearing it only drops its contents after the string has
            // already been posted.
            sb.setLength(0);
        }
    }

    public static void info(String TAG,String content)
    {
        info(TAG + " => " + content);
    }

    public static void error(String TAG,String content)
    {
        // For example, error("Chat", "x") reports "Chat => x" followed by a newline and the device
        // description.
        error(TAG + " => " + content);
    }


}
