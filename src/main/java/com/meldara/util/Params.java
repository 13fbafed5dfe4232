/*
 * A String-keyed HashMap of event parameters; addParam is a put that returns the map for chaining.
 */
package com.meldara.util;

import java.util.HashMap;

/**
 * 事件参数表：键为参数名，值为参数值
 */
public class Params extends HashMap<String, Object> {

    public Params addParam(String key, Object value) {
        put(key, value);
        return this;
    }
}
