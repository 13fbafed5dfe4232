package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * Reply to reporting the location; only the state and, on failure, msg are read.
 */
public final class LocationData extends SimpleJsonMsgData {
}
