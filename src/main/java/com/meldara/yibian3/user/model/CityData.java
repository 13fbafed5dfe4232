/*
 * Stores the city in the public field newCity, while its accessors are named getCity and setCity.
 */
package com.meldara.yibian3.user.model;

import com.meldara.yibian3.common.json.SimpleJsonMsgData;

/**
 * OSS用户修改地区请求返回的数据。
 * 
 */
public final class CityData extends SimpleJsonMsgData {
    public String newCity;

    public String getCity() {
        return newCity;
    }

    public void setCity(String city) {
        this.newCity = city;
    }
}
