/*
 * Wraps one shared social-share controller. initShared picks WeChat, WeChat Moments, QQ and QZone
 * as share targets and registers a handler for each. setShareContent then loads the same title,
 * link and image into the content for each of those four platforms. initShared has to run before
 * sharing, because it is what adds the handlers; getController hands this same controller to
 * callers.
 */
package com.weltera.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.weltera.cfg.Config;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class OfUmengUtil {
	/**
	 * Created once when the class loads, so every method here configures the same controller.
	 */
	private static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	public static String ShareContent="分享自驾精彩";
	public static UMSocialService getController(){return mController;}
	
	/**
	 * The context is passed on to addQQQZonePlatform, which casts it to Activity, so it must be an
	 * Activity.
	 */
	public static void initShared(Context mContext) {
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);
		configPlatforms(mContext);
	}

	/**
	 * 配置分享平台参数</br>
	 */
	private static void configPlatforms(Context mContext) {
		addQQQZonePlatform(mContext);
		addWXPlatform(mContext);
	}
	
	public static void addWXPlatform(Context mContext) {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext,appId,appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext,appId,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	
	public static void addQQQZonePlatform(Context mContext) {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mContext, appId, appKey);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) mContext, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}
	
	
	public static void setShareContent(final Context mContext,String title,String url,Bitmap bitmap) {
		// url is appended to Config.BASE_API unchanged, with no separator added, so a url of
		// detail?id=5 yields BASE_API followed directly by detail?id=5.
		String targetUrl =Config.BASE_API+url;
		// A single image object built from the bitmap is reused for all four platforms.
		UMImage urlImage = new UMImage(mContext, bitmap);
		//设置qzone分享内容
		QZoneShareContent  qzone = new QZoneShareContent();
		// ShareContent is a public static, so changing it before this call changes the text that
		// every platform gets.
		qzone.setShareContent(ShareContent);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(title);
		qzone.setShareMedia(urlImage);
		mController.setShareMedia(qzone);
		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(ShareContent);
		qqShareContent.setTitle(title);
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置title
		weixinContent.setTitle(title);
		// 设置分享文字
		weixinContent.setShareContent(ShareContent);
		//设置分享内容跳转URL
		weixinContent.setTargetUrl(targetUrl);
		// 设置分享图片
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(ShareContent);
		// 设置朋友圈title
		circleMedia.setTitle(title);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
	}

}
