package com.zalbenia.huasenji.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zalbenia.huasenji.R;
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
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new IndexFragment());
        list.add(new ImageFragment());
        list.add(new Image2Fragment());
        list.add(new LastFragment());
        viewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager(), list));
        viewPager.setOffscreenPageLimit(list.size());
    }

    public void setCurrent0() {
        viewPager.setCurrentItem(0);
    }
}
