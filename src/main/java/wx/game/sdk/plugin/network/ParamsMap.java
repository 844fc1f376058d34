/*
 * Parameter map that keeps insertion order. The Builder fills one map, then create runs the
 * protocol's create step before sign, so sign sees every entry create added. Each create call runs
 * both steps again on the same map and returns that same instance.
 */
package wx.game.sdk.plugin.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsMap extends LinkedHashMap<String,Object> {

    public static Builder builder(NetProtocol protocol) {
        return new Builder(protocol);
    }

    public static class Builder{

        private ParamsMap map;
        private NetProtocol protocol;

        public Builder(NetProtocol protocol) {
            this.map = new ParamsMap();
            this.protocol =protocol;
        }

        public Builder put(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public Builder putAll(Map<String,?> params) {
            map.putAll(params);
            return this;
        }

        public ParamsMap create(){
            protocol.create(map);
            protocol.sign(map);
            return map;
        }

    }
}
