package com.dorromex.yiguo.base;

/**
 * Base of the screens built on the BaseActivity4 variant; it adds nothing to BaseActivity.
 */
public abstract class BaseActivity4 extends BaseActivity {
}
