/*
 * Runs one doInBackground call off the main thread and delivers its result on the main looper to
 * onPostExecute, or to onCancelledWithResult when cancelled. executeOnExecutor moves the task from
 * PENDING to RUNNING, calls onPreExecute on the caller thread and submits a FutureTask. The worker
 * posts the result to the shared MainHandler, which calls finish and marks the task FINISHED.
 * SERIAL_EXECUTOR runs submitted tasks one at a time on the shared THREAD_POOL_EXECUTOR, and each
 * instance can be executed only once.
 */
package com.geetest.onelogin.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.geetest.onelogin.util.LogUtils;
import com.geetest.onelogin.util.ThreadFactoryHelper;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    private static final int MAXIMUM_POOL_SIZE = 2 * CPU_COUNT + 1;

    /**
     * Capacity 10: once the pool has MAXIMUM_POOL_SIZE threads and 10 tasks are waiting,
     * ThreadPoolExecutor's default policy throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(10);

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * With 4 processors this keeps 5 core threads and grows to 9, and threads above the core count
     * end after 1 second idle. Extra threads start only when the bounded queue is full.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            1,
            TimeUnit.SECONDS,
            POOL_WORK_QUEUE,
            ThreadFactoryHelper.create()
    );

    /**
     * Bound to the main looper, so finish and onProgressUpdate run on the main thread whichever
     * thread posts.
     */
    private static final MainHandler handler = new MainHandler(Looper.getMainLooper());

    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Set as soon as the worker starts, so done() knows the result was already posted and does not
     * post it twice.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        @Override
        public Result call() {
            taskInvoked.set(true);
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The result is posted from the worker thread before the FutureTask completes.
            return postResult(doInBackground(params));
        }
    };

    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            try {
                // Runs after the worker returns or the future is cancelled; get() does not block
                // here because the future is already done.
                deliverResult(future.get());
            } catch (InterruptedException e) {
                LogUtils.logWarn(e.toString());
            } catch (ExecutionException e) {
                // An exception thrown by doInBackground is rethrown, with its original cause, on
                // the thread that ran the future.
                throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // A cancelled future still reaches finish, with a null result, as long as the
                // worker had not started.
                deliverResult(null);
            }
        }
    };

    private void deliverResult(Result result) {
        // Posts only when the worker never ran, for example when cancelled before starting;
        // otherwise the worker has already posted.
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        handler.obtainMessage(MESSAGE_POST_RESULT, new TaskResult<Result>(this, result)).sendToTarget();
        return result;
    }

    protected void onCancelled() {
    }

    protected void onCancelledWithResult(Result result) {
        onCancelled();
    }


    public final boolean isCancelled() {
        return cancelled.get();
    }


    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec,
            Params... params) {
        // Only PENDING may run; RUNNING and FINISHED throw, so a task cannot be submitted twice.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        status = Status.RUNNING;

        // Runs on the calling thread before submission, so it also runs for a submission that is
        // then rejected.
        onPreExecute();

        worker.params = params;
        try {
            exec.execute(future);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            // 未能提交：恢复为未执行并告知调用方，可稍后重试
            status = Status.PENDING;
            throw e;
        }

        return this;
    }

    protected void onPreExecute() {
    }


    protected abstract Result doInBackground(Params... params);


    /**
     * Called on the main thread through MainHandler; the status becomes FINISHED only after the
     * callback returns.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    protected void onPostExecute(Result result) {
    }


    protected void onProgressUpdate(Progress... values) {
    }

    public enum Status {
        /**
         * 表示任务尚未执行。
         */
        PENDING,

        RUNNING,

        FINISHED,
    }

    private static final int MESSAGE_POST_RESULT = 0x1;

    private static final int MESSAGE_POST_PROGRESS = 0x2;

    private static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // TaskResult stores its varargs as an array, and postResult passes one value,
                    // so data[0] is the result.
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                default:
                    break;
            }
        }
    }

    private static class SerialExecutor implements Executor {
        /**
         * Each queued Runnable wraps the caller's and schedules the next one in finally, so the
         * chain continues even when a task throws.
         */
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        @Override
        public synchronized void execute(Runnable c) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        c.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when nothing is running; otherwise the finishing task picks
            // this one up.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // active becomes null when the queue is empty, which lets the next execute start a new
            // chain.
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    /**
     * params is written by executeOnExecutor before submission and read by call().
     */
    private static abstract class WorkerCallable<Params, Result>
            implements Callable<Result> {
        Params[] params;
    }

    private static class TaskResult<Data> {
        final BackgroundTask task;
        final Data[] data;

        TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

}
