/*
 * Empty final subclass; all its behaviour comes from BaseActivity.
 */
package wx.game.sdk.plugin.activity;

public final class PayWebActivity extends BaseActivity {
}
