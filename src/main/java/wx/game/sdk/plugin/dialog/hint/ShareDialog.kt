/*
 * Shows a share panel with WeChat, Moments and QQ buttons, a close icon and an image loaded from
 * SDKConfig.sdkShareImageUrl. onCreate fills shareText by formatting SHARE_BASE_TEXT with the app
 * name and then SDKConfig.sdkShareUrl. It also starts the image download, whose success callback
 * stores the bitmap in createQRImage. WeChat and QQ send shareText as a plain-text ACTION_SEND to
 * the first matching activity. Moments needs that bitmap: saveFile writes it to a JPEG, and only
 * then is an image intent built. Each button click then calls shareState to report to the server.
 */
package wx.game.sdk.plugin.dialog.hint

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import java.io.File
import java.io.FileOutputStream

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.content.FileProvider
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.utils.ApkUtils
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.FileManager
import wx.game.sdk.plugin.utils.ImageDownloader
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself

/**
 * 分享对话框
 * 右上角返回  微信  朋友圈  Q Q
 */
class ShareDialog(context: Context) : BaseDialog(context) {

    /**
     * The three share buttons are looked up by name in onCreate; being lateinit, they may only be
     * touched after onCreate has run.
     */
    private lateinit var viewWechat: View
    private lateinit var viewMoments: View
    private lateinit var viewQQ: View

    private lateinit var ivRight: ImageView
    private lateinit var ivQRCode: ImageView

    /**
     * 分享文字
     */
    private var shareText = ""

    /**
     * Stays null until the download succeeds, and stays null if it fails; while it is null, a
     * Moments tap only shows saveFile's toast.
     */
    private var createQRImage: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_share)

        viewWechat = contentView.findViewByNameFromOneself("wx_tv_wechat")
        viewMoments = contentView.findViewByNameFromOneself("wx_tv_moments")
        viewQQ = contentView.findViewByNameFromOneself("wx_tv_qq")
        // The casts throw ClassCastException if the named views in the layout are not ImageViews.
        ivRight = contentView.findViewByNameFromOneself("wx_iv_right") as ImageView
        ivQRCode = contentView.findViewByNameFromOneself("wx_iv_qr_code") as ImageView

        setContentView(contentView)

        AppUtil.dialogWindow(getmContext(), this, 328, 230)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        /**
         * 分享文字
         */
        shareText = String.format(SHARE_BASE_TEXT, AppUtil.getAppName(context), SDKConfig.sdkShareUrl)

        //---------------------- 监听 ----------------------
        //微信
        viewWechat.setOnClickListener {
            // Reporting follows the share attempt even when that attempt only showed a "not
            // installed" toast.
            shareToWechat()
            shareState()
        }

        //QQ
        viewQQ.setOnClickListener {
            shareToQq()
            shareState()
        }

        //朋友圈
        viewMoments.setOnClickListener {
            shareToMoments()
            shareState()
        }

        //右上角返回
        ivRight.setOnClickListener { dismiss() }

        val imageDownloader = ImageDownloader.get(context)
        val imageURL = SDKConfig.sdkShareImageUrl
        // Only the success callback stores anything. Tapping Moments before the download finishes
        // behaves like a failed download.
        imageDownloader.loadBitmap(imageURL, ivQRCode, object : ImageDownloader.ImageLoadListener {
            override fun success(bitmap: Bitmap?) {
                createQRImage = bitmap
            }

            // Failure leaves createQRImage unchanged, so it stays null.
            override fun failure() {

            }
        })
    }

    /**
     * 分享上报服务器
     */
    private fun shareState() {
        // User info and the game activity are read from the SDKPlugin singleton at click time, not
        // when the dialog opens. The response callback only logs.
        val userInfo = SDKPlugin.getInstance().userInfo
        val activity = SDKPlugin.getInstance().gameActivity
        NetWorkHelper.sharePost(activity, userInfo) {
            LogUtil.i("share", "share post ok")
        }
    }

    /**
     * 朋友圈分享
     */
    private fun shareToMoments() {
        // The install check comes before the file write, so no JPEG is written when WeChat is
        // missing.
        if (!ApkUtils.isAnZhuang(context, "com.tencent.mm")) {
            ToastUtil.toastShort(context, ResourceUtil.getString(R2.string.wx_install_wechat_hint))
            return
        }

        // The intent is built inside the callback, so it is sent only after the JPEG has been
        // written and closed.
        saveFile(createQRImage) {
            val intent = Intent()
            // This is an explicit component in the WeChat package, so the system chooser is
            // skipped.
            val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
            intent.component = comp
            intent.action = Intent.ACTION_SEND
            intent.type = "image/*"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", it)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
            } else {
                // Below API 24, a plain file URI to the same JPEG is still accepted.
                val uri = Uri.fromFile(it)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
            }

            context.startActivity(intent)
        }
    }

    /**
     * 保存二维码
     * @param bitmap 二维码图片
     * @param function 保存完毕回调
     */
    private fun saveFile(bitmap: Bitmap?, function: (f: File) -> Unit) {
        // With a null bitmap the callback is never invoked, so no intent is sent.
        if (bitmap == null) {
            ToastUtil.toastShort(context, "分享图片链接异常无法打开朋友圈")
            return
        }
        try {
            // Every Moments share reuses the same qc.jpg in FileManager.appImageCache.
            // FileOutputStream truncates it, so each share overwrites the previous image.
            val file = File(FileManager.appImageCache, "qc.jpg")
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }

            val outStream = FileOutputStream(file)
            try {
                // Quality 100 is the highest JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                outStream.flush()
            } finally {
                // Closing in finally releases the stream even if compress throws; the exception
                // still reaches the outer catch.
                outStream.close()
            }

            // Runs only after the JPEG is written and closed. Any exception before this skips the
            // share, prints the stack trace and tells the user.
            function.invoke(file)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.toastShort(context, "分享图片保存失败无法打开朋友圈")
        }
    }

    /**
     * 微信好友分享文字
     */
    private fun shareToWechat() {
        val intent = Intent(Intent.ACTION_SEND, null)
        intent.setPackage("com.tencent.mm")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "text/*"
        val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
        if (resolveInfos.isEmpty()) {
            ToastUtil.toastShort(context, ResourceUtil.getString(R2.string.wx_install_wechat_hint))
        } else {
            val shareIntent = Intent(Intent.ACTION_SEND)
            // Only the first match is used. Its class name becomes an explicit component, so no
            // chooser appears.
            val ri = resolveInfos[0]
            shareIntent.component = ComponentName("com.tencent.mm", ri.activityInfo.name)
            shareIntent.type = "text/*"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(shareIntent)
        }
    }

    /**
     * 分享给QQ好友
     */
    private fun shareToQq() {
        // One intent is reused. Its package is set to the standard QQ first and to QQ HD second,
        // and the first package with a match wins. If neither matches, a toast is shown.
        val intent = Intent(Intent.ACTION_SEND, null)
        intent.setPackage("com.tencent.mobileqq")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "text/*"

        val packageManager = context.packageManager
        val resolveInfos = packageManager.queryIntentActivities(intent, 0)
        //查找 QQ
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            openQQ(ComponentName("com.tencent.mobileqq", resolveInfos[0].activityInfo.name))
            return
        }

        //查找 QQ HD
        intent.setPackage("com.tencent.minihd.qq")
        val resolveInfos_qqhd = packageManager.queryIntentActivities(intent, 0)
        if (resolveInfos_qqhd != null && !resolveInfos_qqhd.isEmpty()) {
            openQQ(ComponentName("com.tencent.minihd.qq", resolveInfos_qqhd[0].activityInfo.name))
            return
        }

        //未安装 QQ
        ToastUtil.toastShort(context, ResourceUtil.getString(R2.string.wx_install_qq_hint))
    }

    /**
     * 打开Q Q APP
     * @param name QQ包名
     */
    private fun openQQ(name: ComponentName) {
        // Builds the same text share as the WeChat path, but aimed at whichever QQ component
        // shareToQq found.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.component = name
        shareIntent.type = "text/*"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(shareIntent)
    }

    /**
     * 复制到剪切板
     */
    private fun copy() {
        // Puts shareText on the clipboard through AppUtil, then confirms with a toast.
        AppUtil.copy(shareText, context)
        ToastUtil.toastShort(context, ResourceUtil.getString(R2.string.wx_copied))
    }

    companion object {
        /**
         * Resolved once, when the companion object is first initialized. onCreate fills it with
         * the app name first and the share URL second.
         */
        val SHARE_BASE_TEXT: String = ResourceUtil.getString(R2.string.wx_share_content)
    }

}
