/*
 * Keeps, per owner object, the Disposables of its requests so they can be disposed of together.
 * The one shared instance guards its map with its own lock. addDisposable files a Disposable under
 * an owner, and removeDisposable disposes of that owner's whole list and drops the owner.
 * cancelAll does the same for every owner, in the order owners were first added.
 */
package com.pelnotro.android.lib_common.http.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 按持有者登记请求的 Disposable，便于统一取消
 */
public class RequestLifecycleManager {
    private static final RequestLifecycleManager INSTANCE = new RequestLifecycleManager();
    /**
     * Owners are matched by equals and hashCode, and the LinkedHashMap keeps them in first-added
     * order.
     */
    private final Map<Object, List<Disposable>> disposables = new LinkedHashMap<>();

    public static RequestLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addDisposable(Object owner, Disposable disposable) {
        List<Disposable> list = disposables.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            disposables.put(owner, list);
        }
        list.add(disposable);
    }

    /**
     * Disposes of the owner's requests and forgets the owner.
     */
    public synchronized void removeDisposable(Object owner) {
        List<Disposable> list = disposables.remove(owner);
        if (list != null) {
            for (Disposable disposable : list) {
                disposable.dispose();
            }
        }
    }

    public synchronized void cancelAll() {
        // The keys are copied first because removeDisposable removes from the map during the loop.
        // Iterating the live key set would throw ConcurrentModificationException. The nested
        // synchronized call re-enters the lock this method already holds.
        for (Object owner : new ArrayList<>(disposables.keySet())) {
            removeDisposable(owner);
        }
    }
}
