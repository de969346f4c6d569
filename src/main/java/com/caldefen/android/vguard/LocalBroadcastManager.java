/*
 * Keeps a per-process list of receivers with their intent filters. sendBroadcast matches an intent
 * on the calling thread, queues the matched receivers and posts message 1 to a handler built on
 * the main looper. dispatchPending then runs onReceive. Registrations and the pending queue each
 * have their own lock, so senders on any thread stay apart from delivery.
 */
package com.caldefen.android.vguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.caldefen.android.LocalBroadcastHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers the SDK's intents to receivers registered in this process, on the main thread. There is
 * one instance per process, shared by the SDK and the apps that listen to it.
 */
public final class LocalBroadcastManager {

    private static final Object LOCK = new Object();
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final LocalBroadcastHandler handler;
    private final List<Registration> registrations = new ArrayList<>();
    /**
     * Deliveries queued by sendBroadcast and not yet handed out; filled under its own lock on any
     * thread, emptied by dispatchPending.
     */
    private final List<Delivery> pending = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private static final class Delivery {
        final Intent intent;
        final List<BroadcastReceiver> receivers;

        Delivery(Intent intent, List<BroadcastReceiver> receivers) {
            this.intent = intent;
            this.receivers = receivers;
        }
    }

    private LocalBroadcastManager(Context context) {
        this.appContext = context;
        // The handler uses the main looper of the context, so queued deliveries are handled on the
        // main thread.
        this.handler = new LocalBroadcastHandler(this, context.getMainLooper());
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                // Keeps the application context, so the single instance holds no activity; later
                // calls ignore their context argument.
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Nothing checks for duplicates: a receiver added twice matches, and receives the intent,
        // twice.
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            // Walks backwards so removals keep lower indexes valid; every registration of the
            // receiver goes.
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).receiver == receiver) {
                    registrations.remove(i);
                }
            }
        }
    }

    /**
     * Queues the intent for every receiver whose filter matches it; returns false when none does.
     */
    public boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> matched = new ArrayList<>();
        synchronized (registrations) {
            for (Registration registration : registrations) {
                // IntentFilter.match gives a negative code on a mismatch; the last argument is
                // only a log tag.
                if (registration.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    matched.add(registration.receiver);
                }
            }
        }
        if (matched.isEmpty()) {
            return false;
        }
        // The matched list is fixed now, so unregistering later does not stop a delivery already
        // queued.
        synchronized (pending) {
            pending.add(new Delivery(intent, matched));
        }
        // One waiting message is enough, because dispatchPending drains every queued delivery.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
        return true;
    }

    /**
     * Hands the queued intents to their receivers (called by the handler on the main thread).
     */
    public static void dispatchPending(LocalBroadcastManager manager) {
        while (true) {
            List<Delivery> batch;
            synchronized (manager.pending) {
                if (manager.pending.isEmpty()) {
                    return;
                }
                // Copies and clears under the lock, then calls receivers outside it, so senders on
                // other threads are not blocked; an intent sent meanwhile is handled by the next
                // pass.
                batch = new ArrayList<>(manager.pending);
                manager.pending.clear();
            }
            for (Delivery delivery : batch) {
                for (BroadcastReceiver receiver : delivery.receivers) {
                    receiver.onReceive(manager.appContext, delivery.intent);
                }
            }
        }
    }
}
