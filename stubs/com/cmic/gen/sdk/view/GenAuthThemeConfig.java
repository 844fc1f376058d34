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
        private final GenAuthThemeConfig config = new GenAuthThemeConfig();

        public Builder setThemeId(int themeId) {
            config.themeId = themeId;
            return this;
        }

        public Builder setAuthContentView(View view) {
            config.contentView = view;
            return this;
        }

        /** The title layout shown above the page; the view named returnIdName in it leaves the page. */
        public Builder setClauseLayoutResID(int layoutResId, String returnIdName) {
            config.clauseLayoutResId = layoutResId;
            config.clauseReturnIdName = returnIdName;
            return this;
        }

        /**
         * This stub's auth page applies only the colour; lightMode is stored but never read, while
         * the real SDK uses it to switch the status-bar icons to dark.
         */
        public Builder setStatusBar(int color, boolean lightMode) {
            config.statusBarColor = color;
            config.statusBarLightMode = lightMode;
            return this;
        }

        /**
         * This stub's page never reads the nav settings (text size, text colour, colour) and draws
         * no title bar of its own, while the real SDK styles its title bar with them.
         */
        public Builder setNavTextSize(int size) {
            config.navTextSize = size;
            return this;
        }

        public Builder setNavTextColor(int color) {
            config.navTextColor = color;
            return this;
        }

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setNumberSize(int size, boolean bold) {
            config.numberSize = size;
            config.numberBold = bold;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumberOffsetX(int offsetX) {
            config.numberOffsetX = offsetX;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            config.numFieldOffsetY = offsetY;
            return this;
        }

        /**
         * The bottom offsets of the number and of the login button (setLogBtnOffsetY_B) are only
         * stored; this stub places both from the top, while the real SDK measures them from the
         * page's bottom.
         */
        public Builder setNumFieldOffsetY_B(int offsetY) {
            config.numFieldOffsetYBottom = offsetY;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(String drawableName) {
            config.logBtnImgPath = drawableName;
            return this;
        }

        public Builder setLogBtnText(String text, int color, int size, boolean bold) {
            config.logBtnText = text;
            config.logBtnTextColor = color;
            config.logBtnTextSize = size;
            config.logBtnTextBold = bold;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            config.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnOffsetY_B(int offsetY) {
            config.logBtnOffsetYBottom = offsetY;
            return this;
        }

        public Builder setLogBtnMargin(int left, int right) {
            config.logBtnMarginLeft = left;
            config.logBtnMarginRight = right;
            return this;
        }

        /** Width and height of the login button. */
        public Builder setLogBtn(int width, int height) {
            config.logBtnWidth = width;
            config.logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnClickListener(GenLoginClickListener listener) {
            config.logBtnClickListener = listener;
            return this;
        }

        public Builder setCheckTipText(String text) {
            config.checkTipText = text;
            return this;
        }

        public Builder setGenBackPressedListener(GenBackPressedListener listener) {
            config.backPressedListener = listener;
            return this;
        }

        public Builder setGenCheckBoxListener(GenCheckBoxListener listener) {
            config.checkBoxListener = listener;
            return this;
        }

        public Builder setGenCheckedChangeListener(GenCheckedChangeListener listener) {
            config.checkedChangeListener = listener;
            return this;
        }

        public Builder setCheckedImgPath(String drawableName) {
            config.checkedImgPath = drawableName;
            return this;
        }

        public Builder setUncheckedImgPath(String drawableName) {
            config.uncheckedImgPath = drawableName;
            return this;
        }

        public Builder setCheckBoxImgPath(String checkedName, String uncheckedName, int width, int height) {
            config.checkedImgPath = checkedName;
            config.uncheckedImgPath = uncheckedName;
            config.checkBoxWidth = width;
            config.checkBoxHeight = height;
            return this;
        }

        /** Whether the agreement box starts ticked. */
        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        /**
         * The agreement text: "$$运营商条款$$" in it stands for the operator's terms; each clause name in
         * it links to the url after it (null pairs are left out).
         */
        public Builder setPrivacyAlignment(String text, String name1, String url1, String name2, String url2,
                                           String name3, String url3, String name4, String url4) {
            config.privacyText = text;
            config.clauseName1 = name1;
            config.clauseUrl1 = url1;
            config.clauseName2 = name2;
            config.clauseUrl2 = url2;
            config.clauseName3 = name3;
            config.clauseUrl3 = url3;
            config.clauseName4 = name4;
            config.clauseUrl4 = url4;
            return this;
        }

        public Builder setPrivacyText(int size, int textColor, int clauseColor, boolean gravityCenter, boolean bold) {
            config.privacyTextSize = size;
            config.privacyTextColor = textColor;
            config.clauseColor = clauseColor;
            config.privacyGravityCenter = gravityCenter;
            config.privacyTextBold = bold;
            return this;
        }

        public Builder setClauseColor(int textColor, int clauseColor) {
            config.privacyTextColor = textColor;
            config.clauseColor = clauseColor;
            return this;
        }

        public Builder setPrivacyMargin(int left, int right) {
            config.privacyMarginLeft = left;
            config.privacyMarginRight = right;
            return this;
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            config.privacyOffsetY = offsetY;
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offsetY) {
            config.privacyOffsetYBottom = offsetY;
            return this;
        }

        /**
         * This stub's page reads neither the check-box location nor the language type set below;
         * the real SDK moves the box and changes the page's language with them.
         */
        public Builder setCheckBoxLocation(int location) {
            config.checkBoxLocation = location;
            return this;
        }

        public Builder setAppLanguageType(int type) {
            config.appLanguageType = type;
            return this;
        }

        public Builder setFitsSystemWindows(boolean fits) {
            config.fitsSystemWindows = fits;
            return this;
        }

        /** Whether clause names are shown in 《》. */
        public Builder setPrivacyBookSymbol(boolean bookSymbol) {
            config.privacyBookSymbol = bookSymbol;
            return this;
        }

        /** A snapshot: later setter calls do not change configs already built. */
        public GenAuthThemeConfig build() {
            try {
                return (GenAuthThemeConfig) config.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
