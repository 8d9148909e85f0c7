package com.dorromex.yiguo.base;

/**
 * Base of the screens built on the BaseActivity1 variant; it adds nothing to BaseActivity.
 */
public abstract class BaseActivity1 extends BaseActivity {
}
