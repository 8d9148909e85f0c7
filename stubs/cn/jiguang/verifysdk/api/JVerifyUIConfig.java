// Stand-in for JVerification's sign-in page look (a carrier sign-in service that is not served):
// the builder takes the settings the app makes; no page is ever shown.
package cn.jiguang.verifysdk.api;

public class JVerifyUIConfig {
    public static class Builder {
        public Builder setAuthBGImgPath(String path) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavTextColor(int color) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setNavReturnImgPath(String path) { return this; }
        public Builder setLogBtnImgPath(String path) { return this; }
        public Builder setLogoWidth(int dp) { return this; }
        public Builder setLogoHeight(int dp) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setAppPrivacyColor(int base, int link) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setLogoOffsetY(int y) { return this; }
        public Builder setPrivacyText(String a, String b, String c, String d) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setLogBtnHeight(int dp) { return this; }
        public Builder setSloganOffsetY(int y) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setNumberSize(int sp) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setNavTransparent(boolean transparent) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }
        /**
         * Every setter above ignores its argument, so the built config holds none of the settings,
         * unlike JVerification's builder, which carries them into the sign-in page.
         */
        public JVerifyUIConfig build() { return new JVerifyUIConfig(); }
    }
}
