package wx.game.sdk.plugin.utils.download;

import java.io.File;

/**
 * 下载相关的 EventBus 事件。
 */
public class EventBusUtil {

    /**
     * 下载进度：totalLength 为文件总大小，contentLength 为已下载大小（字节），
     * progress 为千分比（0-1000），speed 为速度文字（如 "120KB/S"）。
     */
    public static class DownloadResult {
        private final long totalLength;
        private final long contentLength;
        private final int progress;
        private final String speed;

        public DownloadResult(long totalLength, long contentLength, int progress, String speed) {
            this.totalLength = totalLength;
            this.contentLength = contentLength;
            this.progress = progress;
            this.speed = speed;
        }

        public Long getTotalLength() {
            return totalLength;
        }

        public Long getContentLength() {
            return contentLength;
        }

        public int getProgress() {
            return progress;
        }

        public String getSpeed() {
            return speed;
        }
    }

    public static class DownloadFileSuccess {
        private final File file;

        public DownloadFileSuccess(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }

    public static class DownloadFail {
    }

    public static class NetworkChangeEvent {
        private final boolean connect;

        public NetworkChangeEvent(boolean connect) {
            this.connect = connect;
        }

        public boolean isConnect() {
            return connect;
        }
    }

    public static class ApkInstallFail {
    }
}
