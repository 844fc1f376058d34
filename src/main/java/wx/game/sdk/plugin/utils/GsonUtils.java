package wx.game.sdk.plugin.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * json 数组转列表，type 为列表类型，如 new TypeToken&lt;List&lt;T&gt;&gt;(){}.getType()
     */
    public static <T> ArrayList<T> GsonToList(String json, Type type) {
        List<T> list = gson.fromJson(json, type);
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }
}
