package com.dorromex.yiguo.base;

/**
 * Base of the screens whose data setup uses the views initView builds (UserInfoManActivity's list
 * header): initView runs before initData.
 */
public abstract class BaseActivity2 extends BaseActivity {
    @Override
    void setUp() {
        initView();
        initData();
        start();
    }
}
