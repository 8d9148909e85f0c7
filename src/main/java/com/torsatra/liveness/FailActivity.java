/*
 * Shows the failure screen after a liveness check. It reads a "result" bundle from the launching
 * intent and picks a reminder text from its "code" string. It offers a retry button that
 * relaunches LivenessMainActivity with a fixed action set, and a return button that only finishes.
 * View fields are filled in onCreate and set to null by releaseViews in both onStop and onDestroy.
 */
package com.torsatra.liveness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FailActivity extends Activity {

    private final String TAG = FailActivity.class.getSimpleName();
    private ImageView btnReturn;
    private ImageView btnAgain;
    /**
     * This is the TextView with id rezion_tv, and the code-to-message chain below writes into it.
     */
    private TextView remindText = null;
    private ImageView returnIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htjc_activity_fail);

        // These lookups must come after setContentView, because findViewById only searches the
        // layout that call inflated.
        this.btnAgain = (ImageView) findViewById(R.id.btn_again);
        this.btnReturn = (ImageView) findViewById(R.id.btn_return);
        this.remindText = (TextView) this.findViewById(R.id.rezion_tv);
        this.btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 跳转到活体检测界面开始检测
                Intent intent = new Intent(FailActivity.this, LivenessMainActivity.class);
                Bundle bundle=new Bundle();
                // The retry values are plain strings under "actions" and "actionsNum", wrapped in
                // a bundle under the "liveness" extra. SuccessActivity's retry button sends the
                // same values.
                String actions="1279",actionsNum="3";
                bundle.putString("actions",actions);
                bundle.putString("actionsNum",actionsNum);
                intent.putExtra("liveness",bundle);
                // Request code 99 is passed, and then this activity finishes, so the failure
                // screen leaves the back stack.
                FailActivity.this.startActivityForResult(intent, 99);
                FailActivity.this.finish();
            }
        });
        this.btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 返回
                FailActivity.this.finish();
            }
        });
        returnIcon = (ImageView) this.findViewById(R.id.iv_return);
        // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
        returnIcon.setVisibility(View.INVISIBLE);

        Intent intent = this.getIntent();
        // The launching intent must carry a "result" bundle, because getString is called on it
        // with no check; code and msg may each be null.
        Bundle bundle = intent.getBundleExtra("result");
        String code = bundle.getString("code");
        String msg = bundle.getString("msg");
        /**
         * 添加对权限的响应
         */
        TextView TvResult=(TextView) this.findViewById(R.id.tv_result);
        // This is the same btn_again view as btnAgain, looked up again.
        ImageView it=(ImageView)findViewById(R.id.btn_again);
        TextView tv_reason=(TextView) this.findViewById(R.id.tv_reason);
        // For code "1016", the result and reason labels get fixed texts and the retry button is
        // removed with GONE. This check is separate from the chain below, and 1016 matches none of
        // its branches, so a non-null msg is still shown.
        if ("1016".equals(code)) {
            TvResult.setText("相机、存储授权");
            it.setVisibility(View.GONE);
            tv_reason.setText("结果");
        }

        // Codes are compared as exact strings, so "1002" matches but " 1002" does not. The first
        // match wins, and 1010 and 1011 share one message. Only when no listed code matches is msg
        // shown as is; for example, code "2000" with msg "x" displays "x", and a null msg leaves
        // the layout's text.
        if ("-1012".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_default);
        } else if ("1002".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_noface);
        } else if ("1003".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_moreface);
        } else if ("1004".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_notlive);
        } else if ("1005".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_badmovementtype);
        }  else if ("1006".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_timeout);
        } else if ("1007".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_pgp_fail);
        } else if ("1008".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_3d);
        } else if ("1009".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_badcolor);
        } else if ("1010".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_abnormality_com);
        } else if ("1011".equals(code)) {
            remindText.setText(R.string.htjc_fail_remind_abnormality_com);
        } else if ("14".equals(code)) {
            remindText.setText(R.string.htjc_guide_time_out);
        } else if (msg != null) {
            remindText.setText(msg);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop has usually run releaseViews already, and setting the fields to null again has no
        // further effect.
        this.releaseViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.releaseViews();
    }

    /**
     * 释放页面所占用的资源,目标是将本页所占的资源全部释放。
     */
    private void releaseViews() {
        // Only fields are cleared; TvResult, it and tv_reason were locals inside onCreate.
        this.btnReturn = null;
        this.btnAgain = null;
        this.remindText = null;
        this.returnIcon = null;
    }
}
