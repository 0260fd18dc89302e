/*
 * Base for skin resources that load lazily and are read through the Future interface. A subclass
 * implements loadResource and stores its result with setResource. doLoading runs loadResource at
 * most once per instance and marks the resource done even when loading fails. get() loads on the
 * calling thread, while get(timeout, unit) starts a loader thread and polls for a result.
 * Cancelling is not supported.
 */
package at.sollaria.knowledgepulse.skinning;

import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

public abstract class FutureSkinResource implements Future<Object> {
    private Object mResource = null;

    /**
     * A single permit guards mResource between the loader thread and the threads reading it.
     */
    private Semaphore mLock = new Semaphore(1);

    /**
     * These flags are written only inside the synchronized doLoading, with mIsDone set in its
     * finally block.
     */
    private boolean mIsLoading = false;
    private boolean mIsDone = false;

    protected final Object getResource() throws InterruptedException {
        this.mLock.acquire();
        Object tempResObj = this.mResource;
        this.mLock.release();
        return tempResObj;
    }

    protected final void setResource(Object resource) throws InterruptedException {
        this.mLock.acquire();
        this.mResource = resource;
        this.mLock.release();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Not supported
        return false;
    }

    @Override
    public boolean isCancelled() {
        // Not supported
        return false;
    }

    @Override
    public boolean isDone() {
        return this.mIsDone;
    }

    @Override
    public Object get() throws InterruptedException {
        // If another thread is already loading, this waits on doLoading's lock. After a failed
        // load it returns null.
        this.doLoading();
        return this.getResource();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        long currentTime = System.currentTimeMillis();

        this.loadResourceAsync();
        // Polls every 100 ms until the deadline passes. For example, a timeout of 1 s gives about
        // ten checks before TimeoutException. A failed load leaves the resource null, so the call
        // waits out the full timeout.
        while (!(currentTime + unit.toMillis(timeout) < System.currentTimeMillis())) {
            Object tempObj = this.getResource();
            if (tempObj != null) {
                return tempObj;
            }
            Thread.sleep(100);
        }

        throw new TimeoutException();
    }

    protected void loadResourceAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FutureSkinResource.this.doLoading();
            }
        }).start();
    }

    /**
     * The flag check makes only the first call run loadResource. Later calls return at once, or
     * after waiting for the lock if a load is in progress.
     */
    private synchronized void doLoading() {
        if (!this.mIsLoading && !this.mIsDone) {
            this.mIsLoading = true;
            try {
                this.loadResource();
            } catch (Exception e) {
                // The failure is only logged, and mIsDone is still set, so loading is never
                // retried.
                Timber.w("resource loading failed");
            } finally {
                this.mIsDone = true;
                this.mIsLoading = false;
            }
        }
    }

    protected abstract void loadResource() throws ResourceLoadingException;

    public class ResourceLoadingException extends Exception {
        private static final long serialVersionUID = 1L;

        public ResourceLoadingException(Exception e) {
            super(e);
        }
    }
}
