/*
 * Keeps process-wide mutable state behind the static instance: session and user ids, cached topic
 * and info lists, permission-refusal flags, the current location and received mails.
 * updateTopicList merges server topics into topicMap, rebuilds the sorted topicList from it, can
 * refresh hotTopicMap from the end of that sorted list, and adds subscribed topics to
 * attendedTopicMap. pushOneTopic does the same for a single topic but without sorting. The topic
 * and mail mutators are synchronized on this instance, while the fields are public and volatile,
 * so readers see the latest reference but read list contents without the lock.
 */
package com.meldara.yibian3.common;

import android.location.Location;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldara.yibian3.chat.model.Mail;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>全局公用数据</p>
 */
public final class GlobalData implements Serializable {
    private final static String TAG = "GlobalData";
    /**
     * Single shared instance that all code reads and writes.
     */
    public final static GlobalData instance = new GlobalData();

    public volatile String sessionId = ""; //会话ID
    public volatile String userId = ""; //用户ID
    public volatile int homeFragmentIndex = 1; //首页DynamicFragment的索引
    public volatile boolean sysRunning = true; //系统是否正在运行

    //用于排序的主题列表
    public volatile List<Topic> topicList = new ArrayList<Topic>();

    //主题列表
    public volatile Map<String, Topic> topicMap = new HashMap<String, Topic>();

    //热门主题列表
    public volatile Map<String, Topic> hotTopicMap = new HashMap<String, Topic>();

    //已关注的主题列表
    public volatile Map<String, Topic> attendedTopicMap = new HashMap<String, Topic>();

    //扫描过的主题列表
    public volatile List<Topic> scannedTopicList = new ArrayList<Topic>();

    //推荐的动态列表
    public volatile List<Info> recommendInfoList = new ArrayList<Info>();

    //关注用户的动态列表
    public volatile List<Info> attendInfoList = new ArrayList<Info>();

    //段友秀
    public volatile List<Info> duanyouxiuInfoList = new ArrayList<Info>();

    //精华
    public volatile List<Info> jinghuaInfoList = new ArrayList<Info>();

    //最新精选段子列表
    public volatile List<Info> jokesInfoList = new ArrayList<Info>();

    public volatile List<Info> picturesInfoList = new ArrayList<Info>();


    public volatile List<Info> videosInfoList = new ArrayList<Info>();

    //同城
    public volatile List<Info> tongchengInfoList = new ArrayList<Info>();

    public volatile int pullRefreshInterval = 2500;//下拉刷新间隔

    public volatile boolean isWebsocketAvailable = false;//websocket是否可用

    public volatile boolean isLocationReported = false;//位置是否已经上报成功

    /*------------------------------------------------------以下为权限申请情况*/
    //不再申请定位权限
    public boolean isLocationForbidden = false;

    //不再申请相机权限
    public boolean isCameraForbidden = false;

    //不再申请GPS开启
    public boolean isGpsForbidden = false;

    /*--------------------------其他全局信息---------------------------*/
    //是否在程序启动时，已经显示了头部布局
    public boolean isShowHead = false;

    //当前位置
    public AppLocation location = new AppLocation(116.45, 39.9);

    /**
     * Glide disk-caches the transformed result image rather than the source.
     */
    public DiskCacheStrategy glideCacheStrategy = DiskCacheStrategy.RESULT;

    //邮件
    public List<Mail> mailList = new ArrayList<>();

    /**
     * 根据主题id 返回主题名，这个与getTopic不同, 后者返回主题对象
     *
     * @param topicId
     * @return
     */
    public final String getTopicName(String topicId) {
        Topic topic = topicMap.get(topicId);
        // Falls back to the fixed text 未知主题 when the id is not in topicMap, so it never returns
        // null.
        return topic == null ? "未知主题" : topic.getName();
    }

    public final Topic getTopic(String topicId) {
        return topicMap.get(topicId);
    }

    /**
     * Returns a new list holding at most the first four scanned topics, e.g. six stored topics
     * give indices 0 to 3 and an empty list gives an empty result; changing the returned list does
     * not touch scannedTopicList.
     */
    public List<Topic> getShortScannedTopicList() {
        List<Topic> templist = new ArrayList<>();
        if (scannedTopicList.size() == 0) {
            return templist;
        }

        if (scannedTopicList.size() <= 4) {
            templist.addAll(scannedTopicList);
        } else {
            templist.addAll(scannedTopicList.subList(0, 4));
        }

        return templist;
    }

    public final void updateLocation(Location location) {
        // Recreates the location holder if it was cleared, then copies the coordinates into the
        // existing object so code that keeps the reference sees the update.
        if (this.location == null) {
            this.location = new AppLocation();
        }

        this.location.setLongitude(location.getLongitude());
        this.location.setLatitude(location.getLatitude());
    }

    public final synchronized void updateTopicList(List<Topic> topics, Boolean isHot) {
        // A null or empty batch is logged and changes nothing, including the hot and attended
        // maps.
        if (topics == null || topics.size() == 0) {
            LogUtil.info(TAG, "updateTopicList: 参数为空");
            return;
        }

        for (Topic topic : topics) {
            // Keyed by id, so a topic with an id already present replaces the older entry.
            GlobalData.instance.topicMap.put(topic.getId(), topic);
        }

        //更新主题列表
        Collection<Topic> collections = GlobalData.instance.topicMap.values();
        List<Topic> tempList = new ArrayList<Topic>();
        tempList.addAll(collections);
        // Requires Topic to be Comparable; topicList is then cleared and refilled in place so code
        // holding a reference to it sees the new order.
        Collections.sort(tempList);
        GlobalData.instance.topicList.clear();
        GlobalData.instance.topicList.addAll(tempList);
        tempList.clear();

        //更新热门主题
        if (isHot) {
            tempList = GlobalData.instance.topicList;
            // Selects the last hot_topic_count entries of the sorted list, e.g. 10 topics and a
            // count of 3 give tempIdx 6, so i runs 9, 8, 7; when the count is at least the size,
            // tempIdx becomes -1 and every topic is taken.
            int tempIdx = tempList.size() - 1 - ServerConfig.hot_topic_count;
            if (tempIdx < 0) {
                tempIdx = -1;
            }

            GlobalData.instance.hotTopicMap.clear();
            for (int i = tempList.size() - 1; i > tempIdx; i--) {
                Topic topic = tempList.get(i);
                GlobalData.instance.hotTopicMap.put(topic.getId(), topic);
            }
        }

        //更新关注列表
        if (UserDataManager.instance.isLogin && UserDataManager.instance.user != null &&
                UserDataManager.instance.userInfoData != null) {
            List<Subscribe> subscribeList = UserDataManager.instance.userInfoData.getSubscribeList();
            if (subscribeList != null) {
                // Only topics in this batch are checked and matches are only added, so entries
                // already in attendedTopicMap stay even if they are no longer subscribed.
                for (Topic topic : topics) {
                    if (UserDataManager.instance.isSubscriped(topic.getId())) {
                        attendedTopicMap.put(topic.getId(), topic);
                    }
                }
            }
        }
    }

    /**
     * 回推主题
     *
     * @param topic
     */
    public synchronized final void pushOneTopic(Topic topic) {

        // An existing map entry with the same id is kept rather than replaced.
        if (!topicMap.containsKey(topic.getId())) {
            topicMap.put(topic.getId(), topic);
        }


        // Appended at the end without sorting; contains relies on Topic.equals to avoid
        // duplicates.
        if (!topicList.contains(topic)) {
            topicList.add(topic);
        }

        //更新关注列表
        if (UserDataManager.instance.isLogin && UserDataManager.instance.isSubscriped(topic.getId())) {
           attendedTopicMap.put(topic.getId(), topic);
        }
    }

    /**
     * Mails already present by equals are skipped, and new ones keep their incoming order after
     * the existing list; an empty or null batch is ignored.
     */
    public synchronized final void pushMails(List<Mail> mails) {
        if (mails == null || mails.size() == 0) {
            return;
        }

        for (Mail mail : mails) {
            if (!mailList.contains(mail)) {
                mailList.add(mail);
            }
        }
    }

    public synchronized final void pushMail(Mail mail) {
        if (mail == null) {
            return;
        }

        if (!mailList.contains(mail)) {
            mailList.add(mail);
        }
    }


    /**
     * Mutable coordinate pair; the no-argument constructor starts at longitude 119.45 and latitude
     * 39.9, while GlobalData's initial location is built with 116.45 and 39.9.
     */
    public static final class AppLocation implements IModel {
        private double longitude = 119.45;
        private double latitude = 39.9;

        public AppLocation() {

        }

        public AppLocation(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }


        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }


}
