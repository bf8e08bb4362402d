package com.zalbenia.huasenji.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URISyntaxException;

public class StartMapUtil {
	/**
	 * 打开高德地图导航功能
	 * @param context
	 * @param name 名称
	 * @param callbackLatitude	纬度
	 * @param callbackLongitude	经度
	 */
	public static void gaodeMap(Context context, String name, String callbackLatitude, String callbackLongitude) {
		Intent intent;
		try {
			// Does nothing when the map app is not installed, so the caller gets no feedback.
			if (CommonUtil.isInstallByread("com.autonavi.minimap")) {
				Log.d("gaode", callbackLatitude+"=="+callbackLongitude);
				// Values are concatenated into the URI as given, with latitude before longitude.
				intent = Intent.getIntent("androidamap://viewMap?sourceApplication="
				+ "appname"

				+ "&poiname="
				+ name
				+ "&lat="
				+ callbackLatitude
				+ "&lon="
				+ callbackLongitude
				+ "&&dev=0&style=2");
				context.startActivity(intent);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开百度导航
	 * @param name
	 * @param callbackLongitude
	 * @param callbackLatitude
	 */
	public static void baidueMap(Context context, String name, String callbackLatitude, String callbackLongitude) {
		Intent intent;
		try {
			if (CommonUtil.isInstallByread("com.baidu.BaiduMap")) {
				Log.v("big_s", callbackLatitude+"=="+callbackLongitude);
				CommonUtil.getLocation(context);
				// The origin is the device's position, kept in Constant. The "#Intent;...;end" tail makes
				// getIntent build an intent for the Baidu package with the bdapp scheme.
				intent = Intent.getIntent("intent://map/direction?"
					+ "origin=latlng:"+Constant.latitude+","+Constant.longitude+"|name:我&destination="
					+ name
					+ "|latlng:"
					+ callbackLatitude
					+ ","
					+ callbackLongitude
					+"&mode=driving&region=&referer=Autohome|GasStation#Intent;"
					+"scheme=bdapp;package=com.baidu.BaiduMap;end"
				);
				context.startActivity(intent);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

}
