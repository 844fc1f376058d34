/*
 * Callbacks for the user's answer to the personal-information consent dialog.
 */
package wx.game.sdk.plugin;

public interface PersonalDialogListener {

    /**
     * 同意
     */
    void affirm();

    /**
     * 不同意
     */
    void cancel();
}
