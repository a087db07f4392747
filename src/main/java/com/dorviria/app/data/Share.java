/*
 * Opens the ShareSDK one-key share for a ShareBean, filling gaps with defaults from Setting, the
 * launcher icon and Url.HOST. ShareStart adjusts the parameters per platform just before sending,
 * and ShareCallBack reports success with a toast and a log entry.
 */
package com.dorviria.app.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorviria.app.R;
import com.dorviria.app.bean.ShareBean;

import lorrevia.base.Core;
import lorrevia.base.ImageTools;
import lorrevia.base.Main;

import java.io.File;
import java.util.HashMap;

/**
 * 文件名：Share.java 类描述：分享类
 */
public class Share {
	/**
	 * Shares silently, without the edit page; the title, title URL and link all come from the
	 * bean.
	 */
	public static void oneKeyShare(Context context,ShareBean bean) {
		// 定义ShareSDK的一键分享器
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();// 关闭sso授权
		oks.setSilent(true);// true不要显示编辑页面 直接启动分享
		oks.setCallback(new ShareCallBack());// 分享结果回调
		oks.setTitle(bean.title);// 如果是微信分享，则是分享标题
		oks.setTitleUrl(bean.url);
		if(bean.desc!=null){
			oks.setText(bean.desc);
		}else{
			oks.setText(Setting.share_content);
		}
		// Image source falls back in order: the bean's remote picurl, then a cached icon file
		// under Core.ROOT_PATH, then the launcher icon rendered and written to that file; if the
		// write fails, no image is set.
		if(bean.picurl!=null){
			oks.setImageUrl(bean.picurl);
		}else{
			String file_path = Core.ROOT_PATH+"share_ic_launcher.png";
			// Reusing the file means the icon is rendered and saved only on the first share where
			// the file is absent.
			if(new File(file_path).exists()){
				oks.setImagePath(file_path);
			}else{
				Drawable dw = context.getResources().getDrawable(R.drawable.ic_launcher);
				Bitmap bitmap = ImageTools.drawableToBitmap(dw);
				boolean is_save = ImageTools.bitmap2File(bitmap, file_path);
				if(is_save){
					oks.setImagePath(file_path);
				}
			}
		}
		oks.setUrl(bean.url);// 分享的链接
		oks.setSite(context.getResources().getString(R.string.app_name));// 分享的App的名称
		oks.setSiteUrl(Url.HOST);
		oks.setShareContentCustomizeCallback(new ShareStart());// 添加自定义的分享消息
		oks.show(context);
	}
	/** 分享回调函数 */
	private static class ShareCallBack implements PlatformActionListener {
		@Override
		public void onComplete(Platform paramPlatform, int paramInt,
				HashMap<String, Object> paramHashMap) {
			// Only success gives feedback; the cancel and error handlers below are empty.
			Main.show("分享成功");
			Main.log(paramHashMap.toString());
		}
		@Override
		public void onCancel(Platform paramPlatform, int paramInt) {
		}
		@Override
		public void onError(Platform paramPlatform, int paramInt,
				Throwable paramThrowable) {
		}
	}
	/** 添加分享文本回调函数 */
	private static class ShareStart implements ShareContentCustomizeCallback {
		@Override
		public void onShare(Platform platform,Platform.ShareParams paramsToShare) {
			String plname = platform.getName();
			// Only Sina Weibo changes anything: its text is replaced by the title, so the
			// description or Setting.share_content set earlier is dropped there; the other
			// branches keep the parameters as built.
			if (plname.equals(QQ.NAME)) {
			} else if (plname.equals(SinaWeibo.NAME)) {
				paramsToShare.setText(paramsToShare.getTitle());// 纯字符
			} else if (plname.equals(Wechat.NAME)) {// 微信好友
			} else if (plname.equals(QZone.NAME)) {//QQ空间
				
			}
		}
	}
}
