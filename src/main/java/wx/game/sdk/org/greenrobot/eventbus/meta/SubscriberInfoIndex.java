package wx.game.sdk.org.greenrobot.eventbus.meta;

import org.greenrobot.eventbus.meta.SubscriberInfo;

/**
 * 该接口是为了适应 EventBus Annotation Processor 的使用而设计的
 * Interface to be implemented by generated, subscriber-specific indexes containing
 * subscriber information.
 */
public interface SubscriberInfoIndex {
    /**
     * The subscriber class object itself is the lookup key, one call per class.
     */
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
