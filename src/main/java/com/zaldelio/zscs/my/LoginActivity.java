/*
 * Runs a phone-number login screen in two steps: the user first requests a verification code, then
 * submits the phone number and code. Each request runs through MessageCheckLoadTask, which calls
 * httpJson in the background and parses the JSON reply in onPostExecute. The click handler sets
 * two pieces of shared state before ExeLoadTask: mIsGetYanZheng, which is "1" for a code request
 * and "2" for a login, and userMap, which holds the form fields. That mode picks both the endpoint
 * and the way the reply is handled. A successful code request starts a 60-second TimeCount that
 * locks the request button. A successful login stores the profile through CommonUtil, connects to
 * the IM service on its own thread and opens HomePageActivity.
 */
package com.zaldelio.zscs.my;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.HomePageActivity;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.LoadViewTask;
import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.SingleChat;
import com.yzxIM.listener.MessageListener;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements MessageListener {
    /**
     * Static, so code outside this instance can reach the code field; each onCreate reassigns it
     * to the newest screen's view.
     */
    public static EditText mYanZhengmaEtt = null;
    private Button checking, mCommitBtn;
    private String mPhoneString = null;
    /**
     * Points to the in-flight request; ExeLoadTask sets it and onPostExecute resets it to null
     * once the reply is handled.
     */
    private MessageCheckLoadTask messageCheckLoadTask = null;
    /**
     * Request parameters, rebuilt just before each request: a code request holds only phone, while
     * a login adds code and push.
     */
    private Map<String, String> userMap = null;
    /**
     * Request mode, "1" for a code request and "2" for a login; httpJson and onPostExecute both
     * read it.
     */
    private String mIsGetYanZheng = null;
    private EditText mPhoneEdit;
    private ImageView imgR;// 左图标按钮
    private CheckBox cb;
    private TextView tvGz;
    /**
     * One 60-second countdown, created in onCreate, restarted after each successful code request
     * and cancelled in onDestroy.
     */
    private TimeCount time;
    private IMManager imManager;
    private DBManager dbManager;
    /**
     * Registered in onCreate for SMS_RECEIVED and unregistered in onDestroy.
     */
    SMSBroadcastReceiver receive;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The UCS client is initialised here, before any UCSManager.connect call made after a
        // login.
        UCSManager.init(this);
        checking = (Button) findViewById(R.id.tv_login_huoqu_yanzheng);
        mCommitBtn = (Button) findViewById(R.id.bt_login);
        mYanZhengmaEtt = (EditText) findViewById(R.id.ed_login_yanzheng);
        mPhoneEdit = (EditText) findViewById(R.id.ed_login_phone);
        imgR = (ImageView) findViewById(R.id.im_login_left);
        cb = (CheckBox) findViewById(R.id.cb_login_guize);
        tvGz = (TextView) findViewById(R.id.tv_login_guize);
        // Result code 5 is set as soon as the screen is created, so a caller waiting for a result
        // gets 5 however this screen is closed.
        setResult(5);
        imManager = IMManager.getInstance(this);
        // This activity becomes the IM send listener until onDestroy sets it back to null; its
        // three callbacks are empty.
        imManager.setSendMsgListener(this);
        dbManager = new DBManager(this);
        checking.setOnClickListener(mOnClickListener);
        mCommitBtn.setOnClickListener(mOnClickListener);
        imgR.setOnClickListener(mOnClickListener);
        tvGz.setOnClickListener(mOnClickListener);

        // 60,000 ms in total with a tick every 1,000 ms; onTick divides the remaining milliseconds
        // by 1000 as integers, so 59,400 ms left shows as 59.
        time = new TimeCount(60 * 1000, 1000);
        receive = new SMSBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Integer.MAX_VALUE asks for the highest priority among receivers of this broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(receive, filter);

    }

    /**
     * 执行请求任务（获取验证码或登录）
     */
    private void ExeLoadTask() {
        // Each request gets a new task object, with true passed as isShowDialog.
        messageCheckLoadTask = new MessageCheckLoadTask(LoginActivity.this, true);
        messageCheckLoadTask.execute();
    }

    // ----------------------------------------------子线程开始-------------------------------------------
    private class MessageCheckLoadTask extends LoadViewTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public MessageCheckLoadTask(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The raw reply string from httpJson, which may be null, becomes the result handed to
            // onPostExecute.
            return httpJson();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Cleared first, so the activity no longer references a finished task even if parsing
            // below throws.
            messageCheckLoadTask = null;
            String httpResultString = (String) result;
            System.out.println("李华   得到的json" + httpResultString);
            // A null reply is dropped without any message to the user, and the countdown does not
            // start.
            if (httpResultString != null) {
                JSONObject mResultJsonObject;
                try {
                    mResultJsonObject = new JSONObject(httpResultString);
                    // The mode is read when the reply arrives, not when the request was sent, so
                    // it must not change while a request is running.
                    if ("1".equals(mIsGetYanZheng)) {
                        String mCodeString = mResultJsonObject.getString("code");
                        // Only code "0000" starts the countdown; any other code leaves the request
                        // button clickable.
                        if ("0000".equals(mCodeString)) {
                            initBroadCast();
                        }
                    } else if ("2".equals(mIsGetYanZheng)) {
                        // "data" is read before "code" is checked, so a reply without "data"
                        // throws JSONException and lands in the catch, whatever its code.
                        String mDataString = mResultJsonObject.getString("data");
                        if ("0000".equals(mResultJsonObject.getString("code"))) {
                            // data must be a non-empty JSON object string. A missing key in it
                            // throws partway through, keeping the values already stored and
                            // skipping the IM connect and the navigation.
                            if (mDataString != null && !"".equals(mDataString)) {
                                JSONObject mContentJsonObject = new JSONObject(mDataString);
                                CommonUtil.setID(LoginActivity.this, mContentJsonObject.getString("id"));
                                CommonUtil.setnickname(LoginActivity.this, mContentJsonObject.getString("nickname"));
                                CommonUtil.setphone(LoginActivity.this, mContentJsonObject.getString("phone"));
                                CommonUtil.setSex(LoginActivity.this, mContentJsonObject.getString("sex"));
                                CommonUtil.setphoto(LoginActivity.this, mContentJsonObject.getString("photo"));
                                // "IM" holds a nested JSON string, so it is parsed a second time
                                // to reach loginToken.
                                JSONObject object = new JSONObject(mContentJsonObject.getString("IM"));
                                CommonUtil.setLoginToken(LoginActivity.this, object.getString("loginToken"));
                                // Copied to a final local so the anonymous Runnable can use it.
                                final String token = object.getString("loginToken");
                                // The IM connect runs on its own thread; the navigation below
                                // starts without waiting for it.
                                Thread loginThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UCSManager.connect(token, new ILoginListener() {
                                            @Override
                                            public void onLogin(UcsReason reason) {
                                                // Only reason code 300107 leads to the handler
                                                // message and the greeting; every other reason is
                                                // ignored.
                                                if (reason.getReason() == 300107) {
                                                    Message msg = new Message();
                                                    msg.what = 120;
                                                    // Hands the result to the main-thread handler,
                                                    // because this callback is not on the UI thread.
                                                    handler.sendMessage(msg);
                                                    // The greeting is sent only when both the stored
                                                    // phone and the stored DzPhone are non-empty.
                                                    if (!TextUtils.isEmpty(CommonUtil.getphone(LoginActivity.this))
                                                            && !TextUtils.isEmpty(CommonUtil.getDzPhone(LoginActivity.this))) {
                                                        ChatMessage message = new SingleChat();
                                                        // The target id is DzPhone with "0" in front, so
                                                        // "123" becomes "0123".
                                                        message.setTargetId("0" + CommonUtil.getDzPhone(LoginActivity.this));
                                                        message.setSenderId(CommonUtil.getphone(LoginActivity.this));
                                                        message.setMsgType(MSGTYPE.MSG_DATA_TEXT);
                                                        message.setContent("小店棒棒哒");
                                                        message.setFromMyself(true);
                                                        // sendmessage reports with a boolean whether the
                                                        // message was accepted for sending.
                                                        boolean sendFlag = imManager.sendmessage(message);
                                                        if (sendFlag) {
                                                            Message msg2 = new Message();
                                                            msg2.obj = message;
                                                            msg2.what = 1;
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                                loginThread.start();
                                Intent mIntent = new Intent(LoginActivity.this, HomePageActivity.class);// 登录成功直接跳转
                                // CLEAR_TOP removes the activities above an existing
                                // HomePageActivity instance; this activity is not finished here.
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置跳回
                                // The "tag" extra is set to "home" for HomePageActivity to read.
                                mIntent.putExtra("tag", "home");
                                startActivity(mIntent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Chooses the endpoint from the mode, "1" for sendcode and "2" for logincheck. It posts
     * userMap through HttpGetJsonData.mHttpPostData and returns the raw response body.
     */
    private String httpJson() {
        HttpGetJsonData mGetJsonData = null;
        if ("1".equals(mIsGetYanZheng)) {
            mGetJsonData = new HttpGetJsonData(this, userMap, "https://open.api-host.example/api/user/sendcode");
            System.out.println("李华 验证的");
        } else if ("2".equals(mIsGetYanZheng)) {
            mGetJsonData = new HttpGetJsonData(this, userMap, "https://open.api-host.example/api/user/logincheck");
            System.out.println("李华 登录的");
        }
        // There is no endpoint for any mode other than "1" or "2", so the click handler must set
        // the mode before calling ExeLoadTask.
        String httpResultString = mGetJsonData.mHttpPostData();
        System.out.println("httpResultString   返回内容  " + httpResultString);
        return httpResultString;
    }

    // ----------------------------------------------子线程结束-------------------------------------------
    private void initBroadCast() {
        time.start();
    }

    /**
     * 自定义一个倒计时的类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            checking.setText(R.string.chongxinyancheng);
            checking.setBackgroundResource(R.drawable.bg_white);
            checking.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is set to false again on every tick, so the button stays locked for the
            // whole countdown.
            checking.setClickable(false);// 设置不能点击
            checking.setBackgroundResource(R.color.white_dark);
            checking.setBackgroundResource(R.drawable.bg_white);
            checking.setTextColor(getResources().getColor(R.color.dark_half_green));
            // Shows the whole seconds left followed by the localised "seconds until resend"
            // suffix.
            checking.setText(millisUntilFinished / 1000 + getResources().getString(R.string.miaohouchongfa));// 设置倒计时时间
        }
    }

    @Override
    protected void onDestroy() {
        // The database is closed, the SMS receiver removed, the IM listener released and the
        // countdown cancelled before the base class tears the activity down.
        dbManager.closeDB();
        if (receive != null)
            unregisterReceiver(receive);
        imManager.setSendMsgListener(null);
        time.cancel();
        super.onDestroy();
    }

    // --------------------------------------------------事件开始--------------------------------------------------------
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_login_huoqu_yanzheng:
                    // Spaces are removed before the length check, so "123 4567 8901" counts as 11
                    // characters.
                    mPhoneString = mPhoneEdit.getText().toString().replace(" ", "");
                    if (mPhoneString.length() == 0) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.hint_phone1), Toast.LENGTH_SHORT).show();
                    } else if (mPhoneString.length() != 11) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.hint_phone2), Toast.LENGTH_SHORT).show();
                    } else {
                        mIsGetYanZheng = "1";
                        // A fresh map, so fields from an earlier login attempt are not sent with a
                        // code request.
                        userMap = null;
                        userMap = new HashMap<String, String>();
                        userMap.put("phone", mPhoneString);
                        ExeLoadTask();
                    }
                    break;
                case R.id.tv_login_guize:
                    Intent i = new Intent(LoginActivity.this, UserAgreementActivity.class);
                    startActivity(i);
                    break;

                case R.id.bt_login:
                    // The mode is set before validation, so even a rejected tap switches the mode
                    // that a pending reply will be read with.
                    mIsGetYanZheng = "2";
                    mPhoneString = mPhoneEdit.getText().toString().replace(" ", "");
                    if (mPhoneString.length() == 0) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.hint_phone1), Toast.LENGTH_SHORT).show();
                    } else if (mPhoneString.length() != 11) {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.hint_phone2), Toast.LENGTH_SHORT).show();
                    } else {
                        String mCaptchaString = mYanZhengmaEtt.getText().toString().replace(" ", "");// 验证码
                        if (mCaptchaString.length() == 0) {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.hint_yzm1), Toast.LENGTH_SHORT).show();
                        } else if (mCaptchaString.length() != 4) {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.hint_yzm2), Toast.LENGTH_SHORT).show();
                        } else {
                            userMap = null;
                            userMap = new HashMap<String, String>();
                            userMap.put("phone", mPhoneString);
                            userMap.put("code", mCaptchaString);
                            // The push value is "Android" followed by the client id stored by
                            // CommonUtil.
                            userMap.put("push", "Android" + CommonUtil.getClientid(LoginActivity.this));
                            // The agreement checkbox must be ticked; if it is not, only a toast
                            // appears, although userMap has already been rebuilt.
                            if (cb.isChecked())
                                ExeLoadTask();
                            else
                                Toast.makeText(LoginActivity.this, R.string.qingxiantongyi, Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case R.id.im_login_left:
                    // Returns to the home page without logging in.
                    Intent mIntent = new Intent(LoginActivity.this, HomePageActivity.class);// 返回首页
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置跳回
                    startActivity(mIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The MessageListener callbacks are left empty; this screen registers only so that it can
     * send.
     */
    @Override
    public void onDownloadAttachedProgress(String arg0, String arg1, int arg2,
                                           int arg3) {

    }

    @Override
    public void onReceiveMessage(List arg0) {

    }

    @Override
    public void onSendMsgRespone(ChatMessage arg0) {

    }

    /**
     * A Handler created as a field of the activity, on the thread that builds the activity; what
     * 120 only writes a log line.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 120:// IM 登录成功
                    System.out.println("登陆走了这里");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then HomePageActivity is started with
        // CLEAR_TOP, just as the left icon does.
        super.onBackPressed();
        Intent mIntent = new Intent(LoginActivity.this, HomePageActivity.class);// 返回首页
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置跳回
        startActivity(mIntent);
    }
}
// ----------------------------------------------事件结束--------------------------------------
