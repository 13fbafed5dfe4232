/*
 * Keeps client-wide settings in mutable static fields, each starting from a built-in default, some
 * of which are later replaced by values the server sends. updateServerInfo copies the
 * instant-messaging host, name and port from a ServerInfo. updateGeneralServerInfo copies help and
 * policy links, share settings, page sizes, password limits and the advertisement list from a
 * GeneralServerInfo. Until those methods run, readers see the defaults, and serverInfo,
 * generalServerInfo and advertisementList stay null; fields neither method touches, such as the
 * hot threshold, media limits and SMS settings, keep their defaults throughout.
 */
package com.meldara.yibian3.common;

import com.meldara.yibian3.discover.model.Advertisement;
import com.meldara.yibian3.home.model.ServerInfo;
import com.meldara.yibian3.user.model.GeneralServerInfo;

import java.util.List;

/**
 * 记录从服务器获取的配置参数
 */
public class ServerConfig {
	/**
	 * 是否热点的阀值
	 */
	public static int isHotThreshold = 5000;
	/**
	 * 发表照片时展现的最多照片张数
	 */
	public static int infoPicMaxRowCount = 3;
	/**
	 * 发表照片时最多照片张数
	 */
	public static int infoPicMaxCount = 9;
	/**
	 * 话题每行展示个数
	 */
	public static int topicShowCountPerRow = 3;
	/**
	 * 资讯的信息内容长度
	 */
	public static int maxInfoLength = 300;
	/**
	 * 评论的内容长度
	 */
	public static int maxCommentLength = 100;
	/**
	 * 评论图片最大张数
	 */
	public static int maxPostImageCountOfComment = 1;
	/**
	 * 回复评论图片最大张数
	 */
	public static int maxPostImageCountOfCommentReply = 1;
	/**
	 * 资讯图片最大张数
	 */
	public static int maxPostImageCountOfInfo = 9;
	/**
	 * 资讯视频最大个数
	 */
	public static int maxPostVideoCountOfInfo = 1;
	/**
	 * 聊天的图片最大张数
	 */
	public static int maxPostImageCountOfChat = 1;
	/**
	 * 视频最大的秒数（分享）
	 */
	public static int videoMaxSeconds = 5 * 60;
	/**
	 * 视频最小的秒数（分享）
	 */
	public static int videoMinSeconds = 1;
	/**
	 * 密码的最小长度
	 */
	public static int minPasswordLength = 4;
	/**
	 * 密码的最大长度
	 */
	public static int maxPasswordLength = 32;
	/**
	 * 资讯详情中各评论列表的最多评论条数
	 */
	public static int infoPageCount = 20;
	
	/**
	 * Default of 20, replaced by getCommentPageCount once updateGeneralServerInfo runs.
	 */
	public static int commentPageCount = 20;
	/**
	 * 评论详情中的回复列表的最多回复条数
	 */
	public static int commentReplyPageCount = 20;
	/**
	 * 一遍的图标地址
	 */
	public static String logoUrl = "http://www.community.example/logo.png";
	
	/**
	 * 需要分享的标题
	 */
	public static String shareTitle = "一遍社区";
	/**
	 * 个性签名的最大长度
	 */
	public static int maxSignatureLength = 64;
	
	public static final String ADURL = "http://share.community.example/app/startup/welcome.png";
	
	/**
	 * Both this URL and httpRootPort carry 10080, but nothing links them, so changing one leaves
	 * the other unchanged.
	 */
	public static final String httpRoot = "http://www.community.example:10080/gateway.action?command=";
	public static final int httpRootPort = 10080;
	public static final int websocketRootPort = 10088;
	public static boolean isReportLog = true;
	
	public static int sms_intervel = 60;
	public static int sms_validate_length = 6;
	
	public static String im_server_ip = "www.community.example";
	public static int im_server_port = 10008;
	public static String im_server_name = "wsfront";
	
	public static int location_upload_interval = 5 * 60 * 1000;// 5分钟 5 * 60 * 1000
	
	/**
	 * Null until updateServerInfo stores the object it is given.
	 */
	public static ServerInfo serverInfo;
	
	public static int dayNightMode=0;
	
	/**
	 * These link fields start null and get values only from updateGeneralServerInfo, so readers
	 * must handle null before then.
	 */
	public static String app_help_url = null;
	public static String user_protocol_url = null;	
	public static String user_privacy_url = null;
	public static String contact_us_url = null;
	public static String shareServer="http://share.community.example/share/index.html";
	
	public static int PAGE_ITEM_COUNT = 20;
	
	public static int hot_topic_count = 9;
	
	public static int default_hot_comment_show_count = 5;
	
	public static GeneralServerInfo generalServerInfo; //通用配置信息
	public static List<Advertisement> advertisementList; //通用配置信息
	
	/**
	 * Stores the object, then copies three IM values from it; a null argument sets serverInfo to
	 * null and then throws NullPointerException at the first getter.
	 */
	public static final void updateServerInfo(ServerInfo serverInfo){
		ServerConfig.serverInfo = serverInfo;
		ServerConfig.im_server_ip = serverInfo.getImServerIp();
		ServerConfig.im_server_name = serverInfo.getImServerName();
		ServerConfig.im_server_port = serverInfo.getImServerPort();
	}
	
	/**
	 * Copies values unconditionally, so whatever the server returns replaces the defaults, for
	 * example a null share server link turns shareServer's default into null; a null argument
	 * throws after generalServerInfo is already set to null.
	 */
	public static final void updateGeneralServerInfo(GeneralServerInfo serverInfo){
		ServerConfig.generalServerInfo = serverInfo;
		ServerConfig.app_help_url = serverInfo.getUserHelpUrl();
		ServerConfig.user_protocol_url = serverInfo.getUserProtocolUrl();
		ServerConfig.user_privacy_url = serverInfo.getUserPrivacyUrl();
		ServerConfig.advertisementList = serverInfo.getAdvertisementList();
		ServerConfig.contact_us_url = serverInfo.getContactUsUrl();
		ServerConfig.shareServer = serverInfo.getShareServer();
		ServerConfig.PAGE_ITEM_COUNT = serverInfo.getPageCount();
		ServerConfig.infoPageCount = serverInfo.getInfoPageCount();
		ServerConfig.commentPageCount = serverInfo.getCommentPageCount();
		ServerConfig.commentReplyPageCount = serverInfo.getCommentReplyPageCount();
		ServerConfig.maxPasswordLength = serverInfo.getMaxPasswordLength();
		ServerConfig.minPasswordLength = serverInfo.getMinPasswordLength();
		
		// Only logo and share title are guarded: a null or empty value keeps the built-in default.
		if(serverInfo.getLogoUrl() != null && serverInfo.getLogoUrl().length() > 0){
			ServerConfig.logoUrl = serverInfo.getLogoUrl();
		}
		
		if(serverInfo.getShareTitle() != null && serverInfo.getShareTitle().length() > 0){
			ServerConfig.shareTitle = serverInfo.getShareTitle();
		}
	}
}
