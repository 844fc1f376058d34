package wx.game.sdk.plugin.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 把应用内的文件映射为 content:// URI 的 ContentProvider。可共享的目录由 meta-data
 * android.support.FILE_PROVIDER_PATHS 指向的 &lt;paths&gt; XML 给出（files-path、cache-path、
 * external-path、external-files-path、external-cache-path、root-path，各带 name 与 path）。
 * URI 形如 content://authority/name/相对路径。
 */
public class FileProvider extends ContentProvider {
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private static final File DEVICE_ROOT = new File("/");
    /**
     * Keyed by authority and locked in getPathStrategy, so the provider instance and static
     * getUriForFile calls share one parsed strategy per authority.
     */
    private static final Map<String, PathStrategy> sCache = new HashMap<>();

    private PathStrategy mStrategy;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // The provider refuses to start unless its manifest entry is unexported and grants URI
        // permissions, so other apps reach files only through per-URI grants.
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        mStrategy = getPathStrategy(context, info.authority);
    }

    /**
     * Works without the provider instance by using the same cached strategy, and throws
     * IllegalArgumentException for a file under no configured root.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        File file = mStrategy.getFileForUri(uri);
        if (projection == null) {
            projection = COLUMNS;
        }
        // Only DISPLAY_NAME and SIZE are recognised and i counts the kept columns. For example,
        // the projection {SIZE, "_data", DISPLAY_NAME} yields one row with the columns {SIZE,
        // DISPLAY_NAME}.
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            }
        }
        String[] outCols = new String[i];
        Object[] outValues = new Object[i];
        System.arraycopy(cols, 0, outCols, 0, i);
        System.arraycopy(values, 0, outValues, 0, i);
        MatrixCursor cursor = new MatrixCursor(outCols, 1);
        cursor.addRow(outValues);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = mStrategy.getFileForUri(uri);
        // The extension after the last dot is used, so "a.tar.gz" looks up "gz". A name with no
        // dot, or an extension unknown to MimeTypeMap, falls back to application/octet-stream.
        int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(lastDot + 1));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mStrategy.getFileForUri(uri).delete() ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(mStrategy.getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    private static PathStrategy getPathStrategy(Context context, String authority) {
        synchronized (sCache) {
            PathStrategy strategy = sCache.get(authority);
            if (strategy == null) {
                try {
                    strategy = parsePathStrategy(context, authority);
                } catch (IOException | XmlPullParserException e) {
                    // On a parse error nothing is cached, so the next call parses again.
                    throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
                }
                sCache.put(authority, strategy);
            }
            return strategy;
        }
    }

    private static PathStrategy parsePathStrategy(Context context, String authority)
            throws IOException, XmlPullParserException {
        PathStrategy strategy = new PathStrategy(authority);
        // An authority that no installed provider declares yields null here and is rejected.
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
        if (in == null) {
            throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
        }
        int type;
        while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = in.getAttributeValue(null, "name");
            String path = in.getAttributeValue(null, "path");
            File target = null;
            // Each tag picks a base directory. getExternalFilesDir and getExternalCacheDir can
            // return null, and such entries add no root, just like unknown tags.
            switch (in.getName()) {
                case "root-path":
                    target = DEVICE_ROOT;
                    break;
                case "files-path":
                    target = context.getFilesDir();
                    break;
                case "cache-path":
                    target = context.getCacheDir();
                    break;
                case "external-path":
                    target = Environment.getExternalStorageDirectory();
                    break;
                case "external-files-path":
                    target = context.getExternalFilesDir(null);
                    break;
                case "external-cache-path":
                    target = context.getExternalCacheDir();
                    break;
                default:
                    break;
            }
            if (target != null) {
                // path is resolved under the base directory, so cache-path with path "images/"
                // gives <cache>/images, while an empty path uses the base itself. A repeated name
                // replaces the earlier root.
                strategy.addRoot(name, TextUtils.isEmpty(path) ? target : new File(target, path));
            }
        }
        in.close();
        return strategy;
    }

    /**
     * name 与根目录的对应表：文件按包含它的最长根目录生成 URI，URI 反解时不允许越出根目录。
     */
    static class PathStrategy {
        private final String mAuthority;
        private final Map<String, File> mRoots = new HashMap<>();

        PathStrategy(String authority) {
            mAuthority = authority;
        }

        void addRoot(String name, File root) {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Name must not be empty");
            }
            try {
                // Roots are stored in canonical form so that prefix tests against canonical file
                // paths line up.
                mRoots.put(name, root.getCanonicalFile());
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
            }
        }

        Uri getUriForFile(File file) {
            String path;
            try {
                // Canonicalising resolves ".." and symlinks before matching, so the test uses the
                // file's real location.
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            Map.Entry<String, File> mostSpecific = null;
            for (Map.Entry<String, File> root : mRoots.entrySet()) {
                String rootPath = root.getValue().getPath();
                // The longest containing root wins: with roots at <files> and <files>/imgs, a file
                // inside imgs gets the name of the imgs root.
                if (isUnder(path, rootPath) && (mostSpecific == null
                        || rootPath.length() > mostSpecific.getValue().getPath().length())) {
                    mostSpecific = root;
                }
            }
            if (mostSpecific == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            String rootPath = mostSpecific.getValue().getPath();
            // Strips the root and the separator after it. Root /data/x and file /data/x/a b.png
            // give "a b.png", encoded as name/a%20b.png. min covers a file equal to the root,
            // which leaves an empty path. "/" already ends with a slash, so only its length is
            // cut.
            path = rootPath.endsWith("/") ? path.substring(rootPath.length()) : path.substring(Math.min(path.length(), rootPath.length() + 1));
            return new Uri.Builder().scheme("content").authority(mAuthority)
                    .encodedPath(Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(path, "/")).build();
        }

        File getFileForUri(Uri uri) {
            String path = uri.getEncodedPath();
            // The root name is the segment between the leading slash and the next slash, so a URI
            // without a second slash is rejected.
            int splitIndex = path == null ? -1 : path.indexOf('/', 1);
            if (splitIndex < 0) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            String tag = Uri.decode(path.substring(1, splitIndex));
            File root = mRoots.get(tag);
            if (root == null) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            File file;
            try {
                // Canonicalising collapses "../" segments before the containment check.
                file = new File(root, Uri.decode(path.substring(splitIndex + 1))).getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + uri);
            }
            // A path that leaves its root after canonicalising, such as name/../../x, throws
            // SecurityException.
            if (!isUnder(file.getPath(), root.getPath())) {
                throw new SecurityException("Resolved path jumps beyond configured root");
            }
            return file;
        }

        private static boolean isUnder(String path, String rootPath) {
            // The slash appended before the prefix test stops root /data/a from matching /data/ab.
            return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
        }
    }
}
