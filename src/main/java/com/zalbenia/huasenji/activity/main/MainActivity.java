/*
 * Home screen: a ViewPager of four fragments in a fixed order, starting with the module index
 * page, plus a click handler that opens one of nine feature screens. onClickModule is bound by
 * name from the layouts, so a view that names it does something only if its id is one of the ids
 * in the switch. setCurrent0 returns the pager to the first page for any caller that holds this
 * activity.
 */
package com.zalbenia.huasenji.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.CalendarActivity;
import com.zalbenia.huasenji.activity.cibei.CiBeiActivity;
import com.zalbenia.huasenji.activity.fenduo.FenDuoActivity;
import com.zalbenia.huasenji.activity.life.LifeActivity;
import com.zalbenia.huasenji.activity.my.MyActivity;
import com.zalbenia.huasenji.activity.product.ThingsActivity;
import com.zalbenia.huasenji.activity.sound.SoundActivity;
import com.zalbenia.huasenji.activity.tongpao.TongPaoActivity;
import com.zalbenia.huasenji.activity.yinguo.YinGuoActivity;
import com.zalbenia.huasenji.adapter.MainPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the module entries, two picture pages and the brand cooperation form.
 */
public class MainActivity extends FragmentActivity {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Page order matters: setCurrent0 goes to index 0, which is IndexFragment.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new IndexFragment());
        list.add(new ImageFragment());
        list.add(new Image2Fragment());
        list.add(new LastFragment());
        viewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager(), list));
        // The limit equals the page count of 4, so every page keeps its view once created and none
        // is torn down while swiping.
        viewPager.setOffscreenPageLimit(list.size());
    }

    // 首页的九个入口，与下拉菜单的九个相同
    public void onClickModule(View view) {
        // An id not listed here matches no case, and nothing happens.
        switch (view.getId()) {
            case R.id.ll_fenduo:
                startActivity(new Intent(this, FenDuoActivity.class));
                break;
            case R.id.ll_shengsheng:
                startActivity(new Intent(this, SoundActivity.class));
                break;
            case R.id.ll_shenghuo:
                startActivity(new Intent(this, LifeActivity.class));
                break;
            case R.id.ll_dongxi:
                startActivity(new Intent(this, ThingsActivity.class));
                break;
            case R.id.ll_my:
                startActivity(new Intent(this, MyActivity.class));
                break;
            case R.id.ll_tongpao:
                startActivity(new Intent(this, TongPaoActivity.class));
                break;
            case R.id.ll_yinguo:
                startActivity(new Intent(this, YinGuoActivity.class));
                break;
            case R.id.ll_calendar:
                startActivity(new Intent(this, CalendarActivity.class));
                break;
            case R.id.ll_cibei:
                startActivity(new Intent(this, CiBeiActivity.class));
                break;
        }
    }

    public void setCurrent0() {
        viewPager.setCurrentItem(0);
    }
}
