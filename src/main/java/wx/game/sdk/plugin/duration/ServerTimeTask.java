package wx.game.sdk.plugin.duration;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:服务器时间同步
 */
public final class ServerTimeTask  {

    /**
     * Server clock kept in static state. The value from initServerTime grows by timerTaskTime /
     * 1000 = 1000 / 1000 = 1 on each 1000 ms tick.
     */
    public static final ServerTimeTask INSTANCE = new ServerTimeTask();

    private static long serverInitTime;
    private static Timer mTimer;

    private ServerTimeTask() {
    }

    private static final long timerTaskTime = 1000;

    private final void openTimerService() {
        // Daemon timer, so it never keeps the process alive. The first tick comes 1000 ms after
        // start. A timer left from an earlier init is stopped first, so only one clock ticks.
        stopTimerService();
        mTimer = new Timer(true);
        mTimer.schedule(new ServerTimeRefreshTask(), timerTaskTime, timerTaskTime);
    }

    public static final void stopTimerService() {

        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mTimer != null) {
            mTimer.purge();
        }

        // The last value stays readable afterwards; it just stops advancing.
        mTimer = null;
    }

    public final long getServerInitTime() {
        return serverInitTime;
    }

    public final void initServerTime(long serverTime) {
        // Zero or negative times are ignored and no timer starts.
        if (serverTime > 0) {
            serverInitTime = serverTime;
            openTimerService();
        }
    }

    public final void setServerInitTime(long serverTime) {
        serverInitTime = serverTime;
    }

    public static final class ServerTimeRefreshTask extends TimerTask {

        @Override
        public void run() {

            ServerTimeTask.INSTANCE.setServerInitTime(ServerTimeTask.INSTANCE.getServerInitTime() + (ServerTimeTask.timerTaskTime / 1000));
        }
    }
}
