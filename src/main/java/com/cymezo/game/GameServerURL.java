/*
 * Holds the game server base URL returned by MainActivity.getGameServerURL.
 */
package com.cymezo.game;

/// <summary>
/// 游戏服务器的相关URL地址
/// </summary>
public final class GameServerURL {
	public static final String GameURL = "http://gameserver.example";
}
