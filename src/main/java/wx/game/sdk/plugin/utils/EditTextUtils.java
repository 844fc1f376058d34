package wx.game.sdk.plugin.utils;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * 设置输入框能否编辑；不能编辑时只显示内容
     */
    public static void setETEditCondition(EditText editText, boolean canEdit) {
        editText.setFocusable(canEdit);
        editText.setFocusableInTouchMode(canEdit);
        editText.setCursorVisible(canEdit);
        if (!canEdit) {
            editText.clearFocus();
        }
    }
}
