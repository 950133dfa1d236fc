package com.ixratia.app.login.event;

/**
 * 登录页的结果, 经 RxBus 发出
 */
public class LoginEvent {

    /** 登录成功 */
    public static final int SUCCESS = 1;

    /** 发出事件的登录页 */
    public final Class<?> from;
    /** {@link #SUCCESS}, 或 3: 用户关闭了登录页 */
    public final int type;

    /**
     * from lets listeners ignore results that come from other login pages.
     */
    public LoginEvent(Class<?> from, int type) {
        this.from = from;
        this.type = type;
    }
}
