/*
 * Daily-question screen. On launch it can first ask the user to pick arts or science and post that
 * choice, then it loads a course list into a horizontal radio-button bar. Checking a subject, or
 * tapping a footer link to another daily item, goes through getNetDataPre and getNetData; the
 * response is passed to parseData, which fills the title, starts or offers the audio download, and
 * builds the expandable list and its footer. mRecommendation, mCid and fetchDataByDrid are shared
 * between these steps: the footer and share button read the last loaded recommendation, and the
 * drid flag decides which request parameter getNetData sends. initView must run before any subject
 * is selected, because it binds the views that later callbacks use.
 */
package com.jalsaza.odoq.middle.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.reflect.TypeToken;
import com.jalsaza.odoq.middle.R;
import com.jalsaza.odoq.middle.common.Constants;
import com.jalsaza.odoq.middle.common.JSONUtil;
import com.jalsaza.odoq.middle.common.ShareUtil;
import com.jalsaza.odoq.middle.common.TShow;
import com.jalsaza.odoq.middle.common.Utils;
import com.jalsaza.odoq.middle.ui.adapter.RecomendExpandAdapter;
import com.jalsaza.odoq.middle.ui.base.BaseActivity;
import com.jalsaza.odoq.middle.ui.entity.HomeData;
import com.jalsaza.odoq.middle.ui.entity.Items;
import com.jalsaza.odoq.middle.ui.entity.RecommendData;
import com.jalsaza.odoq.middle.ui.entity.Recommendation;
import com.jalsaza.odoq.middle.ui.entity.ResultObject;
import com.jalsaza.odoq.middle.ui.entity.Subject;
import com.jalsaza.odoq.middle.ui.http.QuestionMiddleHttpClient;
import com.jalsaza.odoq.middle.widget.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.changer.audiowife.AudioWife;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日一题
 */
public class RecommendActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * The same object as the activity, kept in a field so anonymous handlers can pass it to
     * toasts, dialogs and HTTP clients without writing RecommendActivity.this.
     */
    private Context mContext = this;
    /**
     * Avatar URL returned by the course request. updateUserLogo compares it with the locally
     * stored image to decide whether to upload. It starts as "" so that comparison is valid before
     * any response arrives.
     */
    private String mUserAvatarStr  ="";
    private String mCid;        //topscrollview里面的cid id
    /**
     * Base address for every Constants.getUrl call in this class.
     */
    private String mainUrl = Constants.MAIN_URL;
    // about subject
    private List<Subject> mSubjectList;
    /**
     * Maps each subject title to its Subject, built by trans. Radio buttons carry the title as
     * their tag, so onCheckedChanged finds the subject through this map; if two titles are equal,
     * the later subject wins.
     */
    private HashMap<String, Subject> mSubjectCache;
    private ImageButton mShareBtn;
    private LinearLayout mAvatarClick;
    private Button mBackBtn;
    private CircleImageView mBarPersonal;
    private TextView mTitle;
    private RecomendExpandAdapter adapter;
    private RelativeLayout recomend_title_relative;
    private RelativeLayout recomend_audio_relative;
    private ImageView recomend_title_tag;
    private FrameLayout recomend_audio_panel;
    /**
     * Row container inside footView that fillFootview empties and refills on every load.
     */
    LinearLayout expandFoot;
    private RelativeLayout media_panel;
    private TextView recomend_title;
    /**
     * Title of the subject last checked in the top bar, set in onCheckedChanged.
     */
    private String mCurrenttitle;
    private ImageView recomend_progress_tag;
    private ImageView recomend_downloading;
    private Animation operatingAnim;
    /**
     * Read in initView from the layout's params, before parseData or updateMediaHeight replaces
     * them.
     */
    private int media_height;                   // LinearLayout-media_panel整体的高度
    private HomeData mHomeData;            // 顶部滚动条的所有信息
    /**
     * Cancelled when the user switches subject and in onPause, so a stale audio file does not
     * finish loading into the player.
     */
    private HttpHandler mHandler;               // 下载音频文件的句柄，用于停止下载
    private FrameLayout frame_no_data;
    private FrameLayout frame_no_network;
    /**
     * Footer attached to listView; createFootView detaches the old one before inflating a new one,
     * so only one footer is ever attached.
     */
    View footView;
    private RadioGroup mTopRG;
    private HorizontalScrollView mScrollview;
    private LinearLayout recomend_main;
    private ImageButton refresh_again;
    private FrameLayout frame_loading;
    /**
     * Assigned only when a recommendation request returns status 1, before parseData runs.
     * fillFootview, the audio retry tap and shareRecomend all read it.
     */
    private Recommendation mRecommendation;             // 一个推荐页面信息
    private ExpandableListView listView;
    AlertDialog dialog;
    /**
     * Each caller sets this immediately before getNetDataPre: subject switches and the refresh
     * button clear it, footer taps set it.
     */
    private boolean fetchDataByDrid = false;            //是否通过每日一题id请求数据  默认是false ，使用cid请求数据
    /**
     * Set in parseData: false when Utils.isWifi reports true, true otherwise. It is passed
     * unchanged as the second argument of AudioWife setSource.
     */
    private boolean isWifi = false;
    /**
     * Comes from the "isnew" intent extra. When true, init shows the arts/science dialog before
     * the screen is built.
     */
    private boolean isNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before init, because initView looks up every view by id. The
        // receiver is registered here so that unregister in onDestroy always has something to
        // remove.
        super.onCreate(savedInstanceState);
        isNew  = getIntent().getBooleanExtra("isnew",false);
        setContentView(R.layout.activity_recommend_layout);
        ShareSDK.initSDK(this);
        register();
        init();
    }

    /**
     * 第一次将推荐直接从侧边栏跳转过来，需选择文理科；否则直接显示
     */
    private void init() {
        // On this path initView is deferred until updateUserInfo's request finishes. Until the
        // user presses a dialog button, no views are bound.
        if(isNew) {
            dialog = new AlertDialog.Builder(mContext).setTitle("选择文理科").setMessage("文理科内容上会有差异的，请根据你的实际情况选择~~").setNegativeButton("文科", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    TShow.showShort(mContext, "你选择了文科");
                    updateUserInfo("文科");
                }
            }).setPositiveButton("理科", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    TShow.showShort(mContext, "你选择了理科");
                    updateUserInfo("理科");
                }
            }).show();
        } else {
            initView();}
    }

    /**
     * 默认的视图操作
     */
    private void initView() {
        mScrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
        mTopRG = (RadioGroup) findViewById(R.id.subject_text_radio_group);
        recomend_title_tag = (ImageView) findViewById(R.id.recomend_title_tag);
        Picasso.with(mContext).load(R.drawable.recomend_title_tag).into(recomend_title_tag);
        mAvatarClick = (LinearLayout) findViewById(R.id.bar_user_rank);
        mBarPersonal = (CircleImageView)findViewById(R.id.bar_persion_center_btn);
        mAvatarClick.setOnClickListener(this);
        media_panel = (RelativeLayout) findViewById(R.id.media_panel);
        recomend_title_relative = (RelativeLayout) findViewById(R.id.recomend_title_relative);
        recomend_audio_relative = (RelativeLayout) findViewById(R.id.recomend_audio_relative);
        recomend_audio_panel = (FrameLayout) findViewById(R.id.recomend_audio_panel);
        recomend_title = (TextView) findViewById(R.id.recomend_title);
        recomend_progress_tag = (ImageView) findViewById(R.id.recomend_progress_tag);
        recomend_downloading = (ImageView) findViewById(R.id.recomend_downloading);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.recomed_loading_rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        // Captured before anything replaces media_panel's layout params.
        media_height = media_panel.getLayoutParams().height;
        // Places AudioWife's default player controls inside recomend_audio_panel. setAudio later
        // only needs to supply a source.
        AudioWife.getInstance(this).useDefaultUi(recomend_audio_panel, getLayoutInflater());
        frame_loading = (FrameLayout) findViewById(R.id.frame_loading);
        frame_no_data = (FrameLayout) findViewById(R.id.frame_no_data);
        frame_no_network = (FrameLayout) findViewById(R.id.frame_no_network);
        recomend_main = (LinearLayout) findViewById(R.id.recomend_main);
        refresh_again = (ImageButton) findViewById(R.id.refresh_again);
        refresh_again.setOnClickListener(this);
        mBackBtn = (Button) findViewById(R.id.bar_back);
        mBackBtn.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.bar_title);
        mTitle.setText(getResources().getString(R.string.app_name));
        mShareBtn = (ImageButton) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);
        listView = (ExpandableListView) findViewById(R.id.listView);
        // Passing null removes the default expand arrow from every group header.
        listView.setGroupIndicator(null);
        // Created once and reused for every load; initExpandListView clears it and sets new data
        // each time.
        adapter = new RecomendExpandAdapter(this);
        mainUrl = Constants.MAIN_URL;
        // Starts the course request. Its callback builds the subject bar, and checking the default
        // button there triggers the first recommendation load.
        updateSubjectList();
        // Registration happens here, so onDestroy tests listView, which is also set in this
        // method, before unregistering.
        AudioWife.AUDIO_STATUS_CHANGE_BUS.register(this);
    }

    /**
     * 更新用户数据，目前只更新用户的文理科
     */
    private void updateUserInfo(final String value) {
        String url = Constants.getUrl(mainUrl, "user");
        AsyncHttpClient client = new QuestionMiddleHttpClient();
        RequestParams params = new RequestParams();
        // "文科" is sent as sid 1 and any other value as 2. shareRecomend uses the same 1/2 split
        // for its bac parameter.
        params.put("sid", "文科".equals(value) ? "1" : "2");
        client.post(mContext, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ResultObject<Object> data = JSONUtil.gson.fromJson(response.toString(), new TypeToken<ResultObject<Object>>() {
                }.getType());
                // The choice is stored locally only when the server replies with status 1. Either
                // way, the next line still builds the screen.
                if (data.getStatus() == 1) {
                    mSpUtil.setSubjectValue(value);
                }
                initView();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failure also calls initView, so the screen appears even when the choice could
                // not be saved.
                initView();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Sends JSON-error failures to the String overload, so initView runs exactly once
                // per failed request.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * 更新科目列表
     */
    private void updateSubjectList() {
        String url = Constants.getUrl(mainUrl, "course");
        AsyncHttpClient client = new QuestionMiddleHttpClient();
        client.get(mContext, url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Parses the whole envelope into HomeData. The next line serializes that data back
                // to JSON because initTopScrollView takes a JSON string.
                ResultObject<HomeData> data = JSONUtil.gson.fromJson(response.toString(), new TypeToken<ResultObject<HomeData>>() {
                }.getType());
                initTopScrollView(JSONUtil.gson.toJson(data.getData()));
                mUserAvatarStr = data.getData().getUser_avatar();
                // Runs after initTopScrollView, so the avatar check happens once the subject bar
                // is built.
                updateUserLogo(mUserAvatarStr);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the default handling runs: the subject bar stays empty and no
                // recommendation is requested.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 更新用户头像
     */
    @Subscribe
    public void updateUserLogo(String url) {
        // Both branches load the locally stored image, not the argument, into the toolbar avatar.
        // Because this method has @Subscribe and the activity is registered on
        // AUDIO_STATUS_CHANGE_BUS, Otto also delivers any String posted there to it.
        if(url == null && "".equals(url)) {
            Picasso.with(this).load(mSpUtil.getUserImage() ).into(mBarPersonal);
        } else {
            Picasso.with(this).load(mSpUtil.getUserImage() ).into(mBarPersonal);
        }
        // Uploads when the server's avatar differs from the local one. For example, a server value
        // of "" with any non-empty local image triggers sendImage.
        if(! mUserAvatarStr.equals(mSpUtil.getUserImage())) {
            sendImage();
        }
    }

    /**
     * 发送图像
     */
    private void sendImage() {
        AsyncHttpClient client = new QuestionMiddleHttpClient();
        RequestParams  params = new RequestParams();
        // Sends the locally stored image value as the "avatar" field. Neither success nor failure
        // changes any state here.
        params.put("avatar",mSpUtil.getUserImage());
        client.post(Constants.getUrl(mainUrl,"/user/avatar"),params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {}

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 初始化顶部科目滚动栏
     */
    private void initTopScrollView(String subjectlist) {
        // An empty string leaves the bar without buttons, so no load is triggered.
        if (!TextUtils.isEmpty(subjectlist)) {
            mHomeData = JSONUtil.gson.fromJson(subjectlist, new TypeToken<HomeData>() {
            }.getType());
            mSubjectList = mHomeData.getCourse_list();
            mSubjectCache = trans(mSubjectList);
            //Intent中指定的cid
            String  cid = getIntent().getStringExtra("cid");
            for (int i = 0; i < mSubjectList.size(); i++) {
                RadioButton tempButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.detail_radio_btn, null);
                tempButton.setText(mSubjectList.get(i).getTitle());
                // The tag holds the title, not the cid, because onCheckedChanged looks subjects up
                // in mSubjectCache by title.
                tempButton.setTag(mSubjectList.get(i).getTitle());
                // Width comes from getWidth, which spreads fewer than six subjects across the
                // screen and otherwise sizes each button to fit its text.
                mTopRG.addView(tempButton, getWidth(mSubjectList.size(), mSubjectList.get(i).getTitle()), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Set before setChecked below, so checking the default button fires
                // onCheckedChanged and starts the first load.
                mTopRG.setOnCheckedChangeListener(this);
                //将cid默认值设置为语文
                String   ccid =   mSubjectCache.get("语文").getCid();
                if(null==cid||"".equals(cid))
                    cid  = ccid;
                // Only the button whose cid matches is checked. If no subject matches, nothing is
                // checked and no recommendation is requested.
                if (mSubjectList.get(i).getCid().equals(cid)) {
                    tempButton.setChecked(true);
                    // The scroll waits 500 ms so the button has been laid out and getLeft is
                    // meaningful. The 100 px subtraction leaves some of the previous button
                    // visible on the left.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollview.smoothScrollTo(tempButton.getLeft() - 100, 0);
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * 初始化ExpandListView
     */
    private void initExpandListView(ArrayList<Items> itemList) {
        // An empty item list shows a toast and leaves the list, its adapter and the footer as they
        // were.
        if (itemList.size() <= 0) {
            TShow.showShort(mContext, "没有找到内容");
        } else {
            //初始化footview
            createFootView();
            List<RecomendExpandAdapter.GroupItem> items = new ArrayList<RecomendExpandAdapter.GroupItem>();
            int i;
            for (i = 0; i < itemList.size(); i++) {
                //添加数据源
                Items mItem = itemList.get(i);
                // Each item becomes one group holding exactly one child, which carries the item's
                // content and options.
                RecomendExpandAdapter.GroupItem item = new RecomendExpandAdapter.GroupItem();
                item.title = mItem.getName();
                item.is_expanded = mItem.getIs_expanded();
                item.should_show_answer = mItem.getShould_show_answer();
                RecomendExpandAdapter.ChildItem child = new RecomendExpandAdapter.ChildItem();
                child.content = mItem.getContent();
                child.options = mItem.getOptions();
                item.items.add(child);
                items.add(item);
            }
            adapter.clearData();
            adapter.setData(items);
            // Setting the adapter again makes the list rebuild all rows from the new data.
            listView.setAdapter(adapter);
            for (i = 0; i < items.size(); i++) {
                // Groups with is_expanded == 1 open immediately. setAnalyShow is a single flag on
                // the adapter, so the last expanded group decides it. For example, if group 0
                // (show 1) and group 2 (show 0) are both expanded, the flag ends up false.
                if (items.get(i).is_expanded == 1) {
                    listView.expandGroup(i);
                    if(items.get(i).should_show_answer == 1)
                        adapter.setAnalyShow(true);
                    else
                        adapter.setAnalyShow(false);
                }
            }
            // Returning true consumes the click, so the list's own toggle does not run on top of
            // this manual expand or collapse.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    RecomendExpandAdapter.GroupItem gitem = (RecomendExpandAdapter.GroupItem) adapter.getGroup(groupPosition);
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroup(groupPosition);
                        // Only groups with should_show_answer == 1 change the adapter's answer
                        // flag when they open or close.
                        if(gitem.should_show_answer == 1)
                            adapter.setAnalyShow(false);
                    } else {
                        listView.expandGroup(groupPosition);
                        if(gitem.should_show_answer == 1)
                            adapter.setAnalyShow(true);
                    }
                    adapter.notifyDataSetChanged();
                    // Moves the clicked group to the top of the visible list after it is toggled.
                    listView.setSelectedGroup(groupPosition);
                    return true;
                }
            });
            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                }
            });

            listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                }
            });

        }

    }

    /**
     * 创建FootView
     */
    private void createFootView() {
        // Detaches the footer from the previous load so repeated loads do not stack footers.
        listView.removeFooterView(footView);
        footView = LayoutInflater.from(mContext).inflate(R.layout.recomend_expand_foot, null);
        expandFoot = (LinearLayout) footView.findViewById(R.id.recomend_expand_foot_linear);
        fillFootview();
        listView.addFooterView(footView);
    }

    /**
     * 填充footView的数据源
     */
    private void fillFootview() {
        // Clears old rows. The previous items come first, then the next items, in server order.
        expandFoot.removeAllViews();
        // Every previous item gets the prev icon, a distinct title colour and a theme-coloured
        // date.
        if (mRecommendation.getPrev().size() > 0) {
            for (int i = 0; i < mRecommendation.getPrev().size(); i++) {
                RecommendExpandFootItemHolder holder = new RecommendExpandFootItemHolder();
                View view = LayoutInflater.from(mContext).inflate(R.layout.recomend_expand_foot_item_height, null);
                holder.mTitle = (TextView) view.findViewById(R.id.recomend_item_title);
                holder.mTime = (TextView) view.findViewById(R.id.recomend_item_time);
                holder.imageshow_tag = (ImageView) view.findViewById(R.id.imageshow_tag);
                Picasso.with(mContext).load(R.drawable.recomend_prev).into(holder.imageshow_tag);
                holder.mTitle.setTextColor(getResources().getColor(R.color.normal_recommend_expand_foot_pre_text_color));
                holder.mTime.setTextColor(getResources().getColor(R.color.theme_color));
                holder.mTitle.setText(mRecommendation.getPrev().get(i).getTitle());
                // Utils.longtimeToStr formats the item's enable time for the date column.
                holder.mTime.setText(Utils.longtimeToStr(mRecommendation.getPrev().get(i).getEnable_time()));
                holder.mTitle.setMaxWidth(getMaxWidth());
                // The tag carries the item itself, which footViewClickListener reads back as
                // RecommendData to get its drid.
                view.setTag(mRecommendation.getPrev().get(i));
                view.setOnClickListener(footViewClickListener);
                expandFoot.addView(view);
            }
        }
        if (mRecommendation.getNext().size() > 0) {
            for (int i = 0; i < mRecommendation.getNext().size(); i++) {
                // Only the first next item gets the next icon and a theme-coloured date; later
                // ones get the point icon and the normal date colour. With three next items the
                // icons are next, point, point.
                if (i == 0) {
                    RecommendExpandFootItemHolder holder = new RecommendExpandFootItemHolder();
                    View view = LayoutInflater.from(mContext).inflate(R.layout.recomend_expand_foot_item_height, null);
                    holder.mTitle = (TextView) view.findViewById(R.id.recomend_item_title);
                    holder.mTime = (TextView) view.findViewById(R.id.recomend_item_time);
                    holder.imageshow_tag = (ImageView) view.findViewById(R.id.imageshow_tag);
                    holder.mTime.setTextColor(getResources().getColor(R.color.theme_color));
                    holder.mTitle.setText(mRecommendation.getNext().get(i).getTitle());
                    holder.mTime.setText(Utils.longtimeToStr(mRecommendation.getNext().get(i).getEnable_time()));
                    Picasso.with(mContext).load(R.drawable.recomend_next).into(holder.imageshow_tag);
                    holder.mTitle.setMaxWidth(getMaxWidth());
                    view.setTag(mRecommendation.getNext().get(i));
                    view.setOnClickListener(footViewClickListener);
                    expandFoot.addView(view);
                } else {
                    RecommendExpandFootItemHolder holder = new RecommendExpandFootItemHolder();
                    View view = LayoutInflater.from(mContext).inflate(R.layout.recomend_expand_foot_item_height, null);
                    holder.mTitle = (TextView) view.findViewById(R.id.recomend_item_title);
                    holder.mTime = (TextView) view.findViewById(R.id.recomend_item_time);
                    holder.imageshow_tag = (ImageView) view.findViewById(R.id.imageshow_tag);
                    Picasso.with(mContext).load(R.drawable.recomend_point).into(holder.imageshow_tag);
                    holder.mTime.setTextColor(getResources().getColor(R.color.normal_recommend_expand_foot_item_time_text_normal_color));
                    holder.mTitle.setMaxWidth(getMaxWidth());
                    holder.mTitle.setText(mRecommendation.getNext().get(i).getTitle());
                    holder.mTime.setText(Utils.longtimeToStr(mRecommendation.getNext().get(i).getEnable_time()));
                    view.setTag(mRecommendation.getNext().get(i));
                    view.setOnClickListener(footViewClickListener);
                    expandFoot.addView(view);
                }
            }
        }
    }

    /**
     * 获取它的最大宽度
     */
    private int getMaxWidth() {
        // Leaves 300 px for the icon and date. For example, a 1080 px screen gives a title at most
        // 780 px wide.
        return Utils.getScreenWidth(mContext) - 300;
    }

    /**
     * 获取网络数据
     */
    public void getNetData(final String param) {
        AsyncHttpClient client = new QuestionMiddleHttpClient();
        RequestParams params = new RequestParams();
        // The flag picks the key: drid when a footer link was tapped, cid when a subject was
        // selected. The value is the same string in both cases.
        if(fetchDataByDrid) {
            params.put("drid",param);
        } else {
            params.put("cid",param);
        }
        // Always requests the "day" theme.
        params.put("theme","day");
        client.get(Constants.getUrl(mainUrl, "recommendation"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.i("YYYYY", "--->" + response.get("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The first parse reads only status and msg, without needing the data's shape. The
                // typed parse on the next lines runs only on status 1.
                ResultObject<Object> roo = JSONUtil.gson.fromJson(response.toString(), new TypeToken<ResultObject<Object>>() {
                }.getType());
                if (roo.getStatus() == 1) {
                    ResultObject<Recommendation> ret = JSONUtil.gson.fromJson(response.toString(), new TypeToken<ResultObject<Recommendation>>() {
                    }.getType());
                    // Stored before parseData, because parseData reaches fillFootview and the
                    // audio retry handler, which read this field.
                    mRecommendation = ret.getData();
                    parseData(ret.getData());
                } else {
                    // Each listed status code shows a fixed message. Any other non-1 code shows
                    // the server's msg through the application context.
                    if (roo.getStatus() == 20001) {
                        TShow.showShort(mContext, "暂时没有数据");
                    } else if (roo.getStatus() == 40001) {
                        TShow.showShort(mContext, "无效的appid");
                    } else if (roo.getStatus() == 40002) {
                        TShow.showShort(mContext, "无效的签名");
                    } else if (roo.getStatus() == 40003) {
                        TShow.showShort(mContext, "无效的授权站点");
                    } else if (roo.getStatus() == 40004) {
                        TShow.showShort(mContext, "无效的ticket");
                    } else if (roo.getStatus() == 40005) {
                        TShow.showShort(mContext, "返回ticket失败");
                    } else if (roo.getStatus() == 40010) {
                        TShow.showShort(mContext, "参数错误，缺失");
                    } else if (roo.getStatus() == 40011) {
                        TShow.showShort(mContext, "参数值非法");
                    } else if (roo.getStatus() == 40020) {
                        TShow.showShort(mContext, "用户在其他设备登陆");
                    } else if (roo.getStatus() == 40021) {
                        TShow.showShort(mContext, "ticket过期");
                    } else {
                        TShow.showShort(mApplication, roo.getMsg());
                    }
                    // On an error status only the loading frame is hidden. recomend_main stays
                    // hidden from getNetDataPre.
                    frame_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                frame_loading.setVisibility(View.GONE);
                // A transport failure shows the no-network frame, whose refresh button reloads the
                // last subject through onClick.
                frame_no_network.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Sends JSON-error failures to the String overload so both kinds of failure show
                // the same frames.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Holds the three views of one footer row while fillFootview fills it; a new holder is made
     * for every row.
     */
    class RecommendExpandFootItemHolder {
        TextView mTitle;
        TextView mTime;
        ImageView imageshow_tag;
    }

    /**
     * 装载数据
     */
    private void parseData(Recommendation data) {
        //请求成功后  才显示出分享interface
        if(! mShareBtn.isShown()) {
            // The share button is shown only after a successful load, so shareRecomend always has
            // a recommendation to read.
            mShareBtn.setVisibility(View.VISIBLE);
        }
        frame_loading.setVisibility(View.GONE);
        // A drid of 0 means the response had no daily item: the no-data frame replaces the main
        // content.
        if (data.getDrid() != 0) {
            recomend_main.setVisibility(View.VISIBLE);
            frame_no_data.setVisibility(View.GONE);
            recomend_title.setText(data.getTitle());

            // With no audio source, the spinner, retry icon and player are hidden, and the panel
            // shrinks to the title height.
            if (data.getAudio_src() == null || data.getAudio_src().equals("")) {
                recomend_downloading.setVisibility(View.GONE);
                recomend_progress_tag.setVisibility(View.GONE);
                recomend_audio_panel.setVisibility(View.GONE);
                updateMediaHeight();
            } else {
                // When Utils.isWifi reports true the file downloads at once; otherwise a tap on
                // the progress icon starts it. That tap reads mRecommendation, so it gets the item
                // loaded at tap time.
                if (Utils.isWifi(mContext)) {
                    isWifi = false;
                    recomend_progress_tag.setVisibility(View.GONE);
                    download(data.getAudio_src());
                } else {
                    isWifi = true;
                    recomend_progress_tag.setVisibility(View.VISIBLE);
                    recomend_progress_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            download(mRecommendation.getAudio_src());
                        }
                    });
                }
                // Lets the panel wrap its content so the player area fits below the title.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                media_panel.setLayoutParams(params);
            }

            initExpandListView(data.getItems());
        } else {
            frame_no_data.setVisibility(View.VISIBLE);
            recomend_main.setVisibility(View.GONE);
        }
    }


    /**
     * 开始动画
     */
    private void start() {
        recomend_downloading.setVisibility(View.VISIBLE);
        // The null check keeps the spinner visible but still if the animation was never loaded.
        if (operatingAnim != null) {
            recomend_downloading.startAnimation(operatingAnim);
        }
    }

    /**
     * 停止动画
     */
    private void stop() {
        recomend_downloading.clearAnimation();
        recomend_downloading.setVisibility(View.GONE);
    }

    /**
     * 根据屏幕密度更新整个mediaPanel的高度
     */
    private void updateMediaHeight() {
        // Fixes the panel to title-only height for cases where no player is shown.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getMediaPanelTitleHeight());
        media_panel.setLayoutParams(params);
    }

    /**
     * 获取标题随着屏幕密度的高度
     */
    private int getMediaPanelTitleHeight() {
        int i = 140;
        if (recomend_title != null) {
            int fm = 75;
            // fm is 75 for densities up to 2, 130 for densities strictly between 2 and 3, and 220
            // from 3 up. Taking the max with 140 makes the result 140 or 220. For example, density
            // 2.75 gives max(130, 140) = 140, and density 3.0 gives 220.
            if (Utils.getDensity(mContext) > 2 && Utils.getDensity(mContext) < 3) {
                fm = 130;
            } else if(Utils.getDensity(mContext) >= 3) {
                fm = 220;
            }
            i = Math.max(fm, 140);
        }
        return i;
    }

    /**
     * asyncDownload
     * @param url 音频资源的url路径
     */
    private void download(String url) {
        // An empty URL skips the download and collapses the panel as if there were no audio.
        if(url.length() > 0) {
            int index = url.lastIndexOf("/");
            // The name keeps the leading slash. For example, "a/b.mp3" yields "/b.mp3", which is
            // appended to the target folder.
            String name = url.substring(index);
            HttpUtils http = new HttpUtils();
            // The handle is kept so a subject switch or onPause can cancel the transfer.
            mHandler = http.download(url, "/sdcard/tiku/middle/" + name, true, true, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    super.onStart();
                    recomend_progress_tag.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the player's space while the spinner runs.
                    recomend_audio_panel.setVisibility(View.INVISIBLE);
                    start();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                    String path = fileResponseInfo.result.getAbsolutePath();
                    stop();
                    // The downloaded file's absolute path is handed to the player.
                    setAudio(path);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    stop();
                    // A failed download collapses the panel to title height, just like a
                    // recommendation without audio.
                    updateMediaHeight();
                }
            });
        } else {
            stop();
            updateMediaHeight();
        }
    }

    /**
     * 在下载音频文件成功后，设置音频文件可见，播放有关信息，提示信息繁忙等信息不可见
     * 设置媒体有关的信息
     *
     * @param path path
     */
    public void setAudio(String path) {
        recomend_audio_panel.setVisibility(View.VISIBLE);
        recomend_progress_tag.setVisibility(View.GONE);
        recomend_downloading.setVisibility(View.GONE);
        // The local file path becomes the Uri source for AudioWife.
        Uri uri = Uri.parse(path);
        AudioWife.getInstance(this).setSource(uri, isWifi);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton tempButton = (RadioButton) findViewById(checkedId);
        // The checked button is drawn at text size 16 and all the others at 14.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton check = (RadioButton) findViewById(group.getChildAt(i).getId());
            if (group.getChildAt(i).getId() == checkedId) {
                check.setTextSize(16);
            } else {
                check.setTextSize(14);
            }
        }
        // Looks the subject up by the button's tag, which initTopScrollView set to the title.
        mCurrenttitle = mSubjectCache.get(tempButton.getTag()).getTitle();
        mCid = mSubjectCache.get(tempButton.getTag()).getCid();
        recomend_audio_panel.setVisibility(View.GONE);
        // Cancels the download and clears the player only if a download handle exists, so the
        // previous subject's audio does not carry over.
        if (mHandler != null) {
            mHandler.cancel();
            AudioWife.getInstance(mContext).clear();
        }
//        切换顶部radioButton的时候  说明这时候的每日一题的id为空
        fetchDataByDrid = false;
        getNetDataPre(mCid);
    }

    /**
     * 获取网络数据的前处理
     *
     * @param param id
     */
    private void getNetDataPre(String param) {
        // Shows the loading frame and hides content before the request. With no network, the
        // request is skipped and the no-network frame is shown.
        if (Utils.isNetworkAvailable(mContext)) {
            frame_loading.setVisibility(View.VISIBLE);
            recomend_main.setVisibility(View.GONE);
            frame_no_network.setVisibility(View.GONE);
            getNetData(param);
        } else {
            frame_no_network.setVisibility(View.VISIBLE);
            frame_loading.setVisibility(View.GONE);
            recomend_main.setVisibility(View.GONE);
        }
    }

    /**
     * 根据内容和内容的个数分配宽度
     *
     * @param size 科目个数
     * @param title 科目标题
     */
    private int getWidth(int size, String title) {
        int offset = 0;
        if (size < 6) {
            // Fewer than six subjects share the screen width evenly. For example, 1080 px and 4
            // subjects gives 270 px each.
            offset = Utils.getScreenWidth(mContext) / size;
        } else {
            // With six or more subjects, each button gets one sixth of the screen or the text's
            // width at 18 × density, whichever is larger. For example, 1080/6 = 180 px, but a 210
            // px title gets 210 px. The horizontal scroll view absorbs the overflow.
            offset = Utils.getScreenWidth(mContext) / 6;
            int singleOffset = (int) Utils.getTextPx(mContext, title, Utils.getDensity(mContext) * 18);
            if (offset <= singleOffset) {
                offset = singleOffset;
            }
        }
        return offset;
    }

    /**
     * translate List to Map
     *
     * @param subjects subject list
     * @return map
     */
    private HashMap<String, Subject> trans(List<Subject> subjects) {
        HashMap<String, Subject> map = new HashMap<String, Subject>();
        for (int i = 0; i < subjects.size(); i++) {
            // Keyed by title; when two subjects share a title, the later one in the list replaces
            // the earlier one.
            map.put(subjects.get(i).getTitle(), subjects.get(i));
        }
        return map;
    }

    @Override
    public void onPause() {
        // A running download is cancelled and playback paused before the activity leaves the
        // foreground.
        if (mHandler != null) {
            mHandler.cancel();
        }
        AudioWife.getInstance(this).pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, removes the bus registration only if initView ran, then removes the
        // receiver added in onCreate.
        AudioWife.getInstance(this).destroy();
        if (listView != null) {      // initView() 中才注册
            AudioWife.AUDIO_STATUS_CHANGE_BUS.unregister(this);
        }
        unregister();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.refresh_again:
                // Refresh reloads the last selected subject by cid, not a footer item that may
                // have been open.
                fetchDataByDrid = false;
                getNetDataPre(mCid);
                break;
            case R.id.bar_user_rank:
                Intent intent = new Intent();
                intent.setClass(mContext, UserSettingActivity.class);
                startActivity(intent);
                // Opening settings from the avatar finishes this activity rather than leaving it
                // on the back stack.
                finish();
                break;
            case R.id.share_btn:
                shareRecomend();
                break;
            default:
                break;
        }
    }

    /**
     * 分享每日一题
     */
    private void shareRecomend(){
        String append = "";
        // bac is 1 for a stored "文科" value and 2 for anything else, including an unset value.
        if("文科".equals(mSpUtil.getSubjectValue())) {
            append  =  "bac=1";
        } else {
            append  =  "bac=2";
        }
        String shareUrl  =  "http://share.example/question_share/daily/";
        // The shared link is the share base, the current recommendation's drid and the bac query.
        String   linkUrl  =    shareUrl+mRecommendation.getDrid()+ 	"?"+append;
        OnekeyShare oks = new OnekeyShare();
        String   shareTitle = "这段讲解你看过没？";
        String   shareText = "我在#中考每日一题#中发现了老师总结的讲义哎，看完豁然开朗啦~";
        ShareUtil.share(mContext,oks,linkUrl,shareTitle,shareText);
    }

    private View.OnClickListener footViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the RecommendData stored as the row's tag in fillFootview and reloads the
            // screen for that item by drid.
            RecommendData rd = (RecommendData) view.getTag();
//            根据每日一题id查询
             fetchDataByDrid = true;
            getNetDataPre(rd.getDrid()+"");
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press shows a toast and records the time. A second press within 2000
            // ms exits the app and kills the process. For example, presses at 0 ms and 1500 ms
            // exit, while a press at 2500 ms only shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                mApplication.exit();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts at 0, so the first back press always lands in the toast branch.
     */
    private long exitTime = 0;

    private void register() {
        IntentFilter appFilter = new IntentFilter();
        // Listens for the outgoing-call broadcast so audio can be paused when a call is placed.
        appFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        registerReceiver(mReceiver, appFilter);
    }

    private void unregister() {
        this.unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.NEW_OUTGOING_CALL".equals(action)) {
                Toast.makeText(mContext, "打电话进来了", Toast.LENGTH_SHORT).show();
                // Pauses playback; this runs whenever the activity is registered, which is from
                // onCreate to onDestroy.
                AudioWife.getInstance(mContext).pause();
            }
        }
    };


    @Subscribe
    public void onAudioStatusChange(String status) {
        if ("start".equals(status)) {
        }
    }
}
