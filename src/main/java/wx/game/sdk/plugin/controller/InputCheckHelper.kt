/*
 * Validates the text typed into account forms (login, register, phone code, password change,
 * unbind, recovery and real name) before it is used. Each checker returns false at the first rule
 * that fails and shows one long toast for that rule, so the user sees one message per attempt. The
 * composite checks test emptiness first, then the stricter new-password rules, then comparisons
 * between fields, so an empty field is reported before a mismatch. Messages are looked up either
 * by resource name or by R2.string id.
 */
package wx.game.sdk.plugin.controller

import android.content.Context
import android.text.TextUtils

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.PwdWordUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil

/**
 * @desc    : 输入框输入的限制
 */
object InputCheckHelper {




    /**
     * 登录账户密码检测
     *  @param pwd 密码
     *  @param username  账号
     */
    @JvmStatic
    fun checkAccountLogin(context: Context,username : String,pwd : String) : Boolean {
        // Login only requires both fields to be non-empty. No length or strength rule applies
        // here.
        if (!checkUsername(context,username)) {
            return false
        }
        if (!checkPwd(context,pwd)) {
            return false
        }
        return true
    }

    /**
     * 注册账户密码检测
     * @param pwd 密码
     * @param username  账号
     */
    @JvmStatic
    fun checkAccountRegister(context: Context,username : String,pwd : String) : Boolean {
        if (!checkRegisterUsername(context,username)) {
            return false
        }

        // This repeats the empty-username test and adds the empty-password test, so an empty
        // password gets the empty message rather than the length hint.
        if (!checkAccountLogin(context, username, pwd)) {
            return false
        }
        if (!checkNewPwd(context,pwd)) {
            return false
        }
        // Equality is tested last, so a password that equals the username but is too short gets
        // the length hint first.
        if (username == pwd) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_username_pwd_not_be_same"))
            return false
        }
        return true
    }



    @JvmStatic
    fun checkUsername(context: Context,username: String) : Boolean{
        if (TextUtils.isEmpty(username)) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_username_is_no_empty"))
            return false
        }

        return true
    }

    @JvmStatic
    fun checkRegisterUsername(context: Context,username: String) : Boolean{
        // Same non-empty rule and message as checkUsername.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_username_is_no_empty"))
            return false
        }

        return true
    }


    /**
     * 检测密码
     */
    @JvmStatic
    fun checkPwd(context: Context,pwd: String) : Boolean{
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_pwd_is_no_empty"))
            return false
        }
        return true
    }

    @JvmStatic
    fun checkPhone(context: Context,phone: String) : Boolean{
        // Only AppUtil.checkAllNum decides here. This method applies no length rule to the phone
        // number.
        if (!AppUtil.checkAllNum(phone)) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_phone_input_error_hint"))
            return false
        }
        return true
    }

    @JvmStatic
    fun checkCode(context: Context,code: String) : Boolean{
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_code_is_not_empty"))
            return false
        }
        return true
    }

    @JvmStatic
    fun checkPhoneAction(context: Context,phone: String,code: String) : Boolean {
        if (!checkPhone(context,phone)) {
            return false
        }
        if (!checkCode(context,code)) {
            return false
        }
        return true
    }


    /**
     * 解绑手机时密码检测
     */
    @JvmStatic
    fun checkUnbindPhonePwd(context: Context,newPwd: String,againPwd: String,code: String,username : String) : Boolean {
        // Both entries are format-checked, and the code checked, before they are compared, so a
        // too-short confirmation is reported as a length problem rather than a mismatch.
        if (!checkNewPwd(context, newPwd)) {
            return false
        }
        if (!checkNewPwd(context, againPwd)) {
            return false
        }
        if (!checkCode(context,code)) {
            return false
        }
        if (newPwd != againPwd) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_two_pwd"))
            return false
        }
        if (!checkNewPwdCannotUserName(context,username,newPwd)) {
            return false
        }

        return true
    }


    /**
     * 密码修改
     */
    @JvmStatic
    fun checkChangePwd(context: Context,oldPwd: String,newPwd: String,againPwd: String,username : String) : Boolean {
        if (!checkPwd(context, oldPwd)) {
            return false
        }
        if (!checkNewPwd(context, newPwd)) {
            return false
        }
        if (!checkNewPwd(context, againPwd)) {
            return false
        }
        if (newPwd != againPwd) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_two_pwd"))
            return false
        }
        // The old-password comparison comes after the confirmation match, so the "new equals old"
        // message appears only once both new entries agree.
        if (newPwd == oldPwd) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_new_old_pwd"))
            return false
        }

        if (!checkNewPwdCannotUserName(context,username,newPwd)) {
            return false
        }

        return true
    }

    /**
     * 找回密码
     */
    @JvmStatic
    fun checkFindPwd(context: Context,phone: String,code: String,pwd: String,username : String) : Boolean {
        if (!checkPhoneAction(context, phone, code)) {
            return false
        }
        if (!checkPwd(context, pwd)) {
            return false
        }
        // checkNewPwd starts with the same empty test that has just passed, so an empty password
        // still shows only one toast.
        if (!checkNewPwd(context, pwd)) {
            return false
        }

        if (!checkNewPwdCannotUserName(context,username,pwd)) {
            return false
        }
        return true
    }

    @JvmStatic
    fun checkNewPwdCannotUserName(context: Context,username: String,pwd: String) : Boolean {
        // An empty username fails here with the empty-username message, even on the password forms
        // that call this check.
        if (!checkUsername(context,username)) {
            return false
        }

        if (username == pwd) {
            ToastUtil.toastLong(context, ResourceUtil.getString(R2.string.wx_username_pwd_not_be_same))
            return false
        }
        return true
    }

    @JvmStatic
    fun checkNewPwd(context: Context,pwd : String) : Boolean {
        if (!checkPwd(context, pwd)) {
            return false
        }
        // Length must be 8 to 20 inclusive: 7 or 21 characters fail, while 8 and 20 pass.
        if (pwd.length < 8 || pwd.length > 20) {
            ToastUtil.toastLong(context, ResourceUtil.getString(R2.string.wx_pwd_len_hint))
            return false
        }

        // The password is rejected when AppUtil.checkAllNum or AppUtil.checkAllWord returns true.
        // Both cases reuse the length-hint message.
        if (AppUtil.checkAllNum(pwd) || AppUtil.checkAllWord(pwd)) {
            ToastUtil.toastLong(context, ResourceUtil.getString(R2.string.wx_pwd_len_hint))
            return false
        }

        // A true result from PwdWordUtil.checkPwd rejects the password as too easy. This runs only
        // after the length and character-mix rules have passed.
        if (PwdWordUtil.checkPwd(pwd)) {
            ToastUtil.toastLong(context, ResourceUtil.getString(R2.string.wx_hint_pwd_is_easy))
            return false
        }
        return true
    }

    @JvmStatic
    fun checkRealName(context: Context, name: String, id: String) : Boolean {
        // The name needs at least 2 characters and the id at least 15. Neither has an upper bound
        // or a character check here, so any 15-character id string passes.
        if (TextUtils.isEmpty(name) || name.length < 2) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_name_input_error_hint"))
            return false
        }

        if (TextUtils.isEmpty(id) || id.length < 15) {
            ToastUtil.toastLong(context, ResourceUtil.getString("wx_id_input_error_hint"))
            return false
        }

        return true
    }

}
