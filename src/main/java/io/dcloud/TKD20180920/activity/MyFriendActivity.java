package io.dcloud.TKD20180920.activity;

import com.framework.base.BaseActivity;

import io.dcloud.TKD20180920.R;

import org.xutils.view.annotation.ContentView;

/***********************
 *
 *  我的好友界面
 *
 */

@ContentView(R.layout.activity_my_friend)
public class MyFriendActivity extends BaseActivity {
}
