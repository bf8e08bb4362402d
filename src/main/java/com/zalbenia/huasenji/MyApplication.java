/*
 * Application subclass that runs once per process before any screen. It publishes itself in a
 * static field, restores the saved user id into Constant, and sets up the image loader and the OSS
 * client. It also fills a fixed list of seven chant entries. Screens reach the shared state
 * through applicaiton: setListBogua replaces the hexagram list and getYinguoBogua reads it back.
 * getListCibei returns the chant list itself, so a change made by one caller is seen by every
 * other caller.
 */
package com.zalbenia.huasenji;

import android.app.Application;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalbenia.huasenji.bean.BoguaBean;
import com.zalbenia.huasenji.bean.CibeiBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.LrcStr;
import com.zalbenia.huasenji.util.Options;
import com.zalbenia.huasenji.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    public static MyApplication applicaiton;

    private OSS oss;
    /** The six lines of the last cast hexagram, from the shake screen to the explanation screen. */
    private List<BoguaBean> listBogua = new ArrayList<BoguaBean>();
    /**
     * Filled once in onCreate with seven entries, each holding a title, an audio address and its
     * lyric text from LrcStr.
     */
    private List<CibeiBean> listCibei = new ArrayList<CibeiBean>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Static handle used by screens; it stays null until this line runs.
        applicaiton = this;
        // An empty string means no user has logged in. LoginActivity writes both this preference
        // and Constant.Uid when a login succeeds.
        Constant.Uid = PreferenceUtils.getPrefString(this, "uid", "");
        // Any displayImage call that passes no options of its own falls back to
        // Options.getListOptions().
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(Options.getListOptions()).build());
        oss = new OSSClient(this, "http://oss-cn-beijing.aliyuncs.com");
        // CiBeiActivity 以 current 取 assets/fujingJson.json 的经文：金刚经、大悲咒、普门品与之同一下标
        listCibei.add(new CibeiBean("金刚经", "http://media.example/Audio/jingangjing.mp3", LrcStr.jgj));
        listCibei.add(new CibeiBean("大慈大悲观世音", "http://media.example/Audio/dacidabei.mp3", LrcStr.dcdbgsy));
        listCibei.add(new CibeiBean("大吉祥天女咒", "http://media.example/Audio/dajixiang.mp3", LrcStr.djxtnz));
        listCibei.add(new CibeiBean("观世音菩萨发愿偈", "http://media.example/Audio/fayuanji.mp3", LrcStr.gsyps));
        listCibei.add(new CibeiBean("清净法身佛", "http://media.example/Audio/qingjing.mp3", LrcStr.qjfsf));
        listCibei.add(new CibeiBean("大悲咒", "http://media.example/Audio/dabeizhou.mp3", LrcStr.dbz));
        listCibei.add(new CibeiBean("普门品", "http://media.example/Audio/pumenpin.mp3", LrcStr.pmp));
    }

    public OSS getOss() {
        return oss;
    }

    public void setListBogua(List<BoguaBean> listBogua) {
        this.listBogua = listBogua;
    }

    public List<BoguaBean> getYinguoBogua() {
        return listBogua;
    }

    public List<CibeiBean> getListCibei() {
        return listCibei;
    }
}
