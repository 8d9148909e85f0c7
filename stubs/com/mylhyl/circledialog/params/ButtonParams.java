// Stand-in for CircleDialog (com.mylhyl.circledialog is not served): the look of a dialog button that a ConfigButton may change.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor = 0xFF007AFF;
}
