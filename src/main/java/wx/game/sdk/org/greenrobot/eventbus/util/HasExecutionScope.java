package wx.game.sdk.org.greenrobot.eventbus.util;

/**
 * 该类是为了保存执行上下文
 * 主要用于在多个执行上下文中重复使用相同事件，例如同一用户。
 * 因此，可能需要重置一些内部状态，例如，对于已取消事件的{@link AsyncExecutor}。
 * Used for posting events with a scope (e.g. a single user interaction like a touch event). Re-using the same event
 * object in multiple executions scopes may cause problems, e.g. when an event is canceled in one execution scope and
 * still canceled in another. Therefore some internal state may need to be reset, e.g. for events cancelables by {@link AsyncExecutor}.
 */
public interface HasExecutionScope {
    Object getExecutionScope();
    /**
     * The scope lives on the event, so reusing an event in a new scope means setting this again
     * first.
     */
    void setExecutionScope(Object executionScope);
}
