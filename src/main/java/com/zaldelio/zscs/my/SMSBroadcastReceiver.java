package com.zaldelio.zscs.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

/**
 * Copies a verification code from an incoming SMS into the login screen's static code field.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("onReceive()");
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            for (Object pdu : pdus) {
                byte[] data = (byte[]) pdu;
                SmsMessage sms = SmsMessage.createFromPdu(data);
                String sender = sms.getOriginatingAddress();//发送短信的手机号码
                String content = sms.getMessageBody(); //短信内容
                System.out.println("onReceive(), sender = " + sender);
                // Only senders whose number starts with 125 or 106 are used.
                if (sender.startsWith("125") || sender.startsWith("106")) {
                    if (content != null && content.contains("验证码")) {
                        // For example, with "验证码:1234,..." (or a full-width "：") the colon is at
                        // index 3, so start is 4, end is 8, and the code is "1234".
                        int start = Math.max(content.indexOf(":"), content.indexOf("：")) + 1;
                        int end = content.indexOf(",");
                        // 短信格式不符时不提取验证码
                        if (start == 0 || end < start) {
                            continue;
                        }
                        String regNum = content.substring(start, end);
                        System.out.println("index = " + content.indexOf(":") + "1");
                        // Writes straight into LoginActivity's static field.
                        LoginActivity.mYanZhengmaEtt.setText(regNum);
                    }
                }
            }
        }
    }   
}
