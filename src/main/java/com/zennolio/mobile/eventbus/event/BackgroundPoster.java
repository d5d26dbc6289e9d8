package com.zennolio.mobile.eventbus.event;

import android.util.Log;

public final class BackgroundPoster implements Runnable {

    public final PendingPostQueue queue;
    public final EventBus eventBus;

    public volatile boolean executorRunning;

    public BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    /**
     * One lock guards both the queue and the flag, so only one run loop is ever submitted.
     */
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                eventBus.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // Waits up to 1000 ms, so one thread drains a burst.
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                // Cleared under the lock, so a later enqueue starts a new run.
                                executorRunning = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost); //添线程事件,新线程不是主线程均运行于此,切换一个线程池中的一个线程来运行
                }
            } catch (InterruptedException e) {
                Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Reset on interrupt or any throw, so the next enqueue resubmits.
            executorRunning = false;
        }
    }

}
