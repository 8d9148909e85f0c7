package com.dorromex.yiguo.base;

/**
 * Base of the screens built on the BaseActivity3 variant; it adds nothing to BaseActivity.
 */
public abstract class BaseActivity3 extends BaseActivity {
}
