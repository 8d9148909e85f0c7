package com.dorromex.yiguo.base;

/**
 * Base of the screens built on the BaseActivity2 variant; it adds nothing to BaseActivity.
 */
public abstract class BaseActivity2 extends BaseActivity {
}
