/*
 * Builds the personal-center tab: the fragment inflates its layout once, caches the root view,
 * fills a User from values stored through CommonUtil and publishes it as BaseApp.user. Each time
 * the view is created, it starts a LoginCheckLoadTask that downloads the stored photo URL off the
 * main thread and then shows the photo, nickname and phone. The same task runs again when the
 * profile screen returns result 200 for request 100. If no phone is stored, the login screen is
 * opened for a result. Menu rows share one click listener that starts the matching activity, and
 * the exit button drops push tags and login data before switching HomePageActivity to the home
 * tab.
 */
package com.zaldelio.zscs.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.zaldelio.zscs.HomePageActivity;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.activity.AboutUsActivity;
import com.zaldelio.zscs.activity.FanKuiActivity;
import com.zaldelio.zscs.activity.GeRenXinXiActivity;
import com.zaldelio.zscs.activity.OrderActivity;
import com.zaldelio.zscs.activity.ShouHuoAddressActivity;
import com.zaldelio.zscs.activity.SqKdActivity;
import com.zaldelio.zscs.common.BaseApp;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.common.Utils;
import com.zaldelio.zscs.my.jiazhengbaojie.BaoJieActivity;
import com.zaldelio.zscs.shansongkuaidi.SskdActivity;
import com.zaldelio.zscs.views.CustomDialog;
import com.zaldelio.zscs.youhuiquan.YouhuiquanActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * @Description 个人中心
 */
public class MeFragment extends Fragment {

    /**
     * Root view cached across onCreateView calls; it is null only before the first inflation, so
     * the view lookups and user setup run once per fragment instance.
     */
    private View v;
    private TextView tvNickName, tvPhone;
    private ImageView imPhoto, imHead;
    private RelativeLayout rlAddress, rlCoupon, rlOrder, rlFankui, rlBoda,
            rlJiancha, rlShenqing, rlJiaru, rlGuanyu, rlTjHy, rl_me_kuaidi,
            rlBaoJie;
    /**
     * Built from the values CommonUtil has stored and also assigned to BaseApp.user, so other
     * screens read the same object.
     */
    private User user;
    private Button btClean;
    private int defaultIndex = 2;
    /**
     * Shared by every menu row and dispatched on the clicked view's id; ids without a case, such
     * as rl_me_jiaru and rl_me_tujian_haoyou, fall to default and do nothing.
     */
    private View.OnClickListener clickLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_me_order:
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    startActivity(intent);
                    // Called right after startActivity so the slide animation applies to this
                    // transition; the baojie, kuaidi, guanyu and boda cases skip it and use the
                    // default transition.
                    getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                    break;
                case R.id.rl_me_coupon:
                    Intent intents = new Intent(getActivity(), YouhuiquanActivity.class);
                    startActivity(intents);
                    getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                    break;
                case R.id.rl_me_address:
                    Intent intenta = new Intent(getActivity(), ShouHuoAddressActivity.class);
                    startActivity(intenta);
                    getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                    break;
                case R.id.rl_me_boda:
                    Intent callIntent = new Intent();
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // needs the CALL_PHONE permission; without it, startActivity throws a
                    // SecurityException.
                    callIntent.setAction(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:10086"));
                    startActivity(callIntent);
                    break;
                case R.id.rl_me_fankui:
                    Intent intentf = new Intent(getActivity(), FanKuiActivity.class);
                    startActivity(intentf);
                    getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                    break;
                case R.id.rl_me_baojie:
                    Intent intentb = new Intent(getActivity(), BaoJieActivity.class);
                    startActivity(intentb);
                    break;
                case R.id.rl_me_jiancha:
                    // Only shows a toast; no version check is made here.
                    Toast.makeText(getActivity(), R.string.yijingzuixin, Toast.LENGTH_SHORT).show();
                    break;
                case R.id.rl_me_kuaidi:
                    Intent intentk = new Intent(getActivity(), SskdActivity.class);
                    startActivity(intentk);
                    break;
                case R.id.rl_me_shenqing:
                    Intent intentsq = new Intent(getActivity(), SqKdActivity.class);
                    startActivity(intentsq);
                    getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                    break;
                case R.id.rl_me_guanyu:
                    Intent intentaa = new Intent(getActivity(), AboutUsActivity.class);
                    startActivity(intentaa);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Photo URL read by LoginCheckLoadTask.doInBackground; it must be set before each execute
     * because the task reads this field, not a parameter.
     */
    private String MUrl = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the cached view is reused, so the findViewById results and the User
        // assigned here stay those of the first inflation.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_me, null);

            btClean = (Button) v.findViewById(R.id.bt_me_clean);
            tvNickName = (TextView) v.findViewById(R.id.tv_me_nick);
            tvPhone = (TextView) v.findViewById(R.id.tv_me_phone);
            imPhoto = (ImageView) v.findViewById(R.id.im_me_photo);
            imHead = (ImageView) v.findViewById(R.id.im_me_head);
            rlAddress = (RelativeLayout) v.findViewById(R.id.rl_me_address);
            rlCoupon = (RelativeLayout) v.findViewById(R.id.rl_me_coupon);
            rlOrder = (RelativeLayout) v.findViewById(R.id.rl_me_order);
            rlFankui = (RelativeLayout) v.findViewById(R.id.rl_me_fankui);
            rlBoda = (RelativeLayout) v.findViewById(R.id.rl_me_boda);
            rlJiancha = (RelativeLayout) v.findViewById(R.id.rl_me_jiancha);
            rlShenqing = (RelativeLayout) v.findViewById(R.id.rl_me_shenqing);
            rlJiaru = (RelativeLayout) v.findViewById(R.id.rl_me_jiaru);
            rlGuanyu = (RelativeLayout) v.findViewById(R.id.rl_me_guanyu);
            rlTjHy = (RelativeLayout) v.findViewById(R.id.rl_me_tujian_haoyou);
            rl_me_kuaidi = (RelativeLayout) v.findViewById(R.id.rl_me_kuaidi);
            rlBaoJie = (RelativeLayout) v.findViewById(R.id.rl_me_baojie);
            user = new User();
            user.setId(CommonUtil.getID(getActivity()));
            user.setPhone(CommonUtil.getphone(getActivity()));
            user.setPhoto(CommonUtil.getphoto(getActivity()));
            user.setSex(CommonUtil.getSex(getActivity()));
            BaseApp.user = user;

            // Resets four pairs of stored values to empty strings; onResume does the same, so
            // every return to this tab clears them again.
            CommonUtil.setjisong(getActivity(), "", "");
            CommonUtil.setjisong1(getActivity(), "", "");
            CommonUtil.setjiJingWei(getActivity(), "", "");
            CommonUtil.setshouJingWei(getActivity(), "", "");
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) v.getParent();
        // A cached view may still belong to the previous container, and adding a view that has a
        // parent throws, so it is detached first.
        if (parent != null) {
            parent.removeView(v);
        }

        // Reread on every view creation so that a photo changed elsewhere is picked up before the
        // download starts.
        MUrl = CommonUtil.getphoto(getActivity());
        // Passes false for isShowDialog on ordinary display; the profile-result path passes true.
        LoginCheckLoadTask mLoginCheckLoadTask = new LoginCheckLoadTask(getActivity(), false);
        mLoginCheckLoadTask.execute();

        // A null or empty stored phone counts as logged out; the login screen is started with
        // request code 5.
        if (TextUtils.isEmpty(CommonUtil.getphone(getActivity()))) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 5);
            getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        }
        btClean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        getActivity());
                builder.setMessage(R.string.shifoutuichu);
                builder.setTitle(R.string.tishi);

                builder.setPositiveButton(R.string.qd,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Removes the push tags, built from the stored phone, before the
                                // login data is cleared, then moves to the home tab.
                                deleteTags();
                                CommonUtil.clean(getActivity());
                                ((HomePageActivity) getActivity()).setcurrTab("home");
                            }
                        });

                builder.setNegativeButton(R.string.qx,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
            }
        });

        imHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), GeRenXinXiActivity.class);
                // Request code 100 is matched in onActivityResult, which reloads the header only
                // when the result is 200.
                startActivityForResult(intent, 100);
                getActivity().overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
            }
        });

        // These two rows are hidden, and the listener attached to them below has no case for their
        // ids.
        rlJiaru.setVisibility(View.GONE);
        rlTjHy.setVisibility(View.GONE);
        rlOrder.setOnClickListener(clickLis);
        rlAddress.setOnClickListener(clickLis);
        rlFankui.setOnClickListener(clickLis);
        rlBoda.setOnClickListener(clickLis);
        rlJiancha.setOnClickListener(clickLis);
        rlShenqing.setOnClickListener(clickLis);
        rlJiaru.setOnClickListener(clickLis);
        rlGuanyu.setOnClickListener(clickLis);
        rlCoupon.setOnClickListener(clickLis);
        rlTjHy.setOnClickListener(clickLis);
        rl_me_kuaidi.setOnClickListener(clickLis);
        rlBaoJie.setOnClickListener(clickLis);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Profile edited: the photo URL is reread and the header is reloaded with isShowDialog set
        // to true.
        if (requestCode == 100 && resultCode == 200) {
            MUrl = CommonUtil.getphoto(getActivity());
            LoginCheckLoadTask mLoginCheckLoadTask = new LoginCheckLoadTask(getActivity(), true);
            mLoginCheckLoadTask.execute();
        }
        // Only resultCode is tested, so any request returning 5 switches to the home tab; the cast
        // requires the host activity to be a HomePageActivity, otherwise it throws
        // ClassCastException.
        if (resultCode == 5) {
            System.out.println("李明fafhnlhsfhdhhhhhhhhhhhhhhhhh");
            ((HomePageActivity) getActivity()).setcurrTab("home");
        }
    }

    /**
     * Blocking download that must run off the main thread, since Android rejects network access
     * there; it returns null when the URL is null or malformed, the connection fails within the
     * 6000 ms connect timeout, or the data cannot be decoded.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            // 设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            // 连接设置获得数据流
            conn.setDoInput(true);
            // 不使用缓存
            conn.setUseCaches(false);
            // 得到数据流
            InputStream is = conn.getInputStream();
            // 解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            // 关闭数据流
            is.close();
        } catch (Exception e) {
            // Every failure is swallowed here, so callers only see a null bitmap.
            e.printStackTrace();
        }

        return bitmap;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from any activity started by this
        // fragment, so the four stored pairs never survive a visit to this tab.
        CommonUtil.setjisong(getActivity(), "", "");
        CommonUtil.setjisong1(getActivity(), "", "");
        CommonUtil.setjiJingWei(getActivity(), "", "");
        CommonUtil.setshouJingWei(getActivity(), "", "");
    }

    private void deleteTags() {
        // Tags are built from the stored phone, so this must run before CommonUtil.clean erases
        // it.
        List<String> tags = Utils.getTagsList(CommonUtil.getphone(getActivity()));
        PushManager.delTags(getActivity().getApplicationContext(), tags);
    }

    /**
     * The download runs in doInBackground, and the header views are filled in onPostExecute on the
     * UI thread; it relies on the fragment's view fields having been set by onCreateView.
     */
    private class LoginCheckLoadTask extends LoadViewTask {

        public LoginCheckLoadTask(Context mContext, boolean isShowDialog) {
            super(mContext, isShowDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Reads the MUrl field when the background work starts, not when the task was created.
            return getHttpBitmap(MUrl);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null result from a failed download clears the image view.
            imPhoto.setImageBitmap((Bitmap) result);
            // Falls back to the default nickname string when no nickname is stored.
            if (!TextUtils.isEmpty(CommonUtil.getnickname(getActivity()))) {
                tvNickName.setText(CommonUtil.getnickname(getActivity()));
            } else {
                tvNickName.setText(getActivity().getString(R.string.nickname));
            }
            tvPhone.setText(CommonUtil.getphone(getActivity()));
        }
    }
}
