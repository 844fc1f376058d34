/*
 * Resolves Android resources by name at run time, so code can reach layouts, strings, colors and
 * other resources of the context's package without compiled R constants. Each getXxxId method asks
 * getIdentifier for a name, a resource type and the context's package, and returns 0 when nothing
 * matches; the value and view helpers build on those ids. getResources is the shared entry point,
 * and a failure inside it calls BaseDialog.dismissAll and BaseActivity.finishAll before returning
 * null.
 */
package wx.game.sdk.plugin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import wx.game.sdk.plugin.GameSdk;
import wx.game.sdk.plugin.base.BaseActivity;
import wx.game.sdk.plugin.base.BaseDialog;

public class ResourceUtil {

    public static Resources getResources(Context context) {
        Resources resources = null;
        try {
            // A null context yields null, and every id helper below then throws
            // NullPointerException, so callers must pass a live context.
            if (context != null)
                resources = context.getResources();
        } catch (Exception e) {
            e.printStackTrace();
            BaseDialog.dismissAll();
            BaseActivity.finishAll();
        }
        return resources;
    }

    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getLayoutId(Context context, String layoutName) {
        return getResources(context).getIdentifier(layoutName, "layout", getPackageName(context));
    }

    public static int getStringId(Context context, String stringName) {
        return getResources(context).getIdentifier(stringName, "string", getPackageName(context));
    }

    public static String getString(String stringName) {
        try {
            String string = "";
            // The string is read from the application's resources when they are available and from
            // the game activity's otherwise; if no game activity is set, the result is the empty
            // string.
            if (getResources(GameSdk.gameActivity) != null && GameSdk.gameActivity != null) {
                if (getResources(GameSdk.getApplication()) != null) {
                    string = getResources(GameSdk.getApplication()).getString(
                            getStringId(GameSdk.getApplication(), stringName));
                } else {
                    string = getResources(GameSdk.gameActivity).getString(
                            getStringId(GameSdk.gameActivity, stringName));
                }
            }
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public static int getBoolId(Context context, String boolName) {
        return getResources(context).getIdentifier(boolName, "bool", getPackageName(context));
    }

    public static int getDrawableId(Context context, String drawableName) {
        return getResources(context).getIdentifier(drawableName, "drawable",
                getPackageName(context));
    }

    public static int getStyleId(Context context, String styleName) {
        return getResources(context).getIdentifier(styleName, "style", getPackageName(context));
    }

    public static int getId(Context context, String idName) {
        return getResources(context).getIdentifier(idName, "id", getPackageName(context));
    }

    public static int getColorId(Context context, String colorName) {
        return getResources(context).getIdentifier(colorName, "color", getPackageName(context));
    }

    public static int getColor(Context context, String colorName) {

        // Unlike getString, nothing catches a missing name here: id 0 makes getColor throw
        // Resources.NotFoundException.
        return getResources(context).getColor(
                getResources(context).getIdentifier(colorName, "color", getPackageName(context)));
    }

    public static int getArrayId(Context context, String arrayName) {
        return getResources(context).getIdentifier(arrayName, "array", getPackageName(context));
    }

    public static int getAnimId(Context context, String animName) {
        return getResources(context).getIdentifier(animName, "anim", getPackageName(context));
    }

    public static int getDimenId(Context context, String dimenName) {
        return getResources(context).getIdentifier(dimenName, "dimen", getPackageName(context));
    }

    public static int getAttrsId(Context context, String attrsName) {
        return getResources(context).getIdentifier(attrsName, "attr", getPackageName(context));
    }

    public static int getStyleableId(Context context, String attrsName) {
        return getResources(context).getIdentifier(attrsName, "styleable", getPackageName(context));
    }

    public static int getDimen(Context context, String dimenName) {
        // getDimension returns pixels as a float after density scaling, and the cast truncates, so
        // 12.7 becomes 12.
        return (int) (getResources(context).getDimension(getDimenId(context, dimenName)));
    }

    public static View findViewByName(Context context, View partentView,
            String name) {
        return partentView.findViewById(getId(context, name));
    }

    public static View inflateViewByXML(Context context, String name) {
        return View.inflate(context, getLayoutId(context, name), null);
    }

    public static View inflateViewByXML(Context context, String name,
            ViewGroup root) {
        // When root is non-null, View.inflate attaches the new views to it and returns root itself
        // rather than the inflated layout's top view.
        return View.inflate(context, getLayoutId(context, name), root);
    }
}
