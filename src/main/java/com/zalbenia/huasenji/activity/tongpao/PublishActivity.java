/*
 * Lets a user write and publish a post made of text, up to three tags, an optional topic and
 * order, and either up to three cropped pictures or one recorded video, sent as a JSON body to the
 * publish endpoint. The "type" extra read in onCreate picks picture or video mode, and that choice
 * decides which media fields postData sends. Pictures go through camera or gallery, then a crop
 * activity, and are uploaded to OSS on a worker thread whose handler message starts postData. A
 * video is recorded through the Qupai service and uploaded as soon as recording returns, and its
 * upload callback builds the URLs that publish needs. Location updates registered in onResume save
 * the latest coordinates in preferences, where postData reads them.
 */
package com.zalbenia.huasenji.activity.tongpao;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.activity.tongpao.qupai.AppConfig;
import com.zalbenia.huasenji.activity.tongpao.qupai.RecordResult;
import com.zalbenia.huasenji.activity.tongpao.qupai.RequestCode;
import com.zalbenia.huasenji.bean.DiscoverBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.FolderUtil;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.PhotoNoSavePop;
import com.zalbenia.huasenji.view.SelectTitleDialog;
import com.zalbenia.huasenji.view.tagview.Tag;
import com.zalbenia.huasenji.view.tagview.TagListView;
import com.zalbenia.huasenji.view.tagview.TagView;
import com.duanqu.qupai.auth.AuthService;
import com.duanqu.qupai.auth.QupaiAuthListener;
import com.duanqu.qupai.bean.QupaiUploadTask;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupai.upload.QupaiUploadListener;
import com.duanqu.qupai.upload.UploadService;
import com.duanqu.qupai.utils.AppGlobalSetting;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields that several callbacks share, so the order of user steps matters.
 * A picture tap sets the slot before the chooser opens. The crop result fills that slot's path.
 * The upload thread fills the OSS keys that postData reads afterwards.
 */
public class PublishActivity extends BaseActivity {
    private ImageView publish_return;
    private ImageView publish_ok;
    private ImageView pic_one;
    private ImageView pic_two;
    private ImageView pic_three;
    private ImageView iv_video;
    private RelativeLayout rl_video;
    private EditText publish_what;
    private RelativeLayout rl_header;
    /**
     * Absolute path of the cropped picture for slots one to three. Each stays null until a crop
     * returns for that slot, and uploadData skips null slots.
     */
    private String filePath1;
    private String filePath2;
    private String filePath3;
    /**
     * A new file is created each time the chooser opens. The camera writes into it, and the crop
     * result is then recompressed into the same file before its path is copied to the slot.
     */
    private File picFile;
    /**
     * Slot (1, 2 or 3) of the last picture tap, defaulting to 1. When the crop returns with code
     * 5, onActivityResult uses it to pick which filePath and ImageView receive the picture.
     */
    private int iv_number = 1;
    private TextView tv_add_sign;
    private TagListView taglistview;
    /**
     * Tags typed by the user. The add handler caps the list at three, and getTags joins the titles
     * with "_".
     */
    private List<Tag> listTag;
    private EditText imput_title;
    /**
     * Topics from the gettype request. They are loaded on the first topic tap and reused for later
     * taps while the list is non-empty.
     */
    private List<DiscoverBean> listDiscover;
    private TextView tv_zhuti;
    /**
     * Set once in flushView from the launch intent. It decides whether publish first uploads
     * pictures to OSS or posts the video URLs that are already built.
     */
    private boolean isVideoType;
    /**
     * Object-key suffix "/aly<millis>.png" of each uploaded picture. It is set only after
     * putObject returns for that slot, so a failed upload leaves it null.
     */
    private String ossFile1;
    private String ossFile2;
    private String ossFile3;
    /**
     * Built in onUploadComplte. uoLoadVideo resets videoUrl to null before each upload, and the
     * publish handler treats null as not ready.
     */
    private String imageUrl;
    private String videoUrl;
    /**
     * Order id returned by MyPayedOrderActivity under request code 6. It is sent as "orderid" even
     * when no order was picked, in which case it is null.
     */
    private String orderId;
    /**
     * Id of the topic picked in the dialog. It stays 0 when no topic was chosen.
     */
    private int zhutiId;
    private String videoPath;
    private String videoThumPath;
    private String la_lon;
    /**
     * Kept so that onPause can remove it. getLocation replaces it with a new listener on each
     * resume that has permission.
     */
    private LocationListener locationListener;
    private boolean locationAsked;
    private TextView tv_progress;
    /**
     * Static, so it outlives this activity instance. The auth callback sets it, and until then it
     * is null. It goes into each upload task and is appended as the token query of both video
     * URLs.
     */
    public static String accessToken;
    //曲谱视频参数
    private String waterMarkPath;
    /**
     * These four limits are assigned in showRecord just before the recording options are built
     * from them.
     */
    private float mDurationLimit;
    private float mMinDurationLimit;
    private int mVideoBitrate;
    private int mWaterMark = -1;
    private int beautySkinProgress;

    /**
     * Grows with every added tag and is never lowered when a tag is removed, so each tag created
     * here gets a distinct id.
     */
    int countTag;

    /**
     * Created on the main thread, so handleMessage runs postData on the UI thread. The upload
     * thread sends message 1 once every chosen picture is stored. Any message that arrives starts
     * a publish.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            postData();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which Android enforces by
        // throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish);
        // initView must run first because flushView, initData and initEvent all use the views it
        // looks up.
        initView();
        flushView();
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void flushView() {
        // A missing extra defaults to 0 and gives picture mode. Any other value gives video mode.
        int type = getIntent().getIntExtra("type",0);
        if(type==0){
            isVideoType = false;
            showPic();
        }else{
            isVideoType = true;
            showVideo();
        }
    }

    private void showVideo(){
        // Video mode hides the picture slots with INVISIBLE, so they keep their layout space.
        // Picture mode removes the video area with GONE.
        pic_two.setVisibility(View.INVISIBLE);
        pic_three.setVisibility(View.INVISIBLE);
        pic_one.setVisibility(View.INVISIBLE);
        rl_video.setVisibility(View.VISIBLE);
    }
    private void showPic(){
        pic_two.setVisibility(View.VISIBLE);
        pic_three.setVisibility(View.VISIBLE);
        pic_one.setVisibility(View.VISIBLE);
        rl_video.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, and registers the location listener again (onPause removes it)
        // when permission is held.
        getLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before getLocation has ever registered a listener, for
        // example while the location permission is still missing.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    private void initView(){
        publish_return = (ImageView)findViewById(R.id.publish_return_left);
        publish_ok = (ImageView)findViewById(R.id.publish_ok);
        publish_what = (EditText)findViewById(R.id.publish_what);
        pic_one = (ImageView)findViewById(R.id.publish_photo);
        pic_two = (ImageView)findViewById(R.id.publish_photo_1);
        pic_three = (ImageView)findViewById(R.id.publish_photo_2);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        rl_header = (RelativeLayout)findViewById(R.id.rl_header);
        tv_add_sign = (TextView)findViewById(R.id.tv_add_sign);
        taglistview = (TagListView) findViewById(R.id.taglistview);
        imput_title = (EditText) findViewById(R.id.imput_title);
        tv_zhuti = (TextView) findViewById(R.id.tv_zhuti);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
    }
    private void initData(){
        // The list is created here, before initEvent attaches the handlers that add to it and
        // remove from it.
        listTag = new ArrayList<>();
        //初始化授权请求类
        AuthService service = AuthService.getInstance();
        //设置授权回调函数
        QupaiAuthListener authListener = new QupaiAuthListener() {
            @Override
            public void onAuthError(int errorCode, String msg) {
                Log.i("onAuthError",errorCode+"="+msg);
            }

            @Override
            public void onAuthComplte(int responseCode, String responseMessage) {
                accessToken = responseMessage;
                Log.i("onAuthComplte",responseCode+"=");
            }
        };
        service.setQupaiAuthListener(authListener);
        //启动授权(参数一：上下文；参数二：你的APP key; 参数三：你的App secret; 参数四：授权用户空间（必须和创建的授权用户一致）)
        service.startAuth(context, Constant.appKey_qupai, Constant.appSecret_qupai, Constant.spaceName_qupai);
    }
    private void initEvent(){
        tv_add_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tag is created only while fewer than three exist, so a fourth tap does
                // nothing and also keeps the typed text in the field.
                if(3>listTag.size()){
                    Tag tag = new Tag();
                    tag.setId(countTag);
                    tag.setChecked(true);
                    tag.setTitle(imput_title.getText().toString());
                    listTag.add(tag);
                    // The whole list is passed again, so the tag view redraws from the list's
                    // current contents after each add.
                    taglistview.setTags(listTag);
                    countTag++;
                    imput_title.setText("");
                }
            }
        });
        taglistview.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // Tapping a tag deletes it. Removal uses the Tag instance the view hands back, and
                // the view is then redrawn from the shortened list.
                listTag.remove(tag);
                taglistview.setTags(listTag);
            }
        });
        publish_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pic_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is stored before any permission prompt, so it survives the permission
                // round-trips and the chooser until the crop returns.
                iv_number = 1;
                // Below Android M, permissions are granted at install, so the chooser opens
                // directly.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    checkPicPermission();
                }else{
                    showPhotoPop();
                }
            }
        });
        pic_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number = 2;
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    checkPicPermission();
                }else{
                    showPhotoPop();
                }
            }
        });
        pic_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number = 3;
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    checkPicPermission();
                }else{
                    showPhotoPop();
                }
            }
        });

        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVideoPermission();
            }
        });
        publish_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is checked first, then tags. Topic, order and media are optional, so a
                // picture post with no picture is still published.
                if(TextUtils.isEmpty(publish_what.getText().toString())){
                    ToastUtil.showToast("请输入你想说的内容");
                }else if(listTag.size()==0){
                    ToastUtil.showToast("请输入标签");
                }else{
                    // 图片需先上传到 OSS，视频已在录制后上传
                    if(!isVideoType){
                        // Pictures are uploaded first and postData runs from the handler. A video
                        // is uploaded after recording, so it posts directly once that is done.
                        uploadData();
                    }else if(videoUrl==null){
                        // Not recorded yet, still uploading, or the upload failed.
                        ToastUtil.showToast("视频尚未上传成功");
                    }else{
                        postData();
                    }
                }
            }
        });
    }

    //校验权限
    private void requestVideoPermission(){
        // All four permissions are requested in one batch under code 129. The result handler for
        // 129 opens the recorder only when all of them are granted.
        if((ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)||
                (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED)||
                (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)){
            // All four permissions are requested in one batch under code 129, even if only some
            // are missing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA},129);
        }else{
            showRecord();
        }
    }
    /**
     * Asks for one permission per call, in the order storage write, camera, storage read, each
     * with its own request code. Each grant comes back here, so the chooser opens once all three
     * are held.
     */
    private void checkPicPermission(){
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            // Only the first missing permission is requested, and the method returns. The grant
            // callback calls this method again, which moves on to the next check.
            if  (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    !=PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},123);
                return;
            }

            if  (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    !=PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},124);
                //申请权限
                return;
            }
            if  (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    !=PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},125);
                return;
            }
        }
        showPhotoPop();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The three picture permission codes share one path. A grant checks the next permission,
        // and the chooser opens once all are held, only while external storage is mounted;
        // otherwise nothing happens.
        switch (requestCode){
            case 123:
            case 124:
            case 125:
                // Storage state is read before the grant result. When no external storage is
                // mounted, the result is ignored and no message is shown.
                boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

                if (sdCardExist) {
                    // An empty grantResults array, which happens when the prompt is interrupted,
                    // counts as a refusal and shows the error toast.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        checkPicPermission();
                    }
                    else
                    {
                        //失败
                        ToastUtil.showToast("权限错误，无法正常工作");
                    }
                }
                break;
        case 129:
            // The recorder needs all four permissions asked for.
            boolean granted = grantResults.length > 0;
            // The results are ANDed, so a single refusal blocks recording. For example, results of
            // granted, granted, denied, granted give false.
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                showRecord();
            } else {
                ToastUtil.showToast("权限错误，无法正常工作");
            }
            break;
        default:
            // Other request codes, including 1002 for location, are handed to the superclass here.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showRecord() {
        QupaiService qupaiService = QupaiManager.getQupaiService(this);

        // The service is null when the recording plugin was not set up, and then only a toast is
        // shown.
        if (qupaiService == null)
            Toast.makeText(this, "插件没有初始化，无法获取 QupaiService", Toast.LENGTH_LONG).show();
        else {
            // The limits are a 60 s maximum and an 8 s minimum recording, 2000*1000 = 2,000,000
            // bits per second, and a beauty level of 80.
            mDurationLimit = 60f;
            mMinDurationLimit = 8f;
            mVideoBitrate = 2000*1000;
            beautySkinProgress=80;
            // All four UI switches return true, so the recorder offers the editor, the importer,
            // the guide and skin beautifying.
            UISettings uiSettings = new UISettings() {

                @Override
                public boolean hasEditor() {
                    return true;
                }

                @Override
                public boolean hasImporter() {
                    return true;
                }

                @Override
                public boolean hasGuide() {
                    return true;
                }

                @Override
                public boolean hasSkinBeautifer() {
                    return true;
                }
            };

            MovieExportOptions movie_options = new MovieExportOptions.Builder()
                    .setVideoBitrate(mVideoBitrate)  //配置视频的比特率
                    .configureMuxer("movflags", "+faststart") // 将 moov box 移动到文件头，这样可以边下载边播放
                    .build();

            // Output is 600×600 pixels at 30 frames per second, and recording is held between the
            // 8 s and 60 s limits set above.
            ProjectOptions projectOptions = new ProjectOptions.Builder()
                    .setVideoSize(600,600) //指定视频输出的分辨率
                    .setVideoFrameRate(30) //指定视频输出的帧率
                    // 设置录制时长范围
                    .setDurationRange(mMinDurationLimit, mDurationLimit)
                    .get();

            // Exactly one thumbnail is exported, which is why onActivityResult reads only
            // getThumbnail()[0].
            ThumbnailExportOptions thumbnailExportOptions = new ThumbnailExportOptions.Builder()
                    .setCount(1) //设置导出的关键帧的数量默认只输出第一帧缩略图
                    .get();

            //设置sdk相关参数即相册配置，具体参数设置说明可以参考com.duanqu.qupai.engine.session.VideoSessionCreateInfo类
            VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
                    .setWaterMarkPath(waterMarkPath)//设置水印的本地路径
                    .setWaterMarkPosition(mWaterMark)//设置水印在视频中的位置。左上(0)，右上(1)，右下(2)，左下(3)。
                    .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT) // 设置为前置摄像头
                    .setBeautyProgress(beautySkinProgress)
                    .setBeautySkinOn(true)
                    .setMovieExportOptions(movie_options)
                    .setThumbnailExportOptions(thumbnailExportOptions)
                    .build();

            // initRecord is called before showRecordPage so that the page opens with these
            // settings.
            qupaiService.initRecord(info, projectOptions, uiSettings);

            AppGlobalSetting sp = new AppGlobalSetting(getApplicationContext());

            // The flag defaults to true, so the guide is shown on the first recording. It is then
            // saved as false, so later recordings skip it.
            Boolean isGuideShow = sp.getBooleanGlobalItem(AppConfig.PREF_VIDEO_EXIST_USER,true);

            // The recording comes back through onActivityResult under RequestCode.RECORDE_SHOW.
            qupaiService.showRecordPage(this, RequestCode.RECORDE_SHOW, isGuideShow.booleanValue());

            sp.saveGlobalConfigItem(AppConfig.PREF_VIDEO_EXIST_USER,false);
        }
    }


    private void showPhotoPop(){
        PhotoNoSavePop pop = new PhotoNoSavePop(context,rl_header);
        // The name is the current time in milliseconds, so each opening of the chooser gets its
        // own file in the folder that FolderUtil.createFile returns.
        String name = System.currentTimeMillis()+".png";
        picFile = new File(FolderUtil.createFile(),name);
        Log.d("create","create"+(picFile.exists()?"true":"false"));
        pop.setCallBack(new PhotoNoSavePop.PhotoCallBack() {
            @Override
            public void clickType(int position) {
                // Position 0 opens the camera (code 4), and position 1 opens the gallery (code 3).
                // Any other position does nothing.
                switch (position){
                    case 0:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Passing the file URI as EXTRA_OUTPUT makes the camera write the full
                        // picture into picFile, which is what the code-4 result checks.
                        Uri uri = Uri.fromFile(picFile);
                        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 4);
                        break;
                    case 1:
                        Intent pickIntent = new Intent(Intent.ACTION_PICK);
                        pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setType("image/*");
                        startActivityForResult(pickIntent, 3);
                        break;
                }
            }
        });
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    public void cropImage(Uri uri) {

        // Asks the system crop activity for a 1:1 crop scaled to 180×180. Because return-data is
        // true, the bitmap comes back in the "data" extra that the code-5 branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);

        intent.putExtra("outputFormat", "png");
        //关闭人脸检测
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 4 sends the camera file to crop, 3 sends the gallery URI to crop, 5
        // stores the crop, RECORDE_SHOW handles the recording, and 6 takes the order. resultCode
        // is not checked, so each branch depends on picFile existing or data being non-null.
        if (requestCode == 4) {
            if (picFile != null && picFile.exists()) {
                //到裁剪图片界面
                cropImage(Uri.fromFile(picFile));
            }
        }else if (requestCode == 3) {
            if (data != null) {
                //到裁剪图片界面
                cropImage(data.getData());
            }
        }else if (requestCode == 5){
            if(data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    final Bitmap photo = bundle.getParcelable("data");

                    if (photo != null) {
                        try {
                            // The crop is written as JPEG at quality 100 into picFile. The stream
                            // truncates the file, so the camera capture is replaced and the slot
                            // path points to the cropped image.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picFile));
                            // iv_number chooses the slot. Each chooser opening made a new picFile,
                            // so the three slots keep distinct files.
                            if(iv_number==1){
                                filePath1 = picFile.getAbsolutePath();
                                pic_one.setImageBitmap(photo);
                            }else if(iv_number==2){
                                filePath2 = picFile.getAbsolutePath();
                                pic_two.setImageBitmap(photo);
                            }else if(iv_number==3){
                                filePath3 = picFile.getAbsolutePath();
                                pic_three.setImageBitmap(photo);
                            }
                            if (picFile != null && picFile.exists()) {
                            }else{
                                Log.d("q","权限错误picFile");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }else if(requestCode == RequestCode.RECORDE_SHOW){
            if(data!=null){
                // The recorded file path and its single thumbnail are read from the result and
                // kept for the upload.
                RecordResult result = new RecordResult(data);
                videoPath = result.getPath();
                videoThumPath = result.getThumbnail()[0];
                Log.i("get",videoPath+"=="+videoThumPath);
                iv_video.setImageBitmap(BitmapFactory.decodeFile(videoThumPath));
                // The video upload starts as soon as recording returns. Publishing a video only
                // sends videoUrl and imageUrl, and waits until onUploadComplte sets them.
                uoLoadVideo();
            }
        }else if(requestCode == 6){
            if(data!=null){
                Log.i("orderid",""+data.getStringExtra("orderid"));
                // The order id stays as it was when the result carries no data, for example after
                // the user backs out.
                orderId = data.getStringExtra("orderid");
            }
        }
    }
    /**
     * Joins the non-null OSS keys with commas and drops the last comma. For example, slots one and
     * three give "/aly1.png,/aly3.png," and then "/aly1.png,/aly3.png". With no keys the result is
     * "".
     */
    private String getImages(){
        String sb = "";
        if(ossFile1!=null){
            sb += ossFile1+",";
        }
        if(ossFile2!=null){
            sb += ossFile2+",";
        }
        if(ossFile3!=null){
            sb += ossFile3+",";
        }
        if(sb.length()>2){
            sb= sb.substring(0,sb.length()-1);
        }
        return sb;
    }

    private void postData(){
        // The request map carries the text, the location string, the topic id (0 if none), the
        // joined tags and the order id. The media fields follow below.
        MyMap map = new MyMap();
        map.put("pid",8);
        map.put("des",publish_what.getText().toString());
        // Location is read from the "latlon" preference, where updateToNewLocation keeps la_lon; an
        // empty string is sent when it is unset.
        map.put("localtion", PreferenceUtils.getPrefString(context,"latlon",""));
        map.put("zhuti_id",zhutiId);
        map.put("biaoqian",getTags());
        map.put("orderid",orderId);
        if(!isVideoType){
            // "pram" is sent only when at least one slot has a local picture. It lists only the
            // slots whose upload finished, in slot order.
            if(!(filePath1==null&&filePath2==null&&filePath3==null)){
                List<String> list = new ArrayList<>();
                if(ossFile1!=null){
                    list.add(ossFile1);
                }
                if(ossFile2!=null){
                    list.add(ossFile2);
                }
                if(ossFile3!=null){
                    list.add(ossFile3);
                }
                map.put("pram",list);
            }
        }else{
            // Video mode sends the two URLs built by the upload callback instead of a picture
            // list.
            map.put("videoimg",imageUrl);
            map.put("video",videoUrl);
        }
        Log.i("postPublish",JSON.toJSONString(map));
        try {
            // The map is serialized and encoded as UTF-8 bytes for the body. getBytes can throw
            // UnsupportedEncodingException, which the outer catch handles.
            HttpUtil.post(this, "http://api.example/show/publish", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                        try {
                            Log.i("xx",""+response.toString());
                            try {
                                // The code is compared as a string. getString also returns "1"
                                // when the JSON value is the number 1, so both forms count as
                                // success, which shows a toast and closes the screen.
                                if("1".equals(response.getString("code"))){
                                    ToastUtil.showToast("发布成功");
                                    finish();
                                    Intent intent = new Intent();
                                    intent.putExtra("flush",1);
                                }else{
                                    // When the code is not 1, the server's errmsg is shown and the
                                    // screen stays open, so the user can tap publish again.
                                    ToastUtil.showToast(response.getString("errmsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the tag titles with "_" and drops the trailing one. For example, "a" and "b" give
     * "a_b_" and then "a_b". An empty list gives "".
     */
    private String getTags(){
        String sb = "";
        for(int i =0;i<listTag.size();i++){
            sb += listTag.get(i).getTitle()+"_";
        }
        if(sb.length()>0){
            sb = sb.substring(0,sb.length()-1);
        }
        return sb;
    }





    private void uoLoadVideo(){
        tv_progress.setVisibility(View.VISIBLE);
        // Clearing the URL first makes publish refuse until this new upload completes, even if an
        // earlier video had been uploaded.
        videoUrl = null;
        UploadService uploadService = UploadService.getInstance();
        QupaiUploadListener uploadListener = new QupaiUploadListener() {

            @Override
            public void onUploadProgress(final String taskID, final long uploadedBytes, final long totalBytes) {
                // Percent is computed in long arithmetic before the cast. For example, 512000 of
                // 2048000 bytes gives 51200000 / 2048000 = 25.
                int step = (int) (100L * uploadedBytes / totalBytes);
                Log.e("Upload", "uuid:" + taskID + "data:onUploadProgress" + step);
                tv_progress.setText(step + "%");
                tv_progress.invalidate();
            }

            @Override
            public void onUploadError(final String taskID, int errorCode, final String msg) {
                // After an error only the progress text is hidden. videoUrl stays null, so publish
                // keeps showing the not-uploaded toast until a new recording is uploaded.
                Log.e("Upload", "uuid:" + taskID + "onUploadError" + errorCode + msg);
                tv_progress.setVisibility(View.GONE);
            }

            @Override
            public void onUploadComplte(String taskID, int responseCode, String responseMessage) {
                Log.i("responseMessage",responseMessage);
                // Both URLs are built from the domain, the id returned by the upload and the
                // token. For a returned id "abc" they end in "abc.mp4?token=" and
                // "abc.jpg?token=", followed by accessToken.
                videoUrl = Constant.domain_qupai+responseMessage+".mp4"+"?token="+accessToken;
                imageUrl = Constant.domain_qupai+responseMessage+".jpg"+"?token="+accessToken;
                tv_progress.setVisibility(View.GONE);
            }
        };
        // The upload service is a shared instance, so this listener replaces any one set by an
        // earlier call.
        uploadService.setQupaiUploadListener(uploadListener);
        // A random UUID gives each upload task its own id, which the callbacks log.
        String taskID = UUID.randomUUID().toString();
        try{
            Log.i("accessToken",accessToken != null ? "present" : "missing");
            // The task pairs the recorded video with its thumbnail under the auth token and the
            // space name used at authorization.
            QupaiUploadTask task = uploadService.createTask(context,taskID,new File(videoPath),new File(videoThumPath),accessToken,Constant.spaceName_qupai,0,",","");
            Log.e("Upload", "begin");
            uploadService.startUpload(task);
        }
        catch(IllegalArgumentException exc) {
            // If createTask rejects its arguments, no upload starts and videoUrl stays null.
            Log.d("upload", "Missing some arguments." + exc.getMessage());
        }
    }

    /**
     * 选择主题
     * @param view
     */
    public void onClickShowTitle(View view){
        // Topics are fetched only while the list is null or empty, so an empty server reply leads
        // to another fetch on the next tap.
        if(listDiscover==null||listDiscover.size()==0){
            getDecover();
        }else{
            showDialog();
        }
    }

    private void showDialog(){
        SelectTitleDialog dialog = new SelectTitleDialog(context,listDiscover);
        // Picking a row shows its title and stores its id, which postData sends as zhuti_id.
        dialog.setCallBack(new SelectTitleDialog.SelectTitleCallBack() {
            @Override
            public void selectTitle(int position) {
                tv_zhuti.setText(listDiscover.get(position).getTitle());
                zhutiId = listDiscover.get(position).getId();
            }
        });
        dialog.show();
    }

    private void getDecover(){
        MyMap map = new MyMap();
        try {
            // The request body is an empty map serialized to JSON.
            HttpUtil.post(context, "http://api.example/show/gettype", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    try {
                        try {
                            // Here the code is read as an int and compared with Constant.OK,
                            // unlike the string check in postData.
                            if(response.getInt("code") == Constant.OK){
                                listDiscover = JSON.parseArray(response.getString("data"),DiscoverBean.class);
                                // A null parse result is replaced with an empty list, so
                                // showDialog always gets a list.
                                if(listDiscover==null){
                                    listDiscover = new ArrayList<DiscoverBean>();
                                }
                                showDialog();
                            }else{
                                ToastUtil.showToast(response.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the chosen pictures one after another on a worker thread, because putObject blocks.
     * Each object key is "app/image/dynamic/aly<millis>.png", and only the "/aly<millis>.png" part
     * is kept in ossFileN. If either exception is thrown, no message is sent, so postData never
     * runs for that tap; the user is told instead.
     */
    private void uploadData(){
        // putObject blocks, so the uploads run on their own thread and report back through handler
        // or runOnUiThread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    if(filePath1!=null){
                    // The key is the time in milliseconds under app/image/dynamic in the "husenji"
                    // bucket, and only the "/aly…png" part is kept.
                    String filename = "/aly"+System.currentTimeMillis()+".png";
                        String name = "app/image/dynamic"+filename;
                        PutObjectRequest put = new PutObjectRequest("husenji", name, filePath1);
                        MyApplication.applicaiton.getOss().putObject(put);
                        // The key is recorded only after putObject returns, so a failure leaves
                        // this slot and all later slots unset.
                        ossFile1 = filename;
                        Log.d("big_s","success 1"+"  http://oss-cn-beijing.aliyuncs.com/husenji/"+name);

                    }
                    if(filePath2!=null){
                        String filename = "/aly"+System.currentTimeMillis()+".png";
                        String name = "app/image/dynamic"+filename;
                        PutObjectRequest put = new PutObjectRequest("husenji", name, filePath2);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile2 = filename;
                        Log.d("big_s","success 2"+"  http://oss-cn-beijing.aliyuncs.com/husenji/"+name);
                    }
                    if(filePath3!=null){
                        String filename = "/aly"+System.currentTimeMillis()+".png";
                        String name = "app/image/dynamic"+filename;
                        PutObjectRequest put = new PutObjectRequest("husenji", name, filePath3);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile3 = filename;
                        Log.d("big_s","success3"+"   http://oss-cn-beijing.aliyuncs.com/husenji/"+name);
                    }
                    // Reached only when every chosen slot uploaded. The message moves the publish
                    // back to the main thread.
                    handler.sendEmptyMessage(1);
                } catch (ClientException e) {
                    e.printStackTrace();
                    // A failure stops the remaining uploads, and showUploadFailed reports it.
                    showUploadFailed();
                } catch (ServiceException e) {
                    showUploadFailed();
                }
            }
        }.start();
    }

    private void showUploadFailed(){
        // The toast has to be shown from the UI thread, so it is posted there from the upload
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("图片上传失败");
            }
        });
    }

    public void onClickOrder(View view){
        // The picked order returns under code 6, and onActivityResult stores it in orderId.
        startActivityForResult(new Intent(context, MyPayedOrderActivity.class),6);
    }

    private void openGPSSettings() {
        LocationManager alm = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // Returns at once when GPS is on. Otherwise a toast is shown and the security settings
        // screen opens under code 0, which onActivityResult does not handle.
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            return;
        }
        Toast.makeText(this, "请开启GPS！ ", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        startActivityForResult(intent, 0); //此为设置完成后返回到获取界面

    }

    /**
     * 获取经纬度
     */
    private void getLocation() {
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Asks for a fine-accuracy, low-power provider that may cost money and need not report
        // altitude or bearing.
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Passing true limits the choice to enabled providers.
        String provider = locationManager.getBestProvider(criteria, true);
        //请求权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            // Asked once: closing the prompt resumes the screen, and a refusal is not asked again.
            if (!locationAsked) {
                locationAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1002);
            }
        }else if (provider != null){
            // provider is null when no location provider is enabled.
            Location location = locationManager.getLastKnownLocation(provider);
            //每100秒或移动500米更新一次
            locationManager.requestLocationUpdates(provider, 100000, 500, locationListener = new LocationListener() {
                //实现监听经纬度变化的接口，比如获得新的经纬度

                @Override
                public void onLocationChanged(Location location) {
                    updateToNewLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            });

        }
    }

    private void updateToNewLocation(Location location) {
        // A null location shows a toast and leaves the stored coordinates unchanged.
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Log.i("jingweiud",latitude+","+longitude);
            // Latitude 39.9 and longitude 116.4 give "39.9,116.4". The string is saved under
            // "latlon", the key postData reads.
            la_lon = latitude+","+longitude;
            PreferenceUtils.setPrefString(context,"latlon",la_lon);
        } else {
            ToastUtil.showToast("无法获取经纬度信息");
        }
    }


}
