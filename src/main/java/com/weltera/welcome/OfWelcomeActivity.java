/*
 * Shows a splash screen, restores the saved user and collections into the shared Contents fields,
 * and then forwards to MainActivity. In parallel it requests a start-up ad and a version check.
 * Message 1 on the handler starts MainActivity, but only while isopen is true. That message is
 * sent by the 4.5 second timer, by the update dialog's cancel button, or once the download service
 * connects. The update dialog clears isopen while it is open, so the timer message does nothing
 * until the user picks a button. onDestroy undoes the receiver registration, the pending message
 * and the service binding.
 */
package com.weltera.welcome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.activity.MainActivity;
import com.weltera.app.OfAZJApplication;
import com.weltera.cfg.Config;
import com.weltera.data.model.AppModel;
import com.weltera.data.model.UserModel;
import com.weltera.data.rsp.AdsRsp;
import com.weltera.data.rsp.CheckVersionRsp;
import com.weltera.eventbus.Event;
import com.weltera.net.ApiClient;
import com.weltera.service.DownloadUpdateApkService;
import com.weltera.service.ICallbackResult;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;
import com.weltera.view.CommonLog;
import com.weltera.view.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.message.PushAgent;

import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_welcome)
public class OfWelcomeActivity extends Activity {
    
    /**
     * Shows the background image first, then either the cached ad URL or the default welcome1
     * image.
     */
    @ViewById
    ImageView welcome;
    
    /**
     * Receives the ad freshly loaded in connect(); setImg makes it visible only if that response
     * arrived in time.
     */
    @ViewById
    ImageView welcome2;
    
    /**
     * Set by the download service connection, and read in onDestroy to unbind it.
     */
    private boolean isBinded = false;
    /**
     * Gates navigation in the handler; a message 1 consumed while this is false is not resent, so
     * each dialog button must send or trigger its own.
     */
    private boolean isopen = true;
    /**
     * Set true by any successful ad response, whatever its code or ad count.
     */
    private boolean isImg = false;
    
    /**
     * Uses the disk cache only; RGB_565 uses 2 bytes per pixel, and IN_SAMPLE_INT downsamples by
     * an integer factor.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    String imageUri = "drawable://" + R.drawable.login_bg;
    String imageUri1 = "drawable://" + R.drawable.welcome1;
    
    private DownloadUpdateApkService.DownloadBinder binder;
    
    /**
     * Ad image URL saved by an earlier successful ad query, read at startup so an ad can show
     * without waiting for the network.
     */
    private String url;
    
    @AfterViews
    void afterViews() {
        ImageLoader.getInstance().displayImage(imageUri, welcome, options);
        url = Utils.getPreferencesString(this, "adimg");
        // Contents fields are static, so later screens read the user and collections restored
        // here.
        Contents.collects = Utils.creatCollect(this);
        String userinfo = Utils.getPreferencesString(this, "userinfo");
        // A user is restored only if one was saved earlier; otherwise Contents.user is left as is.
        if (userinfo != null) {
            Contents.user = UserModel.parse(userinfo);
            Event.getUser(Contents.user.id, Contents.user.key, getApplicationContext());
        }
        // Because of @UiThread(delay), this returns at once, and the body runs 1.5 seconds later
        // on the main thread.
        setImg();
        connect();
        update();
        // Fallback navigation after 4.5 seconds when no dialog is holding isopen false.
        handler.sendEmptyMessageDelayed(1, 4500L);
        printKeyValue();
        pushMessage();
        // Registered here and unregistered in onDestroy; both calls must stay paired.
        callbackReceiver = new CallbackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("callback_receiver_action");
        registerReceiver(callbackReceiver, intentFilter);
    }
    
    @UiThread(delay = 1500L)
    void setImg() {
        // Example: on a first launch with no saved URL and a slow network, isImg is false and url
        // is null, so welcome1 is shown. With a saved URL, that cached ad is shown instead.
        if (isImg) {
            welcome.setVisibility(View.GONE);
            welcome2.setVisibility(View.VISIBLE);
        } else {
            if (url != null && url.length() > 1) {
                ImageLoader.getInstance().displayImage(url, welcome, options);
            } else {
                ImageLoader.getInstance().displayImage(imageUri1, welcome, options);
            }
        }
    }
    
    private CallbackReceiver callbackReceiver;
    
    class CallbackReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("callback_receiver_action")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }
    
    private void connect() {
        // Asks for ads for the "azjappstart" slot in the current city; on failure isImg stays
        // false and setImg falls back.
        ApiClient.queryAds(this, "azjappstart", Config.CUR_CITY, new ApiClient.ClientCallback() {
            
            @Override
            public void onFailure(String errorString) {
            }
            
            @Override
            public void onSuccess(Object data) {
                AdsRsp resp = (AdsRsp) data;
                if (resp.code.equals("0")) {
                    if (resp.ads.size() > 0) {
                        // Only the first ad is used, and its URL is saved for the next launch's
                        // setImg.
                        ImageLoader.getInstance().displayImage(resp.ads.get(0).img, welcome2, options);
                        Utils.savePreferences(OfWelcomeActivity.this, "adimg", resp.ads.get(0).img);
                    }
                }
                isImg = true;
            }
            
            @Override
            public void onStart() {
            }
        });
    }
    
    private void update() {
        ApiClient.checkVersion(this, new ApiClient.ClientCallback() {
            
            @Override
            public void onFailure(String errorString) {
            }
            
            @Override
            public void onSuccess(Object data) {
                CheckVersionRsp resp = (CheckVersionRsp) data;
                if (resp.code.equals("0")) {
                    final AppModel app = resp.app;
                    // If no update is needed, isopen stays true and the timer opens MainActivity.
                    if (app.need.equals("yes")) {
                        isopen = false;
                        Contents.app = app;
                        // Neither touching outside nor pressing back can dismiss the dialog, so
                        // the user must press one of its buttons.
                        final AlertDialog dlg = new AlertDialog.Builder(OfWelcomeActivity.this)
                                .create();
                        dlg.show();
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.setCancelable(false);
                        Window window = dlg.getWindow();
                        // 设置窗口里的内容,加载xml文件
                        window.setContentView(R.layout.dialog_updata);
                        TextView dialog_text = (TextView) window.findViewById(R.id.dialog_text);
                        // Server text wins when it is non-empty; otherwise a current/latest
                        // version message is built.
                        if (app.content != null && app.content.length() >= 1) {
                            dialog_text.setText(app.content);
                        } else {
                            dialog_text.setText("当前版本: " + Utils.getVersion(OfWelcomeActivity.this)
                                    + "\n最新版本: " + app.content);
                        }
                        TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View view) {
                                Intent intentDownload = new Intent(OfWelcomeActivity.this,
                                        DownloadUpdateApkService.class);
                                // The service starts the download once connected, and then
                                // message 1 launches MainActivity instead of waiting for the 4.5
                                // second timer; conn's callback may finish this activity.
                                bindService(intentDownload, conn, BIND_AUTO_CREATE);
                                dlg.cancel();
                                isopen = true;
                            }
                        });
                        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                dlg.cancel();
                                isopen = true;
                                // isopen was just set true, so this message opens MainActivity at
                                // once.
                                handler.sendEmptyMessage(1);
                            }
                        });
                        // setOnClickListener makes a view clickable, so disabling must come after
                        // it. For a mandatory update, only the download button remains.
                        if (app.must.equals("yes")) {
                            btn_cancel.setClickable(false);
                            btn_cancel.setTextColor(getResources().getColor(R.color.list_color_value));
                        }
                    }
                }
            }
            
            @Override
            public void onStart() {
            }
        });
    }
    
    /**
     * Created as a field on the main thread, so messages run on the UI thread; only what == 1 is
     * handled.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (isopen) {
                    // Reuses this activity's own intent so its extras reach MainActivity.
                    Intent in = OfWelcomeActivity.this.getIntent();
                    in.setClass(OfWelcomeActivity.this.getApplicationContext(), MainActivity.class);
                    startActivity(in);
                    OfWelcomeActivity.this.finish();
                    // Drops any other pending message 1, so MainActivity is started once.
                    handler.removeMessages(1);
                }
            }
            super.handleMessage(msg);
        }
    };
    
    private PushAgent mPushAgent;
    
    /**
     * Registered with the download binder; the string "finish" from the service closes the splash.
     */
    private ICallbackResult callback = new ICallbackResult() {
        public void OnBackResult(Object s) {
            if ("finish".equals(s)) {
                finish();
            }
        }
    };
    
    ServiceConnection conn = new ServiceConnection() {
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded = false;
        }
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = ((DownloadUpdateApkService.DownloadBinder) service);
            
            // 获取服务对象
            binder = ((DownloadUpdateApkService.DownloadBinder) service);
            isBinded = true;
            // 注册回调接口来接收下载进度的变化
            binder.addCallback(callback);
            binder.start();
            // Leaves the splash as soon as the download begins.
            handler.sendEmptyMessage(1);
        }
    };
    
    private void pushMessage() {
        mPushAgent = PushAgent.getInstance(this);
        // onAppStart is called before enable() with the callback held by the application.
        mPushAgent.onAppStart();
        
        // 开启push功能
        mPushAgent.enable(OfAZJApplication.mRegisterCallback);
    }
    
    /**
     * 打印源数据
     */
    private void printKeyValue() {
        Bundle bu = getIntent().getExtras();
        if (bu != null) {
            Set<String> ks = bu.keySet();
            for (String k : ks) {
                // Bundle.getString returns null for non-string values, so such extras are logged
                // as null.
                String v = bu.getString(k);
                new CommonLog().i(k + ":" + v);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(callbackReceiver);
        // A splash left before the timer does not open MainActivity afterwards.
        handler.removeMessages(1);
        if (isBinded) {
            // Unbinding only when bound avoids an IllegalArgumentException for a connection that
            // was never bound.
            unbindService(conn);
        }
    }
    
    /**
     * 将deviceToken复制到剪贴板
     * */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipBoard() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {// VERSION_CODES.HONEYCOMB=11
            // Reads mPushAgent, which pushMessage sets, so this must run after pushMessage.
            String deviceToken = mPushAgent.getRegistrationId();
            if (!TextUtils.isEmpty(deviceToken)) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(deviceToken);
                ToastUtil.showMessage(OfWelcomeActivity.this, "DeviceToken已经复制到剪贴板了");
            }
        }
    }
}
