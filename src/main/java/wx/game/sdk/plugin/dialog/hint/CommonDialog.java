/*
 * A confirm/cancel prompt built on BaseDialog. The constructor inflates the layout and looks up
 * the title, message and two button views, so the chained setters can fill in text before the
 * dialog is shown; onCreate only attaches that view. Clicks on either button go to one
 * OnDialogClickListener, which receives the dialog and must dismiss it itself, because nothing
 * here closes it. Touching outside never cancels the dialog, and cannotBack also blocks the back
 * key.
 */
package wx.game.sdk.plugin.dialog.hint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import wx.game.sdk.plugin.R2;
import wx.game.sdk.plugin.dialog.BaseDialog;
import wx.game.sdk.plugin.utils.AppUtil;
import wx.game.sdk.plugin.utils.ResourceUtil;

public class CommonDialog extends BaseDialog {

    /**
     * Holds the same context as the base class field and is used for the view lookups and the
     * activity check.
     */
    private Context mContext;
    private String mAffirm;
    private boolean isCannotBack = false;
    private String mCancel;
    private OnDialogClickListener onDialogClickListener;
    private View mainView;
    private TextView mTvAffirm;
    private TextView mTvCancel;
    private TextView mTvMsg;
    private TextView mTvTitle;
    private String mTitle;

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
        mainView = ResourceUtil.inflateViewByXML(mContext, R2.layout.wx_dialog_common);
        setCanceledOnTouchOutside(false);
        initView(mainView);
    }

    public CommonDialog(Context context, String title, String cancelTxt, String affirmTxt) {
        super(context);
        mContext = context;
        // Null or empty labels become "", which setupChar then skips, so the layout's own text
        // stays.
        mTitle = TextUtils.isEmpty(title) ? "" : title;
        mCancel = TextUtils.isEmpty(cancelTxt) ? "" : cancelTxt;
        mAffirm = TextUtils.isEmpty(affirmTxt) ? "" : affirmTxt;
        // The label fields must be set before initView, because setupChar reads them to fill the
        // views.
        mainView = ResourceUtil.inflateViewByXML(mContext, R2.layout.wx_dialog_common);
        setCanceledOnTouchOutside(false);
        initView(mainView);
    }

    private void initView(View view) {
        mTvMsg = (TextView) ResourceUtil.findViewByName(mContext, view, R2.id.wx_tv_alert_msg);
        mTvTitle = (TextView) ResourceUtil.findViewByName(mContext, view, R2.id.wx_tv_alert_title);
        mTvCancel = (TextView) ResourceUtil.findViewByName(mContext, view, R2.id.wx_tv_cancel);
        mTvAffirm = (TextView) ResourceUtil.findViewByName(mContext, view, R2.id.wx_tv_affirm);
        mTvAffirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        setupChar();
    }

    public CommonDialog cannotBack() {
        isCannotBack = true;
        return this;
    }

    public TextView getmTvMsg() {
        return mTvMsg;
    }

    public CommonDialog hideCancel() {
        // GONE removes the button from the layout. setTvcancelHide instead uses INVISIBLE, which
        // keeps the button's space.
        mTvCancel.setVisibility(View.GONE);
        return this;
    }

    @Override
    public boolean activityIsAvailable() {
        return (mContext != null && !((Activity) mContext).isFinishing());
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed only after cannotBack. Otherwise the base behaviour cancels
        // the dialog.
        if (isCannotBack) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. With no listener set, a click does nothing and the dialog
        // stays open.
        if (v == mTvAffirm) {
            if (onDialogClickListener != null) {
                onDialogClickListener.OnAffirmListener(this);
            }
        } else if (v == mTvCancel) {
            if (onDialogClickListener != null) {
                onDialogClickListener.OnCancelListener(this);
            }
        }
    }

    public interface OnDialogClickListener {
        void OnAffirmListener(Dialog dialog);

        void OnCancelListener(Dialog dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mainView);
        AppUtil.dialogWindow(mContext, this);
    }

    public CommonDialog setContentChar(Spanned content) {
        // A null or empty message is ignored, and the text set before stays.
        if (!TextUtils.isEmpty(content)) {
            mTvMsg.setText(content);
        }
        return this;
    }

    public CommonDialog setContentChar(String content) {
        if (!TextUtils.isEmpty(content)) {
            mTvMsg.setText(content);
        }
        return this;
    }

    public CommonDialog setMsgLine(int lineCount) {
        // Counts of zero or below are ignored.
        if (lineCount > 0) {
            mTvMsg.setLines(lineCount);
        }
        return this;
    }

    public CommonDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    /**
     * With the one-argument constructor all three labels are null, so every view keeps its layout
     * text.
     */
    private CommonDialog setupChar() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        setTvCancel(mCancel);
        setTvAffirm(mAffirm);
        return this;
    }

    public CommonDialog setTitleChar(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public CommonDialog setTvAffirm(String affirm) {
        if (!TextUtils.isEmpty(affirm)) {
            mTvAffirm.setText(affirm);
        }
        return this;
    }

    public CommonDialog setTvCancel(String cancel) {
        if (!TextUtils.isEmpty(cancel)) {
            mTvCancel.setText(cancel);
        }
        return this;
    }


    public CommonDialog setTvcancelHide(){
        if (mTvCancel !=null){
            mTvCancel.setVisibility(View.INVISIBLE);
        }
        return this;
    }

}
