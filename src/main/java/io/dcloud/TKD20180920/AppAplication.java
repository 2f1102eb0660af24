/*
 * Sets up the app process. A static block installs default header and footer factories for
 * SmartRefreshLayout before any layout is built. onCreate stores the singleton, then starts crash
 * reporting, sets TwinklingRefreshLayout defaults, and starts the X5 web kernel and the Alibaba
 * login and trade SDKs. The static userBean is shared with screens that read or edit the current
 * user, and the two getters fall back to SharedPreferences when it is null.
 */
package io.dcloud.TKD20180920;

import android.content.Context;
import android.util.Log;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.InitResultCallback;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.framework.base.MyApplication;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.Util;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import io.dcloud.TKD20180920.bean.UserBean;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;

public class AppAplication extends MyApplication {
	/**
	 * Null until onCreate runs, so getInstance returns null before the Application has been
	 * created.
	 */
	public static AppAplication instance;
	/**
	 * The current user held in memory; screens read it and may edit it in place. When it is null,
	 * the getters below fall back to stored preferences.
	 */
	public static UserBean userBean;

	static {
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				// Colors each default header's layout with the primary color and white before
				// returning a classic header.
				layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
				return new ClassicsHeader(context);
			}
		});
		SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				return new ClassicsFooter(context).setDrawableSize(20);
			}
		});
	}

	public static AppAplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set right after super.onCreate, so the SDK setup below and any code calling getInstance
		// already see this object.
		AppAplication.instance = this;
		//bugly崩溃上报
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		TwinklingRefreshLayout.setDefaultHeader(SinaRefreshView.class.getName());
		TwinklingRefreshLayout.setDefaultFooter(LoadingView.class.getName());
		initTbs();


		//百川sdk初始化
		MemberSDK.init(getApplicationContext(), new InitResultCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});


		// The trade SDK starts asynchronously. Success is ignored, and failures are only logged
		// with their code and message.
		AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.e("TAG", "初始化失败code=>" + code);
				Log.e("TAG", "初始化失败msg=>" + msg);
			}
		});
	}

	/**
	 * 初始化Beta
	 */
	private void initBugly() {
		/**
		 * true表示app启动自动初始化升级模块；
		 * false不好自动初始化)；
		 * 开发者如果担心sdk初始化影响app
		 *            启动速度，可以设置为false
		 * 在后面某个时刻手动调用
		 */
		Beta.autoInit = true;

		/**
		 * true表示初始化时自动检查升级
		 * false表示不会自动检查升级,
		 * 需要手动调用Beta.checkUpgrade()方法
		 */
		Beta.autoCheckUpgrade = true;

		/**
		 * 设置升级检查周期
		 */
		Beta.upgradeCheckPeriod = 1000;
		Beta.largeIconId = R.mipmap.icon;

		// 这里实现SDK初始化，调试时，将第三个参数改为true
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	/**
	 * Registers the X5 callbacks and listener before initX5Environment starts and allows the
	 * kernel to download off Wi-Fi. It then passes the speedy-classloader setting to
	 * initTbsSettings.
	 */
	private void initTbs() {
		/**
		 *腾讯x5sdk初始化
		 */
		//QbSdk.PreInitCallback 接口会在 X5 内核初始化完成或内核加载失败时触发。
		QbSdk.PreInitCallback qbSdkcallback = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean isSuccess) {
				LogUtil.i("View是否初始化完成:" + isSuccess);
			}

			@Override
			public void onCoreInitFinished() {
				LogUtil.i("X5内核初始化完成");
			}
		};
		QbSdk.setTbsListener(new TbsListener() {
			@Override
			public void onDownloadFinish(int code) {
			}
			@Override
			public void onInstallFinish(int code) {}
			
			@Override
			public void onDownloadProgress(int progress) {
			}
		});
		// 非wifi条件下允许下载X5内核
		QbSdk.setDownloadWithoutWifi(true);
		//x5sdk内核初始化
		QbSdk.initX5Environment(getApplicationContext(), qbSdkcallback);


		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("use_speedy_classloader", true);
		QbSdk.initTbsSettings(map);
	}

	/**
	 * 获取用户id
	 *
	 * @return
	 */
	public String getCurrentUserId() {
		// Lookup order is the in-memory user's id, then the stored "sp_userid" value, then an
		// empty string. Callers therefore get "" rather than null when nothing is stored; the
		// in-memory path returns whatever getId returns.
		UserBean ub = userBean;
		if (ub != null) {
			return ub.getId();
		} else {
			String userid = MySharedPreferencesMgr.getString("sp_userid", "");
			if (Util.isNotEmpty(userid)) {
				return userid;
			} else {
				return "";
			}
		}
	}

	/**
	 * 获取用户信息
	 *
	 * @return
	 */
	public UserBean getUserBean() {
		// Returns the in-memory user if one is set. Otherwise each call parses the stored JSON
		// into a new UserBean without caching it, so edits to that copy are not seen by the next
		// call. Returns null when nothing is stored.
		UserBean userBean = AppAplication.userBean;
		if (userBean != null) {
			return userBean;
		} else {
			String usercontent = MySharedPreferencesMgr.getString("sp_usercontent", "");
			if (Util.isNotEmpty(usercontent)) {
				return new Gson().fromJson(usercontent, UserBean.class);
			} else {
				return null;
			}
		}
	}
}
