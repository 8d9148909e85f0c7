// Stand-in for CircleDialog (com.mylhyl.circledialog is not served): a hook that restyles a dialog button.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public abstract class ConfigButton {
    public abstract void onConfig(ButtonParams params);
}
