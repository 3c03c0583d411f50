/*
 * Lays out the travel tab's four entries: code scanning, taking a bus, driving records and route
 * query, each opening its own activity. Scanning needs the camera permission. Without it, the
 * fragment requests it under code 134, and onRequestPermissionsResult opens the scanner once it is
 * granted. Each resume checks the stored token with the server when a network is connected and
 * otherwise posts a no-network popup. A callback error opens a re-login popup whose confirm
 * removes TOKEN_NUM and sends BROADCAST_LOGOUT; popups dim the window to alpha 0.5 and restore 1
 * on dismiss.
 */
package com.ralnetra.smartbus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.king.zxing.util.LogUtils;
import com.king.zxing.util.PermissionUtils;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.UserInfoModel;
import com.ralnetra.smartbus.travel.CustomCatureActivity;
import com.ralnetra.smartbus.travel.DrivingRecordActivity;
import com.ralnetra.smartbus.travel.RouteQueryActivity;
import com.ralnetra.smartbus.travel.TakeABusActivity;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.CommonUtil;
import com.ralnetra.smartbus.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 出行Fragment
 */
public class TravelFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; popups anchor to it and onResume posts to it, so it must be set
     * before the first resume.
     */
    private View mContentView;

    public TravelFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same branch as on the personal tab: a token check when connected, the notice popup when
        // not.
        if (CommonUtil.isNetworkConnected(getContext())) {
            cheeckUserInfo();
        } else {
            // The first resume comes before the window is attached, so the popup waits for it.
            mContentView.post(this::noNetwork);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; initView then wires the click rows found inside it.
        mContentView = inflater.inflate(R.layout.fragment_travel, null);
        initView();
        return mContentView;
    }

    /**
     * Full-screen notice whose single confirm button only dismisses it; the dismiss listener
     * restores the alpha that was set to 0.5 just before showing.
     */
    private void noNetwork() {
        View view = View.inflate(getActivity(), R.layout.popu_no_network, null);
        PopupWindow popunoNetwork = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popunoNetwork.setFocusable(true);
        popunoNetwork.setBackgroundDrawable(new BitmapDrawable());
        popunoNetwork.setOutsideTouchable(false);
        CommonUtil.backgroundAlpha(getActivity(), 0.5f);
        popunoNetwork.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtil.backgroundAlpha(getActivity(), 1f);
            }
        });
        popunoNetwork.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        view.findViewById(R.id.popu_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popunoNetwork.dismiss();
            }
        });
    }

        /**
         * Puts the callback's error text in pop_message. Confirming dismisses the popup, removes
         * TOKEN_NUM so later token checks return early, and sends the BROADCAST_LOGOUT broadcast.
         */
        private void reLogin(String exception) {
        View view = View.inflate(getActivity(), R.layout.popu_relogin, null);
        PopupWindow popuRelogin = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popuRelogin.setFocusable(true);
        popuRelogin.setBackgroundDrawable(new BitmapDrawable());
        popuRelogin.setOutsideTouchable(false);
        CommonUtil.backgroundAlpha(getActivity(), 0.5f);
        popuRelogin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtil.backgroundAlpha(getActivity(), 1f);
            }
        });
        popuRelogin.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        ((TextView) (view.findViewById(R.id.pop_message))).setText(exception);
        view.findViewById(R.id.popu_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuRelogin.dismiss();
                SPUtils.getInstance(getActivity()).remove("TOKEN_NUM");
                //退出登录
                Intent intentReceiver = new Intent();
                intentReceiver.setAction("BROADCAST_LOGOUT");
                getActivity().sendBroadcast(intentReceiver);
            }
        });
    }

    private void cheeckUserInfo() {
        // When the empty default comes back, no token is stored, so no request is sent and no
        // popup appears.
        if (SPUtils.getInstance(getActivity()).getValue("TOKEN_NUM", "").equals("")) {
            return;
        }
        String tokenNum = SPUtils.getInstance(getActivity()).getString("TOKEN_NUM", "");
        String phone = SPUtils.getInstance(getActivity()).getString("USER_NAME", "");

        // Sends tokenNum along with the stored USER_NAME value under the key username.
        Map<String, String> params = new HashMap<>();
        params.put("tokenNum", tokenNum);
        params.put("username", phone);
        RequestBody retBody = RetrofitUtils.getRequestBody(params);
        // The callback arrives asynchronously, possibly after the user has left this tab.
        HttpManager.getInstance().queryUserInfo(retBody).enqueue(new BaseCallback<BaseCallModel<UserInfoModel>>() {
            @Override
            public void onError(String exception) {
                // After the user has left, the fragment has no activity to show the popup in.
                if (isAdded()) {
                    reLogin(exception);
                }
            }

            @Override
            public void onSuccess(Response<BaseCallModel<UserInfoModel>> response) {

            }
        });
    }

    private void initView() {
        // Listeners are set by id only and no view references are kept, so onClick compares
        // v.getId().
        mContentView.findViewById(R.id.rl_scancode_bg).setOnClickListener(this);
        mContentView.findViewById(R.id.rl_take_a_bus).setOnClickListener(this);
        mContentView.findViewById(R.id.rl_driving_record).setOnClickListener(this);
        mContentView.findViewById(R.id.rl_route_query).setOnClickListener(this);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        // Checked on every tap, so a permission granted or revoked in settings takes effect on the
        // next tap.
        if (v.getId() == R.id.rl_scancode_bg) {
            if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                ActivityUtils.gotoActivity(getActivity(), CustomCatureActivity.class, 0, false);
            } else {
                LogUtils.d("checkPermissionResult != PERMISSION_GRANTED");
                // Request code 134 must match the check in onRequestPermissionsResult, or the
                // scanner will not open after the grant.
                PermissionUtils.requestPermission(this, Manifest.permission.CAMERA,
                        134);
            }
        } else if (v.getId() == R.id.rl_driving_record) {
            ActivityUtils.gotoActivity(getActivity(), DrivingRecordActivity.class, 0, false);
        } else if (v.getId() == R.id.rl_route_query) {
            ActivityUtils.gotoActivity(getActivity(), RouteQueryActivity.class, 0, false);
        } else if (v.getId() == R.id.rl_take_a_bus) {
            ActivityUtils.gotoActivity(getActivity(), TakeABusActivity.class, 0, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 134, the one used for the camera request, is handled here. The super
        // call below runs for every other code and after a grant.
        if (requestCode == 134) {
            List<String> deniedPermissons = new ArrayList<>();
            // Every denial is collected. Asking again after "don't ask again" would be denied at
            // once, and again, without end.
            for (int i = 0; i < permissions.length; i++) {
                // grantResults is indexed in step with permissions; for example, [CAMERA] with
                // [PERMISSION_DENIED] adds CAMERA to the list.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissons.add(permissions[i]);
                }
            }
            // The scanner opens only when no denial was collected in the loop above, and not when
            // the request was cancelled with empty results.
            if (deniedPermissons.size() > 0 || grantResults.length == 0) {
                // Returning here also skips the super call below, as happens for a single camera
                // denial.
                return;
            } else {
                // Opens the same scanner activity that a tap opens when the permission is already
                // held.
                ActivityUtils.gotoActivity(getActivity(), CustomCatureActivity.class, 0, false);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
