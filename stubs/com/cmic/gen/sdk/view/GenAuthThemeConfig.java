// Stand-in for the CMCC one-tap login SDK's GenAuthThemeConfig: what the auth page (GenLoginAuthActivity)
// shows: the app's own content view, the title layout, the masked number, the login button, the agreement
// check box and text, and the listeners it calls. Sizes and offsets are in dp, colours are ARGB ints,
// images are drawable names.
package com.cmic.gen.sdk.view;

import android.view.View;

public class GenAuthThemeConfig implements Cloneable {
    int themeId;
    View contentView;
    int clauseLayoutResId;
    String clauseReturnIdName;
    int statusBarColor;
    boolean statusBarLightMode;
    int navTextSize;
    int navTextColor;
    int navColor;
    int numberSize = 18;
    boolean numberBold;
    int numberColor = 0xFF333333;
    int numberOffsetX;
    int numFieldOffsetY;
    int numFieldOffsetYBottom;
    int logBtnTextColor = 0xFFFFFFFF;
    String logBtnImgPath;
    String logBtnText = "本机号码一键登录";
    int logBtnTextSize = 15;
    boolean logBtnTextBold;
    int logBtnOffsetY;
    int logBtnOffsetYBottom;
    int logBtnMarginLeft;
    int logBtnMarginRight;
    int logBtnWidth = -1;
    int logBtnHeight = 44;
    GenLoginClickListener logBtnClickListener;
    String checkTipText;
    GenBackPressedListener backPressedListener;
    GenCheckBoxListener checkBoxListener;
    GenCheckedChangeListener checkedChangeListener;
    String checkedImgPath;
    String uncheckedImgPath;
    int checkBoxWidth = 14;
    int checkBoxHeight = 14;
    boolean privacyState;
    String privacyText;
    String clauseName1;
    String clauseUrl1;
    String clauseName2;
    String clauseUrl2;
    String clauseName3;
    String clauseUrl3;
    String clauseName4;
    String clauseUrl4;
    int privacyTextSize = 12;
    int privacyTextColor = 0xFF666666;
    int clauseColor = 0xFF0085D0;
    boolean privacyTextBold;
    boolean privacyGravityCenter;
    int privacyMarginLeft;
    int privacyMarginRight;
    int privacyOffsetY;
    int privacyOffsetYBottom;
    int checkBoxLocation;
    int appLanguageType;
    boolean fitsSystemWindows;
    boolean privacyBookSymbol;

    public View getContentView() {
        return contentView;
    }

    public static class Builder {
        private final GenAuthThemeConfig c = new GenAuthThemeConfig();

        public Builder setThemeId(int themeId) {
            c.themeId = themeId;
            return this;
        }

        public Builder setAuthContentView(View view) {
            c.contentView = view;
            return this;
        }

        /** The title layout shown above the page; the view named returnIdName in it leaves the page. */
        public Builder setClauseLayoutResID(int layoutResId, String returnIdName) {
            c.clauseLayoutResId = layoutResId;
            c.clauseReturnIdName = returnIdName;
            return this;
        }

        public Builder setStatusBar(int color, boolean lightMode) {
            c.statusBarColor = color;
            c.statusBarLightMode = lightMode;
            return this;
        }

        public Builder setNavTextSize(int size) {
            c.navTextSize = size;
            return this;
        }

        public Builder setNavTextColor(int color) {
            c.navTextColor = color;
            return this;
        }

        public Builder setNavColor(int color) {
            c.navColor = color;
            return this;
        }

        public Builder setNumberSize(int size, boolean bold) {
            c.numberSize = size;
            c.numberBold = bold;
            return this;
        }

        public Builder setNumberColor(int color) {
            c.numberColor = color;
            return this;
        }

        public Builder setNumberOffsetX(int offsetX) {
            c.numberOffsetX = offsetX;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            c.numFieldOffsetY = offsetY;
            return this;
        }

        public Builder setNumFieldOffsetY_B(int offsetY) {
            c.numFieldOffsetYBottom = offsetY;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            c.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(String drawableName) {
            c.logBtnImgPath = drawableName;
            return this;
        }

        public Builder setLogBtnText(String text, int color, int size, boolean bold) {
            c.logBtnText = text;
            c.logBtnTextColor = color;
            c.logBtnTextSize = size;
            c.logBtnTextBold = bold;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            c.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnOffsetY_B(int offsetY) {
            c.logBtnOffsetYBottom = offsetY;
            return this;
        }

        public Builder setLogBtnMargin(int left, int right) {
            c.logBtnMarginLeft = left;
            c.logBtnMarginRight = right;
            return this;
        }

        /** Width and height of the login button. */
        public Builder setLogBtn(int width, int height) {
            c.logBtnWidth = width;
            c.logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnClickListener(GenLoginClickListener listener) {
            c.logBtnClickListener = listener;
            return this;
        }

        public Builder setCheckTipText(String text) {
            c.checkTipText = text;
            return this;
        }

        public Builder setGenBackPressedListener(GenBackPressedListener listener) {
            c.backPressedListener = listener;
            return this;
        }

        public Builder setGenCheckBoxListener(GenCheckBoxListener listener) {
            c.checkBoxListener = listener;
            return this;
        }

        public Builder setGenCheckedChangeListener(GenCheckedChangeListener listener) {
            c.checkedChangeListener = listener;
            return this;
        }

        public Builder setCheckedImgPath(String drawableName) {
            c.checkedImgPath = drawableName;
            return this;
        }

        public Builder setUncheckedImgPath(String drawableName) {
            c.uncheckedImgPath = drawableName;
            return this;
        }

        public Builder setCheckBoxImgPath(String checkedName, String uncheckedName, int width, int height) {
            c.checkedImgPath = checkedName;
            c.uncheckedImgPath = uncheckedName;
            c.checkBoxWidth = width;
            c.checkBoxHeight = height;
            return this;
        }

        /** Whether the agreement box starts ticked. */
        public Builder setPrivacyState(boolean checked) {
            c.privacyState = checked;
            return this;
        }

        /**
         * The agreement text: "$$运营商条款$$" in it stands for the operator's terms; each clause name in
         * it links to the url after it (null pairs are left out).
         */
        public Builder setPrivacyAlignment(String text, String name1, String url1, String name2, String url2,
                                           String name3, String url3, String name4, String url4) {
            c.privacyText = text;
            c.clauseName1 = name1;
            c.clauseUrl1 = url1;
            c.clauseName2 = name2;
            c.clauseUrl2 = url2;
            c.clauseName3 = name3;
            c.clauseUrl3 = url3;
            c.clauseName4 = name4;
            c.clauseUrl4 = url4;
            return this;
        }

        public Builder setPrivacyText(int size, int textColor, int clauseColor, boolean gravityCenter, boolean bold) {
            c.privacyTextSize = size;
            c.privacyTextColor = textColor;
            c.clauseColor = clauseColor;
            c.privacyGravityCenter = gravityCenter;
            c.privacyTextBold = bold;
            return this;
        }

        public Builder setClauseColor(int textColor, int clauseColor) {
            c.privacyTextColor = textColor;
            c.clauseColor = clauseColor;
            return this;
        }

        public Builder setPrivacyMargin(int left, int right) {
            c.privacyMarginLeft = left;
            c.privacyMarginRight = right;
            return this;
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            c.privacyOffsetY = offsetY;
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offsetY) {
            c.privacyOffsetYBottom = offsetY;
            return this;
        }

        public Builder setCheckBoxLocation(int location) {
            c.checkBoxLocation = location;
            return this;
        }

        public Builder setAppLanguageType(int type) {
            c.appLanguageType = type;
            return this;
        }

        public Builder setFitsSystemWindows(boolean fits) {
            c.fitsSystemWindows = fits;
            return this;
        }

        /** Whether clause names are shown in 《》. */
        public Builder setPrivacyBookSymbol(boolean bookSymbol) {
            c.privacyBookSymbol = bookSymbol;
            return this;
        }

        /** A snapshot: later setter calls do not change configs already built. */
        public GenAuthThemeConfig build() {
            try {
                return (GenAuthThemeConfig) c.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
