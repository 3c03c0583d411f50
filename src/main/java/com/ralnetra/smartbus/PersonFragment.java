/*
 * Shows the signed-in user's name and phone on the personal tab and offers password change,
 * feedback and logout. Each resume fills the two text views from SPUtils. When a network is
 * connected, it also asks the server through HttpManager to check the stored token; otherwise it
 * posts a no-network popup. A callback error opens a re-login popup. That popup and the logout
 * confirmation both remove TOKEN_NUM from SPUtils and send a BROADCAST_LOGOUT broadcast. Every
 * popup fills the screen, dims the activity window to alpha 0.5 while shown, and sets 1 back on
 * dismiss.
 */
package com.ralnetra.smartbus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnetra.smartbus.person.FeedbackActivity;
import com.ralnetra.smartbus.person.UpdatePasswordActivity;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.UserInfoModel;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.CommonUtil;
import com.ralnetra.smartbus.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 个人Fragment
 */
public class PersonFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; initView looks up every child view in it, and each popup is
     * anchored to it for its window token.
     */
    private View mContentView;
    /**
     * The three rows are kept as fields so onClick can match the clicked view by reference.
     */
    private RelativeLayout mUpdatePassWordRl;
    private RelativeLayout mLogoutRl;
    private RelativeLayout mFeedbackRl;
    /**
     * Read only when onResume reaches SPUtils; the rest of the class goes through getActivity() or
     * getContext().
     */
    private Context mContext;
    private TextView mUserName;
    private TextView mPhone;

    public PersonFragment() {
        // Delegates with null, which is then what mContext holds for a fragment built through this
        // constructor.
        this(null);
    }

    public PersonFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment manager attaches the returned view itself.
        mContentView = inflater.inflate(R.layout.fragment_person, null);
        // Must come after mContentView is assigned, since initView searches that view.
        initView();
        return mContentView;
    }


    private void initView() {
        mUpdatePassWordRl = mContentView.findViewById(R.id.rl_update_password);
        mFeedbackRl = mContentView.findViewById(R.id.rl_feedback);
        mLogoutRl = mContentView.findViewById(R.id.rl_logout);
        mUserName = mContentView.findViewById(R.id.tv_user_name);
        mPhone = mContentView.findViewById(R.id.tv_user_phone);

        // All three rows share this fragment as their listener; onClick tells them apart.
        mUpdatePassWordRl.setOnClickListener(this);
        mFeedbackRl.setOnClickListener(this);
        mLogoutRl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a name or phone stored while another screen was open shows on
        // return; a missing key shows as empty text. The phone view reads USER_NAME, the same
        // value cheeckUserInfo sends as username.
        mUserName.setText(SPUtils.getInstance(mContext).getString("NAME", ""));
        mPhone.setText(SPUtils.getInstance(mContext).getString("USER_NAME", ""));
        // The token is checked only when connected; otherwise only the popup is shown, so the two
        // branches never both run.
        if (CommonUtil.isNetworkConnected(getContext())) {
            cheeckUserInfo();
        } else {
            // The first resume comes before the window is attached, so the popup waits for it.
            mContentView.post(this::noNetwork);
        }
    }


    private void noNetwork() {
        View view = View.inflate(getActivity(), R.layout.popu_no_network, null);
        PopupWindow popunoNetwork = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with outside touches off, so tapping around it does not close it; the confirm
        // button dismisses it.
        popunoNetwork.setFocusable(true);
        popunoNetwork.setBackgroundDrawable(new BitmapDrawable());
        popunoNetwork.setOutsideTouchable(false);
        // Dims the activity window to half opacity while the popup shows; the dismiss listener
        // puts 1 back, so closing by any route restores it.
        CommonUtil.backgroundAlpha(getActivity(), 0.5f);
        popunoNetwork.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtil.backgroundAlpha(getActivity(), 1f);
            }
        });
        // mContentView only supplies the window token for the popup, so it must already be
        // attached, as it is when onResume's post runs.
        popunoNetwork.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
        view.findViewById(R.id.popu_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popunoNetwork.dismiss();
            }
        });
    }

    private void cheeckUserInfo() {
        // Stops before any request when the stored token comes back as the empty default, that is,
        // when none is stored.
        if (SPUtils.getInstance(getActivity()).getValue("TOKEN_NUM", "").equals("")) {
            return;
        }
        String tokenNum = SPUtils.getInstance(getActivity()).getString("TOKEN_NUM", "");
        String phone = SPUtils.getInstance(getActivity()).getString("USER_NAME", "");

        // The body carries two fields, tokenNum and username, and username gets the stored
        // USER_NAME value read just above.
        Map<String, String> params = new HashMap<>();
        params.put("tokenNum", tokenNum);
        params.put("username", phone);
        RequestBody retBody = RetrofitUtils.getRequestBody(params);
        // enqueue returns at once and the callback runs later, which is why onError checks isAdded
        // before using the activity.
        HttpManager.getInstance().queryUserInfo(retBody).enqueue(new BaseCallback<BaseCallModel<UserInfoModel>>() {
            @Override
            public void onError(String exception) {
                // Any error reported by the callback opens the re-login popup with that message as
                // its text, unless the user has left and the fragment has no activity to show it in.
                if (isAdded()) {
                    reLogin(exception);
                }
            }

            @Override
            public void onSuccess(Response<BaseCallModel<UserInfoModel>> response) {

            }
        });
    }

    /**
     * Same full-screen, dimming popup setup as noNetwork, with the callback's error text placed in
     * pop_message after the popup is shown.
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
                // Dismissing first restores the window alpha through the listener. Removing the
                // token then makes the next cheeckUserInfo return early, and the broadcast
                // notifies any receiver registered for BROADCAST_LOGOUT.
                popuRelogin.dismiss();
                SPUtils.getInstance(getActivity()).remove("TOKEN_NUM");
                //退出登录
                Intent intentReceiver = new Intent();
                intentReceiver.setAction("BROADCAST_LOGOUT");
                getActivity().sendBroadcast(intentReceiver);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by reference against the fields set in initView; a click on any other
        // view does nothing.
        if (v == mUpdatePassWordRl) {
            // Both navigation rows pass the same 0 and false arguments to
            // ActivityUtils.gotoActivity.
            ActivityUtils.gotoActivity(getActivity(), UpdatePasswordActivity.class, 0, false);
        } else if (v == mFeedbackRl) {
            ActivityUtils.gotoActivity(getActivity(), FeedbackActivity.class, 0, false);
        } else if (v == mLogoutRl) {
            // Logout asks for confirmation first; popu_back only dismisses, leaving the token in
            // place.
            View popuLogoutView = View.inflate(getActivity(), R.layout.popu_logout, null);
            PopupWindow popuLogout = new PopupWindow(popuLogoutView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuLogout.setFocusable(true);
            popuLogout.setBackgroundDrawable(new BitmapDrawable());
            popuLogout.setOutsideTouchable(false);
            // Calls this class's own backgroundAlpha, while noNetwork and reLogin call
            // CommonUtil.backgroundAlpha.
            backgroundAlpha(getActivity(), 0.5f);
            popuLogout.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(getActivity(), 1f);
                }
            });
            popuLogout.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
            popuLogoutView.findViewById(R.id.popu_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same token removal and broadcast as reLogin's confirm, but here the token is
                    // removed before the dismiss.
                    SPUtils.getInstance(getActivity()).remove("TOKEN_NUM");
                    popuLogout.dismiss();
                    Intent intentReceiver = new Intent();
                    intentReceiver.setAction("BROADCAST_LOGOUT");
                    getActivity().sendBroadcast(intentReceiver);
                }
            });
            popuLogoutView.findViewById(R.id.popu_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popuLogout.dismiss();
                }
            });
        }
    }

    /**
     * Sets the activity window's alpha, for example 0.5 to dim and 1 to restore, adds
     * FLAG_DIM_BEHIND on each call, and applies the changed params through setAttributes.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


}
