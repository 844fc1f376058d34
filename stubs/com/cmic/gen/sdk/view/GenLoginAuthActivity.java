// Stand-in for the CMCC one-tap login SDK's auth page: shows what the GenAuthThemeConfig describes (title
// layout, the app's content view, the masked number, the login button, the agreement box and text).
// Login with the box ticked hands the token over through GenAuthnHelper; back answers "200020".
package com.cmic.gen.sdk.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.gen.sdk.auth.GenAuthnHelper;

import org.json.JSONObject;

/**
 * Only builds views from the config, and no request reaches the operator: the token handed over on
 * login comes from GenAuthnHelper's test number, while the real page gets it from the operator's
 * network.
 */
public class GenLoginAuthActivity extends Activity {
    private static final String OPERATOR_CLAUSE = "$$运营商条款$$";
    private static final String OPERATOR_CLAUSE_NAME = "中国移动认证服务条款";

    private GenAuthnHelper helper;
    private GenAuthThemeConfig config;
    private CheckBox checkBox;
    private Button loginButton;
    private TextView numberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper = GenAuthnHelper.getInstance(this);
        config = helper.getAuthThemeConfig() != null ? helper.getAuthThemeConfig() : new GenAuthThemeConfig.Builder().build();
        if (config.themeId != 0) {
            setTheme(config.themeId);
        }
        super.onCreate(savedInstanceState);
        if (config.statusBarColor != 0) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(config.fitsSystemWindows);
        if (config.clauseLayoutResId != 0) {
            View title = LayoutInflater.from(this).inflate(config.clauseLayoutResId, root, false);
            root.addView(title);
            View back = config.clauseReturnIdName == null ? null
                    : title.findViewById(getResources().getIdentifier(config.clauseReturnIdName, "id", getPackageName()));
            if (back != null) {
                back.setOnClickListener(v -> onBackPressed());
            }
        }
        FrameLayout body = new FrameLayout(this);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        View content = config.contentView;
        if (content != null) {
            detach(content);
            body.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        numberView = new TextView(this);
        numberView.setText(helper.getSecurityPhone());
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.numberSize);
        numberView.setTextColor(config.numberColor);
        numberView.setTypeface(null, config.numberBold ? Typeface.BOLD : Typeface.NORMAL);
        FrameLayout.LayoutParams numberParams = wrap(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        numberParams.leftMargin = dp(config.numberOffsetX);
        numberParams.topMargin = dp(config.numFieldOffsetY);
        body.addView(numberView, numberParams);

        loginButton = new Button(this);
        loginButton.setText(config.logBtnText);
        loginButton.setTextColor(config.logBtnTextColor);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.logBtnTextSize);
        loginButton.setTypeface(null, config.logBtnTextBold ? Typeface.BOLD : Typeface.NORMAL);
        int buttonImage = drawableId(config.logBtnImgPath);
        if (buttonImage != 0) {
            loginButton.setBackgroundResource(buttonImage);
        }
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                config.logBtnWidth < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dp(config.logBtnWidth),
                dp(config.logBtnHeight), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        buttonParams.topMargin = dp(config.logBtnOffsetY);
        buttonParams.leftMargin = dp(config.logBtnMarginLeft);
        buttonParams.rightMargin = dp(config.logBtnMarginRight);
        body.addView(loginButton, buttonParams);
        loginButton.setOnClickListener(v -> login());

        LinearLayout privacy = new LinearLayout(this);
        privacy.setOrientation(LinearLayout.HORIZONTAL);
        checkBox = new CheckBox(this);
        int checked = drawableId(config.checkedImgPath);
        int unchecked = drawableId(config.uncheckedImgPath);
        if (checked != 0 && unchecked != 0) {
            StateListDrawable box = new StateListDrawable();
            box.addState(new int[]{android.R.attr.state_checked}, getDrawable(checked));
            box.addState(new int[0], getDrawable(unchecked));
            checkBox.setButtonDrawable(box);
        }
        checkBox.setChecked(config.privacyState);
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (config.checkedChangeListener != null) {
                config.checkedChangeListener.onCheckedChanged(isChecked);
            }
        });
        privacy.addView(checkBox, new LinearLayout.LayoutParams(dp(config.checkBoxWidth) * 2, dp(config.checkBoxHeight) * 2));
        TextView privacyText = new TextView(this);
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.privacyTextSize);
        privacyText.setTextColor(config.privacyTextColor);
        privacyText.setTypeface(null, config.privacyTextBold ? Typeface.BOLD : Typeface.NORMAL);
        privacyText.setText(privacyText());
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.addView(privacyText);
        FrameLayout.LayoutParams privacyParams;
        if (config.privacyOffsetYBottom > 0) {
            privacyParams = wrap(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            privacyParams.bottomMargin = dp(config.privacyOffsetYBottom);
        } else {
            privacyParams = wrap(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            privacyParams.topMargin = dp(config.privacyOffsetY);
        }
        privacyParams.leftMargin = dp(config.privacyMarginLeft);
        privacyParams.rightMargin = dp(config.privacyMarginRight);
        body.addView(privacy, privacyParams);

        setContentView(root);
        helper.onAuthPageShown(this);
    }

    public Button getLoginButton() {
        return loginButton;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getNumberView() {
        return numberView;
    }

    private void login() {
        if (!checkBox.isChecked()) {
            if (config.checkBoxListener != null) {
                config.checkBoxListener.onLoginClick(this, new JSONObject());
            }
            return;
        }
        if (config.logBtnClickListener != null) {
            config.logBtnClickListener.onLoginClickStart(this, new JSONObject());
        }
        // onLoginClickComplete follows onLoginClickStart on the next main-loop turn, while the
        // real SDK calls it only after its token request ends.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.logBtnClickListener != null) {
                config.logBtnClickListener.onLoginClickComplete(this, new JSONObject());
            }
            helper.onAuthLogin();
        });
    }

    @Override
    public void onBackPressed() {
        if (config.backPressedListener != null) {
            config.backPressedListener.onBackPressed();
        }
        helper.onAuthCancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The content view belongs to the config and is shown again by the next page.
        if (config.contentView != null) {
            detach(config.contentView);
        }
        super.onDestroy();
    }

    private CharSequence privacyText() {
        String text = config.privacyText != null ? config.privacyText : "登录即同意" + OPERATOR_CLAUSE;
        text = text.replace(OPERATOR_CLAUSE, clause(OPERATOR_CLAUSE_NAME));
        String[][] clauses = {
                {config.clauseName1, config.clauseUrl1}, {config.clauseName2, config.clauseUrl2},
                {config.clauseName3, config.clauseUrl3}, {config.clauseName4, config.clauseUrl4}};
        for (String[] nameAndUrl : clauses) {
            int at = nameAndUrl[0] == null ? -1 : text.indexOf(nameAndUrl[0]);
            if (at >= 0) {
                text = text.substring(0, at) + clause(nameAndUrl[0]) + text.substring(at + nameAndUrl[0].length());
            }
        }
        SpannableString spannable = new SpannableString(text);
        int operator = text.indexOf(clause(OPERATOR_CLAUSE_NAME));
        if (operator >= 0) {
            spannable.setSpan(new ForegroundColorSpan(config.clauseColor), operator,
                    operator + clause(OPERATOR_CLAUSE_NAME).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (String[] nameAndUrl : clauses) {
            if (nameAndUrl[0] == null) {
                continue;
            }
            String name = clause(nameAndUrl[0]);
            int start = text.indexOf(name);
            if (start < 0) {
                continue;
            }
            final String url = nameAndUrl[1];
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrl(url);
                }
            }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(config.clauseColor), start, start + name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private String clause(String name) {
        return config.privacyBookSymbol ? "《" + name + "》" : name;
    }

    private void openUrl(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private int drawableId(String name) {
        return name == null ? 0 : getResources().getIdentifier(name, "drawable", getPackageName());
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static FrameLayout.LayoutParams wrap(int gravity) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
