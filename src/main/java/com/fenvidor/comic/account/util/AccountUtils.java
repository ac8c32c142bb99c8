/*
 * Input checks and display helpers for account screens. It formats phone numbers and masks account
 * names, and it checks the lengths of passwords, phone numbers and nicknames, showing a message by
 * toast or hint text only when asked. It also builds a clickable agreement line whose three
 * bracketed titles each open a hybrid page under HostConfigs.h5Url. Every check returns false for
 * bad input.
 */
package com.fenvidor.comic.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.comic.HostConfigs;
import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchHybrid;
import com.fenvidor.comic.util.UIUtils;

/**
 * 与账户相关的工具类
 */
public final class AccountUtils {
    /**
     * Resolved once when the class loads, and applied to link text only when noClickLink is false.
     */
    private static final int agreementLinkColor = UIUtils.getColor(R.color.color_999999);

    /**
     * Upper nickname length, inclusive; used both by the check and as the number shown in its
     * error text.
     */
    private static int getNicknameMaxLength() {
        return 20;
    }

    /**
     * 掩码账号名称
     *
     * @param name 账号名称
     * @return 掩码后的账号
     */
    /**
     * Groups an 11-digit phone number as 3-4-4 for display, e.g. 138 1234 5678; anything else is
     * returned unchanged (null as an empty text).
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Any string of exactly 11 characters is grouped, digits or not.
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * For "abcdefghij" the loop yields "abc****hij", and the length stays the same; null or
     * shorter names are returned as passed.
     */
    public static String maskAccountName(String name) {
        // 长度不少于8位才掩码
        // 掩码第四个到第七个字符（index为3到6）
        if (name != null && name.length() >= 8) {
            int end = 6;
            int start = 3;
            StringBuilder sb = new StringBuilder();
            char ch;
            int total = name.length();
            for (int i = 0; i < total; i++) {
                ch = i >= start && i <= end ? '*' : name.charAt(i);
                sb.append(ch);
            }
            name = sb.toString();
        }
        return name;
    }


    /**
     * 矫验密码合法性
     *
     * @param activity  {@link Activity} 包含此输入框的activity
     * @param pwd       {@link String,密码}
     * @param needToast {@link Boolean,是否需要toast提示}
     * @return {@link Boolean,密码长度是否在8-30位}
     */
    public static boolean isValidPassword(Activity activity, String pwd, boolean needToast) {
        // Null, under 8 and over 30 characters each give their own toast; lengths 8 to 30
        // inclusive pass.
        boolean ret = false;
        if (pwd == null) {
            if (needToast) {
                UIUtils.showToast(activity, R.string.login_toast_account_pwd_null_error);
            }
        } else {
            if (pwd.length() < 8) {
                if (needToast) {
                    UIUtils.showToast(activity, R.string.login_toast_pwd_min_length_error);
                }
            } else if (pwd.length() > 30) {
                if (needToast) {
                    UIUtils.showToast(activity, R.string.login_toast_pwd_max_length_error);
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 矫验手机号是否合法
     *
     * @param activity  {@link Activity} 包含此输入框的activity
     * @param phoneNum  {@link String,电话号码}
     * @param needToast {@link Boolean,是否需要toast提示}
     * @return {@link Boolean,电话号码11位}
     */
    public static boolean isValidPhoneNumber(Activity activity, String phoneNum, boolean needToast) {
        boolean ret;
        // Only the length is checked: any 11-character string passes and null fails.
        if (phoneNum == null || phoneNum.length() != 11) {
            ret = false;
            if (needToast) {
                UIUtils.showToast(activity, R.string.login_toast_invalid_phone_num);
            }
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 设置用户协议 ,noClickLink 为false 时，协议链接文字设为灰色
     *
     * @param textView    显示用户协议的textView
     * @param noClickLink 为true时不改变链接文字颜色
     */
    public static void setUserAgreementText(final TextView textView, final boolean noClickLink) {
        Resources res = textView.getResources();
        String agreementServer = res.getString(R.string.register_user_agreement_1);
        String serviceAgreement = res.getString(R.string.register_user_agreement_2);
        String agreementPrivacy = res.getString(R.string.register_user_agreement_3);
        String agreementTeenager = res.getString(R.string.register_user_agreement_4);
        SpannableStringBuilder style = new SpannableStringBuilder();
        // Builds A《B》《C》《D》 from the four strings. Each span starts one character before its
        // title, so the opening 《 is part of the link, and ends at the 《 of the next title because
        // the end is exclusive. Example: "ab《x》《y》《z》" gives spans [2,5), [5,8) and [8,11).
        String strNeedCenter = agreementServer + "《" + serviceAgreement + "》" + "《" + agreementPrivacy + "》"
                + "《" + agreementTeenager + "》";
        style.append(strNeedCenter);
        style.setSpan(new ClickableSpan() {
            // Overriding without calling super skips ClickableSpan's own colour and underline, so
            // with noClickLink true the paint keeps the TextView's normal text colour.
            @Override
            public void updateDrawState(TextPaint ds) {
                if (!noClickLink) {
                    ds.setColor(agreementLinkColor);
                }
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The first span opens through the captured TextView's context and the other two
                // through the tapped widget's context; LinkMovementMethod passes that same
                // TextView as the widget.
                openServiceAgreement(textView.getContext());
            }
        }, strNeedCenter.indexOf(serviceAgreement) - 1, strNeedCenter.indexOf(agreementPrivacy) - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                if (!noClickLink) {
                    ds.setColor(agreementLinkColor);
                }
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                openPrivacyPolicy(widget.getContext());
            }
        }, strNeedCenter.indexOf(agreementPrivacy) - 1, strNeedCenter.indexOf(agreementTeenager) - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                if (!noClickLink) {
                    ds.setColor(agreementLinkColor);
                }
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                openChildrenTerms(widget.getContext());
            }
        }, strNeedCenter.indexOf(agreementTeenager) - 1, strNeedCenter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 检验用户输入的昵称是否合法，不合法时提示用户
     *
     * @param context      执行toast
     * @param nickName     待检验的昵称
     * @param needToast    非法时是否需要toast提示,对于非法的情况，提示的方式又分两种：toast或者textView的hint，当textView为空时就用toast提示
     * @param textViewHint 非法时的textView的hint
     * @return {@link Boolean, 昵称是否合法}
     */
    public static boolean checkNickname(Context context, String nickName, boolean needToast, TextView textViewHint) {
        // Null or empty nicknames return false and show no message at all.
        boolean ret = false;
        if (!TextUtils.isEmpty(nickName)) {
            // Accepted lengths are 3 to 20 inclusive. For example "ab" fails here, and a
            // 21-character name fails the next branch.
            if (nickName.length() < 3) {
                if (needToast) {
                    if (textViewHint == null) {
                        // The minimum of 3 is passed as the format argument so the message shows
                        // the number.
                        UIUtils.showToast(context, UIUtils.formatString(R.string.nickname_min_length_error, 3));
                    } else {
                        textViewHint.setText(UIUtils.formatString(R.string.nickname_min_length_error, 3));
                    }
                }
            } else if (nickName.length() > getNicknameMaxLength()) {
                if (needToast) {
                    if (textViewHint == null) {
                        UIUtils.showToast(context, UIUtils.formatString(R.string.nickname_max_length_error, getNicknameMaxLength()));
                    } else {
                        textViewHint.setText(UIUtils.formatString(R.string.nickname_max_length_error, getNicknameMaxLength()));
                    }
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }

    // 打开用户服务条款
    public static void openServiceAgreement(Context context) {
        // Each page URL is the h5 base plus a fixed path. This one is public, while the privacy
        // and teen pages are opened only from the agreement spans.
        LaunchHybrid.of(HostConfigs.h5Url + "page/agreement/service_agreement.html").launch(context);
    }

    // 打开青少年守护
    private static void openChildrenTerms(Context context) {
        LaunchHybrid.of(HostConfigs.h5Url + "page/agreement/children_using_terms.html").launch(context);
    }

    // 打开隐私政策
    private static void openPrivacyPolicy(Context context) {
        LaunchHybrid.of(HostConfigs.h5Url + "page/agreement/privacy_policy.html").launch(context);
    }
}
