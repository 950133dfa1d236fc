/*
 * Process-wide event bus: post pushes an event into one shared subject, and toObservable filters
 * that subject by class.
 */
package com.ixratia.lib.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线: post 的事件发给此刻订阅了该类型的 {@link #toObservable}
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * A PublishSubject delivers only events posted after subscription, and the serialized wrapper
     * lets post be called from several threads.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType also passes instances of subclasses of type.
        return bus.ofType(type);
    }
}
