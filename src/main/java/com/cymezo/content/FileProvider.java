package com.cymezo.content;

/**
 * 壳层使用的 FileProvider，行为与 wx.game.sdk.plugin.content.FileProvider 相同
 * （静态 getUriForFile 由父类提供）。
 */
public class FileProvider extends wx.game.sdk.plugin.content.FileProvider {
}
