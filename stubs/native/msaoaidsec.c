/* Stand-in for the MIIT/MSA OAID SDK's native library libmsaoaidsec.so: the Java stand-in
 * (com.bun.miitmdid) needs no native code, so the library only has to load
 * (System.loadLibrary("msaoaidsec") in wx.game.sdk.plugin.oaid.JniHelper). */
int msaoaidsec_stand_in(void) { return 0; }
