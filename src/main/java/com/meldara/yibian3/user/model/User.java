/*
 * Full user profile built on AttendUser, adding gender, city, distance, login time and
 * verification state. All fields are boxed, so missing values stay null, except isAuthenticated,
 * which starts at 0.
 */
package com.meldara.yibian3.user.model;

/**
 * 用户信息：AttendUser加上性别、城市、距离等。identity（equals/compareTo）沿用AttendUser的userId，
 * getId在id为空时也返回userId。
 */
public class User extends AttendUser {
    /**
     * 1 is male, 0 female; null when unknown.
     */
    private Integer gender;
    private String cityName;
    /**
     * Distance in metres from the current user (nearby list only); null when unknown.
     */
    private Double distance;
    /**
     * Boxed and null until set; unboxing it without a check throws.
     */
    private Long loginTime;
    /**
     * Above 0 once the user is verified.
     */
    private Integer isAuthenticated=0;

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public Integer getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(Integer isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }
}
