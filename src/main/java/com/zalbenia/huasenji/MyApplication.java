package com.zalbenia.huasenji;

import android.app.Application;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalbenia.huasenji.bean.BoguaBean;
import com.zalbenia.huasenji.bean.CibeiBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.Options;
import com.zalbenia.huasenji.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    public static MyApplication applicaiton;

    private OSS oss;
    /** The six lines of the last cast hexagram, from the shake screen to the explanation screen. */
    private List<BoguaBean> listBogua = new ArrayList<BoguaBean>();
    private List<CibeiBean> listCibei = new ArrayList<CibeiBean>();

    @Override
    public void onCreate() {
        super.onCreate();
        applicaiton = this;
        Constant.Uid = PreferenceUtils.getPrefString(this, "uid", "");
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(Options.getListOptions()).build());
        oss = new OSSClient(this, "http://oss-cn-beijing.aliyuncs.com");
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
