/*
 * Builds Universal Image Loader display settings for list images, creating a fresh
 * DisplayImageOptions on every call. All variants share exact scaling, a view reset before loading
 * and RGB_565 decoding. They differ in placeholder image, disk caching and fade-in display.
 */
package com.zalbenia.huasenji.util;

import android.graphics.Bitmap;

import com.zalbenia.huasenji.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Options {
	/**
	 * 获取图片加载设置基本
	 */
	public static DisplayImageOptions getListOptions() {
		// Uses image000 for the loading, empty-URI and failure states, and caches in memory and on
		// disk, with no fade.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.image000)
				.showImageForEmptyUri(R.mipmap.image000)
				.showImageOnFail(R.mipmap.image000).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}

	/**
	 * 获取图片加载设置基本
	 */
	public static DisplayImageOptions getListOptions(Integer fillet) {
		// Caches in memory only; fillet does not affect the result, so every value gives the same
		// options.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.iv_error_loading)
				.showImageForEmptyUri(R.mipmap.iv_error_loading)
				.showImageOnFail(R.mipmap.iv_error_loading).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100))// 渐显效果
				.build();
		return options;
	}


	/**
	 * 获取图片加载设置基本
	 */
	public static DisplayImageOptions getListOptionsCircular(
			Integer circular) {
		// The builder holds a single displayer, so the FadeInBitmapDisplayer set last replaces the
		// RoundedBitmapDisplayer; circular is not read.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.iv_error_loading)
				.showImageForEmptyUri(R.mipmap.iv_error_loading)
				.showImageOnFail(R.mipmap.iv_error_loading)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0))
				.displayer(new FadeInBitmapDisplayer(100))// 渐显效果
				.build();
		return options;
	}

	/**
	 * 获取图片加载设置基本
	 */
	public static DisplayImageOptions getListOptions(int drawable) {
		// The given drawable resource id serves all three placeholder states. An int argument
		// selects this overload, while an Integer argument selects the fillet overload.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100))// 渐显效果
				.build();
		return options;
	}

}
