/*
 * Shows a vertical RecyclerView list under a title bar with a back button. onCreate binds views
 * through ButterKnife, then initData sets the title, layout manager and adapter, then requestData
 * asks GifRepository for category 10 with a callback built around this activity. onResume calls
 * requestData as well, so a fresh launch issues two requests: one from onCreate and one from the
 * onResume that follows it.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifRepository;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.adapter.JinbangListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class JinbangActivity extends BaseActivity {

    @Bind(R.id.rv_jinbang_list)
    RecyclerView rvJinbangList;
    @Bind(R.id.iv_comm_title_back)
    ImageView ivBack;
    @Bind(R.id.tv_comm_title_content)
    TextView tvTitle;
    JinbangListAdapter mDataAdapter;
    List<GifInfoBean> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinbang);
        // Binding must follow setContentView so the views exist, and must precede initData, which
        // dereferences tvTitle and rvJinbangList.
        ButterKnife.bind(this);

        initData();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng statistics calls are paired here and in onPause, so each visible period of this
        // screen is reported.
        MobclickAgent.onResume(this);
        requestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.iv_comm_title_back)
    void onIvBackClick() {
        finish();
    }

    private void requestData() {
        GifRepository.fetchGifCategory(this, 10, new GifListCallback(this));
    }

    private void initData() {
        tvTitle.setText(R.string.jinbang);
        rvJinbangList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDataAdapter = new JinbangListAdapter(this);
        rvJinbangList.setAdapter(mDataAdapter);
    }
}
