/*
 * Holds a picture server address, a video server address, and the IM server's ip, port and name,
 * each as a plain field with a getter and setter.
 */
package com.meldara.yibian3.home.model;

import com.meldara.yibian3.common.IModel;

public final class ServerInfo implements IModel {
    private String pictureServer;
    private String videoServer;
    private String imServerIp;
    /**
     * A primitive int, so an unset port reads as 0 rather than null.
     */
    private int imServerPort;
    private String imServerName;

    public String getPictureServer() {
        return pictureServer;
    }

    public void setPictureServer(String pictureServer) {
        this.pictureServer = pictureServer;
    }

    public String getVideoServer() {
        return videoServer;
    }

    public void setVideoServer(String videoServer) {
        this.videoServer = videoServer;
    }

    public String getImServerIp() {
        return imServerIp;
    }

    public void setImServerIp(String imServerIp) {
        this.imServerIp = imServerIp;
    }

    public int getImServerPort() {
        return imServerPort;
    }

    public void setImServerPort(int imServerPort) {
        this.imServerPort = imServerPort;
    }

    public String getImServerName() {
        return imServerName;
    }

    public void setImServerName(String imServerName) {
        this.imServerName = imServerName;
    }
}
