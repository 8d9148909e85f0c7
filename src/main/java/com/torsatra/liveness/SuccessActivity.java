/*
 * Shows the success screen after a liveness check. It reads the "result" bundle from the launching
 * intent and decodes the image file named by its "passImgPath" entry into the success ImageView. A
 * return button finishes the activity, and a retry button relaunches LivenessMainActivity with the
 * same "liveness" extras that FailActivity sends. View fields are filled in onCreate and cleared
 * in onStop and onDestroy.
 */
package com.torsatra.liveness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torsatra.liveness.utils.LogUtils;
import com.torsatra.liveness.utils.PathUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SuccessActivity extends Activity {

    private final String TAG = SuccessActivity.class.getSimpleName();

    /**
     * This path is built once per instance from PathUtils.getDataDir() plus "/DCIM/".
     */
    private String dcimPath = PathUtils.getDataDir() + "/DCIM/";
    private ImageView successImg;
    private ImageView btnReturn;
    private ImageView returnIcon;
    private ImageView btnAgain;

    @Override	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htjc_activity_success);

        this.successImg = (ImageView) this.findViewById(R.id.success_img);
        this.btnReturn = (ImageView) this.findViewById(R.id.btn_return);
        this.btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override	
            public void onClick(View v) {
                // 返回
                SuccessActivity.this.finish();	
            }
        });

        LogUtils.error("mAgainImg0");
        this.btnAgain = (ImageView) this.findViewById(R.id.btn_again);
        LogUtils.error("mAgainImg1");
        this.btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override	
            public void onClick(View v) {
                LogUtils.error("mAgainImg");
                Intent intent = new Intent(SuccessActivity.this, LivenessMainActivity.class);
                Bundle bundle=new Bundle();
                // These are the same values as FailActivity's retry, so both screens start the
                // same check.
                String actions="1279",actionsNum="3";
                bundle.putString("actions",actions);
                bundle.putString("actionsNum",actionsNum);
                intent.putExtra("liveness",bundle);
                // The activity passes request code 99 and then finishes, so the success screen
                // leaves the back stack.
                SuccessActivity.this.startActivityForResult(intent, 99);
                SuccessActivity.this.finish();
            }
        });

        returnIcon = (ImageView) this.findViewById(R.id.iv_return);
        returnIcon.setVisibility(View.INVISIBLE);

        Intent intent = SuccessActivity.this.getIntent();
        // The intent must carry a "result" bundle, because it is read with no null check.
        Bundle bundle = intent.getBundleExtra("result");
        String code = bundle.getString("code");
        String msg = bundle.getString("msg");
        String passImgPath = bundle.getString("passImgPath");//通过图片路径
        try {
            // If the file is missing, FileNotFoundException is caught and printed, and the view
            // keeps its layout content. If the file exists but cannot be decoded, decodeStream
            // returns null and setImageBitmap(null) clears the image.
            this.successImg.setImageBitmap(BitmapFactory.decodeStream(new FileInputStream(passImgPath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.error("SuccessActivity");
        // This is true only when code is exactly the string "0".
        boolean isSuccess = "0".equals(code);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.error("onResume");
    }

    private void releaseViews() {

        this.btnReturn = null;
        this.successImg = null;
        this.returnIcon = null;
        this.btnAgain = null;
    }

    @Override		
    protected void onStop() {
        super.onStop();
        // onStop clears the view fields, and onDestroy repeats the same clearing.
        this.releaseViews();
    }

    @Override	
    protected void onDestroy() {
        super.onDestroy();
        this.releaseViews();
    }
}
