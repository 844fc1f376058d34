/*
 * Loads channel_config.properties from the app assets into one shared Properties object and
 * answers string lookups from it.
 */
package wx.game.sdk.plugin.base.third

import android.content.Context
import java.io.IOException
import java.util.Properties

/**
 * 第三方渠道的配置文件
 */
object ChannelConfig{

    const val channelFileName = "channel_config.properties"

    lateinit var properties : Properties

    /**
     * Must run before getString, because the lateinit field throws until it is assigned. On
     * IOException the fresh, empty Properties stays in place.
     */
    fun initConfig(context : Context):ChannelConfig{
        try {
            properties = Properties()
            context.assets.open(channelFileName).use { properties.load(it) }
        } catch (e:IOException){
            e.printStackTrace()
        }
        return this
    }

    fun getString(key : String):String{
        // A missing key or unloaded file returns an empty string.
        return properties.getProperty(key, "")
    }
}
