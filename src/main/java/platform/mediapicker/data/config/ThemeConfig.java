/*
 * Stores the picker's look as color ints and drawable resource ids, plus a mode flag. Values are
 * set either through the plain setters or through ThemeConfigBuilder, which wraps one ThemeConfig
 * and writes its fields directly. darkTheme and lightTheme fill all seven look values and mode at
 * once. They return the ThemeConfig rather than the builder, so they end a builder chain.
 * MediaPickerConfig starts from lightTheme and flattens the seven look values into a Parcel.
 */
package platform.mediapicker.data.config;

import android.graphics.Color;

import platform.mediapicker.R;

public class ThemeConfig {

    private int mode;             // 主题模式（darkTheme为0，lightTheme为1）
    private int primaryColor;          // 主题色
    private int statusBarColor;        // 状态栏颜色
    private int textColor;             // 文字颜色
    private int accentColor;           // 强调色
    /**
     * Drawable resource ids; the presets fill them from R.drawable.
     */
    private int backIconRes;           // 返回图标资源
    private int upTriangleRes;         // 向上三角形图标（展开按钮/打开）
    private int downTriangleRes;       // 向下三角形图标（收起按钮/关闭）

    // Getter and Setter methods
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getBackIconRes() {
        return backIconRes;
    }

    public void setBackIconRes(int backIconRes) {
        this.backIconRes = backIconRes;
    }

    public int getUpTriangleRes() {
        return upTriangleRes;
    }

    public void setUpTriangleRes(int upTriangleRes) {
        this.upTriangleRes = upTriangleRes;
    }

    public int getDownTriangleRes() {
        return downTriangleRes;
    }

    public void setDownTriangleRes(int downTriangleRes) {
        this.downTriangleRes = downTriangleRes;
    }

    // 构建器类
    public static class ThemeConfigBuilder {
        private ThemeConfig theme;

        /**
         * A fresh ThemeConfig holds 0 in every int until a preset or setter fills it.
         */
        public ThemeConfigBuilder() {
            theme = new ThemeConfig();
        }

        /**
         * Returns the builder's own instance, not a copy, so setters called afterwards still
         * change it.
         */
        public ThemeConfig build(){
            return  theme;
        }
        /**
         * Replaces any earlier builder values and returns the theme itself. For example,
         * primaryColor(c).darkTheme() ends with primaryColor WHITE.
         */
        public ThemeConfig darkTheme() {
            theme.primaryColor=Color.WHITE;
            // Color.parseColor turns the #AARRGGBB string into a packed ARGB int.
            theme.statusBarColor=Color.parseColor("#33000000");
            theme.textColor=Color.BLACK;
            theme.accentColor=Color.BLACK;
            theme.backIconRes=R.drawable.mp_back_dark;
            theme.upTriangleRes=R.drawable.mp_up_triangle_dark;
            theme.downTriangleRes=R.drawable.mp_down_triangle_dark;
            theme.mode=0;
            return theme;
        }
        /**
         * Same shape as darkTheme, but with the light drawables and mode 1; it also replaces
         * earlier builder values.
         */
        public ThemeConfig lightTheme() {
            theme.primaryColor= Color.parseColor("#2C2C34");
            // The status bar reuses the primary color parsed on the line above, so both fields
            // hold the same ARGB int.
            theme.statusBarColor=theme.primaryColor;
            theme.textColor=Color.WHITE;
            theme.accentColor=Color.WHITE;
            theme.backIconRes=R.drawable.mp_back_light;
            theme.upTriangleRes=R.drawable.mp_up_triangle_light;
            theme.downTriangleRes=R.drawable.mp_down_triangle_light;
            theme.mode=1;
            return theme;
        }
        public  int getMode(){return theme.mode;}
        /**
         * Setters return the builder for chaining, and none of them checks the int it is given.
         */
        public ThemeConfigBuilder mode(int mode) {
            theme.mode=mode;
            return this;
        }
        public  int getPrimaryColor(){return theme.primaryColor;}
        public ThemeConfigBuilder primaryColor(int primaryColor) {
            theme.primaryColor=primaryColor;
            return this;
        }
        public  int getStatusBarColor(){return theme.statusBarColor;}
        public ThemeConfigBuilder statusBarColor(int statusBarColor) {
            theme.statusBarColor=statusBarColor;
            return this;
        }

        public  int getTextColor(){return theme.textColor;}
        public ThemeConfigBuilder textColor(int textColor) {
            theme.textColor=textColor;
            return this;
        }
        public  int getAccentColor(){return theme.accentColor;}

        public ThemeConfigBuilder accentColor(int accentColor) {
            theme.accentColor=accentColor;
            return this;
        }
        public  int getBackIconRes(){return theme.backIconRes;}
        public ThemeConfigBuilder backIconRes(int backIconRes) {
            theme.backIconRes=backIconRes;
            return this;
        }
        public  int getUpTriangleRes(){return theme.upTriangleRes;}

        public ThemeConfigBuilder upTriangleRes(int upTriangleRes) {
            theme.upTriangleRes=upTriangleRes;
            return this;
        }
        public  int getDownTriangleRes(){return theme.downTriangleRes;}

        public ThemeConfigBuilder downTriangleRes(int downTriangleRes) {
            theme.downTriangleRes=downTriangleRes;
            return this;
        }
    }
}
