/*
 * Screen that scans a boarding QR code with the camera and posts it to the ride endpoint. initView
 * binds the views and starts a DefaultCameraScan on the preview, with this activity as the result
 * callback. Each decoded result goes to requestRideBusPostJson, which signs the code with a
 * timestamp, a nonce and the stored user name before sending it. The reply opens a success or an
 * error screen. The flash button toggles the torch, the back button leaves, and onDestroy releases
 * the scanner.
 */
package com.ralnetra.smartbus.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.ViewfinderView;
import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.TakeBusModel;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.CommonUtil;
import com.ralnetra.smartbus.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 扫描乘车二维码
 */
public class CustomCatureActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback, View.OnClickListener {

    /**
     * Created in initView and released in onDestroy. toggleTorchState checks it for null before
     * use.
     */
    private CameraScan mCameraScan;

    /**
     * Created once and reused by showToast, so a new message replaces the text of the same toast.
     */
    private Toast toast;
    private PreviewView previewView;
    private ViewfinderView viewfinderView;
    private View ivFlash;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coustom_capture);
        initView();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("二维码");
        mBack = findViewById(R.id.ivLeft);
        previewView = findViewById(R.id.previewView);
        viewfinderView = findViewById(R.id.viewfinderView);
        ivFlash = findViewById(R.id.ivFlash);
        ivFlash.setOnClickListener(this);
        mBack.setOnClickListener(this);

        mCameraScan = new DefaultCameraScan(this, previewView);
        // Vibrates on each decoded code and starts the camera at once, so scanning begins as soon
        // as the screen is built.
        mCameraScan.setOnScanResultCallback(this).setVibrate(true).startCamera();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner before the activity goes away, so it no longer holds the camera.
        mCameraScan.release();
        super.onDestroy();
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        // The decoded text is sent unchanged as the ride code.
        requestRideBusPostJson(result.getText());
        return false;
    }

    private void requestRideBusPostJson(String ecode) {
        // The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String rundom = CommonUtil.getRundom();
        String msg = SPUtils.getInstance(this).getString("USER_NAME", "");
        // The signature input joins timestamp, nonce, user name and scanned code in that fixed
        // order. The same four values also go into the body as separate fields.
        String signatureStrBefore = timestamp + rundom + msg + ecode;
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", timestamp);
        map.put("nonce", rundom);
        map.put("msg", msg);
        map.put("ecode", ecode);
        String shaEncode = null;
        try {
            shaEncode = CommonUtil.shaEncode(signatureStrBefore);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When hashing succeeds, the signature is the MD5 of the upper-cased SHA string, and that
        // result is upper-cased too. If hashing threw, the unhashed joined string is sent instead.
        String signature = shaEncode != null ? CommonUtil.md5(shaEncode.toUpperCase()).toUpperCase() : signatureStrBefore;
        map.put("signature", signature);
        RequestBody requestBody = RetrofitUtils.getRequestBody(map);
        HttpManager.getInstance().rideBusPostJson(requestBody).enqueue(new BaseCallback<BaseCallModel<TakeBusModel>>() {
            @Override
            public void onSuccess(Response<BaseCallModel<TakeBusModel>> response) {
                TakeBusModel takeBusModel = response.body().getData();

                Intent intent = new Intent(CustomCatureActivity.this, TakeSucessActivity.class);
                // The whole model goes to TakeSucessActivity under the key "data".
                intent.putExtra("data", takeBusModel);
                ActivityUtils.startActivity(CustomCatureActivity.this, intent, 0, true);

            }

            @Override
            public void onError(String errotString) {
                // The error text goes to TakeErrorActivity under the same "data" key.
                Intent intent = new Intent(CustomCatureActivity.this, TakeErrorActivity.class);
                intent.putExtra("data", errotString);
                ActivityUtils.startActivity(CustomCatureActivity.this, intent, 0, false);
            }
        });
    }


    /**
     * 点击手电筒
     */
    protected void onClickFlashlight() {
        toggleTorchState();
    }

    /**
     * 切换闪光灯状态（开启/关闭）
     */
    protected void toggleTorchState() {
        if (mCameraScan != null) {
            boolean isTorchEnabled = mCameraScan.isTorchEnabled();
            // Flips the torch from its current state. The button's selected state follows it, so
            // the icon matches the torch.
            mCameraScan.enableTorch(!isTorchEnabled);
            if (ivFlash != null) {
                ivFlash.setSelected(!isTorchEnabled);
            }
        }
    }

    private void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing view references.
        if (v == ivFlash) {
            onClickFlashlight();
        } else if (v == mBack) {
            // 退出页面
            ActivityUtils.back(this);
        }
    }
}
