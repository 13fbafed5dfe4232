/*
 * Carries one named event and its payload. Going out, data holds the request Params; coming back,
 * it holds the result or an Exception. extraData, fromSource, params and contextClass travel with
 * the event but this class never reads them. Setters return the event itself, so an event can be
 * built in one chained expression. getException lets a receiver tell a failed result from a good
 * one without casting.
 */
package com.meldara.util;

/**
 * 用户事件：在EventBus上传递，name以"-Begin"结尾的由UserEventWatcher交给命令执行，
 * 命令完成后再以"-End"事件带回结果(data)或异常。
 */
public class BaseUserEvent {
    private String name;
    /**
     * 请求时是参数表(Params)，结果时是SimpleJsonResult或Exception
     */
    private Object data;
    private Object extraData;
    private String fromSource;
    /**
     * This field is separate from data: addPara fills the Params held in data and never touches
     * this one.
     */
    private Params params;
    private Class contextClass;

    public BaseUserEvent(String name) {
        this.name = name;
    }

    public BaseUserEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public BaseUserEvent(String name, Object data, Object extraData) {
        this.name = name;
        this.data = data;
        this.extraData = extraData;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public BaseUserEvent setData(Object data) {
        this.data = data;
        return this;
    }

    /**
     * 添加一个参数，data为空时先建一个Params
     */
    public BaseUserEvent addPara(String key, Object value) {
        // The map is created on first use. Once data holds anything else, such as a result, the
        // cast below throws ClassCastException.
        if (data == null) {
            data = new Params();
        }
        ((Params) data).put(key, value);
        return this;
    }

    public Object getExtraData() {
        return extraData;
    }

    public BaseUserEvent setExtraData(Object extraData) {
        this.extraData = extraData;
        return this;
    }

    public String getFromSource() {
        return fromSource;
    }

    public BaseUserEvent setFromSource(String fromSource) {
        this.fromSource = fromSource;
        return this;
    }

    public Params getParams() {
        return params;
    }

    public BaseUserEvent setParams(Params params) {
        this.params = params;
        return this;
    }

    public Class getContextClass() {
        return contextClass;
    }

    public BaseUserEvent setContextClass(Class contextClass) {
        this.contextClass = contextClass;
        return this;
    }

    /**
     * data是异常时返回它，否则返回null
     */
    public Exception getException() {
        return (data instanceof Exception) ? (Exception) data : null;
    }
}
