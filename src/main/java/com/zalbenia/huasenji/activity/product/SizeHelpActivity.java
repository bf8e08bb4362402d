/*
 * Suggests a clothing size from two sliders. Each progress change turns a slider value into a
 * height or weight, and getSize maps the current pair to one of six grid positions in SizeAdapter,
 * or to -1 when no range matches. Both listeners write to the shared height and weight fields, so
 * each change is judged together with the other slider's last value.
 */
package com.zalbenia.huasenji.activity.product;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.product.SizeAdapter;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.view.MyGridView;
import com.zalbenia.huasenji.view.NumberSeekBar;
import com.zalbenia.huasenji.view.NumberSeekBar_kg;

/**
 * 选码助手
 */
public class SizeHelpActivity extends BaseActivity {

    private MyGridView gridview;
    private NumberSeekBar sb_height;
    private NumberSeekBar_kg sb_weight;
    private SizeAdapter adapter;
    private RelativeLayout rl_header;
    /**
     * Two parallel arrays holding one image for each size position 0 to 5, passed to SizeAdapter
     * together.
     */
    private int[] images_0 = {R.mipmap.size_0_0,R.mipmap.size_1_0,R.mipmap.size_2_0,R.mipmap.size_3_0,R.mipmap.size_4_0,R.mipmap.size_5_0};
    private int[] images_1 = {R.mipmap.size_0_1,R.mipmap.size_1_1,R.mipmap.size_2_1,R.mipmap.size_3_1,R.mipmap.size_4_1,R.mipmap.size_5_1};
    private int selectPosition;
    /**
     * Both start at 0, so until both sliders have moved, getSize sees 0 for the other value and
     * selects nothing (-1).
     */
    int height = 0;
    int weight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_size_help);
        initView();
        initEvent();
        showNinePop(rl_header);
    }

    private void initEvent() {
        // Progress runs 0–30 and 0–45; with the offsets added in the listeners this gives heights
        // 160–190 and weights 45–90.
        sb_height.setMax(30);
        sb_weight.setMax(45);

        Log.i("==",sb_height.getMeasuredHeight()+"==="+sb_weight.getMeasuredHeight());

        sb_height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // For example, progress 15 gives height 175.
                height = i + 160;
                getSize(height, weight);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_weight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                weight = i + 45;
                getSize(height, weight);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * 根据身高体重选中对应的尺码
     * @param height 身高
     * @param weight 体重
     */
    private void getSize(int height,int weight){

        // The ranges overlap and are tested in order, so the first match wins: height 175 with
        // weight 60 fits both position 1 and position 2 but selects 1. The slider's weight tops
        // out at 90, so position 5 is reached only at weight 90 with height 183–190.
        if (height >= 160 && height <= 173 && weight >= 45 && weight < 50){
            adapter.setSelectPosition(0);

        } else if (height >= 160 && height <=178 && weight >= 50 && weight <=60){
            adapter.setSelectPosition(1);

        }else if (height >= 168 && height <=183 && weight >= 60 && weight <=70){
            adapter.setSelectPosition(2);

        } else if (height >=173 && height <=188 && weight >= 70 && weight<80){
            adapter.setSelectPosition(3);

        }else if (height >= 178 && height <=190 && weight >= 80 && weight<90){
            adapter.setSelectPosition(4);

        }else if (height >= 183 && height <=190 && weight >= 90 && weight<=95){
            adapter.setSelectPosition(5);

        } else {
            // Clears the selection when no range matches, e.g. height 160 with weight 75.
            adapter.setSelectPosition(-1);
        }
        adapter.notifyDataSetChanged();
    }


    private void initView() {
        gridview = (MyGridView) findViewById(R.id.gridview);
        sb_height = (NumberSeekBar) findViewById(R.id.sb_height);
        sb_weight = (NumberSeekBar_kg) findViewById(R.id.sb_weight);
        rl_header= (RelativeLayout) findViewById(R.id.rl_header);
        // The adapter is created here, before initEvent attaches the listeners, because every
        // slider change calls getSize, which uses it.
        adapter = new SizeAdapter(context,images_0,images_1);
        gridview.setAdapter(adapter);
    }

    /**
     * Takes a View like a layout click handler and closes this screen.
     */
    public void onClickFinish(View v){
        finish();
    }

}
