package com.dorromex.yiguo.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.LocationClient;
import com.dorromex.yiguo.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens: sets the layout, then runs initView, initData and start in that
 * order (initData of several screens reads what initView set up). Holds the paging counter, the
 * last location and a progress dialog for its subclasses.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public LocationClient mLocationClient;
    public View emptyView;
    public int p = 1;
    public int mCurrentCounter = 0;
    public String lat = "";
    public String lng = "";
    public String location_city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        emptyView = View.inflate(this, R.layout.empty_layout, null);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        start();
    }

    @LayoutRes
    public abstract int layoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void start();

    public boolean useEventBus() {
        return false;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLocation_city() {
        return location_city;
    }

    public void setLocation_city(String location_city) {
        this.location_city = location_city;
    }

    /** Hides the soft keyboard of the given screen, if a focused view holds it. */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null && focus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
