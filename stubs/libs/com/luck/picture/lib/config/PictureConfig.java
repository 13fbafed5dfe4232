// Stand-in for PictureSelector's PictureConfig (library not served): only the members the app
// calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    // 选择结果回调 onActivityResult 的 requestCode
    public static final int CHOOSE_REQUEST = 188;
}
