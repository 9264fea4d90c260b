/*
 * Process-wide event bus keyed by tag. Each register call creates a fresh PublishSubject, adds it
 * to that tag's list and returns it typed as Observable<T>. post pushes the content to every
 * subject currently listed under the tag. unregister removes the same object that register
 * returned, so callers must keep that object.
 */
package cn.sinata.zbuser.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Events by tag: each register gives its own Observable of the tag's posts (of the class
 * given) until it is unregistered.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * The concurrent map and copy-on-write lists let post iterate while other threads register or
     * unregister.
     */
    private final Map<Object, List<Subject<Object, Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return instance;
    }

    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        Subject<Object, Object> subject = PublishSubject.create();
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        list.add(subject);
        @SuppressWarnings("unchecked")
        Observable<T> observable = (Observable<T>) subject;
        return observable;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            // Removal works because the Observable handed out is the subject itself. A list that
            // becomes empty stays in the map.
            list.remove(observable);
        }
    }

    public void post(Object tag, Object content) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            for (Subject<Object, Object> subject : list) {
                // A PublishSubject delivers only to current subscribers, so anything posted before
                // a subscription is not replayed.
                subject.onNext(content);
            }
        }
    }
}
